package com.landicorp.android.landibandb3sdk.interfaces;

/**
 * Hears a firmware update's progress (0 to 1), its end or its error code.
 */
public interface LDUpdateFirmwareListener {
    void updateProgress(float progress);

    void updataComplete();

    void updataError(int errorCode);
}
