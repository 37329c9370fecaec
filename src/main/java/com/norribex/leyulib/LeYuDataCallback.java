package com.norribex.leyulib;

/**
 * Gets each whole frame of the meter: 0xD5, two bytes, the data length n, n data bytes, 0x0D.
 */
public interface LeYuDataCallback {
    void LeYuData(byte[] frame);
}
