/*
 * Volley request that sends an optional string body as UTF-8, adds Content-Type and Accept-Version
 * headers, and parses the response body into an instance of the given class with Gson. Both
 * results and errors go to one RestApi.RequestCallback set through setRequestCallback; without a
 * callback, both are dropped. When no network is available, an error is reported as code 0 with a
 * fixed message; otherwise the code and message come from NetErrorParser. The Context is taken
 * from MoSDK when the request is constructed.
 */
package com.zalsarel.android.api.net;

import android.content.Context;

import com.google.gson.Gson;
import com.zalsarel.android.api.MoSDK;
import com.zalsarel.android.api.net.error.NetErrorParser;
import com.zalsarel.android.api.utils.WifiUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalsarel.lib.core.utils.Trace;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
    /**
     * Sent as the Accept-Version header on every request through getHeaders.
     */
    protected static final String PROTOCAL_HEADER_API_VERSION = "2.0";
    private static final String PROTOCAL_HEADER_TYPE = "application/json";
    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s",
            PROTOCOL_CHARSET);

    private Class<T> mClass;
    private RestApi.RequestCallback<T> mCallback;
    private Map<String, String> mHeaders = new HashMap<String, String>();
    private Gson mGson;
    private final String mRequestBody;
    private String mHeaderType;
    private Context context;

    /**
     * Uses POST when no method is given.
     */
    public GsonRequest(String url, String requestBody, Class<T> clazz) {
        this(Method.POST, url, requestBody, clazz);
    }

    public GsonRequest(int method, String url, String requestBody, Class<T> clazz) {
        // Volley's error listener is null, so errors reach the caller only through mCallback in
        // deliverError.
        super(method, url, null);
        this.mGson = new Gson();
        this.mClass = clazz;
        context = MoSDK.getContext();
        mRequestBody = requestBody;
    }

    private void checkLoginStatus() {
        Trace.e("Warning: this request is under un-login status");
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    @Override
    public final void deliverError(VolleyError error) {
        super.deliverError(error);
        if (mCallback != null) {
            // Connectivity is checked at delivery time, so while offline the callback gets code 0
            // and the fixed message whatever the actual VolleyError was.
            if (!WifiUtil.isNetworkAvailable(context)) {
                mCallback.onResponseError(0, "网络连接不可用");
            }
            else {
                int errorCode = NetErrorParser.parseApplicationErrorCode(error);
                String errorMesage = NetErrorParser.parseMessageWithVolleyError(error);

                mCallback.onResponseError(errorCode, errorMesage);
            }
            // Logs only a warning, and it runs after every error that is delivered to a callback.
            checkLoginStatus();

        }
    }

    @Override
    protected final void deliverResponse(T response) {
        if (mCallback != null) {
            mCallback.onSuccess(getUrl(), response);
        }
    }

    @Override
    public final byte[] getBody() {
        try {
            // A null body makes Volley send the request without a body.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // A custom header type keeps the charset suffix: "text/plain" becomes "text/plain;
        // charset=utf-8". An empty or null type falls back to the JSON default.
        return mHeaderType != null && mHeaderType.length() > 0 ? String.format(
                "%s; charset=%s", mHeaderType, PROTOCOL_CHARSET) : PROTOCOL_CONTENT_TYPE;
    }

    public String getHeaderType() {
        return mHeaderType;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // Unlike getBodyContentType, this puts the bare type without a charset. Because it calls
        // put, it overwrites any Content-Type or Accept-Version that was set earlier through
        // addHeader.
        if (mHeaderType != null && mHeaderType.length() > 0) {
            mHeaders.put("Content-Type", mHeaderType);
        }
        else {
            mHeaders.put("Content-Type", PROTOCAL_HEADER_TYPE);
        }
        mHeaders.put("Accept-Version", PROTOCAL_HEADER_API_VERSION);
        return mHeaders;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The charset comes from the response headers; Volley's parseCharset falls back to
            // ISO-8859-1 when no charset is declared.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            if (Trace.DEBUG_MODE) {
                String originUrl = getUrl();
                // The log is tagged with the last URL path segment: ".../user/login" logs as
                // "[login]".
                String methodName = originUrl.substring(originUrl.lastIndexOf("/") + 1, originUrl.length());
                Trace.d("[" + methodName + "] Response:" + json);
            }

            // Only UnsupportedEncodingException is turned into a ParseError here; exceptions that
            // Gson throws on malformed JSON are not caught in this method.
            result = Response.success(mGson.fromJson(json, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    public void setHeaderType(String type) {
        mHeaderType = type;
    }

    public void setRequestCallback(RestApi.RequestCallback<T> callback) {
        mCallback = callback;
    }

}
