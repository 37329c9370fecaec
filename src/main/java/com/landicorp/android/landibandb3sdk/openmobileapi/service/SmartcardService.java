package com.landicorp.android.landibandb3sdk.openmobileapi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The secure element service LDDeviceOperatorServices starts beside it. Callers reach the band's
 * secure element through openmobileapi.SEService, whose channel (SecureElementChannelImpl) goes to
 * LDDeviceOperatorServices: it offers no binding.
 */
public class SmartcardService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
