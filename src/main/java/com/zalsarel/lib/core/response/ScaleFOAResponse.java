package com.zalsarel.lib.core.response;

/**
 * Tells the scale to start its firmware update over the air.
 */
public class ScaleFOAResponse extends BaseAppResponseV2 {

	public ScaleFOAResponse() {
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return new byte[] {};
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x90, (byte) 0x20 };
	}
}
