package cn.jalvovio.lib.listeners;

/**
 * Description：解绑所有设备的结果
 */
public interface MiaoUnBindAllListener {

    void onError(int errorCode, String errorMsg);
}
