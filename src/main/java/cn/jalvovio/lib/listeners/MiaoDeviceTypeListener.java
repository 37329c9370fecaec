/*
 * Receives the available device types as a list of DeviceTypeBean, or else an error code and
 * message.
 */
package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.model.DeviceTypeBean;

import java.util.ArrayList;

/**
 * Description：设备类型列表
 */
public interface MiaoDeviceTypeListener {

    void onDeviceTyapeResponse(ArrayList<DeviceTypeBean> deviceTypes);

    void onError(int errorCode, String errorMsg);
}
