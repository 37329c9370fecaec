package com.landicorp.android.landibandb3sdk.utils;

/**
 * Numbers as the band carries them: big-endian, high byte first.
 */
public class ByteUtils {

    /** The bytes (up to four) as one unsigned-extended number. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static short bytesToShort(byte[] bytes) {
        return (short) bytesToInt(bytes);
    }

    public static byte[] intToByteArray(int value) {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    public static byte[] shortToByteArray(short value) {
        return new byte[] { (byte) (value >> 8), (byte) value };
    }
}
