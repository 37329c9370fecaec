/*
 * A broadcast receiver that passes a link drop to one registered listener when the intent's
 * deviceState extra equals close.
 */
package com.landicorp.android.landibandb3sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears CommandMachine's link broadcast (com.landicorp.bleBroadcast): deviceState "close" means the
 * band's link dropped.
 */
public class LDBLEStateReceiver extends BroadcastReceiver {

    public interface BleStateListener {
        void onDisconnected();
    }

    /**
     * A single listener; setting a new one replaces the old one, and setting null stops
     * forwarding.
     */
    private BleStateListener listener;

    public void setBleStateListener(BleStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other deviceState value, a missing extra or an unset listener is ignored. Calling
        // equals on the literal also copes with a null extra.
        if ("close".equals(intent.getStringExtra("deviceState")) && listener != null) {
            listener.onDisconnected();
        }
    }
}
