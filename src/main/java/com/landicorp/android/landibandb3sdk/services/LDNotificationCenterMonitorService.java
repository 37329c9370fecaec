/*
 * Turns each posted or removed notification into a broadcast. One helper fills a StringTriple of
 * package, title and text for both cases and sends it under one of two actions, addressed only to
 * this app's own package.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.landicorp.android.landibandb3sdk.services.commands.StringTriple;

/**
 * Watches the phone's notifications and broadcasts each one posted or removed as a StringTriple
 * (package, title, text) for LDDeviceOperatorServices to remind the band of.
 */
public class LDNotificationCenterMonitorService extends NotificationListenerService {

    /**
     * Both actions carry the triple under the same extra key, so a receiver tells a post from a
     * removal only by the action.
     */
    static final String ACTION_POSTED = "com.landicorp.ios.LD_NOTIFICATION_BROADCAST";
    static final String ACTION_REMOVED = "com.landicorp.ios.LD_REMOVE_NOTIFICATION_BROADCAST";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        broadcast(ACTION_POSTED, sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        broadcast(ACTION_REMOVED, sbn);
    }

    private void broadcast(String action, StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        StringTriple triple = new StringTriple();
        triple.setFirst(sbn.getPackageName());
        // Title or text may be missing from the extras, and a missing one goes into the triple as
        // null.
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        triple.setSecond(title == null ? null : title.toString());
        triple.setThird(text == null ? null : text.toString());
        Intent intent = new Intent(action);
        // Setting the package limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("LD_NOTIFICATION_BROADCAST_STATUS_BAR_NOTIFICATION", triple);
        sendBroadcast(intent);
    }
}
