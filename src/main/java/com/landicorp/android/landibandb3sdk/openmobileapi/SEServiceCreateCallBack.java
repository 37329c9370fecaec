package com.landicorp.android.landibandb3sdk.openmobileapi;

/**
 * Told when the secure element service that LDSEServiceFactory made is connected.
 */
public interface SEServiceCreateCallBack {
    void serviceConnected(SEService service);
}
