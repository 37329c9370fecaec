/*
 * Downloads a firmware file into the cache download directory. It writes to a ".tmp" file first
 * and renames it only after every byte has been written, so a partial download never sits under
 * the final name. Failures are logged and returned as -1; this method never lets an exception
 * escape.
 */
package com.cysavia.band.util;

import android.content.Context;
import android.util.Log;

import com.cysavia.band.util.http.AbHttpUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 文件工具。
 */
public class AbFileUtil {

    /**
     * 下载固件文件到缓存下载目录
     *
     * @param replace 为false时已下载的同名文件不再下载
     * @return 0 成功 -1 失败
     */
    public static int downloadUpdateFile(String url, String fileName, Context context, boolean replace) {
        File file = new File(AppConfig.getCacheDownloadDir(context), fileName);
        // An existing file is reused only if it is non-empty; an empty file is downloaded again.
        if (!replace && file.exists() && file.length() > 0) {
            return 0;
        }
        // The temporary file sits next to the target, so renameTo stays in the same directory.
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = AbHttpUtil.open(url);
            // Any status other than 200 counts as a failure, and nothing is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return -1;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[4096];
            int n;
            // The loop ends when read returns -1 at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            conn.disconnect();
            // Streams are closed before the rename, so the renamed file holds all the data.
            return tmp.renameTo(file) ? 0 : -1;
        } catch (Exception e) {
            // Any exception, whether from connecting, reading or writing, closes what was opened,
            // deletes the temporary file and returns -1.
            Log.e("AbFileUtil", "download " + url + " failed", e);
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
            tmp.delete();
            return -1;
        }
    }

    /**
     * Ignores null and swallows IOException, so the cleanup steps in the catch block all run.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
