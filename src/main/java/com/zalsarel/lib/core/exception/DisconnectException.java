package com.zalsarel.lib.core.exception;

/**
 * The connection dropped while a GATT session waited.
 */
public class DisconnectException extends BleException {
	private static final long serialVersionUID = 1L;

	public DisconnectException(String message) {
		super(message);
	}
}
