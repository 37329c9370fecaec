/*
 * Forms the app's half of LDEMVTradeOperator's flow. Each request method hands over a completion
 * listener, and calling that listener runs the next kernel step on the calling thread.
 * onEMVSuccess and onEMVFailed end the trade.
 */
package com.landicorp.android.landibandb3sdk.emv.interfaces;

import android.os.Bundle;

import com.landicorp.android.landibandb3sdk.emv.bean.LDCandidateAID;
import com.landicorp.android.landibandb3sdk.emv.bean.LDCardHolderAuthenticationData;
import com.landicorp.android.landibandb3sdk.emv.bean.LDIssueData;

import java.util.List;

/**
 * Hears an EMV trade's steps: each request step waits until its completion listener is called.
 */
public interface LDEMVFlowListener {

    interface CompleteOnlineAuthenticationListener {
        void onCompleteOnlineAuthentication(LDIssueData issueData);
    }

    interface CompleteSelectApplicationListener {
        void onCompleteSelectionApplication(LDCandidateAID aid);
    }

    interface CompleteCardholderAuthenticationListener {
        void onCompleteCardholderAuthentication();
    }

    void onEMVSuccess(Bundle data);

    /**
     * result is the kernel's code, or -1 when the chosen application was not offered, and msg
     * names the step that failed.
     */
    void onEMVFailed(int result, String msg);

    /**
     * field55Data is the raw, unparsed output of the step that went online.
     */
    void onRequestOnlineAuthentication(byte[] field55Data, CompleteOnlineAuthenticationListener listener);

    void onRequestSelectApplication(List<LDCandidateAID> candidateAIDs, CompleteSelectApplicationListener listener);

    void onRequestCardholderAuthentication(LDCardHolderAuthenticationData data, CompleteCardholderAuthenticationListener listener);
}
