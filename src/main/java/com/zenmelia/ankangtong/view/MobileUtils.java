/*
 * Validates text input with regular expressions; matches() must cover the whole string, so
 * surrounding spaces fail.
 */
package com.zenmelia.ankangtong.view;

import android.text.TextUtils;

/**
 * 手机号、邮编校验
 */
public class MobileUtils {

    /**
     * @return 1 为空，2 不是 11 位数字，3 可以作为手机号
     */
    public static int isMobileIllegale(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return 1;
        }
        // Accepts any 11 digits; for example "01234567890" gives 3 even though isMobileNO rejects
        // it.
        if (!mobile.matches("\\d{11}")) {
            return 2;
        }
        return 3;
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 邮编：6 位数字
     */
    public static boolean isZipNO(String zip) {
        return zip != null && zip.matches("\\d{6}");
    }
}
