package com.landicorp.android.landibandb3sdk.interfaces;

/**
 * A bean that is carried to and from the band as bytes.
 */
public interface LDTransferProtocol {
    void generateFromLandiBytes(byte[] bytes) throws Exception;

    byte[] toLandiBytes();
}
