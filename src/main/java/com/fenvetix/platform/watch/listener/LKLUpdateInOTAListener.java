package com.fenvetix.platform.watch.listener;

/**
 * Hears a firmware update: progress (done of total), its end or its error code.
 */
public interface LKLUpdateInOTAListener {
    void onOTAProgress(int progress, int done, int total);

    void onOTACompleted();

    void onOTAError(int errorCode);
}
