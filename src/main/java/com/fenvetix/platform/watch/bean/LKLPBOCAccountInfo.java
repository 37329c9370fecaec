/*
 * A holder with setters only for one card account's fields. Each field is kept as the string it is
 * set to, with no parsing, so the balance, dates and codes stay in whatever text form the caller
 * supplies.
 */
package com.fenvetix.platform.watch.bean;

/**
 * A card's account data, as strings of the card's values.
 */
public class LKLPBOCAccountInfo {
    private String acctNo;
    private String balance;
    private String expiredDate;
    private String currencyCode;
    private String appVer;
    private String secondTrackData;
    private String cardSequenceNumber;
    /**
     * Kept as a single string; nothing here splits it into its parts.
     */
    private String area55Data;

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setSecondTrackData(String secondTrackData) {
        this.secondTrackData = secondTrackData;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public void setArea55Data(String area55Data) {
        this.area55Data = area55Data;
    }
}
