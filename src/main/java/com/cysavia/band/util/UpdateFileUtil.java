/*
 * Opens or measures a firmware file by name in the directory AbFileUtil.downloadUpdateFile
 * downloads into.
 */
package com.cysavia.band.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 已下载的固件升级文件。
 */
public class UpdateFileUtil {

    public static long getFileLen(Context context, String fileName) {
        // File.length returns 0 for a missing file, so 0 means either missing or empty.
        return new File(AppConfig.getCacheDownloadDir(context), fileName).length();
    }

    public static FileInputStream openUpgradeFile(Context context, String fileName) throws IOException {
        // The caller owns the stream and must close it. A missing file throws
        // FileNotFoundException.
        return new FileInputStream(new File(AppConfig.getCacheDownloadDir(context), fileName));
    }
}
