/*
 * Reports an IC card trade to the app in LDPBOCAccountInfo terms: its end with a success flag,
 * errors, and requests to go online or choose an application.
 */
package com.landicorp.android.landibandb3sdk.emv.interfaces;

import android.os.Bundle;

import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;

/**
 * The app's side of an IC card trade (LDLKLBandControllerProxy.icTransfer).
 */
public interface LDLKLEMVFlowListener {
    void onEmvFinished(boolean success, Bundle data);

    void otherError(int result, String msg);

    void onRequestOnline(LDPBOCAccountInfo accountInfo);

    void onRequestSelectApplication(LDPBOCAccountInfo accountInfo);
}
