/*
 * Runs one HTTP request off the UI thread and hands the parsed result back to the owning fragment
 * or BaseInteractActivity. A constructor fixes the owner, the Gson target type and an integer
 * request code. onPreExecute may show a cancellable progress dialog. doInBackground maps the code
 * to a path suffix and posts the first parameter map, and parseJson turns the response text into a
 * BaseModel. onPostExecute closes the dialog and calls onSuccess, onFail or onCancel. Every
 * constructor clears the HttpUtil cancelled flag through a static call, and onCancelled raises it
 * again.
 */
package com.zenmelia.ankangtong.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.finals.InterfaceFinals;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 异步请求类
 */
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Integer, BaseModel<T>> {
    private static final String TAG = "BaseAsyncTask";
    protected Context mContext;
    protected BaseFragment fragment;
    protected ProgressDialog proDialog;
    /**
     * The three-argument fragment constructor never assigns this, so the dialog is shown by
     * default.
     */
    protected boolean mIsShow = true;
    /**
     * Set only when parsing throws; onPostExecute then sends the result to onCancel instead of
     * onSuccess or onFail.
     */
    protected boolean isException = false;
    /**
     * Gson target for the whole response; it must describe a BaseModel, because the decoded object
     * is assigned to a BaseModel<T>.
     */
    protected Type mType;
    //标记，区分请求数据
    protected int InfCode = -1;
    protected String msg;
    //区分是fragment请求还是activity请求
    private boolean isFragment;
    //当前任务是否已取消
    private boolean mTaskCancelled = false;

    /**
     * Activity-owned task: when isShow is true, mContext must be an Activity, and onPostExecute
     * always casts it to BaseInteractActivity.
     */
    public BaseAsyncTask(Context ctx, Type t, int inf, boolean isShow) {
        this.mContext = ctx;
        this.InfCode = inf;
        this.mType = t;
        this.mIsShow = isShow;
        msg = mContext.getResources().getString(R.string.net_request);
        // Clears any cancellation left by an earlier task before this request can run.
        HttpUtil.setCancelled(false);
    }

    /**
     * Fragment-owned task; mContext stays null, so the fragment supplies resources and receives
     * the callbacks.
     */
    public BaseAsyncTask(BaseFragment baseFragment, Type t, int inf) {
        this.fragment = baseFragment;
        this.isFragment = true;
        this.InfCode = inf;
        this.mType = t;
        msg = fragment.getResources().getString(R.string.net_request);
        HttpUtil.setCancelled(false);
    }

    public BaseAsyncTask(BaseFragment baseFragment, Type t, int inf, boolean isShow) {
        this.fragment = baseFragment;
        this.InfCode = inf;
        isFragment = true;
        this.mType = t;
        this.mIsShow = isShow;
        msg = fragment.getResources().getString(R.string.net_request);
        HttpUtil.setCancelled(false);
    }

    public BaseAsyncTask(Context ctx, Type t, int inf) {
        this(ctx, t, inf, true);
    }

    /**
     * 设置加载框中的提示语
     */
    public void setDialogMsg(String message) {
        // Takes effect only if called before execute(), because onPreExecute reads msg once.
        msg = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is always created when shown is requested, but it is only displayed when the
        // top activity's name is known and does not contain "MainActivity".
        String topActivityName = getTopActivity(AppSession.base);
        if (isFragment && mIsShow) {
            proDialog = new ProgressDialog(fragment.getActivity());
            proDialog.setMessage(msg);
            proDialog.setCanceledOnTouchOutside(false);
            // For example, a top component string naming ...MainActivity gives indexOf >= 0, so
            // the dialog stays hidden but still exists for closeDialog.
            if (null != topActivityName && topActivityName.indexOf("MainActivity") < 0) {
                proDialog.show();
            }
            // Back-press cancel calls onCancelled directly rather than cancel(), so doInBackground
            // still finishes and onPostExecute then routes the result to onCancel.
            proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelled();
                }
            });
        } else if (null != mContext && mIsShow && !((Activity) mContext).isFinishing()) {
            proDialog = new ProgressDialog(mContext);
            proDialog.setMessage(msg);
            proDialog.setCanceledOnTouchOutside(false);
            if (null != topActivityName && topActivityName.indexOf("MainActivity") < 0) {
                proDialog.show();
            }
            proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelled();
                }
            });
        }
    }

    @Override
    protected BaseModel<T> doInBackground(HashMap<String, String>... params) {
        // Only params[0] is used; a code not listed below leaves resModel null and sends no
        // request.
        String suffix;
        BaseModel<T> resModel = null;
        switch (InfCode) {
            case 0:
                suffix = "/m/articleType/findArticleTypeList?";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.FOUNT_NEWS_LIST_REQUEST:
                suffix = "/m/article/findArticleList?";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.FOUNT_NEWS_BY_TYPEID:
                suffix = "/m/article/findArticleByType?";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.FOUNT_NEWS_CONTENT_REQUEST:
                suffix = "/m/article/findArticleById?";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.FOUNT_BANNER:
                suffix = "/m/banner/findBannerList";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.FOUNT_BANNER_BY_ID:
                suffix = "/m/banner/findBannerById";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.FOUNT_ADD_POINT:
                suffix = "/m/pointlog/addPoint";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.FOUNT_CANCEL_POINT:
                suffix = "/m/pointlog/canclePoint";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.FOUNT_SEARCH_LIST:
                suffix = "/m/article/findArticleBySearch";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.CONCERN_QUERY_BY_MONTH:
                suffix = "/m/parentServerInfo/findMonthsInfos";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.CONCERN_QUERY_BY_DAY:
                suffix = "/m/parentServerInfo/findParentServerInfoById";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.CONCERN_BIND:
                suffix = "/m/bind/addBind";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.CONCERN_CANCEL_BIND:
                suffix = "/m/bind/cancleBind";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.CONCERN_QUERY_BIND_LIST:
                suffix = "/m/bind/findUserBindList";
                resModel = postData(suffix, params[0]);
                break;
            case InterfaceFinals.ORDER_INF_WXPLACEORDER:
                suffix = "/m/orders/wxPlaceOrder";
                resModel = postData(suffix, params[0]);
                break;
            default:
                break;
        }
        return resModel;
    }

    // 根据传来的后缀和参数，发送GET请求,返回解析后的model
    protected BaseModel<T> getData(String suffix, HashMap<String, String> data) {
        String params = getParamsByMap(data);
        // getParamsByMap returns either "" or a string starting with "?", which is appended
        // straight after the suffix.
        String res = HttpUtil.httpGet("http://203.0.113.10:8888/ankangtong-manage" + suffix + params);
        return parseJson(res);
    }

    /**
     * Sends the map as the POST body to the fixed base address plus suffix, then parses whatever
     * text comes back.
     */
    protected BaseModel<T> postData(String suffix, HashMap<String, String> data) {
        String res = "";
        StackTraceElement[] elements = new Throwable().getStackTrace();
        for (StackTraceElement element : elements) {
        }
        Log.e(TAG, "http://203.0.113.10:8888/ankangtong-manage" + suffix);
        res = HttpUtil.httpPost("http://203.0.113.10:8888/ankangtong-manage" + suffix, data);
        return parseJson(res);

    }

    // 根据返回内容，生成相应的model
    private BaseModel<T> parseJson(String res) {
        // Built before parsing so that error-text results still carry this task's infCode.
        BaseModel<T> resModel = new BaseModel<T>();
        resModel.setInfCode(InfCode);
        try {
            // An empty or null response is reported as a network error.
            if (TextUtils.isEmpty(res)) {
                resModel.setMessage(getStringById(R.string.err_net));
            } else if (res.contains("{")) {
                Gson mGson = new Gson();
                resModel = mGson.fromJson(res, mType);
                resModel.setInfCode(InfCode);
            } else if ("ClientProtocolException".equals(res)) {
                resModel.setMessage(getStringById(R.string.err_client));
            } else if ("ParseException".equals(res)) {
                resModel.setMessage(getStringById(R.string.err_parse));
            } else if ("IllegalArgumentException".equals(res)) {
                resModel.setMessage(getStringById(R.string.err_illeagal));
            } else if ("IOException".equals(res)) {
                resModel.setMessage(getStringById(R.string.err_io));
            } else if ("UnsupportedEncodingException".equals(res)) {
                resModel.setMessage(getStringById(R.string.err_unsupport));
            } else {
                resModel.setMessage(getStringById(R.string.err_unknow));
            }
        } catch (Exception e) {
            isException = true;
            e.printStackTrace();
        }
        return resModel;
    }

    // 根据资源id返回相应String
    private String getStringById(int resId) {
        // Fragment tasks must read resources from the fragment, because mContext is null for them.
        if (isFragment) {
            return fragment.getResources().getString(resId);
        }
        return mContext.getResources().getString(resId);
    }

    @Override
    protected void onPostExecute(BaseModel<T> result) {
        // The dialog is closed first, whatever branch follows.
        closeDialog();
        // mTaskCancelled is set only by onCancelled, including the dialog's cancel listener.
        if (!mTaskCancelled) {
            if (isFragment) {
                if (isException) {
                    fragment.onCancel(result);
                } else {
                    // Only code 1 counts as success; error-text models from parseJson reach onFail
                    // unless their code reads as 1.
                    if (result.getCode() == 1) {
                        fragment.onSuccess(result);
                    } else {
                        fragment.onFail(result);
                    }
                }
            } else {
                // The activity path relies on mContext being a BaseInteractActivity.
                if (isException) {
                    ((BaseInteractActivity) mContext).onCancel(result);
                } else {
                    if (result.getCode() == 1) {
                        ((BaseInteractActivity) mContext).onSuccess(result);
                    } else {
                        ((BaseInteractActivity) mContext).onFail(result);
                    }
                }
            }
        } else {
            // Once cancelled, the owner gets onCancel regardless of what the request returned.
            if (isFragment) {
                fragment.onCancel(result);
            } else {
                ((BaseInteractActivity) mContext).onCancel(result);
            }

        }
        super.onPostExecute(result);
    }

    protected String getParamsByMap(final HashMap<String, String> map) {
        // Builds a GET query string; for example {a="1", b="x y"} gives "?a=1&b=x+y", with pairs
        // in HashMap iteration order.
        String encode = "UTF-8";
        String s;
        if (null == map || map.isEmpty()) {
            s = "";
        } else {
            StringBuffer params = new StringBuffer();
            // The query starts with "?" here, so callers pass suffixes without one.
            params.append("?");
            for (String key : map.keySet()) {
                try {
                    params.append(key).append("=")
                            .append(URLEncoder.encode(map.get(key), encode)).append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Drops the trailing "&" left by the last pair.
            s = params.substring(0, params.length() - 1);
        }
        return s;
    }

    @Override
    protected void onCancelled() {
        closeDialog();
        mTaskCancelled = true;
        // Raising the static flag lets HttpUtil see the cancellation; the next constructed task
        // clears it again.
        HttpUtil.setCancelled(true);
        super.onCancelled();
    }

    private void closeDialog() {
        try {
            // The reference is nulled after dismissing, so the second call from onPostExecute
            // after a cancel does nothing.
            if (proDialog != null && mIsShow) {
                proDialog.dismiss();
                proDialog = null;
            }
        } catch (Exception e) {
            // A failed dismiss, for example once the window is gone, is printed and otherwise
            // ignored.
            e.printStackTrace();
        }
    }

    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the top task; its top activity is returned as a ComponentName string such
        // as "ComponentInfo{package/class}".
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            return runningTaskInfos.get(0).topActivity.toString();
        } else {
            return null;
        }
    }
}
