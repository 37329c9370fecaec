/*
 * Receives the result code of unbinding all devices, or an error code and message.
 */
package cn.jalvovio.lib.listeners;

/**
 * Description：解绑所有设备的结果
 */
public interface MiaoUnBindAllListener {

    /**
     * @param result 1 解绑成功
     */
    void onUnBindAllResponse(int result);

    void onError(int errorCode, String errorMsg);
}
