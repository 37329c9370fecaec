/*
 * Keeps the report in public, unchecked fields that callers set directly; being Serializable, it
 * can travel in an Intent or Bundle as one object.
 */
package com.zalsarel.lib.core.response.entity;

import java.io.Serializable;

/**
 * The versions and battery levels of the scale and its display, filled by VersionInfoResponse.
 */
public class VersionPowerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String scaleHWVersion;
	public String scaleSWVersion;
	public int scalePower;
	public String displayHWVersion;
	public String displaySWVersion;
	public int displayPower;
	public String displayMacAddress;
	public String wifiVersion;

	@Override
	public String toString() {
		// Prints all eight fields in declaration order; strings never set show as null and levels
		// as 0.
		return "VersionPowerInfo [scaleHWVersion=" + scaleHWVersion + ", scaleSWVersion=" + scaleSWVersion
				+ ", scalePower=" + scalePower + ", displayHWVersion=" + displayHWVersion + ", displaySWVersion="
				+ displaySWVersion + ", displayPower=" + displayPower + ", displayMacAddress=" + displayMacAddress
				+ ", wifiVersion=" + wifiVersion + "]";
	}
}
