/*
 * Resolves private storage paths for plugins and copies a stream into a file. Each plugin lives in
 * a folder named by its id under the app's private plugin_dir directory.
 */
package cn.jalvovio.lib.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description：PluginFileUtils
 */
public class PluginFileUtils {

    public static String getPluginDir(Context context) {
        return context.getApplicationContext().getDir("plugin_dir", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * For pid 3 this gives <plugin_dir path>/3/base.
     */
    public static String getPluginPath(Context context, int pid) {
        return getPluginDir(context) + "/" + pid + "/base";
    }

    /**
     * Creates the parent directories and the file, then streams the data in 48 KB chunks. It
     * returns true only when all bytes are written and flushed, and any exception yields false.
     * Both streams are closed in finally, so the caller's stream is consumed and closed even on
     * failure.
     */
    public static boolean copyFile(InputStream inputStream, String unzipFile) {
        Log.d("copyFile", "copyFile to " + unzipFile);
        FileOutputStream out = null;
        boolean result = false;
        try {
            File file = new File(unzipFile);
            file.getParentFile().mkdirs();
            // createNewFile does nothing if the file already exists; FileOutputStream then
            // truncates it, so existing content is overwritten.
            file.createNewFile();
            out = new FileOutputStream(file);
            byte[] bytes = new byte[49152];
            int len = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
            out.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
