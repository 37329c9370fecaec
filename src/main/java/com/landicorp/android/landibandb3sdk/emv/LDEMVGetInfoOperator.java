package com.landicorp.android.landibandb3sdk.emv;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;
import com.landicorp.android.landibandb3sdk.services.EMVTradeInterface;
import com.landicorp.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * Reads a card application's account data on the band's EMV kernel: the application of the AID is
 * the only one offered, a balance query reads the card, and the kernel gives the account's data
 * objects.
 */
public class LDEMVGetInfoOperator {
    /** The trade type of a balance query. */
    static final int TRADE_TYPE_QUERY = 0x31;
    /** The data objects asked for: PAN, PAN sequence number, track 2, expiry, currency, application version, balance. */
    static final byte[] ACCOUNT_DOL = ByteUtils.hexString2ByteArray("5A0A5F340157135F24039F51029F08029F7906");

    private final EMVTradeInterface emv;
    private String aid;

    public LDEMVGetInfoOperator(EMVTradeInterface emv) {
        this.emv = emv;
    }

    public void setAID(String aid) {
        this.aid = aid;
    }

    /** The account data; null when the card or the kernel gives none. */
    public LDEMVAccountInfo start() {
        emv.clearAid();
        emv.addAid(ByteUtils.hexString2ByteArray(aid));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (emv.startTrade(TRADE_TYPE_QUERY, 0, null, 0, new ByteArrayOutputStream()) != 0
                    || emv.continueTrade(0, new ByteArrayOutputStream()) != 0
                    || emv.getDolData(ACCOUNT_DOL, out) != 0 || out.size() == 0) {
                return null;
            }
            return new LDEMVAccountInfo(out.toByteArray());
        } finally {
            emv.stop();
        }
    }
}
