package com.cyrevo.sdk.bt;

import android.bluetooth.BluetoothDevice;

/**
 * Picks the device a scan looks for; the first match ends the scan.
 */
public interface IDeviceFilter {
    boolean filter(BluetoothDevice device);
}
