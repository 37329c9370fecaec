/*
 * Static helpers that slice, join, reverse and format byte arrays and convert them to and from
 * numbers. Every numeric conversion reads the first byte as the most significant one.
 */
package com.cysavia.band.ble;

/**
 * 字节工具：手环协议的多字节数值均为大端序。
 */
public class ByteUtil {

    /** 截取 [start, end) 的字节 */
    public static byte[] cutByte(byte[] data, int start, int end) {
        // If end is less than start, creating the array throws; a range outside data makes
        // arraycopy throw.
        byte[] out = new byte[end - start];
        System.arraycopy(data, start, out, 0, end - start);
        return out;
    }

    public static String bytesToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xFF stops sign extension, so the byte -1 becomes "ff" rather than a
            // long negative value.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /** 以空格分隔的十六进制，用于日志 */
    public static String bytesToString(byte[] data, int offset, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + len; i++) {
            sb.append(String.format("%02X ", data[i] & 0xFF));
        }
        // Only bytes from offset up to offset + len are read, so the range must lie inside data.
        // trim drops the trailing space after the last pair.
        return sb.toString().trim();
    }

    /** ASCII字节转字符串，遇到0结束 */
    public static String asciiToStr(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (b == 0) {
                break;
            }
            // Each byte becomes the char with the same code from 0 to 255, so non-ASCII bytes map
            // to Latin-1 characters.
            sb.append((char) (b & 0xFF));
        }
        return sb.toString();
    }

    /** 无符号大端整数的十进制字符串 */
    public static String bytesToIntStr(byte[] data) {
        long value = 0;
        for (byte b : data) {
            // Example: {0x01, 0x00} gives "256". With more than 8 bytes, the leading bytes are
            // shifted out of the long.
            value = (value << 8) | (b & 0xFF);
        }
        return String.valueOf(value);
    }

    public static short byte2Short(byte[] data) {
        // Reads only data[0] and data[1], so {0xFF, 0xFE} gives -2.
        return (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
    }

    public static int byte2Int(byte[] data) {
        // Reads only the first four bytes; a first byte of 0x80 or more gives a negative int.
        return ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
    }

    public static byte[] short2Byte(short value) {
        // Inverse of byte2Short: 0x0102 becomes {0x01, 0x02}.
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    /**
     * Returns a new array in reverse order, which turns little-endian bytes into the big-endian
     * order the other helpers read.
     */
    public static byte[] byteReverse(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = data[data.length - 1 - i];
        }
        return out;
    }

    public static byte[] byteMerger(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }
}
