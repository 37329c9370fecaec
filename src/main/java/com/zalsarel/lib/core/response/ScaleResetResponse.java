package com.zalsarel.lib.core.response;

/**
 * Tells the scale to go back to its factory settings.
 */
public class ScaleResetResponse extends BaseAppResponseV2 {

	public ScaleResetResponse() {
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return new byte[] {};
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x90, (byte) 0x50 };
	}
}
