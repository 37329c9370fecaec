package com.landicorp.android.landibandb3sdk.bean;

import com.landicorp.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The consume records of one card application combined: the AID, and the trade data of each record
 * (hex), one after another in data.
 */
public class LDConsumeRecordLKLDecorator {
    private final byte[] aid;
    private final List<String> eachData = new ArrayList<String>();
    private final StringBuilder data = new StringBuilder();

    LDConsumeRecordLKLDecorator(byte[] aid) {
        this.aid = aid;
    }

    void add(byte[] trade) {
        String hex = ByteUtils.byteArray2HexString(trade).toUpperCase();
        eachData.add(hex);
        data.append(hex);
    }

    byte[] aidBytes() {
        return aid;
    }

    public int getAIDLen() {
        return aid.length;
    }

    public String getAID() {
        return ByteUtils.byteArray2HexString(aid).toUpperCase();
    }

    public int getDataLen() {
        return data.length() / 2;
    }

    public int getDataNum() {
        return eachData.size();
    }

    public String getData() {
        return data.toString();
    }

    public List<String> getEachData() {
        return eachData;
    }
}
