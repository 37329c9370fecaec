package com.zalsarel.lib.core.response;

/**
 * Makes the scale update its hardware firmware even when its version is current: the low and the
 * high byte of the version to install.
 */
public class ForceUpdateResponse extends BaseAppResponseV2 {

	private byte lowVersion;
	private byte highVersion;

	public ForceUpdateResponse(byte lowVersion, byte highVersion) {
		this.lowVersion = lowVersion;
		this.highVersion = highVersion;
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return new byte[] { lowVersion, highVersion };
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x90, (byte) 0x60 };
	}
}
