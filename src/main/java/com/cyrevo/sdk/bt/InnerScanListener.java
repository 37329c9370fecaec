package com.cyrevo.sdk.bt;

import android.bluetooth.BluetoothDevice;

/**
 * What the chained scanners report.
 */
public interface InnerScanListener {
    /** Each device seen, matching or not. */
    void scanDevice(BluetoothDevice device);

    /** The scan is over: the device the filter matched, or null. */
    void scanFinished(BluetoothDevice device);
}
