/*
 * Sends the app's HTTP calls through Volley's shared request queue and passes results to screens
 * by posting them on the default EventBus. Most public methods build a form-parameter map, choose
 * one of the private transport helpers, and supply a SimpleResultListener whose overrides post a
 * bean, a list wrapped in an event, a plain String or a MyError. The helpers differ by reply
 * envelope. post, postList, getList and getOne read a numeric "code" with "object" and "message".
 * getHead, getHeadList and postHead read a text "status" with "info" and "result". Several helpers
 * build a ProgressDialog on AppSession.base and decide whether to show it from the name of the top
 * running activity.
 */
package com.zenmelia.ankangtong.apiClient;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SlimmingBean;
import cn.jalvovio.lib.model.Spo2Bean;
import cn.jalvovio.lib.model.SportBean;
import cn.jalvovio.lib.model.TemperatureBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.appconfig.MiaoApiConfig;
import com.zenmelia.ankangtong.bean.Aboutus;
import com.zenmelia.ankangtong.bean.Addaddress;
import com.zenmelia.ankangtong.bean.Addfanily;
import com.zenmelia.ankangtong.bean.AlladdressObject;
import com.zenmelia.ankangtong.bean.Alladdressevent;
import com.zenmelia.ankangtong.bean.AppConfigEventList;
import com.zenmelia.ankangtong.bean.AppConfigModel;
import com.zenmelia.ankangtong.bean.BindRequest;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.bean.BindingDetailevent;
import com.zenmelia.ankangtong.bean.BloodOxygenBean;
import com.zenmelia.ankangtong.bean.CancelOrder;
import com.zenmelia.ankangtong.bean.Checkordercanpay;
import com.zenmelia.ankangtong.bean.CircleTypeBean;
import com.zenmelia.ankangtong.bean.CircleTypeevent;
import com.zenmelia.ankangtong.bean.Code;
import com.zenmelia.ankangtong.bean.Customer;
import com.zenmelia.ankangtong.bean.CustomerInfo;
import com.zenmelia.ankangtong.bean.CustomerTrailBean;
import com.zenmelia.ankangtong.bean.CustomerTrailevent;
import com.zenmelia.ankangtong.bean.Deleteaddress;
import com.zenmelia.ankangtong.bean.Family;
import com.zenmelia.ankangtong.bean.FamilyDetails;
import com.zenmelia.ankangtong.bean.Familylistevent;
import com.zenmelia.ankangtong.bean.FindPassword;
import com.zenmelia.ankangtong.bean.FoundBean;
import com.zenmelia.ankangtong.bean.FoundEvent;
import com.zenmelia.ankangtong.bean.HistoryBodyComposition;
import com.zenmelia.ankangtong.bean.HistoryMotion;
import com.zenmelia.ankangtong.bean.HistorySleep;
import com.zenmelia.ankangtong.bean.HistorySuger;
import com.zenmelia.ankangtong.bean.HistoryTemperature;
import com.zenmelia.ankangtong.bean.LastCompostionBean;
import com.zenmelia.ankangtong.bean.LastPressureBean;
import com.zenmelia.ankangtong.bean.LastSugerBean;
import com.zenmelia.ankangtong.bean.Login;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.MyRespons;
import com.zenmelia.ankangtong.bean.MyRespons2;
import com.zenmelia.ankangtong.bean.NewSeachTemperature;
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.bean.Orderlistevent;
import com.zenmelia.ankangtong.bean.OrganBean;
import com.zenmelia.ankangtong.bean.PlaceOrderResponseVo;
import com.zenmelia.ankangtong.bean.Producttypelist;
import com.zenmelia.ankangtong.bean.ProducttypelistEvent;
import com.zenmelia.ankangtong.bean.ProvincelistEvent;
import com.zenmelia.ankangtong.bean.ProvincelistObject;
import com.zenmelia.ankangtong.bean.Register;
import com.zenmelia.ankangtong.bean.ServiceSend;
import com.zenmelia.ankangtong.bean.StartServerBean;
import com.zenmelia.ankangtong.bean.StartServerListBean;
import com.zenmelia.ankangtong.bean.ThirdLogon;
import com.zenmelia.ankangtong.bean.Thirdloginbind;
import com.zenmelia.ankangtong.bean.Updaeversioninfo;
import com.zenmelia.ankangtong.bean.UserInfoObject;
import com.zenmelia.ankangtong.bean.WishlistObjct;
import com.zenmelia.ankangtong.bean.Wishlistevent;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.MultipartRequest;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, so callers never create an instance. The only shared state is the
 * application-wide request queue and the AppSession.base context that the dialogs are built on.
 */
public class ApiClient {

    /**
     * These are special values of the "code" field in the code/object/message envelope. For 10400,
     * 10401 and 10500, post, postList, getList and getOne only show a toast and never call the
     * listener. A caller's onFailed therefore never runs for these three codes, and no MyError is
     * posted.
     */
    private static final int CODE_PARAMS_ERROR = 10400; //请求get 或 post参数错误
    private static final int CODE_NO_LOGIN = 10401; //没有登录
    private static final int CODE_SERVER_BUSY = 10500; //服务器正忙
    /**
     * Only code 1 counts as success in the code/object/message envelope. The status/info/result
     * helpers compare the text "1" instead and do not use these constants.
     */
    private static final int CODE_SUCCESS = 1;

    /**
     * This is the log tag shared by most helpers. getOne logs under the literal "TAG" instead, so
     * filtering on this tag hides its lines.
     */
    private static String TAG = "ApiClient";

    /**
     * Sends params as a form-encoded POST body and turns the code/object/message reply into one
     * listener call. On code 1, "object" is converted to clazz unless it is missing, empty or the
     * text "{}". In those cases "message" is converted instead, so with clazz String the reply
     * {"code":1,"object":{},"message":"ok"} delivers "ok". Any other code except the three
     * toast-only codes goes to onFailed with the server message. A parse or conversion exception
     * becomes onFailed(-2, ...), and a transport error becomes onFailed(-1, ...).
     */
    private static <T> void post(String url, Map<String, String> params, final ResultListener<T> resultListener, final Class<T> clazz) {
        // The dialog is built on AppSession.base, so that field must hold a usable context before
        // any call. isCancelable is false, so the dialog stays up until one of the two Volley
        // callbacks dismisses it.
        final ProgressDialog progressDialog = ApiClient.getProgressDialog(AppSession.base, "正在加载", false);
        String st = getTopActivity(AppSession.base);
        Log.e(TAG, "st=" + st);
        // The dialog shows only when the top task's activity text does not contain "MainActivity"
        // and AppSession.base is not itself a MainActivity. For example, a top activity text
        // ending in ".activity.MainActivity}" suppresses it. A null from getTopActivity also
        // suppresses it, because the first test fails.
        if (st != null && st.indexOf("MainActivity") < 0 && AppSession.base.getClass() != MainActivity.class) {
            progressDialog.show();
        }
        final String newUrl = url;

        Log.e(TAG, "url=" + url);
        StringRequest request = new StringRequest(Request.Method.POST, newUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "response=" + response + "---" + newUrl);
                        // The dialog is dismissed before any parsing, so it goes away even when
                        // the body turns out to be malformed. Calling dismiss on a dialog that was
                        // never shown has no effect, so the unconditional call covers both
                        // branches of the show check above.
                        progressDialog.dismiss();
                        try {
                            // A null listener makes the call fire-and-forget. The reply is still
                            // logged and the dialog dismissed, but the body is never parsed.
                            if (resultListener != null) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                int code = jsonObject.getIntValue("code");
                                if (code == CODE_SUCCESS) {//success
                                    Log.e(TAG, "success-----------" + jsonObject.getString("object") + "------" + jsonObject.getString("message") +
                                            "----" + TextUtils.isEmpty(jsonObject.getString("object")));
                                    // Both tests read the same field. getString returns null for a
                                    // missing key, and TextUtils.isEmpty treats null as empty. So
                                    // a success reply without "object", or with an empty object,
                                    // falls through to the message branch.
                                    if (!TextUtils.isEmpty(jsonObject.getString("object"))&&!jsonObject.getString("object").equals("{}")) {
                                        resultListener.onResultWithObject(jsonObject.getObject("object", clazz));
                                    } else {
                                        // With clazz String this hands the server's message text
                                        // to the listener, which is how the many String-typed
                                        // callers below get something on success. For a bean type,
                                        // fastjson converts the message value to that type.
                                        resultListener.onResultWithObject(jsonObject.getObject("message", clazz));
                                    }
                                } else if (code == CODE_NO_LOGIN) {
                                    ToastUtils.show("请您先登录喔~~~");
                                } else if (code == CODE_PARAMS_ERROR) {
                                    ToastUtils.show("请您信息填满满的喔~~~");
                                } else if (code == CODE_SERVER_BUSY) {
                                    ToastUtils.show("服务器正忙,请稍后重试喔~~~");
                                } else {
                                    // Every other non-success code is forwarded as-is with the
                                    // server's message. For example, {"code":0,"message":"wrong
                                    // password"} produces onFailed(0, "wrong password").
                                    String message = jsonObject.getString("message");
                                    resultListener.onFailed(code, message);
                                }
                            }
                        } catch (Exception e) {
                            // Reached when the body is not a JSON object or the object can't be
                            // converted to clazz. It is also reached when the listener's own
                            // onResultWithObject throws, in which case that listener receives a
                            // second call through onFailed. Either way the listener sees code -2
                            // and the whole raw body appended to "json error".
                            Log.e(TAG, "Exception=" + e.getMessage() + "..." + e.toString());
                            if (resultListener != null)
                                resultListener.onFailed(-2, "json error" + response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports timeouts, missing connections and non-2xx HTTP statuses here once
                // the retry policy is used up. The user gets a generic toast. The listener gets
                // code -1, with the server's error text when a response body exists and otherwise
                // the literal "message".
                Log.e(TAG, "网络请求失败" + error.toString() + "..." + error.getMessage() + "----" + newUrl);
                ToastUtils.show("网络请求失败");
                progressDialog.dismiss();
                if (resultListener != null && error != null && error.networkResponse != null && error.networkResponse.data != null)
                    resultListener.onFailed(-1, errorText(error));
                else if (resultListener != null)
                    resultListener.onFailed(-1, "message");

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // The first attempt times out after 30 s, and one retry is allowed. With the default
        // backoff multiplier of 1, the retry's timeout grows to 30000 + 30000 × 1 = 60000 ms. An
        // unreachable server is therefore reported after roughly 90 s in total.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // All requests share the application-wide queue from ApplicationConstant. Sending is
        // asynchronous, so this method returns before either callback runs.
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }

    /**
     * The server's answer to a failed request as text: the message of its JSON envelope
     * ("message", or "info" on the device server), else the body as it came.
     */
    public static String errorText(VolleyError error) {
        // The body is decoded with the charset named in the response's Content-Type header,
        // falling back to UTF-8 when none is given. Every caller checks that networkResponse and
        // its data are non-null first, because this line dereferences both.
        String body = new String(error.networkResponse.data,
                Charset.forName(HttpHeaderParser.parseCharset(error.networkResponse.headers, "UTF-8")));
        try {
            // When the body is a JSON object, a present "message" key wins even if its value is
            // null. A null there falls back to the raw body rather than trying "info". For
            // example, {"status":"0","info":"busy"} returns "busy". A plain-text or HTML error
            // page fails to parse, and the catch returns it unchanged.
            JSONObject json = JSON.parseObject(body);
            String message = json.containsKey("message") ? json.getString("message") : json.getString("info");
            return message != null ? message : body;
        } catch (Exception e) {
            return body;
        }
    }

    /**
     * No-op adapter, so call sites override only the callbacks they need. A failure that is not
     * overridden is only logged, and a result callback that is not overridden is silently dropped.
     * Several overrides below call super.onFailed to keep this log line before posting their own
     * event.
     */
    static class SimpleResultListener<T> implements ApiClient.ResultListener<T> {

        @Override
        public void onResultWithList(List<T> result) {

        }

        @Override
        public void onResultWithObject(T result) {

        }

        @Override
        public void onFailed(int code, String msg) {
            Log.e(TAG, "code=" + code + ",message=" + msg);
        }
    }

    /**
     * Callback contract for the transport helpers. List helpers call onResultWithList,
     * single-object helpers call onResultWithObject, and either kind may call onFailed instead.
     * When a result callback throws inside a helper's try block, the catch adds an onFailed call
     * after it.
     */
    interface ResultListener<T> {

        void onResultWithList(List<T> result);

        void onResultWithObject(T result);

        void onFailed(int code, String msg);
    }


    /**
     * GET variant for code/object/message replies whose "object" is a JSON array. The array text
     * is converted element by element to clazz. No progress dialog is shown and no retry policy is
     * set, so Volley's default policy applies. A success reply without "object" passes null to
     * parseArray, which gives the listener a null list rather than an exception.
     */
    private static <T> void getList(final String url, final ResultListener<T> resultListener, final Class<T> clazz) {

        final String newUrl = url;
        // The single-argument StringRequest constructor issues a GET. The url must already carry
        // any query string, because no parameters are attached to this request.
        StringRequest request = new StringRequest(newUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("ApiClient Response", "[" + url + "]" + response);
                        try {
                            if (resultListener != null) {

                                JSONObject jsonObject = JSON.parseObject(response);
                                int code = jsonObject.getIntValue("code");
                                if (code == CODE_SUCCESS) {//success
                                    resultListener.onResultWithList(JSON.parseArray(jsonObject.getString("object"), clazz));
                                } else if (code == CODE_NO_LOGIN) {
                                    ToastUtils.show("请您先登录喔~~~");
                                } else if (code == CODE_PARAMS_ERROR) {
                                    ToastUtils.show("请您信息填满满的喔~~~");
                                } else if (code == CODE_SERVER_BUSY) {
                                    ToastUtils.show("服务器正忙,请稍后重试喔~~~");
                                } else {
                                    String message = jsonObject.getString("message");
                                    resultListener.onFailed(code, message);
                                }
                            }
                        } catch (Exception e) {
                            if (resultListener != null)
                                resultListener.onFailed(-2, "json error" + response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "网络请求失败" + error.toString() + "..." + error.getMessage());
                ToastUtils.show("网络请求失败");
                if (resultListener != null && error != null && error.networkResponse != null && error.networkResponse.data != null)
                    resultListener.onFailed(-1, errorText(error));
                else if (resultListener != null)
                    resultListener.onFailed(-1, "message");
            }
        });
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }

