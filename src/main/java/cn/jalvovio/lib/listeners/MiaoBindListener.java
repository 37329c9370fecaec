/*
 * Receives a binding's outcome: the device number, or an error code and message.
 */
package cn.jalvovio.lib.listeners;

/**
 * Description：绑定设备的结果
 */
public interface MiaoBindListener {

    /**
     * @param deviceNo 设备编号，接口返回
     */
    void onBindDeviceSuccess(String deviceNo);

    void onError(int errorCode, String errorMsg);
}
