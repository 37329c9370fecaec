/*
 * Wraps one private SharedPreferences store behind a single shared instance. It offers typed
 * getters that take an optional default, and typed savers that write each value at once.
 * getInstance must be called before any read or write. The first Context passed opens the store,
 * and any later Contexts are ignored. Each getter uses its first vararg as the default when one is
 * given, and otherwise a fixed fallback.
 */
package com.zalsarel.lib.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

// 数据读取类
public class PrefAccessor {

    /**
     * Every key lives in this one preferences file. Renaming it points all reads at a different
     * store that starts out empty.
     */
    private static final String PREFERENCE_NAME = "miya_session";

    private SharedPreferences mSharedPreferences;

    private static PrefAccessor instance;


    /**
     * The constructor is private, so instances come only from getInstance. MODE_PRIVATE keeps the
     * file to the calling app.
     */
    private PrefAccessor(Context context) {
    	mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }
    
    public static PrefAccessor getInstance(final Context context) {
    	// If context is null on this first call, the constructor throws a NullPointerException
    	// when it calls getSharedPreferences.
    	if (instance == null) {
    		instance = new PrefAccessor(context);
    	}
    	return instance;
    }

    /**
     * Unlike the other getters, a missing key with no default gives true. Defaults after the first
     * are ignored, and a null first default throws when it is unboxed.
     */
    public boolean getBoolean(String key, Boolean... defaultVal) {
    	if (defaultVal.length > 0) {
    		return mSharedPreferences.getBoolean(key, defaultVal[0]);
    	} else {
    		return mSharedPreferences.getBoolean(key, true);
    	}
    }

    public float getFloat(String key, Float... defaultVal) {
    	if (defaultVal.length > 0) {
    		return mSharedPreferences.getFloat(key, defaultVal[0]);
    	} else {
    		return mSharedPreferences.getFloat(key, 0);
    	}
    }

    public int getInt(String key, Integer... defaultVal) {
    	if (defaultVal.length > 0) {
    		return mSharedPreferences.getInt(key, defaultVal[0]);
    	} else {
    		return mSharedPreferences.getInt(key, 0);
    	} 
    }

    public long getLong(String key, Long... defaultVal) {
    	if (defaultVal.length > 0) {
    		return mSharedPreferences.getLong(key, defaultVal[0]);
    	} else {
    		return mSharedPreferences.getLong(key, 0);
    	}
    }

    /**
     * Falls back to "" when no default is given. An explicit null default can still return null.
     */
    public String getString(String key, String... defaultVal) {
    	if (defaultVal.length > 0) {
    		return mSharedPreferences.getString(key, defaultVal[0]);
    	} else {
    		return mSharedPreferences.getString(key, "");
    	}
    }

    public void saveBoolean(String key, boolean value) {
        // commit writes synchronously, so each save blocks the calling thread until the value is
        // stored. Its success result is discarded.
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public void saveFloat(String key, float value) {
        mSharedPreferences.edit().putFloat(key, value).commit();
    }

    public void saveInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    public void saveLong(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).commit();
    }

    public void saveString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).commit();
    }

}
