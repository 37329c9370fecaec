/*
 * Listens for phone call state changes and forwards them to LDDeviceOperatorServices. When a call
 * rings it looks up the caller's contact name and sends it; when that call is then answered or
 * ends, it sends a state code. The ringing flag links these events, so an OFFHOOK or IDLE with no
 * RINGING before it, such as an outgoing call, sends nothing. getInstance creates the single
 * instance on first use; later calls ignore their service argument.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class PhoneStateReminder extends PhoneStateListener {

    private PhoneStateReminder(LDDeviceOperatorServices service) {
        this.service = service;
        this.context = this.service.getApplicationContext();
    }

    private static PhoneStateReminder instance;

    public static PhoneStateReminder getInstance(LDDeviceOperatorServices service) {
        if (instance == null) {
            instance = new PhoneStateReminder(service);
        }
        return instance;
    }

    private Context context;
    private LDDeviceOperatorServices service;
    private boolean ringing = false;
    private String callerName;

    /**
     * Scans every phone contact, strips all non-digits from each stored number, and returns the
     * first name whose digits equal incomingNumber exactly; incomingNumber itself is not stripped.
     * For example, a stored "(555) 123-4567" becomes 5551234567 and matches only that incoming
     * string. With no match, or after an exception, the number itself is returned, and a null
     * number returns an empty string without a query.
     */
    private String lookupContactName(Context context, String incomingNumber) {
        String name = "";
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        if (incomingNumber == null) {
            incomingNumber = "";
        } else {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
                if (cursor != null) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        name = cursor.getString(nameFieldColumnIndex);
                        String number = cursor.getString(numberFieldColumnIndex);
                        if (!TextUtils.isEmpty(number)) {
                            number = number.replaceAll("[^0-9]", "");
                            if (incomingNumber.equals(number)) {
                                cursor.close();
                                return name;
                            }
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return incomingNumber;
    }

    private void sendCallReminder() {
        service.sendCallerName(this.callerName);
    }

    /**
     * States 1, 2 and 3 pass through as the same byte and any other value sends 0. In this
     * listener, 1 is sent when a ringing call is answered and 3 when it ends.
     */
    private void sendRemindState(int state) {
        byte s = 0;
        switch (state) {
            case 1: {
                s = 1;
            }
            break;
            case 2: {
                s = 2;
            }
            break;
            case 3: {
                s = 3;
            }
            break;
        }
        service.sendCallNotification(s);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        Log.e("PHONE REMINDER", state + "called" + this.ringing + "this is " + this.toString());
        switch (state) {
            //手机空闲
            case TelephonyManager.CALL_STATE_IDLE: {
                if (this.ringing) {
                    this.ringing = false;
                    sendRemindState(3);
                }
            }
            break;
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                //当电话接通后回调
                if (this.ringing) {
                    this.ringing = false;
                    sendRemindState(1);
                }
            }
            break;
            case TelephonyManager.CALL_STATE_RINGING: {
                this.ringing = true;
                // The name is stored before sendCallReminder, which reads it from the field.
                this.callerName = lookupContactName(this.context, incomingNumber);
                sendCallReminder();
            }

            break;
        }
    }
}
