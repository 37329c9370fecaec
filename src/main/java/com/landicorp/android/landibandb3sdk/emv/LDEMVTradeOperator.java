package com.landicorp.android.landibandb3sdk.emv;

import com.landicorp.android.landibandb3sdk.emv.bean.LDCandidateAID;
import com.landicorp.android.landibandb3sdk.emv.bean.LDIssueData;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDEMVFlowListener;
import com.landicorp.android.landibandb3sdk.services.EMVTradeInterface;

import java.io.ByteArrayOutputStream;

/**
 * Runs one IC card trade on the band's EMV kernel, telling the flow listener of each step. Only
 * the start of the trade is in this build (the later steps come with issue 14): start() starts the
 * trade on its own thread and reports the kernel's failure.
 */
public class LDEMVTradeOperator {
    private final EMVTradeInterface emv;
    private String aid;
    private String amount;
    private int transType;
    private LDEMVFlowListener flowListener;
    private Thread flow;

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

    public void start() {
        flow = new Thread() {
            @Override
            public void run() {
                ByteArrayOutputStream candidates = new ByteArrayOutputStream();
                int result = emv.startTrade(transType, Integer.parseInt(amount), null, 0, candidates);
                if (result != 0) {
                    flowListener.onEMVFailed(result, "startTrade " + aid);
                }
            }
        };
        flow.start();
    }

    public void interrupt() {
        emv.stop();
        if (flow != null) {
            flow.interrupt();
        }
    }

    public LDEMVFlowListener.CompleteOnlineAuthenticationListener getCompleteOnlineAuthenticationListener() {
        return new LDEMVFlowListener.CompleteOnlineAuthenticationListener() {
            @Override
            public void onCompleteOnlineAuthentication(LDIssueData issueData) {
                int result = emv.secondIssuance(issueData.getIssueData(), new ByteArrayOutputStream());
                if (result != 0) {
                    flowListener.onEMVFailed(result, "secondIssuance");
                }
            }
        };
    }

    public LDEMVFlowListener.CompleteSelectApplicationListener getComplteSelectApplicationListener() {
        return new LDEMVFlowListener.CompleteSelectApplicationListener() {
            @Override
            public void onCompleteSelectionApplication(LDCandidateAID candidate) {
                int result = emv.continueTrade(0, new ByteArrayOutputStream());
                if (result != 0) {
                    flowListener.onEMVFailed(result, "continueTrade");
                }
            }
        };
    }
}
