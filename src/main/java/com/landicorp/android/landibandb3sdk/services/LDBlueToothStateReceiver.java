/*
 * Maps the adapter state extra of each broadcast it receives to one of four listener calls. The
 * receiver registers for nothing itself, so whoever registers it decides which broadcasts arrive.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the phone's Bluetooth being switched on or off.
 */
public class LDBlueToothStateReceiver extends BroadcastReceiver {

    public interface StateListener {
        void onBluetoothOn();

        void onBluetoothOff();

        void onBluetoothTurningOn();

        void onBluetoothTurningOff();
    }

    /**
     * Null until set, and any broadcast received while it is null is dropped.
     */
    private StateListener listener;

    /**
     * The listener may be replaced or cleared at any time, and the next broadcast uses whichever
     * one is set then.
     */
    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        // A missing extra reads as BluetoothAdapter.ERROR. Like any other unknown state it falls
        // to default, and no listener method is called.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_ON:
                listener.onBluetoothOn();
                break;
            case BluetoothAdapter.STATE_OFF:
                listener.onBluetoothOff();
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                listener.onBluetoothTurningOn();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                listener.onBluetoothTurningOff();
                break;
            default:
                break;
        }
    }
}
