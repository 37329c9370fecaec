package com.zalsarel.lib.core.response;

import java.nio.ByteBuffer;

/**
 * The answer to the scale's first packet: the phone's UTC time in seconds (4 bytes), which the
 * scale takes as its clock.
 */
public class AuthTimeResponse extends BaseAppResponseV2 {

	private int utcSeconds;

	public AuthTimeResponse() {
		utcSeconds = (int) (System.currentTimeMillis() / 1000);
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return ByteBuffer.allocate(4).putInt(utcSeconds).array();
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x27, (byte) 0x12 };
	}
}
