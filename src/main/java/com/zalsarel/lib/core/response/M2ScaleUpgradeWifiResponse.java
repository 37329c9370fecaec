package com.zalsarel.lib.core.response;

/**
 * Tells an M2 scale to update its Wi-Fi module.
 */
public class M2ScaleUpgradeWifiResponse extends BaseAppResponseV2 {

	public M2ScaleUpgradeWifiResponse() {
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return new byte[] {};
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x91, (byte) 0x30 };
	}
}
