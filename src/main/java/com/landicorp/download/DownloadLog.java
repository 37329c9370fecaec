/*
 * Thin static wrappers over android.util.Log, one for each level. debugError also passes the
 * throwable, so its stack trace is logged too.
 */
package com.landicorp.download;

import android.util.Log;

/** The download link's log. */
public class DownloadLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debugError(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
