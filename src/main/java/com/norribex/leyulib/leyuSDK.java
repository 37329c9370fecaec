package com.norribex.leyulib;

/**
 * Hands LeYuClass's frames to the callback that setMultimeterDataCallback registered.
 */
public class leyuSDK {
    private static LeYuDataCallback callback;

    public static void LeYuDataCallback(LeYuDataCallback dataCallback) {
        callback = dataCallback;
    }

    public static void LeYuData(byte[] frame) {
        if (callback != null) {
            callback.LeYuData(frame);
        }
    }
}
