package com.zenmelia.ankangtong.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.zenmelia.ankangtong.finals.OtherFinals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的保存与读取。
 */
public class BitmapUtil {

    /**
     * Saves an image given as Base64 text (the app configuration's icons) under DIR_IMG and
     * returns the file's path, or null when it can't be written.
     */
    public static String saveBitmap2file(String base64, String fileName) {
        if (base64 == null) {
            return null;
        }
        String path = OtherFinals.DIR_IMG + fileName;
        FileOutputStream out = null;
        try {
            new File(OtherFinals.DIR_IMG).mkdirs();
            out = new FileOutputStream(path);
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * Saves a bitmap as PNG at the given path.
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            new File(path).getParentFile().mkdirs();
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Reads the image file at path, or null when there is none.
     */
    public static Bitmap getimage(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    private static void close(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
