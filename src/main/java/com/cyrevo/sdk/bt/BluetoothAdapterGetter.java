/*
 * Returns the phone's Bluetooth adapter from the system BluetoothManager service; the LE connector
 * uses it to look up the scale by its MAC address.
 */
package com.cyrevo.sdk.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * The phone's Bluetooth adapter, through the system's BluetoothManager.
 */
public class BluetoothAdapterGetter {
    public static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getAdapter();
    }
}
