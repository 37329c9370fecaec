package com.zalsarel.android.api.net.dto;

/**
 * The client token that the cloud grants, good for expiresIn seconds from when it came.
 */
public class ClientInfo extends BaseObject {
	private static final long serialVersionUID = 1L;

	private String accessToken;
	private long expiresIn;
	private long receivedTime = System.currentTimeMillis();

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isOutOfDate() {
		return System.currentTimeMillis() >= receivedTime + expiresIn * 1000;
	}
}
