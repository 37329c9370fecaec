package com.landicorp.android.landibandb3sdk.services;

import java.io.ByteArrayOutputStream;

/**
 * The band's EMV kernel: each call returns the kernel's result code (0 for success) and writes its
 * output to the stream given.
 */
public interface EMVTradeInterface {
    int getKernelVersionCode();

    int getKernelVersion(int kernelType, ByteArrayOutputStream out);

    int getTradeLog(ByteArrayOutputStream out);

    int addAid(byte[] aid);

    int addAidItem(byte[] aid, int partSelect);

    int clearAid();

    int addPuk(byte[] puk);

    int clearPuk();

    int startTrade(int tradeType, int amount, byte[] date, int forceOnline, ByteArrayOutputStream out);

    int continueTrade(int aidIndex, ByteArrayOutputStream out);

    int secondIssuance(byte[] issueData, ByteArrayOutputStream out);

    int getDolData(byte[] dol, ByteArrayOutputStream out);

    int stop();
}
