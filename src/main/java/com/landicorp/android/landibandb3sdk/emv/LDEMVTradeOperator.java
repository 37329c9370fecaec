/*
 * Drives one kernel trade as a chain of callbacks. start runs the first step on a new thread,
 * select and next carry the trade on, and each completion listener handed to the flow listener
 * resumes the chain. The AID, amount, trade type and flow listener must be set before start. The
 * candidate list is filled on the start thread and read again when the app completes application
 * selection, so it is the state the steps share.
 */
package com.landicorp.android.landibandb3sdk.emv;

import android.os.Bundle;

import com.landicorp.android.landibandb3sdk.emv.bean.LDCandidateAID;
import com.landicorp.android.landibandb3sdk.emv.bean.LDCardHolderAuthenticationData;
import com.landicorp.android.landibandb3sdk.emv.bean.LDIssueData;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDEMVFlowListener;
import com.landicorp.android.landibandb3sdk.services.EMVTradeInterface;
import com.landicorp.util.BERTLV;
import com.landicorp.util.ByteUtils;
import com.landicorp.util.TlvUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runs one IC card trade on the band's EMV kernel, telling the flow listener of each step. The
 * kernel offers the card's applications for the AID (the listener picks one when there are more),
 * reads the card and asks for the cardholder's verification, then asks the card for its
 * cryptogram: a card that wants its issuer goes online, and the issuer's answer ends the trade.
 * The kernel's result codes: 0 done, 1 online, 2 cardholder verification; any other fails the
 * trade. The start runs on a thread of its own, each later step on the thread that completes the
 * step before it.
 */
public class LDEMVTradeOperator {
    /**
     * When a step returns this, next passes that step's output to the flow listener as the online
     * request data.
     */
    static final int RESULT_ONLINE = 1;
    static final int RESULT_CARDHOLDER_VERIFY = 2;
    /** The key of the trade's data objects (TLV) in the bundle of onEMVSuccess. */
    public static final String KEY_EMV_TRADE_DATA = "KEY_EMV_TRADE_DATA";

    private final EMVTradeInterface emv;
    private String aid;
    private String amount;
    private int transType;
    private LDEMVFlowListener flowListener;
    private Thread flow;
    private final List<LDCandidateAID> candidates = new ArrayList<LDCandidateAID>();

    public LDEMVTradeOperator(EMVTradeInterface emv) {
        this.emv = emv;
    }

