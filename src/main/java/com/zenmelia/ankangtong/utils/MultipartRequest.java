/*
 * Uploads an optional file together with text fields as one multipart/form-data POST through
 * Volley. getBodyContentType announces the boundary, and getBody writes one part per map entry,
 * then the file part, then the closing delimiter, all into memory. The reply body is decoded as
 * UTF-8 text and handed to the listener on delivery.
 */
package com.zenmelia.ankangtong.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley 文件上传（multipart/form-data）：file 以 tag 为字段名，param 作为普通字段一起提交。
 */
public class MultipartRequest extends Request<String> {

    /**
     * Computed once when the class loads, so every request in the process shares one boundary;
     * getBodyContentType and getBody both read it, which keeps header and body in agreement.
     */
    private static final String BOUNDARY = "----AnkangtongFormBoundary" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final File mFile;
    private final Map<String, String> mParams;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String tag, File file, Map<String, String> param) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFilePartName = tag;
        mFile = file;
        mParams = param;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, file bytes included, is buffered here before returning, so memory use
        // grows with the file size.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    // For a map holding uid=7 this writes the delimiter line, a
                    // Content-Disposition line naming uid, an empty line, then 7 followed by CRLF.
                    write(bos, "--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n");
                }
            }
            if (mFile != null) {
                // The part is named by the tag given to the constructor and carries the file's own
                // name; its type is fixed to application/octet-stream whatever the file holds.
                write(bos, "--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + mFilePartName + "\"; filename=\"" + mFile.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n");
                FileInputStream in = new FileInputStream(mFile);
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                in.close();
                // This CRLF ends the file content before the next delimiter line.
                write(bos, "\r\n");
            }
            // The closing delimiter is the boundary followed by two dashes; with no params and no
            // file the body is only this line.
            write(bos, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
            // getBody can declare only AuthFailureError, so read failures are wrapped in it to
            // reach Volley's error path.
            throw new AuthFailureError("Failed to build multipart body", e);
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String s) throws IOException {
        bos.write(s.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded as UTF-8 whatever charset the response headers state, and the cache
        // entry is built from the response headers.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener the decoded response is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
