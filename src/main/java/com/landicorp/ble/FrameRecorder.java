package com.landicorp.ble;

/** Told of a download that fails, with Downloader's code (-8 refused, -9 wrong answer, -11 no ACK, -12 timeout, -100 link). */
public interface FrameRecorder {
    void onError(int code);
}
