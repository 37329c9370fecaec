package com.torvavio.ble.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The files of UserStore, in the app's private storage.
 */
public class FileUtils {
    /** The users' directory, created if missing, with a trailing separator. */
    public static String getUserDir(Context context) {
        File dir = new File(context.getFilesDir(), "qnusers");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The file's text, or null if it can't be read. */
    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileAtPath(String path) {
        return readFile(new File(path));
    }

    public static void writeFile(String text, String path) {
        try {
            Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
