package com.landicorp.band;

import java.io.ByteArrayOutputStream;

/**
 * The band's EMV kernel as BandCommands calls it. The kernel's commands are not in this build yet
 * (issue 14): every call answers NOT_AVAILABLE.
 */
public class EmvTradeApi {
    public static final int NOT_AVAILABLE = -1;

    public static int emvInit() {
        return NOT_AVAILABLE;
    }

    public static int emvStartTrade(int transType, int timeOutSecond, byte[] termParams, int cls, ByteArrayOutputStream out) {
        return NOT_AVAILABLE;
    }

    public static int emvGetKernelVersion(int type, ByteArrayOutputStream out) {
        return NOT_AVAILABLE;
    }

    public static int emvGetKernelVersionCode() {
        return NOT_AVAILABLE;
    }

    public static int emvGetTradeLog(ByteArrayOutputStream out) {
        return NOT_AVAILABLE;
    }

    public static int emvAddAidItem(byte[] aid, int index) {
        return NOT_AVAILABLE;
    }

    public static int emvSecondIssuance(byte[] emvData, ByteArrayOutputStream out) {
        return NOT_AVAILABLE;
    }

    public static int emvClearAids() {
        return NOT_AVAILABLE;
    }

    public static int emvContinueTrade(int modlist, ByteArrayOutputStream out) {
        return NOT_AVAILABLE;
    }

    public static int emvAddPuk(byte[] puk) {
        return NOT_AVAILABLE;
    }

    public static int emvGetDolData(byte[] requiredData, ByteArrayOutputStream out) {
        return NOT_AVAILABLE;
    }

    public static int emvClearPuks() {
        return NOT_AVAILABLE;
    }

    public static int emvStop() {
        return NOT_AVAILABLE;
    }
}
