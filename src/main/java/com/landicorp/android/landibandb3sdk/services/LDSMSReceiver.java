/*
 * Collects the message parts carried by an incoming SMS broadcast and hands the joined text, with
 * the sender, to a listener set later through setSmsListener.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hears a received SMS and hands on its sender and text (the parts of a long message joined).
 */
public class LDSMSReceiver extends BroadcastReceiver {

    public interface SmsListener {
        void onSmsReceived(String address, String content);
    }

    private SmsListener listener;

    public void setSmsListener(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // The parts are read before the listener is checked, so a broadcast that arrives before
        // setSmsListener is dropped. A broadcast with no parts is dropped too.
        if (listener == null || parts == null || parts.length == 0) {
            return;
        }
        StringBuilder content = new StringBuilder();
        for (SmsMessage part : parts) {
            content.append(part.getMessageBody());
        }
        // The sender is taken from the first part only. The body parts are joined in order, so the
        // parts "Hel", "lo " and "there" give "Hello there".
        listener.onSmsReceived(parts[0].getOriginatingAddress(), content.toString());
    }
}
