package com.landicorp.android.landibandb3sdk.bean;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;
import com.landicorp.util.ByteUtils;

/**
 * A card's account data in the platform's terms, from its EMV data objects: PAN (5A), balance
 * (9F79), expiry (5F24), currency (9F51), application version (9F08), track 2 (57), PAN sequence
 * number (5F34); the 55 field is all of them.
 */
public class LDPBOCAccountInfoLKLDecorator extends LDTlvDecorator {
    private final LDEMVAccountInfo info;

    public LDPBOCAccountInfoLKLDecorator(LDEMVAccountInfo info) {
        super(info);
        this.info = info;
    }

    /** The PAN without the F padding of an odd number of digits. */
    public String getAcctNo() {
        String pan = hex("5A");
        return pan == null ? null : pan.replace("F", "");
    }

    public String getBalance() {
        return hex("9F79");
    }

    public String getExpiredDate() {
        return hex("5F24");
    }

    public String getCurrencyCode() {
        return hex("9F51");
    }

    public String getAppVer() {
        return hex("9F08");
    }

    public String getSecondTrackData() {
        return hex("57");
    }

    public String getCardSequenceNumber() {
        return hex("5F34");
    }

    public String getArea55Data() {
        return ByteUtils.byteArray2HexString(info.getLandiBytes()).toUpperCase();
    }
}
