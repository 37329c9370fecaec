// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): a link to one device, and the factory that hands out the link of a channel. The only
// channel here is BLE, served by com.landicorp.ble.BleManager2.
package com.landicorp.robert.comm.api;

import android.content.Context;

import com.landicorp.ble.BleManager2;

import java.util.List;

public abstract class CommunicationManager {

    public enum CommunicationMode {
        MODE_DUPLEX,
        MODE_MASTERSLAVE
    }

    public enum CommunicationChannel {
        BLUETOOTH_LOW_ENERGY_VENDOR_RAW,
        AUDIOJACK
    }

    public interface DeviceSearchListener {
        void discoverOneDevice(DeviceInfo device);

        void discoverComplete();
    }

    private static int logLevel = 0;

    public static CommunicationManager getInstance(CommunicationChannel channel, Context context) {
        return BleManager2.getInstance(context);
    }

    public static int searchDevices(DeviceSearchListener listener, Context context, long timeout) {
        return BleManager2.getInstance(context).searchDevices(listener, timeout, context);
    }

    /** Stops a running search. */
    public static void cancelSearch() {
        BleManager2 manager = BleManager2.getExistingInstance();
        if (manager != null) {
            manager.stopSearch();
        }
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static String getLibVersion() {
        return "robert-comm stand-in, log level " + logLevel;
    }

    public abstract int openDevice2(String address, CommunicationCallback callback, CommunicationMode mode);

    public abstract int openDeviceWithRetry(String address, CommunicationCallback callback, CommunicationMode mode,
            int timeout, int retries);

    public abstract int sendData(List<Byte> data, long timeout);

    public abstract int sendDataTo(List<Byte> data, long timeout, CommunicationCallback callback);

    public abstract void disconnect();

    public abstract void closeDevice();

    public abstract boolean isConnected();

    public abstract void reset();
}
