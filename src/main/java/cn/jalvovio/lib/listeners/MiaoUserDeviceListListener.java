/*
 * Receives the devices the user has already bound as one list bean, or an error code and message.
 */
package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.model.BindDeviceListBean;

/**
 * Description：用户已经绑定的设备
 */
public interface MiaoUserDeviceListListener {

    void onUserDeviceListResponse(BindDeviceListBean bindDeviceList);

    void onError(int errorCode, String errorMsg);
}
