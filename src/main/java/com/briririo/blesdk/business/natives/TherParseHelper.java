/*
 * Loads the native thersdk library on first class use. It exposes native functions that check and
 * decode encoded frames and build command strings for time sync, alert and history rate. Each
 * public method is a synchronized pass-through on the instance, so calls on one helper are
 * serialized.
 */
package com.briririo.blesdk.business.natives;

public class TherParseHelper {
    static {
        System.loadLibrary("thersdk");
    }

    private native boolean check(String encodedStr);

    private native Object parseFromBle(String encodedStr);

    private native boolean checkHistory(String encodedStr);

    private native String setAlert(String isAlert);

    private native String syncTime();

    private native String setHisRate(String rate);


    public synchronized String getSyncTime() {
        return syncTime();
    }

    public synchronized boolean checkData(String encodedStr) {
        return check(encodedStr);
    }

    public synchronized Object parseData(String encodedStr) {
        return parseFromBle(encodedStr);
    }

    public synchronized boolean checkHistoryCmd(String encodedStr) {
        return checkHistory(encodedStr);
    }

    public synchronized String encodeAlert(String isAlert) {
        // Only the exact string "0" becomes "00". Any other value, including null, becomes "FF"
        // before reaching native code.
        String isAlertV = "0".equals(isAlert) ? "00" : "FF";
        return setAlert(isAlertV);
    }

    public synchronized String encodeHisRate(String rate) {
        return setHisRate(rate);
    }
}
