package com.zalsarel.lib.core.response;

/**
 * The Wi-Fi network for an M2 scale, which joins it itself: the same body as PushWifiResponse.
 */
public class M2ScaleWifiConfigResponse extends PushWifiResponse {

	public M2ScaleWifiConfigResponse(String ssid, String password) {
		super(ssid, password);
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x91, (byte) 0x10 };
	}
}
