/*
 * Sends an HTTP POST on a new background thread and delivers the outcome on the main looper. post
 * calls the listener's onStart on the calling thread, then starts a worker thread. The worker
 * opens the connection through open, writes the body if there is one, and reads the reply with
 * read. It then posts a Runnable to the main thread that calls onSuccess or onFailure, followed by
 * onFinish. open keeps each request's path and query but swaps the scheme, host and port for the
 * cysavia.server system property whenever that property is set.
 */
package com.cysavia.band.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求：在后台线程发出，应答回到主线程。
 * 设置 cysavia.server (如 http://127.0.0.1:18080) 时，厂商服务器的请求发往该地址，路径和参数不变。
 */
public class AbHttpUtil {

    /**
     * The single shared instance. getInstance creates it on the first call, and the Context it
     * receives is never used.
     */
    private static AbHttpUtil mAbHttpUtil;

    /**
     * Synchronized so that two threads calling at the same time for the first time still end up
     * with one instance.
     */
    public static synchronized AbHttpUtil getInstance(Context context) {
        if (null == mAbHttpUtil) {
            mAbHttpUtil = new AbHttpUtil();
        }
        return mAbHttpUtil;
    }

    /** 打开连接 */
    public static HttpURLConnection open(String url) throws IOException {
        String server = System.getProperty("cysavia.server");
        URL u = new URL(url);
        if (null != server && !server.isEmpty()) {
            u = new URL(server + u.getFile());
        }
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        // The limits are 15 s to connect and 30 s per read. Running out of either throws an
        // IOException, which the catch below turns into an onFailure.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    public void post(final String url, final AbRequestParams params, final AbStringHttpResponseListener listener) {
        // Runs synchronously on whatever thread calls post, before the worker starts, so it may
        // not be the main thread.
        listener.onStart();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String content = null;
                Throwable error = null;
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    conn.setRequestMethod("POST");
                    // With no params, or params without an entity, the POST goes out with no body.
                    StringEntity entity = null == params ? null : params.getmStringEntity();
                    if (null != entity) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                        OutputStream out = conn.getOutputStream();
                        entity.writeTo(out);
                        out.close();
                    }
                    code = conn.getResponseCode();
                    // For status 400 and above the body is read from the error stream, which can
                    // be null; in that case content becomes the empty string.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    content = null == in ? "" : read(in);
                    conn.disconnect();
                } catch (IOException e) {
                    // If the status was already read before the exception, code keeps it;
                    // otherwise it stays 0. The exception text replaces the content, and because
                    // failure is now non-null the result always goes to onFailure.
                    error = e;
                    content = e.toString();
                } finally {
                    if (null != conn) {
                        conn.disconnect();
                    }
                }
                final int statusCode = code;
                final String text = content;
                final Throwable failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both no exception and a 2xx status. For example, a 304
                        // with a body goes to onFailure with a null error.
                        if (null == failure && statusCode >= 200 && statusCode < 300) {
                            listener.onSuccess(statusCode, text);
                        } else {
                            listener.onFailure(statusCode, text, failure);
                        }
                        listener.onFinish();
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads stop once read returns -1 at end of stream (or 0).
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        // Always decoded as UTF-8, whatever charset the response declares.
        return bos.toString("UTF-8");
    }
}
