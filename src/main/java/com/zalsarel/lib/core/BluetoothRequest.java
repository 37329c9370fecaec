package com.zalsarel.lib.core;

import com.zalsarel.lib.core.scan.parser.ScanUtils;

/**
 * A packet that the scale sends, gathered from its 20-byte frames. Its 8-byte header is 0xFE,
 * 0x01, the packet's total length (2 bytes, header included), 'u', '1' and the command id
 * (2 bytes: 0x2711 is the scale's first packet after indications are on). The body that follows
 * is laid out as the app's responses are: checksum (2), sub-command (2), 0, data length, data.
 */
public class BluetoothRequest {

	private static final int HEADER_LENGTH = 8;

	private byte[] mData;

	public BluetoothRequest(byte[] firstFrame) {
		mData = firstFrame.clone();
	}

	public void appendFrame(byte[] frame) {
		byte[] data = new byte[mData.length + frame.length];
		System.arraycopy(mData, 0, data, 0, mData.length);
		System.arraycopy(frame, 0, data, mData.length, frame.length);
		mData = data;
	}

	private int getTotalLength() {
		return mData.length < 4 ? Integer.MAX_VALUE
				: ScanUtils.readUnSignedValueFromByteArray(new byte[] { mData[2], mData[3] });
	}

	public boolean hasMoreFrame() {
		return mData.length < getTotalLength();
	}

	public int getCommandIdInt() {
		return mData.length < HEADER_LENGTH ? 0
				: ScanUtils.readUnSignedValueFromByteArray(new byte[] { mData[6], mData[7] });
	}

	public byte[] getContentBody() {
		return java.util.Arrays.copyOfRange(mData, Math.min(HEADER_LENGTH, mData.length), mData.length);
	}

	public int getContentLength() {
		return getContentBody().length;
	}

	public int getSubCommandFromBodyInt() {
		byte[] body = getContentBody();
		return body.length < 4 ? 0 : ScanUtils.readUnSignedValueFromByteArray(new byte[] { body[2], body[3] });
	}
}
