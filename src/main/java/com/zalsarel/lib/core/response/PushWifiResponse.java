package com.zalsarel.lib.core.response;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Hands the display the Wi-Fi network to join: the SSID's length and UTF-8 bytes, then the
 * password's. The display reports how it went in its advertisement's Wi-Fi flag.
 */
public class PushWifiResponse extends BaseAppResponseV2 {

	private byte[] ssid;
	private byte[] password;

	public PushWifiResponse(String ssid, String password) {
		this.ssid = ssid.getBytes(StandardCharsets.UTF_8);
		this.password = password.getBytes(StandardCharsets.UTF_8);
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return ByteBuffer.allocate(ssid.length + password.length + 2).put((byte) ssid.length).put(ssid)
				.put((byte) password.length).put(password).array();
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x90, (byte) 0x10 };
	}
}
