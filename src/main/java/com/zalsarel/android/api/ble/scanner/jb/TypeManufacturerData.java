package com.zalsarel.android.api.ble.scanner.jb;

import java.nio.charset.StandardCharsets;

/**
 * One manufacturer-specific structure of an advertisement: its two leading bytes (the place of a
 * company id) carry the scale's protocol tag, "MO", "M1" or "M2"; the payload follows.
 */
public class TypeManufacturerData {

	private byte[] mData;

	public TypeManufacturerData(byte[] advData, int offset, int length) {
		mData = java.util.Arrays.copyOfRange(advData, offset, offset + length);
	}

	public String getTag() {
		return mData.length < 2 ? "" : new String(mData, 0, 2, StandardCharsets.US_ASCII);
	}

	public byte[] getPayload() {
		return java.util.Arrays.copyOfRange(mData, Math.min(2, mData.length), mData.length);
	}
}
