/*
 * Carries the card's values at the verification step in fields that only the constructor sets. The
 * trade operator fills them from the card's data objects, and passes null for any value the card
 * lacks.
 */
package com.landicorp.android.landibandb3sdk.emv.bean;

/**
 * The card's data at the cardholder verification step, and the method the card asks for.
 */
public class LDCardHolderAuthenticationData {

    /**
     * The trade operator picks one from the low six bits of the card's CVM results: PIN for 01 to
     * 05, no verification for 1F, and credential for any other value.
     */
    public enum AuthMethod {
        LD_CARDHOLDER_AUTH_METHOD_PIN,
        LD_CARDHOLDER_AUTH_METHOD_NO_AUTH,
        LD_CARDHOLDER_AUTH_METHOD_CREDENTIAL
    }

    private String pan;
    private String panSN;
    private String secondTrackData;
    private String expireDate;
    private String currencyCode;
    private AuthMethod authMethod;

    public LDCardHolderAuthenticationData(String pan, String panSN, String secondTrackData, String expireDate,
            String currencyCode, AuthMethod authMethod) {
        this.pan = pan;
        this.panSN = panSN;
        this.secondTrackData = secondTrackData;
        this.expireDate = expireDate;
        this.currencyCode = currencyCode;
        this.authMethod = authMethod;
    }

    public String getPan() {
        return pan;
    }

    public String getPanSN() {
        return panSN;
    }

    public String getSecondTrackData() {
        return secondTrackData;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public AuthMethod getAuthMethod() {
        return authMethod;
    }
}
