package com.zalsarel.lib.core.scan.parser;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the scale's protocol: hex text, joining, and the two-byte checksum (the sum of
 * the bytes, big-endian) that leads every packet body.
 */
public class BinaryUtil {

	public static String byteArrayToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (byte b : data) {
				sb.append(String.format("%02X", b & 0xFF));
			}
		}
		return sb.toString();
	}

	/** Hex bytes separated by spaces, for the log. */
	public static String byteArrayToString(byte[] data) {
		return byteArrayToHexString(data).replaceAll("(..)(?!$)", "$1 ");
	}

	public static byte[] combineArrays(byte[] first, byte[] second) {
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	public static byte[] checkSum(byte[] data, int length) {
		int sum = 0;
		for (int i = 0; i < length; i++) {
			sum += data[i] & 0xFF;
		}
		return new byte[] { (byte) (sum >> 8), (byte) sum };
	}

	/** True when the first two bytes are the checksum of the rest. */
	public static boolean checkSumForRequestData(byte[] data) {
		if (data == null || data.length < 2) {
			return false;
		}
		byte[] rest = java.util.Arrays.copyOfRange(data, 2, data.length);
		byte[] sum = checkSum(rest, rest.length);
		return sum[0] == data[0] && sum[1] == data[1];
	}

	/** The scale's log text: UTF-8, ending at the first zero byte. */
	public static String convert(byte[] data) {
		int end = 0;
		while (end < data.length && data[end] != 0) {
			end++;
		}
		return new String(data, 0, end, StandardCharsets.UTF_8);
	}
}
