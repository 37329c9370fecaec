package cn.jalvovio.lib.listeners;

/**
 * Description：查询绑定的结果
 */
public interface MiaoCheckBindListener {

    /**
     * @param result 1 未被绑定，2 已被别人绑定，3 已被自己绑定
     */
    void onCheckBindRespone(int result);

    void onError(int errorCode, String errorMsg);
}
