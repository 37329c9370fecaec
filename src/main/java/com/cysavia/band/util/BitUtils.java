/*
 * Bit scanning helper for int values.
 */
package com.cysavia.band.util;

/**
 * 位操作工具。
 */
public class BitUtils {

    /** value中第一个等于bitValue(0或1)的位的序号(从0起)，没有时为-1 */
    public static int getPosBitValue(int value, int bitValue) {
        for (int i = 0; i < 32; i++) {
            // Scans from bit 0 upward: for 0b0110, bitValue 1 gives 1 and bitValue 0 gives 0. Any
            // bitValue other than 0 or 1 never matches, so the result is -1.
            if (((value >> i) & 1) == bitValue) {
                return i;
            }
        }
        return -1;
    }
}
