package com.cyrevo.sdk.bt;

/**
 * What a BluetoothConnector reports, on whichever thread the transport uses.
 */
public interface InnerBTListener {
    void connectStart(String btName, String btMac);

    void connecting(String btName, String btMac);

    void connectSuccess(String btName, String btMac);

    void connectFailed(String btName, String btMac);

    void disconnected(String btName, String btMac);

    void readWriteStatus(boolean isCanRead, boolean isCanWrite);

    /** One whole frame from the scale. */
    void notificationData(String btName, byte[] values);

    void writeDataSuccess(String btName, byte[] values);

    void writeDateFailed(String btName, byte[] values);
}
