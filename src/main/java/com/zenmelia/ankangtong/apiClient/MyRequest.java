/*
 * Volley request that decodes the whole response body as UTF-8, whatever the headers say, and
 * hands the string to the listener. Cache headers are still parsed, so Volley caching works as it
 * does for other requests. The constructor without a method argument sends a GET.
 */
package com.zenmelia.ankangtong.apiClient;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

/**
 * 字符串请求：服务器返回的内容按 UTF-8 解析（响应头没有 charset 时 StringRequest 会按 ISO-8859-1 解析，中文乱码）。
 * 请求参数由调用方覆盖 getParams() 提供。
 */
public class MyRequest extends Request<String> {

    private final Response.Listener<String> mListener;

    public MyRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public MyRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data, StandardCharsets.UTF_8);
        // The cache entry is built from the response headers, so caching follows the server's
        // cache headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener, delivery does nothing; failures go to the error listener passed to
        // super.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
