/*
 * Maps each advertised flag value to a fixed Chinese label. Multi-bit flags go through pick, which
 * scans a value table kept in step with a word table and falls back to a default; single-bit flags
 * go through bit.
 */
package com.zalsarel.lib.core.scan.parser;

import android.content.Context;

/**
 * Words for the flags that a scale advertises (see ScanUtils for how a multi-bit flag reads).
 */
public class FlagTranslator {

	/**
	 * Returns the word at the first index whose value equals flag, so values and words must match
	 * in length and order; e.g. transUpgradeFlag with 0x10 matches index 2 and gives 升级失败.
	 */
	private static String pick(int flag, int[] values, String[] words, String other) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == flag) {
				return words[i];
			}
		}
		return other;
	}

	/**
	 * Only exactly 1 gives the on word; 0 and any other value give the off word, so a one-bit
	 * value from readFlag always lands on one of the two.
	 */
	private static String bit(int flag, String off, String on) {
		return flag == 1 ? on : off;
	}

	/** Wi-Fi configuration: 0x01 and 0x10 are still working, 0x111 is done. */
	public static String transWifiFlag(Context context, int flag) {
		return pick(flag, new int[] { 0x000, 0x001, 0x010, 0x011, 0x100, 0x111 },
				new String[] { "配网超时", "正在连接路由器", "正在连接服务器", "路由器密码错误", "找不到路由器", "配网成功" }, "配网失败");
	}

	/** Display refresh: 0x11 failed, 0x111 done, other values still working. */
	public static String transFreshFlag(Context context, int flag) {
		return pick(flag, new int[] { 0x000, 0x011, 0x111 }, new String[] { "刷新超时", "刷新失败", "刷新成功" }, "正在刷新");
	}

	public static String transUpgradeFlag(Context context, int flag) {
		return pick(flag, new int[] { 0x00, 0x01, 0x10, 0x11 }, new String[] { "无升级", "升级中", "升级失败", "升级成功" }, "未知");
	}

	public static String transWifiUpgradeFlag(Context context, int flag) {
		// Prefixes the shared upgrade label, so an unmatched value gives Wi-Fi未知.
		return "Wi-Fi" + transUpgradeFlag(context, flag);
	}

	public static String transBLEUpgradeFlag(Context context, int flag) {
		return "蓝牙" + transUpgradeFlag(context, flag);
	}

	public static String transScalePairFlag(int flag) {
		return bit(flag, "未配对", "已配对");
	}

	public static String transScaleConnectFlag(int flag) {
		// The sense is inverted against bit: 0 means connectable and any non-zero value means not
		// connectable.
		return flag == 0 ? "可连接" : "不可连接";
	}

	public static String transScaleRecordFlag(int flag) {
		return bit(flag, "无存储数据", "有存储数据");
	}

	public static String transScaleWeightFlag(int flag) {
		return bit(flag, "空闲", "称重中");
	}

	public static String transScaleModeFlag(int flag) {
		return flag == 0 ? "普通模式" : "安全模式";
	}

	public static String transScaleLockedFlag(int flag) {
		return bit(flag, "未锁定", "已锁定");
	}

	public static String transScaleImpFlag(int flag) {
		return bit(flag, "阻抗异常", "阻抗正常");
	}

	public static String transScaleChargeProgressFlag(int flag) {
		return pick(flag, new int[] { 0x00, 0x01, 0x10, 0x11 }, new String[] { "电量低", "电量中", "电量高", "已充满" }, "未知");
	}

	public static String transScaleChargePlugedFlag(int flag) {
		return bit(flag, "未接充电器", "已接充电器");
	}

	public static String transScaleChargeStateFlag(int flag) {
		return bit(flag, "未充电", "充电中");
	}
}
