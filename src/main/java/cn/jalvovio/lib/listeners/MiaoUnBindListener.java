/*
 * Receives an unbinding's result code, or an error code and message when it fails.
 */
package cn.jalvovio.lib.listeners;

/**
 * Description：解绑的结果
 */
public interface MiaoUnBindListener {

    /**
     * @param result 1 解绑成功
     */
    void onUnBindResponse(int result);

    void onError(int errorCode, String errorMsg);
}
