package com.cyrevo.sdk;

/**
 * Frames as hex for the log.
 */
public class HexUtils {
    /** "A5 05 01 1D 00" for those bytes; "null" for none. */
    public static String byte2HexLog(byte[] values) {
        if (values == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte value : values) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", value & 0xFF));
        }
        return builder.toString();
    }
}