    /**
     * Shorthand that asks for the progress dialog. The dialog is still subject to postList's
     * top-activity check, so it never appears while MainActivity is on top.
     */
    private static <T> void postList(String url, Map<String, String> params, ResultListener<T> resultListener, Class<T> clazz) {
        postList(url, params, resultListener, clazz, true);
    }

    /**
     * Shorthand that never shows the progress dialog, for list queries that run in the background
     * of a screen.
     */
    private static <T> void getHeadList(String url, Map<String, String> params, ResultListener<T> resultListener, Class<T> clazz) {
        getHeadList(url, params, resultListener, clazz, false);
    }

    /**
     * Fetches a list from a status/info/result endpoint. params are URL-encoded into the query
     * string, and on status "1" the "result" array is converted to clazz. If "result" can't be
     * converted, onFailed receives the parsed status, which is 1, together with the info text. So
     * a listener can see code 1 as a failure here. Any other status goes to onFailed with that
     * status parsed as an int.
     */
    private static <T> void getHeadList(final String url, Map<String, String> params, final ResultListener<T> resultListener, final Class<T> clazz, final boolean isShowDialog) {
        final ProgressDialog progressDialog = ApiClient.getProgressDialog(AppSession.base, "正在加载", false);
        // Unlike post and postList, no top-activity check is made here; the flag alone decides
        // whether the dialog appears.
        if (isShowDialog) {
            progressDialog.show();
        }
        // For params {pageNum=1, pageSize=10} this produces url + "?pageNum=1&pageSize=10", with
        // the pairs in HashMap iteration order. An empty map still appends a bare "?".
        final String newUrl = url + "?" + appendParams(params);
        Log.e(TAG, "newUrl=" + newUrl);
        MyRequest request = new MyRequest(newUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "response=" + response + "--" + url);
                        if (isShowDialog) {
                            progressDialog.dismiss();
                        }
                        if (resultListener != null) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String code = jsonObject.getString("status");
                            String result = jsonObject.getString("info");
                            // Status is compared as text. "1" is success, and any other value is
                            // parsed as an int for onFailed. For example, status "0" with info "no
                            // data" produces onFailed(0, "no data").
                            if (code.equals("1")) {
                                // success
                                try {
                                    // An empty "result" array gives an empty list. A missing
                                    // "result" gives a null list, so list listeners on these
                                    // endpoints must accept both.
                                    resultListener.onResultWithList(JSON.parseArray(jsonObject.getString("result"), clazz));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    resultListener.onFailed(Integer.parseInt(code), result);
                                }
                            } else {
                                resultListener.onFailed(Integer.parseInt(code), result);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "网络请求失败" + error.toString() + "..." + error.getMessage() + "--" + url);
                if (isShowDialog) {
                    progressDialog.dismiss();
                }
                ToastUtils.show("网络请求失败");
                if (resultListener != null && error != null && error.networkResponse != null && error.networkResponse.data != null)
                    resultListener.onFailed(-1, errorText(error));
                else
                    resultListener.onFailed(-1, "message");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The same map also backs getParams. Volley only reads it for methods that carry a
                // body, so for a body-less request the query string built above is what the server
                // receives.
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }

    /**
     * Single-object counterpart of getHeadList, with the same query-string URL and dialog flag.
     * Success needs status "1" and a "result" that is present, non-empty and not the text "null".
     * Anything else goes to onFailed with the parsed status and the info text. So
     * {"status":"1","info":"ok","result":null} reaches onFailed(1, "ok"), which callers such as
     * customerInfo post as a MyError.
     */
    private static <T> void getHead(final String url, Map<String, String> params, final ResultListener<T> resultListener, final Class<T> clazz, final boolean isShowDialog) {
        final ProgressDialog progressDialog = ApiClient.getProgressDialog(AppSession.base, "正在加载", false);
        if (isShowDialog) {
            progressDialog.show();
        }
        final String newUrl = url + "?" + appendParams(params);
        Log.e(TAG, "newUrl=" + newUrl);
        MyRequest request = new MyRequest(newUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "response=" + response + "--" + url);
                        if (isShowDialog) {
                            progressDialog.dismiss();
                        }
                        if (resultListener != null) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String code = jsonObject.getString("status");
                            String result = jsonObject.getString("info");
                            if (code.equals("1") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
                                // success
                                resultListener.onResultWithObject(JSON.parseObject(jsonObject.getString("result"), clazz));
                            } else {
                                resultListener.onFailed(Integer.parseInt(code), result);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "网络请求失败" + error.toString() + "..." + error.getMessage() + "--" + url);
                if (isShowDialog) {
                    progressDialog.dismiss();
                }
                ToastUtils.show("网络请求失败");
                if (resultListener != null && error != null && error.networkResponse != null && error.networkResponse.data != null)
                    resultListener.onFailed(-1, errorText(error));
                else
                    resultListener.onFailed(-1, "message");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }

    /**
     * POSTs params as a form body to a status/info/result endpoint and converts the whole reply,
     * not just "result", to clazz. The reply beans must therefore declare the envelope fields they
     * need. The dialog shows only when the flag is set and the top activity text lacks
     * "MainActivity". Unlike post, it does not also check AppSession.base's class. Non-"1"
     * statuses go to onFailed with the parsed status and the info text.
     */
    private static <T> void postHead(String url, Map<String, String> params, final ResultListener<T> resultListener, final Class<T> clazz, final boolean isShowDialog) {
        final ProgressDialog progressDialog = ApiClient.getProgressDialog(AppSession.base, "正在加载", false);
        String st = getTopActivity(AppSession.base);
        if (st != null && st.indexOf("MainActivity") < 0 && isShowDialog) {
            progressDialog.show();
        }
        final String newUrl = url;
        Log.e(TAG, "url=" + url);
        // appendParams is used here only to log the parameters. The request body comes from
        // getParams, which Volley form-encodes on its own.
        Log.e(TAG, "params=" + appendParams(params));
        MyRequest request = new MyRequest(Request.Method.POST, newUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "response=" + response + "--" + url);
                        if (isShowDialog) {
                            progressDialog.dismiss();
                        }
                        if (resultListener != null) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String code = jsonObject.getString("status");
                            String result = jsonObject.getString("info");
                            if (code.equals("1")) {
                                // success
                                //返回一个对象
                                resultListener.onResultWithObject(JSON.parseObject(response, clazz));
                            } else {
                                resultListener.onFailed(Integer.parseInt(code), result);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "网络请求失败" + error.toString() + "..." + error.getMessage() + "--" + url);
                if (isShowDialog) {
                    progressDialog.dismiss();
                }
                ToastUtils.show("网络请求失败");
                if (resultListener != null && error != null && error.networkResponse != null && error.networkResponse.data != null)
                    resultListener.onFailed(-1, errorText(error));
                else
                    resultListener.onFailed(-1, "message");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }

