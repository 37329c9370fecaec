package com.cyrevo.sdk;

/**
 * The connection's state, called on the thread that created BluetoothManagerService.
 */
public interface BTStatusListener {
    void onConnectStart();

    void onConnecting();

    void onConnectSuccess(String btName, String btMac);

    void onConnectFailed();

    void onDisconnected();

    /** Whether notifications arrive and commands can be written; commands wait for both. */
    void onReadWriteStatus(boolean isCanRead, boolean isCanWrite);
}
