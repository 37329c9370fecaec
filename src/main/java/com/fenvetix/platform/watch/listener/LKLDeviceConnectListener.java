package com.fenvetix.platform.watch.listener;

/**
 * Told whether the band connected, with the state code of LDLKLBandControllerProxy.
 */
public interface LKLDeviceConnectListener {
    void connectResult(boolean connected, int code);
}
