package com.zalsarel.android.api.net.error;

/**
 * One error of the cloud's error body ({"error": {"code": 1001, "message": "..."}}).
 */
public class DTOApiError {

	private int code;

	public int getCode() {
		return code;
	}
}
