package com.landicorp.android.landibandb3sdk.openmobileapi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The secure element service LDDeviceOperatorServices starts beside it. Its readers and channels
 * (openmobileapi) are not in this build yet (issue 14): it offers no binding.
 */
public class SmartcardService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
