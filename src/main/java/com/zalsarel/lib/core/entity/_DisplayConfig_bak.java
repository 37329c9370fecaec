/*
 * Holds display settings as a serializable bean: units, time format, time zone, city, weather
 * panel flags, polling intervals, background colour, scale MAC address, base time and a
 * power-saving window. Getters return the fields unchanged except three. getWeatherPttern folds
 * the two panel flags into a code. getPowerStart and getPowerEnd turn a minute count into a
 * {minute, hour} byte pair.
 */
package com.zalsarel.lib.core.entity;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * DisplayConfig类的备份
 */
public class _DisplayConfig_bak implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String COLUMN_SCALE_MAC_ADDRESS = "scaleMacAddress";

	// 设置选项的可选值
	public static final String[] CONFIG_OPTION_TIME_FORMAT = { "12", "24" };
	/**
	 * The option arrays list the accepted strings for the matching fields; the defaults below use
	 * "C", "KG", "24" and "W".
	 */
	public static final String[] CONFIG_OPTION_TEMPRETURE_UNIT = { "C", "F" };
	public static final String[] CONFIG_OPTION_WEIGHT_UNIT = { "KG", "LB" };
	public static final String[] CONFIG_OPTION_BACKGROUND_THEME = { "W", "B" };

	public String cityId = "2";
	public String weightUnit = "KG";
	public String tempUnit = "C";
	public String timeFormat = "24";
	// 时区
	public String timeZone = "480";
	/**
	 * Both flags must be non-null, because getWeatherPttern unboxes them.
	 */
	public Boolean showInner = true;
	public Boolean showOutter = false;
	// 显示皮肤
	public Boolean enableBackgroundColor = false;

	private long lastlastRetrieveTime;

	// 同步时间步长
	private int timeSyncFreq = 7;
	// 室外数据的频率
	private int outdoorFreq = 60;

	// 室内温度的拉取频率
	private int indoorFreq = 5;

	// 体重计的MAC地址
	private String scaleMacAddress;

	// 背景颜色
	private String backgroundColor = "W";

	// 基准时间
	private int baseTime;

	// 省电起始时间
	private int savePowerStart = 60;
	// 省电结束时间
	private int savePowerEnd = 60;

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public Boolean getEnableBackgroundColor() {
		return enableBackgroundColor;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public int getTimeSyncFreq() {
		return timeSyncFreq;
	}

	public String getCityId() {
		return cityId;
	}

	public Boolean getShowInner() {
		return showInner;
	}

	public Boolean getShowOutter() {
		return showOutter;
	}

	/**
	 * Inner and outer give "2", inner only gives "1", outer only gives "3", and neither falls back
	 * to "1".
	 */
	public String getWeatherPttern() {
		if (showInner && showOutter) {
			return "2";
		} else if (showInner && !showOutter) {
			return "1";
		} else if (!showInner && showOutter) {
			return "3";
		}
		return "1";
	}

	public int getOutdoorFreq() {
		return outdoorFreq;
	}

	public String getTempUnit() {
		return tempUnit;
	}

	public void setTimeSyncFreq(int timeSyncFreq) {
		this.timeSyncFreq = timeSyncFreq;
	}

	public void setOutdoorFreq(int outdoorFreq) {
		this.outdoorFreq = outdoorFreq;
	}

	public void setBaseTime(int baseTimes) {
		this.baseTime = baseTimes;
	}

	public int getBaseTime() {
		return baseTime;
	}

	public int getIndoorFreq() {
		return indoorFreq;
	}

	public void setIndoorFreq(int indoorFreq) {
		this.indoorFreq = indoorFreq;
	}

	public String getScaleMacAddress() {
		return scaleMacAddress;
	}

	public void setScaleMacAddress(String scaleMacAddress) {
		this.scaleMacAddress = scaleMacAddress;
	}

	/**
	 * Takes a minute count, which getPowerStart later splits into minute and hour bytes.
	 */
	public void setSavePowerStart(int start) {
		this.savePowerStart = start;
	}

	public void setSavePowerEnd(int end) {
		this.savePowerEnd = end;
	}

	public byte[] getPowerStart() {
		return toShortBytes(savePowerStart);
	}

	public byte[] getPowerEnd() {
		return toShortBytes(savePowerEnd);
	}

	/**
	 * Hours come from truncation and the remainder is minutes: the default 60 gives {0, 1}, and
	 * 125 gives {5, 2}.
	 */
	private static byte[] toShortBytes(int data) {
		int hours = (int) TimeUnit.MINUTES.toHours(data);
		int mins = data - hours * 60;
		byte hour = (byte) hours;
		byte min = (byte) mins;
		return new byte[] { min, hour };
	}

	public long getLastlastRetrieveTime() {
		return lastlastRetrieveTime;
	}

	public void setLastlastRetrieveTime(long lastlastRetrieveTime) {
		this.lastlastRetrieveTime = lastlastRetrieveTime;
	}

}
