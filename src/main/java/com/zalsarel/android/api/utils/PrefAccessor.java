/*
 * Wraps one private SharedPreferences file in a lazily created singleton with typed getters and
 * savers. It also stores Serializable objects: Java serialization gives bytes, and each byte is
 * written as two letters from 'a' to 'p', one per four-bit half, so the result fits in a string
 * preference. getObject reverses these steps, and every save commits synchronously.
 */
package com.zalsarel.android.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsarel.android.api.MoSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PrefAccessor {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PrefAccessor instance = null;

	private final static String PREFERENCE_NAME = "miya_session";
	private SharedPreferences mSharedPreferences = null;

	/**
	 * MoSDK.getContext() must return a context by the first getInstance call, because the
	 * preferences file is opened here.
	 */
	private PrefAccessor() {
		final Context context = MoSDK.getContext();
		mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}
	static byte[] decodeBytes(String str) {
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < str.length(); i += 2) {
			char c = str.charAt(i);
			// Each letter pair rebuilds one byte, with the high nibble from the first letter and
			// the low nibble added from the second. For example, "pp" gives 15 << 4 = 240, which
			// narrows to -16, and adding 15 gives -1.
			bytes[i / 2] = (byte) ((c - 'a') << 4);
			c = str.charAt(i + 1);
			bytes[i / 2] += (c - 'a');
		}
		return bytes;
	}

	public static Object deserialize(String str) throws IOException,
			ClassNotFoundException {
		// Null or empty input reads back as null, and the empty string is what serialize writes
		// for a null object.
		if (str == null || str.length() == 0)
			return null;
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				decodeBytes(str));
		ObjectInputStream objectInputStream = new ObjectInputStream(
				byteArrayInputStream);
		return objectInputStream.readObject();
	}
	static String encodeBytes(byte[] bytes) {
		StringBuffer strBuf = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			// Masking after the shift drops the sign-extended bits, so byte 0x3C becomes "dm" and
			// -1 becomes "pp". The output is always twice as long as the byte count.
			strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ('a')));
			strBuf.append((char) (((bytes[i]) & 0xF) + ('a')));
		}

		return strBuf.toString();
	}
	public static PrefAccessor getInstance() {
		if (null == instance) {
			instance = new PrefAccessor();
		}
		return instance;
	}
	public static String serialize(Serializable object) throws IOException {
		if (object == null)
			return "";
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);
		objectOutputStream.writeObject(object);
		objectOutputStream.close();
		return encodeBytes(byteArrayOutputStream.toByteArray());
	}
	/**
	 * With no default passed, a missing boolean reads as true, whereas the other getters fall back
	 * to 0 or to the empty string.
	 */
	public boolean getBoolean(String prefName, Boolean... defaultValue) {
		return defaultValue.length > 0 ? mSharedPreferences.getBoolean(prefName,
				defaultValue[0]) : mSharedPreferences
				.getBoolean(prefName, true);
	}

	public float getFloat(String prefName, Float... defaultValue) {
		return defaultValue.length > 0 ? mSharedPreferences.getFloat(prefName,
				defaultValue[0]) : mSharedPreferences.getFloat(prefName, 0.0F);
	}
	public int getInt(String prefName, Integer... defaultValue) {
		return defaultValue.length > 0 ? mSharedPreferences.getInt(prefName,
				defaultValue[0]) : mSharedPreferences.getInt(prefName, 0);
	}
	public long getLong(String prefName, Long... defaultValue) {
		return defaultValue.length > 0 ? mSharedPreferences.getLong(prefName,
				defaultValue[0]) : mSharedPreferences.getLong(prefName, 0L);
	}
	/**
	 * A missing key passes null to deserialize and so returns null, and a read or class-lookup
	 * failure is printed and also yields null.
	 */
	public Object getObject(String prefName) {
		String str = mSharedPreferences.getString(prefName, null);
		Object object = null;
		try {
			object = deserialize(str);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return object;
	}
	public String getString(String prefName, String... defaultValue) {
		return defaultValue.length > 0 ? mSharedPreferences.getString(prefName,
				defaultValue[0]) : mSharedPreferences.getString(prefName, "");
	}
	public void saveBoolean(String prefName, boolean value) {
		mSharedPreferences.edit().putBoolean(prefName, value).commit();
	}
	public void saveFloat(String prefName, float value) {
		mSharedPreferences.edit().putFloat(prefName, value).commit();
	}
	public void saveInt(String prefName, int value) {
		mSharedPreferences.edit().putInt(prefName, value).commit();
	}
	public void saveLong(String prefName, long value) {
		mSharedPreferences.edit().putLong(prefName, value).commit();
	}
	/**
	 * If serialization throws, nothing is put, so the commit leaves any previously stored value
	 * for this key in place.
	 */
	public boolean saveObject(String prefName, Serializable object) {
		SharedPreferences.Editor sharedWriter = mSharedPreferences.edit();
		try {
			sharedWriter.putString(prefName, serialize(object));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sharedWriter.commit();
	}
	public void saveString(String prefName, String value) {
		mSharedPreferences.edit().putString(prefName, value).commit();
	}
}
