package com.landicorp.update.listener;

/**
 * Hears a firmware update's end, progress (0 to 1) or error code.
 */
public interface UpdateCallback {
    void onSuccess();

    void onProgress(float progress);

    void onError(int errorCode);
}
