/*
 * Holds the account details of an IC card trade as six fields that are set one by one. Every field
 * starts null, and each getter returns what its setter last stored, so a reader must treat any
 * unset field as null.
 */
package com.landicorp.android.landibandb3sdk.bean;

/**
 * The card account of an IC card trade, as the trade's steps learn it.
 */
public class LDPBOCAccountInfo {
    /**
     * The setter stores the caller's array itself, not a copy, so later changes to that array show
     * through here.
     */
    private byte[] field55Data;
    private String acctNo;
    private String cardSequenceNumber;
    private String secondTrackData;
    private String expiredDate;
    private String currencyCode;

    public byte[] getField55Data() {
        return field55Data;
    }

    public void setField55Data(byte[] field55Data) {
        this.field55Data = field55Data;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getSecondTrackData() {
        return secondTrackData;
    }

    public void setSecondTrackData(String secondTrackData) {
        this.secondTrackData = secondTrackData;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
