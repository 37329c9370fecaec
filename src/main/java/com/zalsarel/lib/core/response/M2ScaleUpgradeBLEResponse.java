package com.zalsarel.lib.core.response;

/**
 * Tells an M2 scale to update its Bluetooth module.
 */
public class M2ScaleUpgradeBLEResponse extends EmptyBodyResponse {

	public M2ScaleUpgradeBLEResponse() {
		super(0x91, 0x40);
	}
}
