/*
 * A holder with setters only for one trade. Every field is a string stored exactly as set, so
 * amounts, dates and codes keep the caller's format, and nothing here converts currency or
 * validates codes.
 */
package com.fenvetix.platform.watch.bean;

/**
 * One trade of a card's log.
 */
public class LKLTradeDetail {
    private String tradeDate;
    private String tradeTime;
    /**
     * Held as text rather than a number; no arithmetic is done on it here.
     */
    private String tradeAmount;
    private String otherAmount;
    private String countryCode;
    private String currencyCode;
    private String merchantName;
    private String tradeType;

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
