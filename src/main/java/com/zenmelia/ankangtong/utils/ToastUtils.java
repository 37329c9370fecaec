/*
 * Static helpers that show a Toast. Some use the application-wide context from ApplicationConstant
 * directly. The overloads taking an Activity post to that activity's UI thread and use the
 * activity's Application as context. The showLong and showShort variants only fix the duration and
 * forward to the matching show overload.
 */
package com.zenmelia.ankangtong.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenmelia.ankangtong.ApplicationConstant;

public class ToastUtils {

    /**
     * Shows the Toast on the current thread with no thread switch, so the caller must be on a
     * thread that can show a toast, such as the main thread.
     */
    public static void show(int textRes) {
        Toast.makeText(ApplicationConstant.getApplicationConstant(), textRes, Toast.LENGTH_SHORT).show();
    }

    public static void show(String toast) {
        Toast.makeText(ApplicationConstant.getApplicationConstant(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null activity shows nothing; runOnUiThread runs the Runnable at once when already on the
     * UI thread and posts it otherwise.
     */
    public static void show(final Activity context, final int textResId, final int duration) {
        if (context != null) {
            // With the Application context, the Runnable holds no reference to the activity
            // itself.
            final Context appContext = context.getApplication();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, textResId, duration).show();
                }
            });
        }
    }

    public static void show(final Activity context, final String text, final int duration) {
        // Null or empty text is skipped, as is a null activity.
        if (context != null && !TextUtils.isEmpty(text)) {
            final Context appContext = context.getApplication();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, duration).show();
                }
            });
        }
    }


    public static void show(final Activity context, final String text, final int duration, final int gravity, final int xOffset, final int yOffset) {
        if (context != null && !TextUtils.isEmpty(text)) {
            final Context appContext = context.getApplication();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(appContext, text, duration);
                    // gravity takes Gravity constants, and the offsets are pixels from that
                    // position.
                    toast.setGravity(gravity, xOffset, yOffset);
                    toast.show();
                }
            });
        }
    }

    public static void showLong(Activity context, int textResId) {
        ToastUtils.show(context, textResId, Toast.LENGTH_LONG);
    }

    public static void showShort(Activity context, int textResId) {
        ToastUtils.show(context, textResId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Activity context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShort(Activity context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Activity context, String text, int gravity, int xOffset, int yOffset) {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT, gravity, xOffset, yOffset);
    }

    public static void showShort(Activity context, int textResId, int gravity, int xOffset, int yOffset) {
        // The resource is resolved to a string here, so an empty resource string is skipped by the
        // empty-text check.
        ToastUtils.show(context, context.getString(textResId), Toast.LENGTH_SHORT, gravity, xOffset, yOffset);
    }

}
