/*
 * Reports that initialization succeeded, or its error code and message.
 */
package cn.jalvovio.lib.listeners;

/**
 * Description：初始化的结果
 */
public interface MiaoInitListener {

    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
