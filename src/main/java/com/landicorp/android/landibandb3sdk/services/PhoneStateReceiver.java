/*
 * Turns every broadcast it receives into a bare callback. Nothing from the intent reaches the
 * listener, so the listener must query the phone state itself.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the phone's call state changing, or a call going out.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    public interface Listener {
        void onPhoneStateChanged();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the broadcast is dropped.
        if (listener != null) {
            listener.onPhoneStateChanged();
        }
    }
}
