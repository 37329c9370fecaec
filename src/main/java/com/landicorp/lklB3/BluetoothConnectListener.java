package com.landicorp.lklB3;

/**
 * Hears whether a connect to the band succeeded, with the state code (see
 * LDLKLBandControllerProxy's BleStateReceiver for the codes).
 */
public interface BluetoothConnectListener {
    void isConnected(boolean connected, int state);
}