    /**
     * POSTs params as a form body and expects a code/object/message reply whose "object" is a JSON
     * array. On code 1, object text starting with "[" is converted element by element to clazz.
     * Any other object text, such as "{}" or a bare string, produces onResultWithList(null), so
     * list listeners must accept null. A success reply without "object" makes startsWith run on
     * null, which lands in the catch as onFailed(-2, ...). The remaining codes behave as in post.
     */
    private static <T> void postList(String url, Map<String, String> params, final ResultListener<T> resultListener, final Class<T> clazz, final boolean isShowDialog) {
        final ProgressDialog progressDialog = ApiClient.getProgressDialog(AppSession.base, "正在加载", false);
        String st = getTopActivity(AppSession.base);
        if (st != null && st.indexOf("MainActivity") < 0 && isShowDialog) {
            progressDialog.show();
        }
        final String newUrl = url;
        Log.e(TAG, "url=" + url);
        Log.e(TAG, "params=" + appendParams(params));
        StringRequest request = new StringRequest(Request.Method.POST, newUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "response=" + response + "--" + url);
                        if (isShowDialog) {
                            progressDialog.dismiss();
                        }
                        try {
                            if (resultListener != null) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                int code = jsonObject.getIntValue("code");
                                if (code == CODE_SUCCESS) {//success
                                    Log.e(TAG, "success-----------" + jsonObject.getString("object"));
                                    // The leading-bracket test separates array replies from object
                                    // or scalar ones. For example, "[{...},{...}]" yields a
                                    // two-element list, while "{}" yields null.
                                    if (jsonObject.getString("object").startsWith("[")) {
                                        resultListener.onResultWithList(JSON.parseArray(jsonObject.getString("object"), clazz));
                                    } else {
                                        resultListener.onResultWithList(null);
                                    }
                                } else if (code == CODE_NO_LOGIN) {
                                    ToastUtils.show("请您先登录喔~~~");
                                } else if (code == CODE_PARAMS_ERROR) {
                                    ToastUtils.show("请您信息填满满的喔~~~");
                                } else if (code == CODE_SERVER_BUSY) {
                                    ToastUtils.show("服务器正忙,请稍后重试喔~~~");
                                } else {
                                    String message = jsonObject.getString("message");
                                    resultListener.onFailed(code, message);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Exception=" + e.getMessage() + "..." + e.toString() + "--" + url);
                            if (resultListener != null)
                                resultListener.onFailed(-2, "json error" + response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "网络请求失败" + error.toString() + "..." + error.getMessage() + "--" + url);
                if (isShowDialog) {
                    progressDialog.dismiss();
                }
                // Unlike post, no toast is shown for transport errors here, so the listener's
                // onFailed alone decides what the user sees.
                if (resultListener != null && error != null && error.networkResponse != null && error.networkResponse.data != null)
                    resultListener.onFailed(-1, errorText(error));
                else
                    resultListener.onFailed(-1, "message");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }

    /**
     * 一个数据
     * *
     */
    private static <T> void getOne(final String url, final ResultListener<T> resultListener, final Class<T> clazz) {
        // GET variant of post's success handling without the fallback to "message". "object" is
        // converted to clazz as it stands, so a missing object delivers a null result. No dialog
        // is shown, and Volley's default retry policy applies because none is set.
        final String newUrl = url;
        StringRequest request = new StringRequest(newUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "[" + url + "]" + response);
                        try {
                            if (resultListener != null) {

                                JSONObject jsonObject = JSON.parseObject(response);
                                int code = jsonObject.getIntValue("code");

                                if (code == CODE_SUCCESS) {
                                    Log.e("TAG", "CODE_SUCCESS");
                                    resultListener.onResultWithObject(jsonObject.getObject("object", clazz));
                                } else if (code == CODE_NO_LOGIN) {
                                    ToastUtils.show("请您先登录喔~~~");
                                } else if (code == CODE_PARAMS_ERROR) {
                                    ToastUtils.show("请您信息填满满的喔~~~");
                                } else if (code == CODE_SERVER_BUSY) {
                                    ToastUtils.show("服务器正忙,请稍后重试喔~~~");
                                } else {
                                    Log.e("TAG", "else");
                                    String message = jsonObject.getString("message");
                                    resultListener.onFailed(code, message);
                                }
                            }
                        } catch (Exception e) {
                            if (resultListener != null) {
                                Log.e("TAG", "catch");
                                resultListener.onFailed(-2, "json error" + response);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "网络请求失败" + error.toString() + "..." + error.getMessage());
                ToastUtils.show("网络请求失败");
                if (resultListener != null && error != null && error.networkResponse != null && error.networkResponse.data != null)
                    resultListener.onFailed(-1, errorText(error));
                else if (resultListener != null)
                    resultListener.onFailed(-1, "message");
            }
        });
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }

    /**
     * ***********************业务逻辑开始*****************
     */

