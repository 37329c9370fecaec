package com.zalsarel.lib.core.exception;

/**
 * A GATT session failed; the code is one of IntentServiceCompat's negative errors.
 */
public class BleException extends Exception {
	private static final long serialVersionUID = 1L;

	public BleException(String message) {
		super(message);
	}

	public BleException(int errorCode) {
		super("BLE error: " + errorCode);
	}
}
