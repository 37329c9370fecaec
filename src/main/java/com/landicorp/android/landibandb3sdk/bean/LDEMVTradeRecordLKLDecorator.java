package com.landicorp.android.landibandb3sdk.bean;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;

import java.nio.charset.Charset;

/**
 * One trade of a card's log in the platform's terms, from its data objects: date (9A), time
 * (9F21), amount (9F02), other amount (9F03), country (9F1A), currency (5F2A), merchant name
 * (9F4E, GBK text) and trade type (9C).
 */
public class LDEMVTradeRecordLKLDecorator extends LDTlvDecorator {

    public LDEMVTradeRecordLKLDecorator(LDEMVTradeRecord record) {
        super(record);
    }

    public String getTradeDate() {
        return hex("9A");
    }

    public String getTradeTime() {
        return hex("9F21");
    }

    public String getTradeAmount() {
        return hex("9F02");
    }

    public String getOtherAmount() {
        return hex("9F03");
    }

    public String getCountryCode() {
        return hex("9F1A");
    }

    public String getCurrencyCode() {
        return hex("5F2A");
    }

    public String getMerchantName() {
        String name = hex("9F4E");
        return name == null ? null
                : new String(com.landicorp.util.ByteUtils.hexString2ByteArray(name), Charset.forName("GBK")).trim();
    }

    public String getTradeType() {
        return hex("9C");
    }
}
