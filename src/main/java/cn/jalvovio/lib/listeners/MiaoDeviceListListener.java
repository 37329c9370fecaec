/*
 * Receives the device list as one DeviceListBean, or an error code with its message.
 */
package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.model.DeviceListBean;

/**
 * Description：设备列表
 */
public interface MiaoDeviceListListener {

    void onDeviceLisResponse(DeviceListBean deviceList);

    void onError(int errorCode, String errorMsg);
}
