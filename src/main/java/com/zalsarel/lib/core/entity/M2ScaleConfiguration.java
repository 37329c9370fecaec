package com.zalsarel.lib.core.entity;

import java.io.Serializable;

/**
 * The settings an M2 scale keeps: its weight unit ("KG" or "LB") and time zone in minutes.
 */
public class M2ScaleConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;

	private String weightUnit = "KG";
	private int timeZone = 480;

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}
}
