// Stand-in for the band maker's firmware updater (com.landicorp.firmware.upgrade, not served by
// any registry): an update is the SDK's own com.landicorp.update.UpdateController sending the file
// to the band named by the parameter, over its link; a second update while one runs ends in error
// BUSY.
package com.landicorp.firmware.upgrade;

import android.content.Context;

import com.landicorp.robert.comm.api.CommConstants;
import com.landicorp.robert.comm.api.CommParameter;
import com.landicorp.robert.comm.api.CommunicationManager;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.update.UpdateController;
import com.landicorp.update.listener.UpdateCallback;

public class FirmwareUpdater {
    public static final int BUSY = 1;

    private static FirmwareUpdater instance;

    private final UpdateController controller = new UpdateController() {
    };

    public static synchronized FirmwareUpdater getInstance() {
        if (instance == null) {
            instance = new FirmwareUpdater();
        }
        return instance;
    }

    public void startUpdate(Context context, String path, CommParameter parameter, UpdateCallback callback,
            boolean reconnect, boolean verify, Object extra, CommConstants.LinkMode mode) {
        DeviceInfo device = new DeviceInfo();
        device.setAddress(parameter.getAddress());
        device.setChannel(CommunicationManager.CommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW);
        if (!controller.start(context, path, device, callback)) {
            callback.onError(BUSY);
        }
    }
}
