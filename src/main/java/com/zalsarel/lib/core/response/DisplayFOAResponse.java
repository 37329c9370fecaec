package com.zalsarel.lib.core.response;

import java.nio.ByteBuffer;

/**
 * Tells the display to update its firmware from the given hardware version (2 bytes) to the
 * given software version.
 */
public class DisplayFOAResponse extends BaseAppResponseV2 {

	private int hwVersion;
	private byte[] swVersion;

	public DisplayFOAResponse(int hwVersion, byte[] swVersion) {
		this.hwVersion = hwVersion;
		this.swVersion = swVersion;
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return ByteBuffer.allocate(2 + swVersion.length).putShort((short) hwVersion).put(swVersion).array();
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x90, (byte) 0x40 };
	}
}
