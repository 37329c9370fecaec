/*
 * AbHttpUtil.post calls onStart on the posting thread, and the other three through a main-looper
 * Handler.
 */
package com.cysavia.band.util.http;

/**
 * 文本应答的回调，在主线程调用：onStart，然后onSuccess或onFailure，最后onFinish。
 */
public interface AbStringHttpResponseListener {

    void onStart();

    void onSuccess(int statusCode, String content);

    void onFailure(int statusCode, String content, Throwable error);

    void onFinish();
}
