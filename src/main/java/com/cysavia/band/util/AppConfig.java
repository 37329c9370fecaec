/*
 * Gives the single directory, "download" under the app cache, where synced files and firmware
 * files are kept.
 */
package com.cysavia.band.util;

import android.content.Context;

import java.io.File;

/**
 * SDK的目录配置：同步文件与固件文件都放在缓存下载目录。
 */
public class AppConfig {

    public static String getCacheDownloadDir(Context context) {
        File dir = new File(context.getCacheDir(), "download");
        if (!dir.exists()) {
            // The directory is created on demand, so each call returns a usable path as long as
            // mkdirs succeeds.
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
