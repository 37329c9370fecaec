/*
 * Empties the internal cache directory, the external cache directory and any extra paths. Each
 * directory is cleared recursively but left in place.
 */
package com.zenmelia.ankangtong.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存：应用内部缓存、外部缓存以及指定目录下的文件。
 */
public class Dataclear {

    /**
     * With no extra paths given, only the two cache directories are cleared.
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        deleteFilesByDirectory(context.getCacheDir());
        // The external cache directory can be null when external storage is unavailable, and the
        // null check below handles it.
        deleteFilesByDirectory(context.getExternalCacheDir());
        for (String path : filepath) {
            cleanCustomCache(path);
        }
    }

    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    /**
     * 删除目录下的所有文件和子目录，目录本身保留。
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        for (File item : directory.listFiles()) {
            // Children are deleted first because File.delete fails on a directory that is not
            // empty.
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