    public static void customerInfo(String tenantsId, String customerUkey) {
        // When customerUkey equals the id stored under "newtid", the customer is addressed by
        // customerId with the fixed tenant "aktapp". Any other key is sent as customerUkey alone.
        // customerUkey must be non-null because equals is called on it. The tenant sent is the
        // fixed value, not the tenantsId argument.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        // Goes through getHead without a dialog. On success the CustomerInfo itself is posted.
        // Failures, including a success status with an empty result, are posted as a MyError
        // tagged MiaoApiConfig.customerInfo so subscribers can tell them from other errors.
        getHead(UrlConstant.CUSTOMERINFO, params, new SimpleResultListener<CustomerInfo>() {
            @Override
            public void onResultWithObject(CustomerInfo result) {
                super.onResultWithObject(result);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.customerInfo));
            }
        }, CustomerInfo.class, false);
    }

    /**
     * 血糖设备 添加数据
     */
    public static void addBloodSugar(String tenantsId, String customerUkey, String bloodsugarType, String bloodsugar, String measureTime, String measurePlace,
                                     String deviceNo, String deviceSn, String medicineType, String dataSource) {
        // Uses the same customerId/customerUkey switch as customerInfo, so customerUkey must be
        // non-null here too.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("bloodsugarType", bloodsugarType);
        params.put("bloodsugar", bloodsugar);
        params.put("measureTime", measureTime);
        params.put("measurePlace", measurePlace);
        // deviceNo and deviceSn are sent together, and only when deviceNo is non-empty. A reading
        // with no device number reaches the server without either field.
        if (!TextUtils.isEmpty(deviceNo)) {
            params.put("deviceNo", deviceNo);
            params.put("deviceSn", deviceSn);
        }
        params.put("medicineType", medicineType);
        params.put("dataSource", dataSource);
        // postHead with the dialog shown. The reply is tagged with MiaoApiConfig.addBloodSugar
        // before posting, because several upload calls post the same MyRespons type and
        // subscribers tell them apart by that code.
        postHead(UrlConstant.ADDBLOODSUGAR, params, new SimpleResultListener<MyRespons>() {
            @Override
            public void onResultWithObject(MyRespons result) {
                result.setMyRequestCode(MiaoApiConfig.addBloodSugar);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.addBloodSugar));
            }
        }, MyRespons.class, true);
    }

    /**
     * 血压 添加数据
     */
    public static void addBloodPressure(String tenantsId, String customerUkey, String pulse, String bloodpressureHight, String bloodpressureLow, String measureTime
            , String measurePlace, String deviceNo, String deviceSn, String dataSource) {
        // Same customerId/customerUkey switch as customerInfo. Unlike addBloodSugar, deviceNo and
        // deviceSn are always put in the map here.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("bloodpressureHight", bloodpressureHight);
        params.put("bloodpressureLow", bloodpressureLow);
        params.put("pulse", pulse);
        params.put("measureTime", measureTime);
        params.put("measurePlace", measurePlace);
        params.put("deviceNo", deviceNo);
        params.put("deviceSn", deviceSn);
        params.put("dataSource", dataSource);
        // measurePosition is not a parameter of this method; each reading sent from here carries
        // the value "0".
        params.put("measurePosition", "0");

        // postHead with the dialog shown. Success and failure are both tagged addBloodPressure for
        // subscribers that share the MyRespons and MyError types.
        postHead(UrlConstant.ADDBLOODPRESSURE, params, new SimpleResultListener<MyRespons>() {
            @Override
            public void onResultWithObject(MyRespons result) {
                result.setMyRequestCode(MiaoApiConfig.addBloodPressure);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.addBloodPressure));
            }
        }, MyRespons.class, true);
    }

    /**
     * 体成分 添加传输参数
     */
    public static void addBodyComposition(String tenantsId, String customerUkey, String measureTime, String measurePlace, String deviceNo, String deviceSn, SlimmingBean slimmingBean, CustomerInfo customerInfo) {
        // Same customerId/customerUkey switch as customerInfo. The fields below come from the
        // scale reading and from the customer's profile, and dataSource is fixed at "1".
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("measureTime", measureTime);
        params.put("measurePlace", measurePlace);
        params.put("deviceNo", deviceNo);
        params.put("deviceSn", deviceSn);
        params.put("dataSource", "1");

        params.put("weight", slimmingBean.getWeight() + "");
        params.put("bodyFat", slimmingBean.getFat_ratio() + "");
        // Muscle is sent as a percentage of body weight rather than as the raw value. If both
        // getters return floating values, a muscle of 20.0 with a weight of 50.0 gives 20.0 / 50.0
        // × 100.0 = 40.0, sent as "40.0".
        params.put("muscle", (slimmingBean.getMuscle() / (slimmingBean.getWeight()) * 100.0) + "");
        params.put("bone", slimmingBean.getBone_mass() + "");
        params.put("bmr", slimmingBean.getMetabolism() + "");
        params.put("bodyWater", slimmingBean.getMoisture() + "");
        params.put("bmi", slimmingBean.getBmi() + "");
        // Height, age and sex are taken from the CustomerInfo argument as its getters return them,
        // so a loaded, non-null CustomerInfo for the same person is needed before this call.
        params.put("height", customerInfo.getCustomerHeight());
        params.put("age", customerInfo.getCustomerAge());
        params.put("sex", customerInfo.getCustomerSex());

        // The reply is read as MyRespons2 rather than MyRespons and tagged addBodyComposition. No
        // dialog flag is passed other than true, so the upload is visible to the user.
        postHead(UrlConstant.ADDBODYCOMPOSITION, params, new SimpleResultListener<MyRespons2>() {
            @Override
            public void onResultWithObject(MyRespons2 result) {
                result.setMyRequestCode(MiaoApiConfig.addBodyComposition);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.addBodyComposition));
            }
        }, MyRespons2.class, true);
    }

    /**
     * 运动
     */
    public static void addMotion(String tenantsId, String customerUkey, String measureTime, String measurePlace, String deviceNo, SportBean result, String dataSource, String sn) {
        // Same customerId/customerUkey switch as customerInfo. deviceSn is taken from the sn
        // argument, while deviceNo comes from its own argument.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("measureTime", measureTime);
        params.put("measurePlace", measurePlace);
        params.put("deviceNo", deviceNo);
        params.put("deviceSn", sn);
        params.put("dataSource", dataSource);
        // Numeric SportBean fields become text through string concatenation. For example, 1200
        // steps becomes "1200", and the units are whatever SportBean holds.
        params.put("calories", result.getCalories() + "");
        params.put("distance", result.getDistance() + "");
        params.put("step", result.getSteps() + "");

        // This upload runs without a dialog. Success and failure are tagged addMotion.
        postHead(UrlConstant.ADDMOTION, params, new SimpleResultListener<MyRespons>() {
            @Override
            public void onResultWithObject(MyRespons result) {
                result.setMyRequestCode(MiaoApiConfig.addMotion);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.addMotion));
            }
        }, MyRespons.class, false);
    }

    /**
     * 睡眠
     */
    public static void addSleep(String tenantsId, String customerUkey, String measurePlace, SleepBean result, String measureTime) {
        // Same customerId/customerUkey switch as customerInfo. Device number and serial come from
        // the SleepBean itself rather than from arguments, and dataSource is fixed at "1".
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }

        params.put("measureTime", measureTime);
        params.put("measurePlace", measurePlace);
        params.put("deviceNo", result.getDevice_no());
        params.put("dataSource", "1");
        // Both durations are sent as the bean's numeric values in text form, in whatever unit
        // SleepBean stores them, with no conversion here.
        params.put("effectDuration", "" + result.getEffect_duration());
        params.put("duration", "" + result.getDuration());
        params.put("deviceSn", result.getDevice_sn());
        postHead(UrlConstant.ADDSLEEP, params, new SimpleResultListener<MyRespons>() {
            @Override
            public void onResultWithObject(MyRespons result) {
                result.setMyRequestCode(MiaoApiConfig.addSleep);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.addSleep));
            }
        }, MyRespons.class, false);
    }

    /**
     * 血氧传输
     */
    public static void bloodoxygenadd(String customerUkey, String measurePlace, Spo2Bean result, String sn, String deviceSN) {
        // Same customerId/customerUkey switch as customerInfo. The measure time is rebuilt from
        // the Spo2Bean's own measure_time through DataUtils.getTargetTime in the "yyyy-MM-dd
        // HH:mm:ss" pattern, and analysis is always sent as an empty string.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("measureTime", DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss", result.getMeasure_time()) + "");
        params.put("measurePlace", measurePlace);
        params.put("deviceNo", sn);
        params.put("deviceSn", deviceSN);
        params.put("dataSource", "1");
        params.put("analysis", "");
        params.put("bloodOxygen", result.getBlood_oxygen() + "");
        // The bean's heart rate is sent under the field name "pulse", the same name
        // addBloodPressure uses.
        params.put("pulse", result.getHeart_rate() + "");
        // No dialog is shown. The reply type is MyRespons2, and success and failure are tagged
        // addBloodOxy.
        postHead(UrlConstant.BLOODOXYGENADD, params, new SimpleResultListener<MyRespons2>() {
            @Override
            public void onResultWithObject(MyRespons2 result) {
                result.setMyRequestCode(MiaoApiConfig.addBloodOxy);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.addBloodOxy));
            }
        }, MyRespons2.class, false);
    }


    /**
     * 查询血氧
     *
     * @param customerUkey
     * @param beginMeasureTime
     * @param endMeasureTime
     */
    public static void bloodoxygensearch(String customerUkey, String beginMeasureTime, String endMeasureTime, String pageNum, String pageSize) {
        // Same customerId/customerUkey switch as customerInfo. The time range and paging values
        // are passed through as text, so callers must format them the way the server expects.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("beginMeasureTime", beginMeasureTime);
        params.put("endMeasureTime", endMeasureTime);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        // The list itself is posted rather than a wrapper event. Generic types are erased at run
        // time, so EventBus matches this event only by its list class, and a List subscriber
        // expecting another element type also receives it. Failures are tagged searchBloodOxy.
        getHeadList(UrlConstant.BLOODOXYGENSEARCH, params, new SimpleResultListener<BloodOxygenBean>() {
            @Override
            public void onResultWithList(List<BloodOxygenBean> result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.searchBloodOxy));
            }
        }, BloodOxygenBean.class, false);
    }

    /**
     * 体温传输
     *
     * @param customerUkey
     * @param measurePlace
     * @param sn
     * @param deviceSN
     * @param highTe
     * @param me
     * @param startTime
     * @param endTime
     */
    public static void addTemperature(String tenantsId, String customerUkey, String measurePlace, String sn, String deviceSN, TemperatureBean highTe, TemperatureBean me,
                                      String startTime, String endTime) {
        // Same customerId/customerUkey switch as customerInfo. temperatureType is fixed at "3".
        // The high and low readings each send a value plus a time rebuilt from their own
        // measure_time, and startTime and endTime pass through unchanged.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("measurePlace", measurePlace);
        params.put("deviceNo", sn);
        params.put("deviceSn", deviceSN);
        params.put("dataSource", "1");
        params.put("temperatureType", "3");
        params.put("temperatureHigh", highTe.getTemperature() + "");
        params.put("temperatureHighTime", DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss", highTe.getMeasure_time()) + "");
        params.put("temperatureLow", me.getTemperature() + "");
        params.put("temperatureLowTime", DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss", me.getMeasure_time()) + "");
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        // The dialog is shown. Success and failure are tagged addTemperature.
        postHead(UrlConstant.TEMPERATURE, params, new SimpleResultListener<MyRespons>() {
            @Override
            public void onResultWithObject(MyRespons result) {
                result.setMyRequestCode(MiaoApiConfig.addTemperature);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.addTemperature));
            }
        }, MyRespons.class, true);
    }

    /**
     * 睡眠查询数据
     */
    public static void searchSleep(String tenantsId, String customerUkey, String beginMeasureTime, String endMeasureTime, String pageNum, String pageSize) {
        // Same customerId/customerUkey switch and paging parameters as bloodoxygensearch.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("beginMeasureTime", beginMeasureTime);
        params.put("endMeasureTime", endMeasureTime);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        // Posts the bare list with no dialog, so the same erased-type matching as
        // bloodoxygensearch applies. Failures are tagged searchSleep.
        getHeadList(UrlConstant.SLEEPSEARCH, params, new SimpleResultListener<HistorySleep>() {
            @Override
            public void onResultWithList(List<HistorySleep> result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.searchSleep));
            }
        }, HistorySleep.class, false);
    }

    /**
     * 血糖查询数据
     */
    public static void searchBloodSuger(String tenantsId, String customerUkey, String beginMeasureTime, String endMeasureTime, String pageNum, String pageSize) {
        // Same customerId/customerUkey switch and paging parameters as bloodoxygensearch.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("beginMeasureTime", beginMeasureTime);
        params.put("endMeasureTime", endMeasureTime);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        // The dialog is shown. Failures carry addBloodSugarHsitory.
        getHeadList(UrlConstant.BLOODSUGERSEARCH, params, new SimpleResultListener<HistorySuger>() {
            @Override
            public void onResultWithList(List<HistorySuger> result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.addBloodSugarHsitory));
            }
        }, HistorySuger.class, true);
    }

    /**
     * 血压查询数据
     */
    public static void searchBloodPPressure(String tenantsId, String customerUkey, String beginMeasureTime, String endMeasureTime, String pageNum, String pageSize) {
        // Same customerId/customerUkey switch and paging parameters as bloodoxygensearch.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("beginMeasureTime", beginMeasureTime);
        params.put("endMeasureTime", endMeasureTime);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        // The pressure history is read into HistorySuger beans, the same element type as the blood
        // sugar search. A subscriber for that list therefore receives both results, and only the
        // failure codes, addBloodPresureHsitory versus addBloodSugarHsitory, differ.
        getHeadList(UrlConstant.BLOODPRESSURESEARCH, params, new SimpleResultListener<HistorySuger>() {
            @Override
            public void onResultWithList(List<HistorySuger> result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.addBloodPresureHsitory));
            }
        }, HistorySuger.class, true);
    }

    /**
     * 体成分查询数据
     */
    public static void searchBodyComposition(String tenantsId, String customerUkey, String beginMeasureTime, String endMeasureTime, String pageNum, String pageSize) {
        // Same customerId/customerUkey switch and paging parameters as bloodoxygensearch.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("beginMeasureTime", beginMeasureTime);
        params.put("endMeasureTime", endMeasureTime);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        // Uses getHead, so the whole page arrives as one HistoryBodyComposition object rather than
        // a list. Failures use the literal request code 1000009 instead of a MiaoApiConfig
        // constant.
        getHead(UrlConstant.BODYCOMPOSITIONSEARCH, params, new SimpleResultListener<HistoryBodyComposition>() {
            @Override
            public void onResultWithObject(HistoryBodyComposition result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, 1000009));
            }
        }, HistoryBodyComposition.class, true);
    }

    /**
     * 运动查询数据
     */
    public static void searchMotion(String tenantsId, String customerUkey, String beginMeasureTime, String endMeasureTime, String pageNum, String pageSize) {
        // Same customerId/customerUkey switch and paging parameters as bloodoxygensearch.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("beginMeasureTime", beginMeasureTime);
        params.put("endMeasureTime", endMeasureTime);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        // The page arrives as a single HistoryMotion through getHead, with the dialog shown. The
        // super call reaches SimpleResultListener's empty method. Failures are tagged seachMotion.
        getHead(UrlConstant.MOTIONSEARCH, params, new SimpleResultListener<HistoryMotion>() {
            @Override
            public void onResultWithObject(HistoryMotion result) {
                super.onResultWithObject(result);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.seachMotion));
            }
        }, HistoryMotion.class, true);
    }

    /**
     * 体温查询数据
     */
    public static void searchTem(String tenantsId, String customerUkey, String beginMeasureTime, String endMeasureTime, String pageNum, String pageSize) {
        // Same customerId/customerUkey switch and paging parameters as bloodoxygensearch.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("beginMeasureTime", beginMeasureTime);
        params.put("endMeasureTime", endMeasureTime);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        // Posts the bare list of HistoryTemperature with the dialog shown. Failures are tagged
        // seachTemperature.
        getHeadList(UrlConstant.TEMPERATURESEARCH, params, new SimpleResultListener<HistoryTemperature>() {
            @Override
            public void onResultWithList(List<HistoryTemperature> result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.seachTemperature));
            }
        }, HistoryTemperature.class, true);
    }

    /**
     * 体温查询数据NewSeachTemperature
     */
    public static void searchTemList(String tenantsId, String customerUkey, String beginMeasureTime, String endMeasureTime, String pageNum, String pageSize) {
        // Builds exactly the same request as searchTem against the same endpoint; only the posted
        // success event differs.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        params.put("beginMeasureTime", beginMeasureTime);
        params.put("endMeasureTime", endMeasureTime);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        getHeadList(UrlConstant.TEMPERATURESEARCH, params, new SimpleResultListener<HistoryTemperature>() {
            @Override
            public void onResultWithList(List<HistoryTemperature> result) {

                // Wrapping the list in NewSeachTemperature lets a subscriber receive this result
                // without also catching searchTem's bare list. Failures share searchTem's
                // seachTemperature code, so they can't be told apart by code.
                EventBus.getDefault().post(new NewSeachTemperature(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, MiaoApiConfig.seachTemperature));
            }
        }, HistoryTemperature.class, true);
    }

    /**
     * 绑定设备
     */
    public static void bind(String tenantsId, String customerUkey, String deviceSn, String deviceNo, String deviceFunction, final Long id) {
        // Always addresses the customer by customerId with tenant "aktapp", without the "newtid"
        // comparison the data calls make. The customerUkey argument goes out under the name
        // customerId.
        Map<String, String> params = new HashMap<>();
        params.put("tenantsId", "aktapp");
        params.put("deviceFunction", deviceFunction);
        params.put("deviceSn", deviceSn);
        params.put("customerId", customerUkey);
        params.put("deviceNo", deviceNo);
        postHead(UrlConstant.DEVICEBIND, params, new SimpleResultListener<MyRespons>() {
            @Override
            public void onResultWithObject(MyRespons result) {
                // The caller's id is copied onto the reply so the subscriber can match the success
                // to the entry that asked for it. A null id becomes the text "null" through
                // concatenation.
                result.setId(id + "");
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failures carry no request code, so they are indistinguishable from other
                // code-less MyError events.
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, MyRespons.class, false);
    }

    /**
     * 解除绑定/deviceRelieveBind
     */
    public static void relieveBind(String tenantsId, String customerUkey, String deviceNo, String deviceSn) {
        // Uses the same fixed customerId and "aktapp" addressing as bind, with the dialog shown.
        // Success posts the MyRespons untagged.
        Map<String, String> params = new HashMap<>();
        params.put("tenantsId", "aktapp");
        params.put("customerId", customerUkey);
        params.put("deviceNo", deviceNo);
        params.put("deviceSn", deviceSn);
        postHead(UrlConstant.DEVICERELIEVEBIND, params, new SimpleResultListener<MyRespons>() {
            @Override
            public void onResultWithObject(MyRespons result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, MyRespons.class, true);
    }

    /**
     * 获取绑定列表
     */
    public static void bindingList(String tenantsId, String customerUkey) {
        // Same customerId/customerUkey switch as customerInfo.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }

        // The four-argument getHeadList is used, so no dialog is shown. The bare List<BindRequest>
        // is posted, and failures carry no request code.
        getHeadList(UrlConstant.DEVICEBINDINGLIST, params, new SimpleResultListener<BindRequest>() {
            @Override
            public void onResultWithList(List<BindRequest> result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, BindRequest.class);
    }

    /**
     * Enables one bound device for the customer using the same fixed addressing as bind. Request
     * code 1000 marks an enable, and the caller's id is attached on both success and failure so
     * the subscriber can update the right entry.
     */
    public static void enableDevice(String tenantsId, String customerUkey, String deviceNo, String deviceSn, String deviceFunction, final String id) {
        Map<String, String> params = new HashMap<>();
        params.put("tenantsId", "aktapp");
        params.put("customerId", customerUkey);
        params.put("deviceNo", deviceNo);
        params.put("deviceSn", deviceSn);
        params.put("deviceFunction", deviceFunction);
        postHead(UrlConstant.ENABLEDEVICE, params, new SimpleResultListener<MyRespons>() {
            @Override
            public void onResultWithObject(MyRespons result) {
                result.setMyRequestCode(1000);
                result.setId(id);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, 1000, id));
            }
        }, MyRespons.class, true);
    }

    /**
     * Mirror of enableDevice against the disable endpoint. Request code 1001 marks a disable, and
     * the id rides along on both outcomes in the same way.
     */
    public static void disableDevice(String tenantsId, String customerUkey, String deviceNo, String deviceSn, String deviceFunction, final String id) {
        Map<String, String> params = new HashMap<>();
        params.put("tenantsId", "aktapp");
        params.put("customerId", customerUkey);
        params.put("deviceNo", deviceNo);
        params.put("deviceSn", deviceSn);
        params.put("deviceFunction", deviceFunction);
        postHead(UrlConstant.DISABLEDEVICE, params, new SimpleResultListener<MyRespons>() {
            @Override
            public void onResultWithObject(MyRespons result) {
                result.setMyRequestCode(1001);
                result.setId(id);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, 1001, id));
            }
        }, MyRespons.class, true);
    }

    //当前血糖
    public static void lastDataSuger(String tenantsId, String customerUkey, String sn) {
        // Same customerId/customerUkey switch as customerInfo. Only the customer's id is sent; sn
        // and tenantsId are not put in the map.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }

        // getHead with the dialog shown. Success posts LastSugerBean, and failures carry no
        // request code.
        getHead(UrlConstant.SUGAR_LASTDATA, params, new SimpleResultListener<LastSugerBean>() {
            @Override
            public void onResultWithObject(LastSugerBean result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, LastSugerBean.class, true);
    }

    //获取当前血糖数据
    public static void lastDataSugerByTime(String customerUkey) {
        // Same customerId/customerUkey switch as customerInfo.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        // Posts the same LastSugerBean type as lastDataSuger but without a dialog. Its failures
        // carry 1000003, which is the only way a subscriber can tell which call failed.
        getHead(UrlConstant.SUGAR_LASTDATABYTIME, params, new SimpleResultListener<LastSugerBean>() {
            @Override
            public void onResultWithObject(LastSugerBean result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg, 1000003));
            }
        }, LastSugerBean.class, false);
    }

    //获取体成分当前数据
    public static void lastDataComposition(String tenantsId, String customerUkey, String sn) {
        // Same customerId/customerUkey switch as customerInfo. sn and tenantsId are not put in the
        // map.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        // getHead with the dialog shown. Success posts LastCompostionBean, and failures carry no
        // request code.
        getHead(UrlConstant.COMPOSITION_LASTDATA, params, new SimpleResultListener<LastCompostionBean>() {
            @Override
            public void onResultWithObject(LastCompostionBean result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, LastCompostionBean.class, true);
    }

    //获取血压当前数据
    public static void lastDataPressure(String tenantsId, String customerUkey, String sn) {
        // Same customerId/customerUkey switch as customerInfo. sn and tenantsId are not put in the
        // map.
        Map<String, String> params = new HashMap<>();
        if (customerUkey.equals(SPUtil.getString("newtid"))) {
            params.put("customerId", customerUkey);
            params.put("tenantsId", "aktapp");
        } else {
            params.put("customerUkey", customerUkey);
        }
        // getHead with the dialog shown. Success posts LastPressureBean, and failures carry no
        // request code.
        getHead(UrlConstant.PRESSURE_LASTDATA, params, new SimpleResultListener<LastPressureBean>() {
            @Override
            public void onResultWithObject(LastPressureBean result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, LastPressureBean.class, true);
    }

    //获取应用配置
    public static void getAppConfig(String tenantsId, String version) {
        // Unlike the health-data calls, tenantsId is sent here exactly as the caller gives it,
        // together with the version text.
        Map<String, String> params = new HashMap<>();
        params.put("tenantsId", tenantsId);
        params.put("version", version);
        // postList without a dialog. The list is wrapped in AppConfigEventList, and a success
        // reply whose object is not an array produces a wrapper around null.
        postList(UrlConstant.GETAPPCONFIG, params, new SimpleResultListener<AppConfigModel>() {
            @Override
            public void onResultWithList(List<AppConfigModel> result) {
                EventBus.getDefault().post(new AppConfigEventList(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, AppConfigModel.class, false);
    }

    //发送用户使用的手机信息
    public static void sendAppInformation(String deviceId, String name, String information) {
        // Fire-and-forget. Both callbacks are empty, so results and failures are dropped, and only
        // postList's toasts for the three special codes and its log lines remain.
        Map<String, String> params = new HashMap<>();
        params.put("id", deviceId);
        params.put("name", name);
        params.put("information", information);
        postList(UrlConstant.SENDAPPINFORMATION, params, new SimpleResultListener<AppConfigModel>() {
            @Override
            public void onResultWithList(List<AppConfigModel> result) {
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        }, AppConfigModel.class, false);
    }


    /**
     * 验证码
     */
    public static void getCode(String phoneNum) {
        // Goes through post, so post's dialog rule applies. The Code bean is built from "object",
        // or from "message" when object is empty or "{}".
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/getRegistCode", params, new SimpleResultListener<Code>() {
            @Override
            public void onResultWithObject(Code result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, Code.class);
    }

    /**
     * 登录
     */
    public static void setLogin(String username, String password) {
        // Sends the mobile number and password as form fields through post.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", username);
        params.put("password", password);
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/login", params, new SimpleResultListener<Login>() {
            @Override
            public void onResultWithObject(Login result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failures are posted as a bare String holding the server message rather than as a
                // MyError. Every String subscriber therefore also receives them, alongside the
                // String results that other calls post.
                EventBus.getDefault().post(new String(msg));
            }
        }, Login.class);
    }

    /**
     * 注册
     */
    public static void setRegister(String mobile, String name, String code, String pass) {
        // Sends mobile, name, code and password. Success posts Register, and failures post an
        // untagged MyError.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("code", code);
        params.put("password", pass);
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/regist", params, new SimpleResultListener<Register>() {
            @Override
            public void onResultWithObject(Register result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, Register.class);
    }

    /**
     * 查询老人详情
     */
    public static void familyDetails(String parentUnkey) {
        // Looks up one person by parentUnkey through post.
        Log.i(TAG, "parentUnkey=" + parentUnkey);
        Map<String, String> params = new HashMap<>();
        params.put("parentUnkey", parentUnkey);
        // Only success is handled. Failures fall back to SimpleResultListener and are only logged,
        // so a waiting screen receives no event.
        post("http://203.0.113.1:8888/ankangtong-manage/m/parentsInfo/findParentsInfoById", params, new SimpleResultListener<FamilyDetails>() {
            @Override
            public void onResultWithObject(FamilyDetails result) {
                EventBus.getDefault().post(result);
            }
        }, FamilyDetails.class);
    }

    /**
     * 绑定老人的手机号和用户id
     */
    public static void addFamily(long consumerId, String name, String parentUnkey) {
        // This overload takes a long consumerId and sends the name and parentUnkey. Failures are
        // only logged, with no event posted.
        Map<String, String> params = new HashMap<>();
        Log.i(TAG, "consumerId" + consumerId + "name" + name + "parentUnkey" + parentUnkey);
        params.put("consumerId", consumerId + "");
        params.put("name", name);
        params.put("parentUnkey", parentUnkey);
        post("http://203.0.113.1:8888/ankangtong-manage/m/bind/addBind", params, new SimpleResultListener<Addfanily>() {
            @Override
            public void onResultWithObject(Addfanily result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e(TAG, msg + "aa--------");
            }
        }, Addfanily.class);
    }


    /**
     * 聊天
     */
    public static void concernFamily(String consumerId, String customerUkey, String msg) {
        // The customerUkey argument is sent under the field name customerId, and the text goes in
        // "msg".
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId);
        params.put("customerId", customerUkey);
        params.put("msg", msg);
        // Success posts BindingDetailBean, the same type that NewfamilyDetails and
        // getCustomerFence post, so subscribers can't tell these calls apart by type.
        post(UrlConstant.concernMessage, params, new SimpleResultListener<BindingDetailBean>() {
            @Override
            public void onResultWithObject(BindingDetailBean result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, BindingDetailBean.class);
    }


    /**
     * 下单接口
     */
    public static void startOrderForm(String id, String customerUkey) {
        // Only customerUkey is sent; the id argument is not put in the map.
        Map<String, String> params = new HashMap<>();
        params.put("customerUkey", customerUkey);
        post(UrlConstant.START_ORDER_FORM, params, new SimpleResultListener<Customer>() {
            @Override
            public void onResultWithObject(Customer result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, Customer.class);
    }

    /**
     * 下单接口
     */
    public static void startOrder(ServiceSend send) {
        // Each ServiceSend field is copied as text. The reply is read as a String, which through
        // post is the "object" text, or the message when object is empty or "{}".
        Map<String, String> params = new HashMap<>();
        params.put("customerUkey", send.getCustomerUkey());
        params.put("serviceItemId", send.getServiceItemId());
        params.put("serviceItemName", send.getServiceItemName());
        params.put("serviceAddress", send.getServiceAddress());
        params.put("serviceDate", send.getServiceDate());
        params.put("serviceBegin", send.getServiceBegin());
        params.put("serviceEnd", send.getServiceEnd());
        params.put("serviceContent", send.getServiceContent());
        params.put("serviceMoney", send.getServiceMoney());
        post(UrlConstant.START_ORDER, params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, String.class);
    }

    /**
     * 服务项目类型获取接口
     */
    public static void getServiceType(String consumerId, String customerId) {
        // postList with the dialog shown, subject to the top-activity check. The bare
        // List<StartServerBean> is posted.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId);
        params.put("customerId", customerId);
        postList(UrlConstant.getServiceType, params, new SimpleResultListener<StartServerBean>() {
            @Override
            public void onResultWithList(List<StartServerBean> result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, StartServerBean.class);
    }

    /**
     * 根据服务ID获取相关工单的运行状态
     */
    public static void getWorkOrderByItem(String id, String customerUkey, String serviceItemId, boolean iscirle) {
        // iscirle decides whether postList may show the dialog. The result is wrapped in
        // StartServerListBean, which separates it from the bare List<StartServerBean> that
        // getServiceType and getStartServiceType post.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", id);
        params.put("customerId", customerUkey);
        params.put("serviceItemId", serviceItemId);
        postList(UrlConstant.getWorkOrderByItem, params, new SimpleResultListener<StartServerBean>() {
            @Override
            public void onResultWithList(List<StartServerBean> result) {
                EventBus.getDefault().post(new StartServerListBean(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, StartServerBean.class, iscirle);
    }

    /**
     * Fetches service types by customerUkey without a dialog. It posts the same bare
     * List<StartServerBean> as getServiceType, so one subscriber receives both.
     */
    public static void getStartServiceType(String customerUkey) {
        Map<String, String> params = new HashMap<>();
        params.put("customerUkey", customerUkey);
        postList(UrlConstant.GET_SERVICE_TYPE, params, new SimpleResultListener<StartServerBean>() {
            @Override
            public void onResultWithList(List<StartServerBean> result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, StartServerBean.class, false);
    }

    /**
     * 查询心愿单详情
     */
    public static void getProductDetails(String modelId) {
        // Fetches one product by modelId through post. Only success is handled; failures are only
        // logged.
        Map<String, String> params = new HashMap<>();
        params.put("modelId", modelId);
        post("http://203.0.113.1:8888/ankangtong-manage/m/product/findProductById", params, new SimpleResultListener<WishlistObjct>() {
            @Override
            public void onResultWithObject(WishlistObjct result) {
                EventBus.getDefault().post(result);
            }
        }, WishlistObjct.class);
    }

    /**
     * 查询返回关于我们
     */
    public static void getaboutus() {
        // An empty map still produces a POST, with an empty form body.
        Map<String, String> params = new HashMap<>();
        post("http://203.0.113.1:8888/ankangtong-manage/m/aboutUs/findAboutAs", params, new SimpleResultListener<Aboutus>() {
            @Override
            public void onResultWithObject(Aboutus result) {
                EventBus.getDefault().post(result);
            }
        }, Aboutus.class);
    }

    /**
     * Numeric ids and the count are sent as decimal text. The OrderObject reply is posted, while
     * failures are only logged.
     */
    public static void createorder(String consumerId, int productId, int count, String expressType, int addressId) {
        Log.i(TAG, "consumerId=" + consumerId + "productId=" + productId + "addressId=" + addressId + "expressType=" + expressType);
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId + "");
        params.put("productId", productId + "");
        params.put("count", count + "");
        params.put("addressId", addressId + "");
        params.put("expressType", expressType);
        post("http://203.0.113.1:8888/ankangtong-manage/m/orders/createOrder", params, new SimpleResultListener<OrderObject>() {
            @Override
            public void onResultWithObject(OrderObject result) {
                EventBus.getDefault().post(result);
            }
        }, OrderObject.class);
    }

    /**
     * 取消订单
     */
    public static void cancleorder(String consumerId, String orderId) {
        // On failure a fixed toast is shown and nothing is posted, so a subscriber waiting for
        // CancelOrder gets no event.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId + "");
        params.put("orderId", orderId);
        post("http://203.0.113.1:8888/ankangtong-manage/m/orders/cancleOrder", params, new SimpleResultListener<CancelOrder>() {
            @Override
            public void onResultWithObject(CancelOrder result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show("取消订单失败");
            }
        }, CancelOrder.class);
    }

    /**
     * 检测订单是否正常
     */
    public static void checkordercacpay(String consumerId, String orderId) {
        // orderId is sent under the field name orderNum. A failure shows the server message as a
        // toast and posts nothing.
        Log.i(TAG, "consumerId=" + consumerId + "orderId=" + orderId);
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId + "");
        params.put("orderNum", orderId);
        post("http://203.0.113.1:8888/ankangtong-manage/m/orders/checkOrderCanPay", params, new SimpleResultListener<Checkordercanpay>() {
            @Override
            public void onResultWithObject(Checkordercanpay result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show(msg);
            }
        }, Checkordercanpay.class);
    }

    /**
     * 头像上传
     */
    public static void photoload(Response.ErrorListener errorListener, Response.Listener<String> listener, String tag, File file, Map<String, String> param) throws AuthFailureError {
        // Uploads one file plus form fields as a multipart request with the caller's own Volley
        // listeners, so no envelope parsing or event posting happens here. The encoded body is
        // produced once by getBody and shown as a toast before the request is queued. The throws
        // clause comes from that getBody call.
        MultipartRequest multipartRequest = new MultipartRequest("http://203.0.113.1:8888/ankangtong-manage/m/consumer/photoUpload",
                errorListener, listener, tag, file, param);
        ToastUtils.show(new String(multipartRequest.getBody(), Charset.forName("UTF-8")));
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(multipartRequest);
    }

    /**
     * 查询订单详情
     */
    public static void findorderbyId(String tid) {
        // Looks up one order by id. Success posts OrderObject, the same type createorder posts,
        // and failures are only logged.
        Log.i(TAG, "orderId=" + tid);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", tid);
        post("http://203.0.113.1:8888/ankangtong-manage/m/orders/findOrderById", params, new SimpleResultListener<OrderObject>() {
            @Override
            public void onResultWithObject(OrderObject result) {
                EventBus.getDefault().post(result);
            }
        }, OrderObject.class);
    }

    /**
     * 添加地址
     */
    public static void addaddress(String consumerId, long provinceId, long cityId, long districtId, String street, String zip, String tel, String name, int isdefault) {
        // Ids and the default flag are sent as decimal text; for example, isdefault 1 becomes "1".
        // Success posts Addaddress, and failures are only logged.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId + "");
        params.put("provinceId", "" + provinceId);
        params.put("cityId", "" + cityId);
        params.put("districtId", "" + districtId);
        params.put("isdefault", "" + isdefault);
        params.put("street", street);
        params.put("name", name);
        params.put("tel", tel);
        params.put("zip", zip);
        post("http://203.0.113.1:8888/ankangtong-manage/m/address/createAddress", params, new SimpleResultListener<Addaddress>() {
            @Override
            public void onResultWithObject(Addaddress result) {
                EventBus.getDefault().post(result);
            }
        }, Addaddress.class);
    }

    /**
     * 删除地址
     */
    public static void delete(long tId) {
        // The address id is sent under "tId". Failures are only logged.
        Map<String, String> params = new HashMap<>();
        params.put("tId", tId + "");
        post("http://203.0.113.1:8888/ankangtong-manage/m/address/deleteAddressById", params, new SimpleResultListener<Deleteaddress>() {
            @Override
            public void onResultWithObject(Deleteaddress result) {
                EventBus.getDefault().post(result);
            }
        }, Deleteaddress.class);
    }

    /**
     * 修改用户信息，sel:1 位置，2 名称，其他 头像
     */
    public static void updateuserbyId(String tId, String content, int sel) {
        // Exactly one field is sent besides tId. sel 1 sends location and sel 2 sends name; any
        // other value, such as 0 or 3, sends icon.
        Map<String, String> params = new HashMap<>();
        params.put("tId", tId + "");
        if (sel == 1) {
            params.put("location", content);
        } else if (sel == 2) {
            params.put("name", content);
        } else {
            params.put("icon", content);
        }
        // The reply is read as a String, so success posts the "object" text or the message.
        // Failures post an untagged MyError.
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/updateUserById", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, String.class);
    }

    /**
     * 查询地址详情
     */
    public static void finddaddressbyId(String tId) {
        // Looks up one address by tId. Success posts AlladdressObject, the same type
        // getDefaultAddress posts, and failures are only logged.
        Log.i(TAG, "tid=" + tId);
        Map<String, String> params = new HashMap<>();
        params.put("tId", "" + tId);
        post("http://203.0.113.1:8888/ankangtong-manage/m/address/findAddressById", params, new SimpleResultListener<AlladdressObject>() {
            @Override
            public void onResultWithObject(AlladdressObject result) {
                EventBus.getDefault().post(result);
            }
        }, AlladdressObject.class);
    }

    /**
     * 重置密码
     */
    public static void resetpassword(String mobile, String code, String newPwd) {
        // Sends mobile, code and newPwd. Success posts FindPassword, and failures post an untagged
        // MyError.
        Log.i(TAG, "mobile" + mobile);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("newPwd", newPwd);
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/resetPassword", params, new SimpleResultListener<FindPassword>() {
            @Override
            public void onResultWithObject(FindPassword result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, FindPassword.class);
    }

    /**
     * 第三方登录接口
     */
    public static void thirdlogin(String uid, String thirdName, int arccountType, String icon) {
        // accountType is sent as decimal text alongside uid, thirdName and icon. Only success is
        // handled.
        Log.i(TAG, "uid" + uid + "name" + thirdName + "accountType" + arccountType);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("thirdName", thirdName);
        params.put("icon", icon);
        params.put("accountType", arccountType + "");
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/thirdLogin", params, new SimpleResultListener<ThirdLogon>() {
            @Override
            public void onResultWithObject(ThirdLogon result) {
                EventBus.getDefault().post(result);
            }
        }, ThirdLogon.class);
    }

    /**
     * 添加绑定
     */
    public static void addbind(String uid, String thirdName, String currentId, int accountType) {
        // Sends uid, thirdName, currentId and accountType. Failures post an untagged MyError.
        Log.i(TAG, "uid" + uid + "currentId" + currentId + "accountType" + accountType);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("thirdName", thirdName);
        params.put("currentId", currentId + "");
        params.put("accountType", accountType + "");
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/thirdLoginBind", params, new SimpleResultListener<Thirdloginbind>() {
            @Override
            public void onResultWithObject(Thirdloginbind result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, Thirdloginbind.class);
    }

    /**
     * 取消第三方绑定
     *
     * @param uid
     * @param currentId
     * @param accountType
     */
    public static void cancelthirbind(String uid, String currentId, int accountType) {
        // Success posts the reply text, and failures are only logged.
        Log.i(TAG, "uid" + uid + "currentId" + currentId + "accountType" + accountType);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("currentId", currentId + "");
        params.put("accountType", accountType + "");
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/thirdCancelBind", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }
        }, String.class);
    }

    /**
     * 查询用户信息
     *
     * @param currentId
     */
    public static void finduserbyID(String currentId) {
        // Looks up the user by currentId. Only success is handled.
        Log.i(TAG, "currentId" + currentId);
        Map<String, String> params = new HashMap<>();
        params.put("currentId", currentId + "");
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/findUserById", params, new SimpleResultListener<UserInfoObject>() {
            @Override
            public void onResultWithObject(UserInfoObject result) {
                EventBus.getDefault().post(result);
            }
        }, UserInfoObject.class);
    }

    /**
     * 查询app更新版本
     */
    public static void updateversioninfo(String appVersion) {
        // userDevice is fixed at "1", and the app's version text is passed through. Only success
        // is handled.
        Map<String, String> params = new HashMap<>();
        params.put("userDevice", "1");
        params.put("appVersion", appVersion);
        post("http://203.0.113.1:8888/ankangtong-manage/m/appversion/updateVersionInfo", params, new SimpleResultListener<Updaeversioninfo>() {
            @Override
            public void onResultWithObject(Updaeversioninfo result) {
                EventBus.getDefault().post(result);
            }
        }, Updaeversioninfo.class);
    }

    /**
     * 修改密码
     *
     * @param currentId
     * @param oldpassword
     * @param newpassword
     */
    public static void updatepassword(String currentId, String oldpassword, String newpassword) {
        // The old and new passwords go under oldPwd and newPwd.
        Log.i(TAG, "currentId" + currentId);
        Map<String, String> params = new HashMap<>();
        params.put("currentId", currentId + "");
        params.put("oldPwd", oldpassword);
        params.put("newPwd", newpassword);
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/updatePassword", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                // Success posts a single-space String instead of the reply, so the subscriber only
                // learns that the call succeeded.
                EventBus.getDefault().post(new String(" "));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, String.class);
    }

    /**
     * 编辑地址
     */
    public static void updateaddressbyId(long tId, long provinceId, long cityId, long districtId, String street, String zip, String tel, String name, int isdefault) {
        // Sends the same fields as addaddress, except that tId replaces consumerId. Success posts
        // the reply String, and failures are only logged.
        Map<String, String> params = new HashMap<>();
        params.put("tId", tId + "");
        params.put("provinceId", "" + provinceId);
        params.put("cityId", "" + cityId);
        params.put("districtId", "" + districtId);
        params.put("isdefault", isdefault + "");
        params.put("street", street);
        params.put("name", name);
        params.put("tel", tel);
        params.put("zip", zip);
        post("http://203.0.113.1:8888/ankangtong-manage/m/address/updateAddressById", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }
        }, String.class);
    }

    /**
     * 意见反馈
     */
    public static void updateaddressbyId(String currentId, String content) {
        // This two-String overload sends feedback: currentId and the content text go to the
        // feedback endpoint. Failures post an untagged MyError.
        Map<String, String> params = new HashMap<>();
        params.put("currentId", currentId + "");
        params.put("content", content);
        post("http://203.0.113.1:8888/ankangtong-manage/m/feedback/createFeedBack", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, String.class);
    }

    /**
     * 取消绑定接口
     */
    public static void cenclebind(String consumerId, String parentUnkey) {
        // Unbinds by consumerId and parentUnkey. Success posts the reply text, and failures post
        // an untagged MyError.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId + "");
        params.put("parentUnkey", parentUnkey);
        post("http://203.0.113.1:8888/ankangtong-manage/m/bind/cancleBind", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, String.class);
    }

    /**
     * 手机绑定接口
     */
    public static void bindphone(String uid, String mobile, String password, String code) {
        // The uid argument is sent under the field name "tid", with the mobile number, password
        // and code.
        Map<String, String> params = new HashMap<>();
        params.put("tid", uid + "");
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        post("http://203.0.113.1:8888/ankangtong-manage/m/consumer/bindMobile", params, new SimpleResultListener<Thirdloginbind>() {
            @Override
            public void onResultWithObject(Thirdloginbind result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, Thirdloginbind.class);
    }

    /**
     * 查询常见问题列表
     */
    public static void finddistincbycityId() {
        // This no-argument overload fetches the question list into an Aboutus bean; the long
        // overload fetches districts. Failures are posted as a String such as
        // "code=0message=none".
        Map<String, String> params = new HashMap<>();
        post("http://203.0.113.1:8888/ankangtong-manage/m/qusAndAns/findQusAndAnsList", params, new SimpleResultListener<Aboutus>() {
            @Override
            public void onResultWithObject(Aboutus result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new String("code=" + code + "message=" + msg));
            }
        }, Aboutus.class);
    }

    /**
     * 查询老人列表接口
     */
    public static void getOldlist(String currentId) {
        // The list is wrapped in Familylistevent with the dialog shown. Failures are only logged.
        Map<String, String> params = new HashMap<>();
        params.put("currentId", currentId + "");
        postList("http://203.0.113.1:8888/ankangtong-manage/m/bind/findUserBindList", params, new SimpleResultListener<Family>() {
            @Override
            public void onResultWithList(List<Family> result) {
                EventBus.getDefault().post(new Familylistevent(result));
            }
        }, Family.class);
    }

    /**
     * 查询心愿单列表接口
     */
    public static void getwishlist(int nextPage) {
        // pageSize is fixed at 10, and nextPage is passed through. The list is wrapped in
        // Wishlistevent.
        Map<String, String> params = new HashMap<>();
        params.put("nextPage", nextPage + "");
        params.put("pageSize", "10");
        postList("http://203.0.113.1:8888/ankangtong-manage/m/product/findProductList", params, new SimpleResultListener<WishlistObjct>() {
            @Override
            public void onResultWithList(List<WishlistObjct> result) {
                Log.i(TAG, "send");
                EventBus.getDefault().post(new Wishlistevent(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, WishlistObjct.class);
    }

    /**
     * 查询我的所有地址
     */
    public static void getAlladdress(int nextPage, String consumerId) {
        // pageSize is fixed at 20. Failures are posted as a "code=...message=..." String rather
        // than a MyError.
        Log.i(TAG, "nextPage=" + nextPage + "consumerId=" + consumerId);
        Map<String, String> params = new HashMap<>();
        params.put("nextPage", nextPage + "");
        params.put("consumerId", consumerId + "");
        params.put("pageSize", "20");
        postList("http://203.0.113.1:8888/ankangtong-manage/m/address/findMyAddressList", params, new SimpleResultListener<AlladdressObject>() {
            @Override
            public void onResultWithList(List<AlladdressObject> result) {
                Log.i(TAG, "send");
                EventBus.getDefault().post(new Alladdressevent(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new String("code=" + code + "message=" + msg));
            }
        }, AlladdressObject.class);
    }

    /**
     * 查询默认地址
     *
     * @param consumerId
     */
    public static void getDefaultAddress(String consumerId) {
        // Asks for the default address as a list and posts a single AlladdressObject.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId + "");
        postList("http://203.0.113.1:8888/ankangtong-manage/m/address/findMyDefaultAddressList", params, new SimpleResultListener<AlladdressObject>() {
            @Override
            public void onResultWithList(List<AlladdressObject> result) {
                // A null list, from a non-array object, or an empty list posts a freshly
                // constructed AlladdressObject. This way a successful reply always yields one
                // address event; otherwise only the first entry is posted.
                if (result == null || result.size() == 0) {
                    EventBus.getDefault().post(new AlladdressObject());
                } else {
                    EventBus.getDefault().post(result.get(0));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new String("code=" + code + "message=" + msg));
            }
        }, AlladdressObject.class);
    }

    /**
     * 查询商品类型列表
     */
    public static void findproducttypelist(int nextPage, int pageSize) {
        // Both paging values are sent as decimal text. The list is wrapped in
        // ProducttypelistEvent, and failures are only logged.
        Log.i(TAG, "nextPage=" + nextPage);
        Map<String, String> params = new HashMap<>();
        params.put("nextPage", nextPage + "");
        params.put("pageSize", pageSize + "");
        postList("http://203.0.113.1:8888/ankangtong-manage/m/productType/findProductTypeList", params, new SimpleResultListener<Producttypelist>() {
            @Override
            public void onResultWithList(List<Producttypelist> result) {
                EventBus.getDefault().post(new ProducttypelistEvent(result));
            }
        }, Producttypelist.class);
    }

    /**
     * 根据商品类型查询商品
     */
    public static void findproductbytype(int nextPage, int pageSize, int pType) {
        // Posts the same Wishlistevent as getwishlist, so one subscriber receives both the full
        // list and the per-type list.
        Log.i(TAG, "nextPage=" + nextPage);
        Map<String, String> params = new HashMap<>();
        params.put("nextPage", nextPage + "");
        params.put("pageSize", pageSize + "");
        params.put("pType", pType + "");
        postList("http://203.0.113.1:8888/ankangtong-manage/m/product/findProductByType", params, new SimpleResultListener<WishlistObjct>() {
            @Override
            public void onResultWithList(List<WishlistObjct> result) {
                EventBus.getDefault().post(new Wishlistevent(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, WishlistObjct.class);
    }

    /**
     * 查询省列表接口
     */
    public static void findprovincelist() {
        // The three location lookups here and below all post ProvincelistEvent. The subscriber
        // must therefore track which level, province, city or district, it asked for last.
        Map<String, String> params = new HashMap<>();
        postList("http://203.0.113.1:8888/ankangtong-manage/m/address/findProvinceList", params, new SimpleResultListener<ProvincelistObject>() {
            @Override
            public void onResultWithList(List<ProvincelistObject> result) {
                Log.i(TAG, "send");
                EventBus.getDefault().post(new ProvincelistEvent(result));
            }
        }, ProvincelistObject.class);
    }

    /**
     * 根据省份ID搜索市接口
     */
    public static void findcitybyproviceid(long provinceId) {
        // The province id is sent as decimal text, and the cities come back as ProvincelistObject
        // entries.
        Map<String, String> params = new HashMap<>();
        params.put("provinceId", "" + provinceId);
        postList("http://203.0.113.1:8888/ankangtong-manage/m/address/findCityByProviceId", params, new SimpleResultListener<ProvincelistObject>() {
            @Override
            public void onResultWithList(List<ProvincelistObject> result) {
                Log.i(TAG, "send");
                EventBus.getDefault().post(new ProvincelistEvent(result));
            }
        }, ProvincelistObject.class);
    }

    /**
     * 根据市id过滤相应的区县
     */
    public static void finddistincbycityId(long cityId) {
        // This long overload fetches the districts of one city, unlike the no-argument overload of
        // the same name.
        Map<String, String> params = new HashMap<>();
        params.put("cityId", "" + cityId);
        postList("http://203.0.113.1:8888/ankangtong-manage/m/address/findDistinctByCityId", params, new SimpleResultListener<ProvincelistObject>() {
            @Override
            public void onResultWithList(List<ProvincelistObject> result) {
                Log.i(TAG, "send");
                EventBus.getDefault().post(new ProvincelistEvent(result));
            }
        }, ProvincelistObject.class);
    }

    /**
     * 查询订单列表
     */
    public static void findmyorderlist(String consmerId, int nextPag) {
        // Success wraps the list in Orderlistevent, and failures post an untagged MyError.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", "" + consmerId);
        params.put("nextPage", "" + nextPag);
        postList("http://203.0.113.1:8888/ankangtong-manage/m/orders/findMyOrdersList", params, new SimpleResultListener<OrderObject>() {
            @Override
            public void onResultWithList(List<OrderObject> result) {
                EventBus.getDefault().post(new Orderlistevent(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, OrderObject.class);
    }

    //wx支付
    public static void genWxPrepayId(String orderId, String ip) {
        // On failure, the super call logs the error, and the server message is shown as a toast;
        // nothing is posted. Success posts PlaceOrderResponseVo.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("ip", ip);
        post("http://203.0.113.1:8888/ankangtong-manage/m/orders/wxPlaceOrder", params, new SimpleResultListener<PlaceOrderResponseVo>() {
            @Override
            public void onResultWithObject(PlaceOrderResponseVo result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                ToastUtils.show(msg);
            }
        }, PlaceOrderResponseVo.class);
    }

    //删除订单
    public static void deleteOrderById(final String id, String currentId, final int position) {
        // Success reposts the reply text as a new String event. Failures reach only the log
        // through the super call.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", id);
        params.put("consumerId", currentId);
        post("http://203.0.113.1:8888/ankangtong-manage/m/orders/deleteOrderById", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(new String(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }
        }, String.class);
    }

    //获取绑定客户的列表
    public static void bindingCustomerList(String currentId) {
        // The list is wrapped in BindingDetailevent. Failures are logged and posted as an untagged
        // MyError.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", currentId);
        postList(UrlConstant.CUSTOMERLIST, params, new SimpleResultListener<BindingDetailBean>() {
            @Override
            public void onResultWithList(List<BindingDetailBean> result) {
                EventBus.getDefault().post(new BindingDetailevent(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                EventBus.getDefault().post(new MyError(code, msg));
                Log.e(TAG, msg + "bindingCustomerList............");
            }
        }, BindingDetailBean.class);
    }

    //获取客户运动轨迹
    public static void getCustomerTrail(String customerId, String date) {
        // The list is wrapped in CustomerTrailevent. The date is passed through as text.
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("date", date);
        postList(UrlConstant.getCustomerTrail, params, new SimpleResultListener<CustomerTrailBean>() {
            @Override
            public void onResultWithList(List<CustomerTrailBean> result) {
                Log.e(TAG, "send");
                EventBus.getDefault().post(new CustomerTrailevent(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, CustomerTrailBean.class);
    }

    //获取电子围栏信息
    public static void getCustomerFence(String consumerId, String customerId) {
        // Reads a single fence record into BindingDetailBean. Failures are logged and posted as an
        // untagged MyError.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId);
        params.put("customerId", customerId);
        post(UrlConstant.getCustomerFence, params, new SimpleResultListener<BindingDetailBean>() {
            @Override
            public void onResultWithObject(BindingDetailBean result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                EventBus.getDefault().post(new MyError(code, msg));
                Log.e(TAG, msg + "bindingCustomerList............");
            }
        }, BindingDetailBean.class);
    }


    //获取养老机构
    public static void getPensionSector(String customerId, String consumerId, String type) {
        // Posts the bare List<OrganBean>, so the erased-type matching described at
        // bloodoxygensearch applies.
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("consumerId", consumerId);
        params.put("type", type);
        postList(UrlConstant.getPensionSector, params, new SimpleResultListener<OrganBean>() {
            @Override
            public void onResultWithList(List<OrganBean> result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                EventBus.getDefault().post(new MyError(code, msg));
                Log.e(TAG, msg + "bindingCustomerList............");
            }
        }, OrganBean.class);
    }


    //保存圆形电子围栏
    public static void saveFenceCircle(String consumerId, String customerId, String circleRadius, String pointLocationX, String pointLocationY) {
        // The radius and centre coordinates are passed through as text. Success posts the reply
        // text as a new String.
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("consumerId", consumerId);
        params.put("circleRadius", circleRadius);
        params.put("pointLocationX", pointLocationX);
        params.put("pointLocationY", pointLocationY);
        post(UrlConstant.saveFenceCircle, params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(new String(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                EventBus.getDefault().post(new MyError(code, msg));
                Log.e(TAG, msg + "bindingCustomerList............");
            }
        }, String.class);
    }

    //保存方形电子围栏
    public static void saveFenceSquare(String consumerId, String customerId, String squareRadius, String pointLocationX, String pointLocationY) {
        // Same shape as saveFenceCircle, with squareRadius in place of circleRadius.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId);
        params.put("customerId", customerId);
        params.put("pointLocationX", pointLocationX);
        params.put("pointLocationY", pointLocationY);
        params.put("squareRadius", squareRadius);

        post(UrlConstant.saveFenceSquare, params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(new String(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                EventBus.getDefault().post(new MyError(code, msg));
                Log.e(TAG, msg + "bindingCustomerList............");
            }
        }, String.class);
    }

    /**
     * 寻回设备
     */
    public static void phoneList(String consumerId, String customerId, String date) {
        // The list is wrapped in FoundEvent. Failures are posted as a "code=...message=..."
        // String.
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId);
        params.put("customerId", customerId);
        params.put("date", date);
        postList(UrlConstant.phoneList, params, new SimpleResultListener<FoundBean>() {
            @Override
            public void onResultWithList(List<FoundBean> result) {
                EventBus.getDefault().post(new FoundEvent(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                EventBus.getDefault().post(new String("code=" + code + "message=" + msg));
                Log.e(TAG, msg + "phoneList............");
            }
        }, FoundBean.class);
    }

    /**
     * 用户登录
     */
    public static void setConsumerLogin(String username, String password, String registraId) {
        // registrationId is sent along with the credentials. Success posts Login, the same type
        // setLogin and the later login calls post.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", username);
        params.put("password", password);
        params.put("registrationId", registraId);
        post(UrlConstant.NewLogin, params, new SimpleResultListener<Login>() {
            @Override
            public void onResultWithObject(Login result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, Login.class);
    }

    /**
     * 第三方登录
     */
    public static void setThirdConsumerLogin(String name, String vol) {
        // Sends one pair whose key is chosen by the caller; for example, name "x" with vol "y"
        // gives the body x=y. It shares setConsumerLogin's endpoint and Login result type.
        Map<String, String> params = new HashMap<>();
        params.put(name, vol);
        post(UrlConstant.NewLogin, params, new SimpleResultListener<Login>() {
            @Override
            public void onResultWithObject(Login result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, Login.class);
    }

    /**
     * 绑定手机号接口（第三方登录）
     * mobile 手机号
     * type 识别码类型
     * value 识别码
     * password 密码
     */
    public static void Newbindphone(String mobile, String type, String value, String code, String password) {
        // Sends mobile, type, value and password; the code argument is not put in the map. Success
        // posts Login.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("value", value);
        params.put("password", password);
        post(UrlConstant.NewthirdLogin, params, new SimpleResultListener<Login>() {
            @Override
            public void onResultWithObject(Login result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, Login.class);
    }


    /**
     * 取消绑定接口
     */
    public static void Newcancelunbind(String currentId, String type) {
        // Failures are posted as a bare String holding the server message, just like successes, so
        // a subscriber can't tell them apart by type.
        Log.i(TAG, "type" + type + "currentId" + currentId);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("consumerId", currentId + "");
        post(UrlConstant.Newthirdunbind, params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new String(msg));
            }
        }, String.class);
    }


    /**
     * 修改密码
     *
     * @param currentId
     * @param oldpassword
     * @param newpassword
     */
    public static void Newupdatepassword(String currentId, String oldpassword, String newpassword) {
        // The passwords go under oldPass and newPass, unlike updatepassword's oldPwd and newPwd.
        Log.i(TAG, "currentId" + currentId);
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", currentId + "");
        params.put("oldPass", oldpassword);
        params.put("newPass", newpassword);
        post(UrlConstant.NeweditPassword, params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(new String(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, String.class);
    }

    /**
     * 取消绑定客户接口
     */
    public static void NewcustomerUnbind(String consumerId, String customerId) {
        // Unbinds one customer from the consumer. Success reposts the reply text, and failures
        // post an untagged MyError.
        Log.e(TAG, "consumerId---" + consumerId + "customerId--" + customerId);
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId);
        params.put("customerId", customerId);
        post(UrlConstant.NewcustomerUnbind, params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(new String(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, String.class);
    }


    /**
     * 绑定老人的手机号和用户id  customerName  customerUkey
     */
    public static void addFamily(String consumerId, String name, String parentUnkey) {
        // The overload is chosen by consumerId's type. This String version sends customerName and
        // customerUkey and posts a MyError on failure, while the long version only logs.
        Map<String, String> params = new HashMap<>();
        Log.i(TAG, "consumerId" + consumerId + "name" + name + "parentUnkey" + parentUnkey);
        params.put("consumerId", consumerId + "");
        params.put("customerName", name);
        params.put("customerUkey", parentUnkey);
        post(UrlConstant.saveBind, params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(new String(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
                Log.e(TAG, msg + "aa--------");
            }
        }, String.class);
    }

    /**
     * 获取验证码接口
     */
    public static void NewgetCode(String phone) {
        // Sends the phone number. Success posts the reply text.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        post(UrlConstant.NewgetCode, params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, String.class);
    }

    /**
     * 获取客户详情接口
     */
    public static void NewfamilyDetails(String consumerId, String customerId) {
        // Success posts BindingDetailBean, and failures post an untagged MyError.
        Log.e(TAG, "consumerId=" + consumerId + "--customerId" + customerId);
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId);
        params.put("customerId", customerId);
        post(UrlConstant.NewgetCustomer, params, new SimpleResultListener<BindingDetailBean>() {
            @Override
            public void onResultWithObject(BindingDetailBean result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, BindingDetailBean.class);
    }

    /**
     * 获取电子围栏类型接口
     */
    public static void getCircleType() {
        // Runs with no parameters and the dialog shown. The list is wrapped in CircleTypeevent.
        Map<String, String> params = new HashMap<>();
        postList(UrlConstant.getCircle, params, new SimpleResultListener<CircleTypeBean>() {
            @Override
            public void onResultWithList(List<CircleTypeBean> result) {
                EventBus.getDefault().post(new CircleTypeevent(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // Failure posts a MyError built with no arguments, so its fields are whatever that
                // constructor leaves. The code and message reach only the log.
                EventBus.getDefault().post(new MyError());
                Log.e(TAG, msg + "getCircleType............");
            }
        }, CircleTypeBean.class);
    }

    /**
     * 注册接口
     */
    public static void NewsetRegister(String mobile, String name, String pass) {
        // Sends mobile, name and password. Success posts the reply text.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("password", pass);
        post(UrlConstant.newRegister, params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, String.class);
    }

    /**
     * 重置密码
     */
    public static void NewResetpassword(String mobile, String newPwd) {
        // The new password goes under "password".
        Log.i(TAG, "mobile" + mobile);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", newPwd);
        post(UrlConstant.newResetPassword, params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                EventBus.getDefault().post(new MyError(code, msg));
            }
        }, String.class);
    }


    /**
     * ***********************业务逻辑结束*****************
     */
    /**
     * 显示带文字的loading
     *
     * @param context
     * @param message
     */
    public static ProgressDialog getProgressDialog(Context context, String message, boolean isCancelable) {
        // Builds the dialog but does not show it; the callers decide that. Each helper passes
        // false for isCancelable, so the back key can't close the dialog while a request is
        // pending.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancelable);
        return progressDialog;
    }

    public static String getTopActivity(Context context) {
        // Asks ActivityManager for at most one running task and returns its top activity's
        // ComponentName text, such as "ComponentInfo{pkg/pkg.activity.MainActivity}". Callers only
        // test whether that text contains "MainActivity". Returns null when the manager gives no
        // list.
        ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            return (runningTaskInfos.get(0).topActivity).toString();
        } else
            return null;
    }

    /**
     * Builds key=value pairs joined by "&", URL-encoding both sides as UTF-8; for example, {a="1
     * 2"} gives "a=1+2". The pair order follows the map's iteration order. An empty map yields "",
     * so callers appending it after "?" send a bare question mark.
     */
    private static String appendParams(Map<String, String> params) {
        Set set = params.entrySet();
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            stringBuilder.append(encode(entry.getKey()) + "=" + encode(entry.getValue()) + "&");
        }
        // Each entry appends a trailing "&", so any non-empty builder ends with one, and this
        // deletes exactly that character. The length test skips deletion for the empty builder.
        if (stringBuilder.length() > 1) {
            stringBuilder = stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        return stringBuilder.toString();
    }

    /**
     * String.valueOf turns a null value into the text "null", so null parameters are sent as that
     * word. The catch never runs for UTF-8, which every Java runtime must support; it falls back
     * to the unencoded text.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
