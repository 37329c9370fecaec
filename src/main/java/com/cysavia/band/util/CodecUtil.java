/*
 * Computes a reflected CRC-32 that can be continued across chunks, and folds it to 16 bits for
 * frames that carry a 16-bit check.
 */
package com.cysavia.band.util;

/**
 * 同步数据与固件帧的校验：CRC-32(多项式0xEDB88320，可续算)，再折叠为16位。
 */
public class CodecUtil {

    public static int getCrc32(byte[] data) {
        return getCrc32(0, data, data.length);
    }

    /** 从crc续算data前len个字节 */
    public static int getCrc32(int crc, byte[] data, int len) {
        // Inverting on entry and on exit lets a result be passed back in: getCrc32(getCrc32(0, a,
        // a.length), b, b.length) equals the CRC of a followed by b. Only the first len bytes are
        // read.
        int c = ~crc;
        for (int i = 0; i < len; i++) {
            c ^= data[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xEDB88320 : c >>> 1;
            }
        }
        return ~c;
    }

    /** 高低16位异或 */
    public static short getCrc16(int crc32) {
        // Example: 0x12345678 folds to 0x1234 ^ 0x5678 = 0x444C.
        return (short) ((crc32 >>> 16) ^ crc32);
    }
}
