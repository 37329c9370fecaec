package com.landicorp.android.landibandb3sdk.emv.bean;

/**
 * An application of the card that the trade may select.
 */
public class LDCandidateAID {
    private byte[] aid;

    public byte[] getAID() {
        return aid;
    }

    public void setAID(byte[] aid) {
        this.aid = aid;
    }
}
