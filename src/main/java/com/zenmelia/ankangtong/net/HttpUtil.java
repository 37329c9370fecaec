/*
 * Issues blocking GET and POST requests over HttpURLConnection. Both go through request, which
 * writes an optional body, rejects any status but 200 and reads the whole reply as UTF-8.
 * httpPost(url, map) form-encodes the map and hands the bytes to httpPost(url, contentType, body).
 * Errors never propagate: each is turned into a fixed exception-name string, so callers must tell
 * results apart by value.
 */
package com.zenmelia.ankangtong.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 HTTP 请求（在 BaseAsyncTask 的后台线程里调用）。
 * 成功返回响应内容；失败返回异常名（BaseAsyncTask 按异常名给出提示），HTTP 状态码不是 200 时返回空串。
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * In milliseconds, and used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30000;
    /**
     * A process-wide flag, set and read only through setCancelled and isCancelled.
     */
    private static boolean cancelled = false;

    public static boolean isCancelled() {
        return cancelled;
    }

    public static void setCancelled(boolean isCancelled) {
        cancelled = isCancelled;
    }

    public static String httpGet(String url) {
        return request(url, "GET", null, null);
    }

    /**
     * Worked example: {"a":"x y","b":null} becomes "a=x+y&b=", because URLEncoder turns a space
     * into "+" and a null value becomes an empty one. The pair order follows the map's iteration
     * order.
     */
    public static String httpPost(String url, Map<String, String> data) {
        try {
            StringBuilder body = new StringBuilder();
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    // The separator goes only between pairs, so the body never starts with "&".
                    if (body.length() > 0) {
                        body.append("&");
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
            // A null or empty map still posts a zero-length body, so the request carries the form
            // Content-Type.
            return httpPost(url, "application/x-www-form-urlencoded; charset=UTF-8", body.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "UnsupportedEncodingException";
        }
    }

    /**
     * Posts body with the given content type (a form, or view.BaseAsyncTask's multipart upload).
     */
    public static String httpPost(String url, String contentType, byte[] body) {
        return request(url, "POST", contentType, body);
    }

    /**
     * Flow: open, set method and timeouts, write the body if any, check the status, then buffer
     * the reply. The connection is disconnected on every path.
     */
    private static String request(String url, String method, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // httpGet passes a null body, so a GET sends neither output nor a Content-Type header.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // Any status other than 200, including other 2xx codes, returns "" after logging the
            // code and url.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "code=" + conn.getResponseCode() + " url=" + url);
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until read returns -1, keeping the whole reply in memory
            // before decoding it.
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL is reported with the same string as an IllegalArgumentException.
            return "IllegalArgumentException";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "UnsupportedEncodingException";
        } catch (IOException e) {
            e.printStackTrace();
            return "IOException";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "IllegalArgumentException";
        } finally {
            // Runs after the early "" return and after every exception, as well as on success.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
