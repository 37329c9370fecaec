/*
 * String checks for emptiness and Bluetooth address format, plus cleanup of version strings.
 */
package com.cysavia.band.util;

/**
 * 字符串工具。
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // Null, empty and whitespace-only strings all count as empty.
        return null == str || str.trim().length() == 0;
    }

    /** 蓝牙地址，如 00:11:22:AA:BB:CC */
    public static boolean isMacAddress(String address) {
        // Requires six two-digit hex pairs joined by colons in either case; dashes or missing
        // pairs fail, and so does null.
        return null != address && address.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
    }

    /** 去掉版本号等字符串中的空字符和其他不可见字符，只留字母、数字和点 */
    public static String getSpecString(String str) {
        if (null == str) {
            return "";
        }
        // Example: "V1.2 \0" becomes "V1.2", because spaces and control characters are removed.
        return str.replaceAll("[^0-9A-Za-z.]", "");
    }
}
