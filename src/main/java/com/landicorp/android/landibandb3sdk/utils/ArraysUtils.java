/*
 * Joins two byte arrays into a new one: {1, 2} and {3} give {1, 2, 3}, and neither input is
 * changed.
 */
package com.landicorp.android.landibandb3sdk.utils;

import java.util.Arrays;

public class ArraysUtils {

    /** first followed by second. */
    public static byte[] mergeByteArray(byte[] first, byte[] second) {
        byte[] out = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }
}
