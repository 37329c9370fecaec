package com.cyrevo.sdk;

/**
 * The connection could not take a frame: not connected, or the write was refused.
 */
public class BTNotReadyException extends Exception {
    public BTNotReadyException() {
        super("Bluetooth is not ready");
    }
}
