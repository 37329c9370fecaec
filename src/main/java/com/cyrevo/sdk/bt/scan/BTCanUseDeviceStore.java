package com.cyrevo.sdk.bt.scan;

import android.bluetooth.BluetoothDevice;

/**
 * Keeps the device that the scan's filter matched until the scan reports it.
 */
public class BTCanUseDeviceStore {
    private static final BTCanUseDeviceStore instance = new BTCanUseDeviceStore();
    private BluetoothDevice device;

    private BTCanUseDeviceStore() {
    }

    public static BTCanUseDeviceStore getInstance() {
        return instance;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
