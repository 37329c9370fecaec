/*
 * Stores ints and floats in one private SharedPreferences file. The screen size and density are
 * written once and can later be loaded into AppSession's static fields. The same file also holds
 * generic int values by key.
 */
package com.zenmelia.ankangtong.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmelia.ankangtong.AppSession;

/**
 * 屏幕尺寸与显示设置的存储。
 */
public class PreferencesUtil {
    private static final String NAME = "preferences";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setTotalScreen(Context context, int width, int height, float density) {
        // commit() writes synchronously to disk before returning.
        sp(context).edit().putInt("screen_width", width).putInt("screen_height", height)
                .putFloat("screen_density", density).commit();
    }

    /**
     * Loads the stored screen size into AppSession.Wid, Hei and Den.
     */
    public static void getTotalScreen(Context context) {
        SharedPreferences sp = sp(context);
        // Before setTotalScreen has ever run, width and height read 0 and density reads 1.
        AppSession.Wid = sp.getInt("screen_width", 0);
        AppSession.Hei = sp.getInt("screen_height", 0);
        AppSession.Den = sp.getFloat("screen_density", 1f);
    }

    /**
     * Shares the file with the screen keys, so a key such as "screen_width" would overwrite the
     * stored width.
     */
    public static void setPreferences(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static int getIntPreferences(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