    public void setAID(String aid) {
        this.aid = aid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public void setEMVFlowListener(LDEMVFlowListener listener) {
        this.flowListener = listener;
    }

    /**
     * Each call makes a new flow thread, and the listener's callbacks for the first step come on
     * that thread, not on the caller's.
     */
    public void start() {
        flow = new Thread() {
            @Override
            public void run() {
                emv.clearAid();
                emv.addAid(ByteUtils.hexString2ByteArray(aid));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // amount must be a decimal integer string, because Integer.parseInt throws on null
                // or other text. The date is passed as null and forceOnline as 0.
                int result = emv.startTrade(transType, Integer.parseInt(amount), null, 0, out);
                if (result != 0) {
                    flowListener.onEMVFailed(result, "startTrade");
                    return;
                }
                byte[] offered = out.toByteArray();
                candidates.clear();
                // Each entry is read as a one-byte tag, a one-byte length and the value, and only
                // tag 4F entries become candidates. Example: 4F 02 A0 00 50 01 41 gives one
                // candidate, A000. pos then moves to 4, where the 50 entry is skipped by its
                // length byte, and pos reaches 7, which ends the loop.
                for (int pos = 0; pos + 1 < offered.length; pos += 2 + (offered[pos + 1] & 0xFF)) {
                    if (offered[pos] == 0x4F) {
                        LDCandidateAID candidate = new LDCandidateAID();
                        candidate.setAID(Arrays.copyOfRange(offered, pos + 2, pos + 2 + (offered[pos + 1] & 0xFF)));
                        candidates.add(candidate);
                    }
                }
                // With one candidate, or with none, the trade goes on with index 0 and the
                // listener is not asked to choose.
                if (candidates.size() > 1) {
                    flowListener.onRequestSelectApplication(candidates, getComplteSelectApplicationListener());
                } else {
                    select(0);
                }
            }
        };
        flow.start();
    }

    /**
     * Stops the kernel, then interrupts the latest flow thread if start has run. The flow listener
     * is not told of the stop.
     */
    public void interrupt() {
        emv.stop();
        if (flow != null) {
            flow.interrupt();
        }
    }

    /**
     * index points into candidates. The verification result is the only one that pauses for the
     * listener; the continueTrade that follows verification uses index 0, and its result of any
     * kind goes to next.
     */
    private void select(int index) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int result = emv.continueTrade(index, out);
        if (result != RESULT_CARDHOLDER_VERIFY) {
            next(result, out, "continueTrade");
            return;
        }
        Map<String, BERTLV> card = TlvUtils.parseTLV(out.toByteArray());
        byte[] cvm = value(card, "9F34");
        // 9F34 holds the card's CVM results, and the low six bits of its first byte give the
        // method. Example: 0x42 & 0x3F = 0x02, which is a PIN. A missing 9F34 counts as 0x1F, no
        // verification, and 0x1E maps to credential.
        int method = cvm == null ? 0x1F : cvm[0] & 0x3F;
        LDCardHolderAuthenticationData.AuthMethod authMethod = method >= 0x01 && method <= 0x05
                ? LDCardHolderAuthenticationData.AuthMethod.LD_CARDHOLDER_AUTH_METHOD_PIN
                : method == 0x1F ? LDCardHolderAuthenticationData.AuthMethod.LD_CARDHOLDER_AUTH_METHOD_NO_AUTH
                : LDCardHolderAuthenticationData.AuthMethod.LD_CARDHOLDER_AUTH_METHOD_CREDENTIAL;
        // The F padding is dropped from the PAN. The currency falls back from 9F51 to 5F2A when
        // the card gives no 9F51.
        String pan = hex(card, "5A");
        String currency = hex(card, "9F51");
        LDCardHolderAuthenticationData data = new LDCardHolderAuthenticationData(
                pan == null ? null : pan.replace("F", ""), hex(card, "5F34"), hex(card, "57"), hex(card, "5F24"),
                currency != null ? currency : hex(card, "5F2A"), authMethod);
        // The trade waits here until the app calls the completion listener, and its continueTrade
        // then runs on the app's calling thread.
        flowListener.onRequestCardholderAuthentication(data,
                new LDEMVFlowListener.CompleteCardholderAuthenticationListener() {
                    @Override
                    public void onCompleteCardholderAuthentication() {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        next(emv.continueTrade(0, out), out, "continueTrade");
                    }
                });
    }

    /** Goes on from a kernel step's result: online, success or failure. */
    private void next(int result, ByteArrayOutputStream out, String step) {
        if (result == RESULT_ONLINE) {
            flowListener.onRequestOnlineAuthentication(out.toByteArray(), getCompleteOnlineAuthenticationListener());
        } else if (result == 0) {
            Bundle data = new Bundle();
            data.putByteArray(KEY_EMV_TRADE_DATA, out.toByteArray());
            flowListener.onEMVSuccess(data);
        } else {
            flowListener.onEMVFailed(result, step);
        }
    }

    private static byte[] value(Map<String, BERTLV> tlvs, String tag) {
        return tlvs == null || !tlvs.containsKey(tag) ? null : tlvs.get(tag).getValue();
    }

    private static String hex(Map<String, BERTLV> tlvs, String tag) {
        byte[] value = value(tlvs, tag);
        return value == null ? null : ByteUtils.byteArray2HexString(value).toUpperCase();
    }

    /**
     * Each call of a listener made here sends the issuer data to secondIssuance and passes the
     * result through next again, so another online result asks the app once more.
     */
    public LDEMVFlowListener.CompleteOnlineAuthenticationListener getCompleteOnlineAuthenticationListener() {
        return new LDEMVFlowListener.CompleteOnlineAuthenticationListener() {
            @Override
            public void onCompleteOnlineAuthentication(LDIssueData issueData) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int result = emv.secondIssuance(issueData.getIssueData(), out);
                next(result, out, "secondIssuance");
            }
        };
    }

    /**
     * AIDs are matched by their bytes, not by object, so the app may hand back a new
     * LDCandidateAID. An AID that was not offered fails the trade with -1.
     */
    public LDEMVFlowListener.CompleteSelectApplicationListener getComplteSelectApplicationListener() {
        return new LDEMVFlowListener.CompleteSelectApplicationListener() {
            @Override
            public void onCompleteSelectionApplication(LDCandidateAID candidate) {
                for (int i = 0; i < candidates.size(); i++) {
                    if (Arrays.equals(candidates.get(i).getAID(), candidate.getAID())) {
                        select(i);
                        return;
                    }
                }
                flowListener.onEMVFailed(-1, "no such application");
            }
        };
    }
}
