package com.cyrevo.sdk.bt;

/**
 * One connection to a scale; the subclasses are the transports (BLE, SPP).
 */
public abstract class BluetoothConnector {
    protected final InnerBTListener listener;
    protected String btName;
    protected String btMac;
    protected volatile boolean connected;

    protected BluetoothConnector(InnerBTListener listener) {
        this.listener = listener;
    }

    /** Starts connecting; the listener hears how it goes. autoConnect is BLE's. */
    public abstract void connect(String btMac, boolean autoConnect);

    public abstract void disconnect();

    /** Sends one frame; false if it could not be handed to the transport. */
    public abstract boolean write(byte[] value);

    public boolean isConnected() {
        return connected;
    }
}
