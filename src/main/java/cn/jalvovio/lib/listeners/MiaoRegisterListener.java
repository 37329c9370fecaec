/*
 * Reports that registering the user's information succeeded, or why not, with code and message.
 */
package cn.jalvovio.lib.listeners;

/**
 * Description：注册用户信息的结果
 */
public interface MiaoRegisterListener {

    void onRegisterSuccess();

    void onError(int errorCode, String errorMsg);
}
