/*
 * Sums byte sizes recursively, adding a file's own length or every file under a directory. It then
 * scales the total to the requested unit.
 */
package com.zenmelia.ankangtong.util;

import java.io.File;

/**
 * 文件或目录大小。sizeType：1 B，2 KB，3 MB，4 GB。
 */
public class FileSizeUtil {
    /**
     * 路径不存在时为 0。
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // Worked example: a 2048-byte file with sizeType 2 gives 2.0. Any sizeType other than 2, 3
        // or 4 returns plain bytes.
        long size = getSize(new File(filePath));
        switch (sizeType) {
            case 2:
                return size / 1024d;
            case 3:
                return size / 1048576d;
            case 4:
                return size / 1073741824d;
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            // Also covers missing paths, since File.length() returns 0 for them.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for an unreadable directory, which then counts as 0.
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
