package com.zalsarel.lib.core.response;

/**
 * Tells an M2 scale to update its Wi-Fi module.
 */
public class M2ScaleUpgradeWifiResponse extends EmptyBodyResponse {

	public M2ScaleUpgradeWifiResponse() {
		super(0x91, 0x30);
	}
}
