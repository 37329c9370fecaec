// Stand-in for EZVIZ's EZUtils: picks one camera of a device.
package com.videogo.ui.util;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

public class EZUtils {
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int cameraIndex) {
        if (deviceInfo == null || deviceInfo.getCameraInfoList() == null
                || cameraIndex < 0 || cameraIndex >= deviceInfo.getCameraInfoList().size()) {
            return null;
        }
        return deviceInfo.getCameraInfoList().get(cameraIndex);
    }
}
