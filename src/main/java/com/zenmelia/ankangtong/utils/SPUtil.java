/*
 * Keeps the app's small settings and saved objects in one private SharedPreferences file, reached
 * through the application context so any class can call it without a Context. Each save method
 * writes and commits on the calling thread. Each read method supplies its own default for a
 * missing key. Objects go through Java serialization and Base64 and are stored as an ordinary
 * string entry.
 */
package com.zenmelia.ankangtong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenmelia.ankangtong.ApplicationConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地存储：应用的 SharedPreferences。
 * getBoolean(key) defaults to true, so "isFirst" shows the guide on a fresh install; callers that
 * need false pass it, as getBoolean("islog", false) does.
 */
public class SPUtil {
    /**
     * Name of the single preferences file; every key from every caller shares it, so keys must be
     * unique across the app.
     */
    private static final String NAME = "ankangtong";

    /**
     * Fetched on every call rather than held in a field.
     */
    private static SharedPreferences sp() {
        return ApplicationConstant.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        // commit() writes synchronously and returns whether it succeeded; that result is dropped
        // here and in the other save methods.
        sp().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void saveboolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, true);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void saveInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public static int getInt(String key) {
        // A stored 0 and a missing key both read as 0.
        return sp().getInt(key, 0);
    }

    public static void saveLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        // As with getInt, a stored 0 and a missing key cannot be told apart.
        return sp().getLong(key, 0);
    }

    /**
     * Stores a Serializable object as Base64 text.
     */
    public static void saveObjectToShare(String key, Object object) {
        // The object and everything it references must be Serializable; otherwise writeObject
        // throws, the catch swallows it, and any earlier value under key stays.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            saveString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored under key or it can't be read back.
     */
    public static Object getObjectFromShare(String key) {
        String data = getString(key);
        if (data.length() == 0) {
            return null;
        }
        try {
            // Decoding uses the same Base64 flag as the save; if the stored class has changed
            // incompatibly, readObject throws and the method returns null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
