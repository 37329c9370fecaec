/*
 * Checks whether the device currently has a connected network.
 */
package com.cysavia.band.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 应用工具。
 */
public class AbAppUtil {

    /** 是否有可用的网络连接 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when no network is active, and also when one exists but is not connected.
        return null != info && info.isConnected();
    }
}
