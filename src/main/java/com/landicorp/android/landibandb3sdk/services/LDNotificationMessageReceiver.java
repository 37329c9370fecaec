/*
 * Forwards the posted and removed notification broadcasts from LDNotificationCenterMonitorService
 * to one listener, which is fixed at construction. The receiver passes on the context and the
 * original intent unchanged, so the listener reads the extras itself.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears LDNotificationCenterMonitorService's broadcasts of a notification posted or removed.
 */
public class LDNotificationMessageReceiver extends BroadcastReceiver {

    public interface NotificationListener {
        void onNotificationPosted(Context context, Intent intent);

        void onNotificationRemoved(Context context, Intent intent);
    }

    private final NotificationListener listener;

    public LDNotificationMessageReceiver(NotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a null action matches neither branch. Intents with
        // any other action are ignored.
        if (LDNotificationCenterMonitorService.ACTION_POSTED.equals(intent.getAction())) {
            listener.onNotificationPosted(context, intent);
        } else if (LDNotificationCenterMonitorService.ACTION_REMOVED.equals(intent.getAction())) {
            listener.onNotificationRemoved(context, intent);
        }
    }
}
