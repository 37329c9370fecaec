/*
 * Loads the native blesdk library when the class is first initialized and exposes its parse,
 * fat-and-unit and check functions through synchronized public wrappers. Calls on the same helper
 * instance therefore run one at a time.
 */
package com.briririo.blesdk.business.natives;

/**
 * @desc Calling native methods
 */


public class NativeBleParseHelper {

    static {
        System.loadLibrary("blesdk");
    }

    private native Object parseFromBle(String encodedStr, String gender, String weightUnit);

    private native String parseFatAndUnit(String encodedStr, String rotate);

    private native boolean check(String encodedStr);

    public synchronized Object parseData(String encodedStr, String gender, String weightUnit) {
        return parseFromBle(encodedStr, gender, weightUnit);
    }

    public synchronized String parseFat(String encodedStr, String rotate) {
        return parseFatAndUnit(encodedStr, rotate);
    }

    public synchronized boolean checkData(String encodedStr) {
        return check(encodedStr);
    }
}
