/*
 * Text helpers for rounding doubles to display strings, checking strings for emptiness, and
 * looking up string resources through MoSDK's context.
 */
package com.zalsarel.android.api.utils;

import android.text.TextUtils;

import com.zalsarel.android.api.MoSDK;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TextUtil {

	private static String formatDouble1(double d, int scale, boolean trimZero) {
		// Adding half a unit of the last kept digit away from zero and then truncating with DOWN
		// rounds half away from zero. At scale 1, 2.36 becomes 2.41 and truncates to 2.4.
		float eps = (float) (0.5 * Math.pow(10, -scale)); // 误差精度。
		BigDecimal result = new BigDecimal((d < 0 ? eps * -1.0F : eps) + d).setScale(scale,
				RoundingMode.DOWN);
		return trimZero ? result.stripTrailingZeros().toPlainString() : result.toPlainString();
	}

	public static String getDoubleFormat(Double d) {
		return getDoubleFormat(d, 1);
	}

	public static String getDoubleFormat(Double d, int scale) {
		if (d != null) {
			try {
				return formatDouble1(d, scale, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getDoubleFormat(Double d, boolean trimZero) {
		return formatDouble1(d, 1, trimZero);
	}

	public static boolean isValidate(String... arry) {
		for (String str : arry) {
			if (TextUtils.isEmpty(str)) {
				return false;
			}
		}

		return true;
	}

	public static Double parseDoubleFromString(String string) {
		return TextUtil.isValidate(string) ? Double.parseDouble(string) : Double.valueOf(0);
	}

	/**
	 * A resId of 0 or below, such as ErrorCodeParser's unknown-code result, returns null without
	 * calling getString.
	 */
	public static String trans(int resId) {
		return resId > 0 ? MoSDK.getContext().getString(resId) : null;
	}

	public static String trans(int resId, Object formatArg) {
		return MoSDK.getContext().getString(resId, formatArg);
	}

}
