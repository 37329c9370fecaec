package com.cyrevo.sdk;

/**
 * The scale's answers and measurements, called on the thread that created BluetoothManagerService.
 */
public interface IDataListener {
    /** The scale took the visitor (height, age, sex) for the next weighing. */
    void onScaleUser(boolean success);

    /** A weight in kg; stableFlag is true for the final reading of a weighing. */
    void onNotificationWeight(boolean stableFlag, float weight);

    /** The body data that follows the stable weight. */
    void onNotificationBodyInfo(BodyInfo bodyInfo);

    void onReadHardwareID(String hardwareId);

    void onSetHardwareId(boolean success);

    void onResetHardwareId(boolean success);

    void onReadHardwareSoftVar(String softVar);
}
