package com.zalsarel.android.api;

import android.content.Context;

/**
 * The SDK's entry: init(context) once, before any other call, gives the SDK the application
 * context that its requests, preferences and texts use.
 */
public class MoSDK {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
