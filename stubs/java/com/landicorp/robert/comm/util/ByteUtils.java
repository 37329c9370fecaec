// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): byte helpers of the link.
package com.landicorp.robert.comm.util;

import java.util.List;

public class ByteUtils {
    public static byte[] toByteArray(List<Byte> data) {
        byte[] out = new byte[data.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = data.get(i);
        }
        return out;
    }

    public static String toHexString(byte[] data) {
        return data == null ? "" : toHexDump(data, false);
    }

    /** Hex of the bytes, each followed by a space when spaced is set. */
    public static String toHexDump(byte[] data, boolean spaced) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
            if (spaced) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
