/*
 * Runs a firmware update on a background thread: start records the device and callback and
 * launches runUpdate, which loads the file, opens the connection, drives doUpdate and reports
 * success or errorCode through the weakly held UpdateCallback. doUpdate sends a check packet with
 * the firmware length and CRC, reads the chunk size from the reply, then sends the image chunk by
 * chunk and checks a response after each one. The CommunicationCallback methods reach the worker
 * through shared state: onSendOK and onError release writeTo through writeLock and writeAcked, and
 * onReceive feeds responseQueue. Local failures are negative codes; device status words are
 * reported unsigned.
 */
package com.landicorp.update;

import android.content.Context;
import android.util.Log;

import com.landicorp.robert.comm.api.CommunicationCallback;
import com.landicorp.robert.comm.api.CommunicationManager;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.TimedQueue;
import com.landicorp.update.listener.UpdateCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UpdateController implements CommunicationCallback {

    protected String fileName;
    protected byte[] firmware;
    protected WeakReference<UpdateCallback> callback;
    protected volatile float progress;
    protected volatile int errorCode;
    protected DeviceInfo device;
    protected TimedQueue<byte[]> responseQueue = new TimedQueue<byte[]>();
    protected Object writeLock = new Object();
    protected Object startLock = new Object();
    /**
     * Guarded by writeLock; it is true only after onSendOK has run during the current writeTo.
     */
    protected boolean writeAcked = false;
    protected CommunicationManager connection = null;
    protected WeakReference<Context> context = null;
    protected volatile boolean running = false;
    protected Thread worker = null;
    private static final UpdateController instance = new UpdateController();

    protected UpdateController() {
        Log.i("UpdataControl_0", "This is UpdataControl Constructor");
        reset();
    }

    /**
     * Returns 20000 ms whatever the channel; the same value bounds both the send-acknowledgement
     * wait and the response wait.
     */
    protected int getTimeout() {
        if (this.device.getChannel() == CommunicationManager.CommunicationChannel.AUDIOJACK) {
        }

        return 20000;
    }

    @Override
    public void onProgress(byte[] packet) {

    }

    @Override
    public void onSendOK() {
        synchronized (this.writeLock) {
            Log.i("UpdataControl_0", "UpdataControl onSendOK...");
            this.writeAcked = true;
            this.writeLock.notify();
        }
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onReceive(byte[] ackData) {
        this.responseQueue.put(ackData);
    }

    @Override
    public void onError(int code, String text) {
        Log.e("UpdataControl_0", "onError :" + code + " | " + text);
        // Clearing the flag and notifying ends a pending writeTo wait as a failed send.
        synchronized (this.writeLock) {
            this.writeAcked = false;
            this.writeLock.notify();
        }
        try {
            // The field is copied to a local so the null check and the interrupt use the same
            // reference.
            Thread worker = this.worker;
            if (worker != null) {
                worker.interrupt();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean start(Context context, String firmwareFileName,
            DeviceInfo device, UpdateCallback callback) {
        // Only one update runs at a time: while running is true, a second call returns false
        // without changing any state.
        synchronized (this.startLock) {
            if (this.running) {
                return false;
            } else {
                this.reset();
                this.running = true;
                this.device = device;
                this.callback = new WeakReference<UpdateCallback>(callback);
                this.context = new WeakReference<Context>(context);
                if (firmwareFileName != null) {
                    this.fileName = new String(firmwareFileName);
                }

                this.worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateController.this.runUpdate();
                    }
                });
                this.worker.start();
                return true;
            }
        }
    }

    protected boolean openDevice(DeviceInfo device) {
        this.connection = CommunicationManager.getInstance(device.getChannel(), this.context.get());
        // openDevice2 returning 0 counts as success; any other result records -1.
        if (this.connection.openDevice2(device.getAddress(), this, CommunicationManager.CommunicationMode.MODE_DUPLEX) == 0) {
            Log.i("UpdataControl_0", ">>> openDevice true...");
            return true;
        } else {
            Log.e("UpdataControl_0", "XXX openDevice failure...");
            errorCode = errorCode(-1);
            return false;
        }
    }

    protected boolean loadFirmware(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                // The buffer is sized to the whole file and filled with a single read call.
                this.firmware = new byte[(int) file.length()];
                fileInputStream.read(firmware);
                fileInputStream.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing file and an I/O exception both end here with -7.
        this.errorCode = errorCode(-7);
        return false;
    }

    protected byte[] readResponse(int timeout) {
        return this.responseQueue.take(timeout);
    }

    /**
     * Sets the upper 16 bits, so small negative codes are unchanged: -2 is 0xFFFFFFFE both before
     * and after, which keeps local errors negative and apart from device status words.
     */
    protected int errorCode(int code) {
        return 0xFFFF0000 | code;
    }

    protected byte[] readWithTimeout() {
        return this.readResponse(this.getTimeout());
    }

    /**
     * Device status words pass through here so they are reported in the range 0 to 0xFFFF; a
     * status whose short value is negative, such as (short) 0x8001, becomes 32769.
     */
    protected int toUnsignedShort(int value) {
        return 0xFFFF & value;
    }

    protected void notifyFinished() {
        UpdateCallback callback = this.callback.get();
        if (callback != null) {
            callback.onSuccess();
        }

    }

    protected boolean writeTo(byte[] packet) {
        boolean bool = false;
        // Replies left over from an earlier exchange are dropped, so the readWithTimeout after
        // this send only sees new ones.
        this.responseQueue.clear();
        // sendData takes a List of boxed bytes, so the packet is copied element by element.
        List<Byte> l = new ArrayList<Byte>(packet.length);

        for (int i = 0; i < packet.length; ++i) {
            l.add(Byte.valueOf(packet[i]));
        }

        // Because writeLock is held across sendData and wait, a callback on another thread can set
        // writeAcked only after wait releases the lock, so resetting it to false here cannot lose
        // that acknowledgement.
        synchronized (this.writeLock) {
            // A non-zero result from sendData returns false without waiting.
            if (this.connection.sendData(l, 0L) == 0) {
                try {
                    this.writeAcked = false;
                    this.writeLock.wait(this.getTimeout());
                    Log.i("UpdataControl_0", "write to wait timeout.");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After a timeout or an onError wake-up the flag is still false, so the send
                // counts as failed.
                if (this.writeAcked) {
                    bool = true;
                } else {
                    Log.e("UpdataControl_0",
                            "UpdataControl writeTo failure...");
                    bool = false;
                }
            }
            return bool;
        }
    }

    protected void notifyErrorCode() {
        UpdateCallback callback = this.callback.get();
        if (callback != null) {
            callback.onError(this.errorCode);
        }

    }

    protected void notifyProgress() {
        UpdateCallback callback = this.callback.get();
        if (callback != null) {
            callback.onProgress(this.progress);
        }

    }

    protected void runUpdate() {
        // -100 is reported only if an exception escapes before any step assigns errorCode;
        // loadFirmware and openDevice set their own codes on failure, and doUpdate starts from 0.
        this.errorCode = -100;
        try {
            if (this.loadFirmware(this.fileName)
                    && this.openDevice(this.device)) {
                if (this.doUpdate()) {
                    this.closeDevice();
                    // running is cleared before the callback, so a start call made from inside
                    // onSuccess or onError is accepted.
                    this.running = false;
                    this.notifyFinished();
                    return;
                }

                this.closeDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.running = false;
        this.notifyErrorCode();
    }

    protected void closeDevice() {
        if (this.connection != null) {
            this.connection.closeDevice();
        }
    }

    protected boolean doUpdate() {
        this.errorCode = 0;
        UpdatePacketCodec codec = new UpdatePacketCodec(this.firmware);

        codec.reset();
        byte[] packet = codec.buildCheckPacket();

        byte[] response;
        if (!this.writeTo(packet)) {
            this.errorCode = this.errorCode(-2);
            return (false);
        } else {
            response = this.readWithTimeout();

            // The first reply must be longer than the two status bytes, because it has to carry
            // the 0xDF42 entry.
            if (response != null && response.length > 2) {
                if (!codec.checkResponse(response, 0, response.length)) {
                    this.errorCode = this.errorCode(-4);
                    return (false);
                } else {
                    if (!codec.isSuccess()) {
                        this.errorCode = this.toUnsignedShort(codec.getStatus());
                        return (false);
                    } else {
                        Tlv tlv = codec.getTlv((short) 0xDF42);
                        if (tlv == null) {
                            this.errorCode = this.errorCode(-5);
                            return (false);
                        } else if (tlv.length != 4) {
                            this.errorCode = this.errorCode(-6);
                            return (false);
                        } else {
                            // Reads value[0..3] as a big-endian int and keeps its low 16 bits as a
                            // short, so 00 00 04 00 gives 1024; if those low 16 bits are zero or
                            // have the top bit set, the update fails below with -8.
                            short chunksz = (short) Tlv.combineShorts(
                                    Tlv.bytesToShort(tlv.value[3], tlv.value[2]),
                                    Tlv.bytesToShort(tlv.value[1], tlv.value[0]));
                            if (chunksz <= 0) {
                                this.errorCode = this.errorCode(-8);
                                return (false);
                            }
                            // the device's chunk size is capped at 4096 bytes
                            if (4096 <= chunksz) {
                                chunksz = 4096;
                            }
                            // With 10000 bytes and chunks of 4096, chunkCount is (10000 + 4095) /
                            // 4096 = 3 and each step is about 0.41, so the third step would reach
                            // 1.23 and is clamped to 1.
                            float progressStep = (float) chunksz
                                    / this.firmware.length;
                            int chunkCount = (this.firmware.length
                                    + chunksz - 1)
                                    / chunksz;
                            for (int i = 0; i < chunkCount; ++i) {
                                // nextChunk advances the codec's offset and flags the final chunk,
                                // so the chunks must be requested in order and exactly chunkCount
                                // times.
                                packet = codec.nextChunk(chunksz);
                                if (!this.writeTo(packet)) {
                                    this.errorCode = this.errorCode(-2);
                                    return (false);
                                }

                                response = this.readWithTimeout();

                                // Here only an empty reply fails with -3; unlike the first
                                // exchange, a reply made of just the status bytes is accepted.
                                if (response == null || response.length <= 0) {
                                    this.errorCode = this.errorCode(-3);
                                    return (false);
                                }

                                if (!codec.checkResponse(response, 0,
                                        response.length)) {
                                    this.errorCode = this.errorCode(-4);
                                    return (false);
                                }

                                if (!codec.isSuccess()) {
                                    this.errorCode = this.toUnsignedShort(codec
                                            .getStatus());
                                    return (false);
                                }

                                this.progress += progressStep;
                                if (this.progress > 1) {
                                    this.progress = 1;
                                }

                                this.notifyProgress();
                            }

                            // Progress is forced to exactly 1 at the end, since the summed float
                            // steps may stop short of it.
                            this.progress = 1;
                            this.notifyProgress();
                            return (true);
                        }
                    }
                }
            } else {
                this.errorCode = this.errorCode(-3);
                return (false);
            }
        }
    }

    protected void reset() {
        this.firmware = null;
        this.progress = 0;
        this.errorCode = 0;
    }
}
