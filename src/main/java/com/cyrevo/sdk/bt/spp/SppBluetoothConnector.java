/*
 * Connects to the classic scale over RFCOMM on a thread of its own, which reports success and full
 * read/write status, then reads bytes until the stream ends or fails, cutting them into frames by
 * the length byte. When reading stops it marks the link down, closes the streams and socket and
 * reports a disconnect. write runs on the caller's thread and is synchronized so two frames never
 * interleave on the stream.
 */
package com.cyrevo.sdk.bt.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.cyrevo.sdk.bt.BluetoothConnector;
import com.cyrevo.sdk.bt.InnerBTListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The classic scale ("cyrevo hs 02") over an RFCOMM serial port. The stream is cut into frames by
 * the length byte (index 1) of each; a thread connects and then reads until the port closes.
 */
public class SppBluetoothConnector extends BluetoothConnector {
    /**
     * The well-known Serial Port Profile UUID.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    public SppBluetoothConnector(InnerBTListener listener) {
        super(listener);
    }

    @Override
    public void connect(final String btMac, boolean autoConnect) {
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btMac);
        this.btMac = btMac;
        this.btName = device.getName();
        // connect returns at once; every listener event except write's comes from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.connectStart(btName, btMac);
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    listener.connecting(btName, btMac);
                    socket.connect();
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                } catch (IOException e) {
                    // Closes whatever had opened and reports connectFailed; disconnected is not
                    // reported on this path.
                    close();
                    listener.connectFailed(btName, btMac);
                    return;
                }
                connected = true;
                listener.connectSuccess(btName, btMac);
                // Without service discovery the port is both readable and writable as soon as it
                // connects.
                listener.readWriteStatus(true, true);
                readFrames();
                // Reached when the stream ends or a read throws, which is also what closing the
                // socket in disconnect causes, so disconnected is always reported after a
                // successful connect.
                connected = false;
                close();
                listener.disconnected(btName, btMac);
            }
        }, "SppBluetoothConnector").start();
    }

    private void readFrames() {
        // 256 bytes hold any frame, since the length byte is at most 255.
        byte[] buffer = new byte[256];
        int count = 0;
        try {
            int value;
            while ((value = inputStream.read()) >= 0) {
                buffer[count++] = (byte) value;
                // A frame is complete once count reaches the length in byte 1; for A5 05 01 1D 00
                // the fifth byte makes count 5, so those five bytes go up and count restarts at 0.
                // A length below 2 gives a two-byte frame.
                if (count >= 2 && count >= (buffer[1] & 0xFF)) {
                    listener.notificationData(btName, Arrays.copyOf(buffer, count));
                    count = 0;
                }
            }
        } catch (IOException e) {
            // the port closed
        }
    }

    private void close() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnect() {
        // Cleared first so write refuses at once; closing the socket makes the reading thread's
        // read fail, and that thread reports disconnected.
        connected = false;
        close();
    }

    /**
     * Synchronized so frames from different threads are written whole, one after another.
     */
    @Override
    public synchronized boolean write(byte[] value) {
        if (!connected) {
            return false;
        }
        try {
            outputStream.write(value);
            outputStream.flush();
        } catch (IOException e) {
            listener.writeDateFailed(btName, value);
            return false;
        }
        listener.writeDataSuccess(btName, value);
        return true;
    }
}
