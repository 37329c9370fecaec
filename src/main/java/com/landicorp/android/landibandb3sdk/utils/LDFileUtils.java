package com.landicorp.android.landibandb3sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading the files written to the band.
 */
public class LDFileUtils {

    /** The file's name without its folder and its extension. */
    public static String getFileNameWithNOExt(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static byte[] readFile2Bytes(String path) throws IOException {
        return readInputStream2Bytes(new FileInputStream(path));
    }

    /** Everything left in the stream, which is then closed. */
    public static byte[] readInputStream2Bytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
