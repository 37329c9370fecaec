package com.zalsarel.lib.core.utils;

import android.util.Log;

/**
 * The SDK's log: one tag, and DEBUG_MODE deciding whether objects print their fields.
 */
public class Trace {

	public static boolean DEBUG_MODE = true;

	private static final String TAG = "MoSDK";

	public static void d(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void i(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void w(String message) {
		Log.w(TAG, String.valueOf(message));
	}

	public static void e(String message) {
		Log.e(TAG, String.valueOf(message));
	}
}
