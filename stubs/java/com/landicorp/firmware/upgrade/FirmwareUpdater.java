// Stand-in for the band maker's firmware updater (com.landicorp.firmware.upgrade, not served by
// any registry). Sending firmware to the band is issue 14's part (com.landicorp.update); here an
// update checks the file and, since no transfer is in this build, ends in error NO_TRANSFER
// (or NO_FILE when the file can't be read).
package com.landicorp.firmware.upgrade;

import android.content.Context;

import com.landicorp.robert.comm.api.CommConstants;
import com.landicorp.robert.comm.api.CommParameter;
import com.landicorp.update.listener.UpdateCallback;

import java.io.File;

public class FirmwareUpdater {
    public static final int NO_FILE = 1;
    public static final int NO_TRANSFER = 2;

    private static FirmwareUpdater instance;

    public static synchronized FirmwareUpdater getInstance() {
        if (instance == null) {
            instance = new FirmwareUpdater();
        }
        return instance;
    }

    public void startUpdate(Context context, String path, CommParameter parameter, final UpdateCallback callback,
            boolean reconnect, boolean verify, Object extra, CommConstants.LinkMode mode) {
        final boolean readable = path != null && new File(path).canRead();
        new Thread() {
            @Override
            public void run() {
                callback.onError(readable ? NO_TRANSFER : NO_FILE);
            }
        }.start();
    }
}
