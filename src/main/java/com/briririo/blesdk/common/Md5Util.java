/*
 * Hashes the string's bytes, in the platform default charset, with MD5 and renders each digest
 * byte as two hex digits, giving 32 lowercase characters. If hashing throws, the input is returned
 * unchanged.
 */
package com.briririo.blesdk.common;

import java.security.MessageDigest;

/**
 * @desc Computes the lowercase hex MD5 digest of a string.
 */
public final class Md5Util {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String md5(String msg) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(msg.getBytes());
            byte[] digest = instance.digest();
            char[] chars = new char[digest.length * 2];
            int index = 0;
            for (byte b : digest) {
                // Example: byte 0xA7 (-89) gives indices 10 and 7, i.e. "A7", later lowercased to
                // "a7".
                chars[index++] = HEX_DIGITS[b >>> 4 & 0xf];
                chars[index++] = HEX_DIGITS[b & 0xf];
            }
            return new String(chars).toLowerCase();
        } catch (Exception e) {
            return msg;
        }
    }
}
