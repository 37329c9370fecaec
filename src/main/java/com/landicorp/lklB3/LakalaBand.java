/*
 * Wraps one DeviceClient in a process-wide singleton and turns its callback API into blocking
 * calls. Each command method creates a fresh Reply, gives it to the client as the listener and
 * waits on it for up to 30 seconds on the calling thread. Tag reads go through getTLVData and tag
 * writes through setTLVData, and text values are encoded and decoded as GBK. Connecting records
 * the band's address. writeFile later needs that address to open its own serial socket outside the
 * client.
 */
package com.landicorp.lklB3;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.utils.LDFileUtils;

import com.landicorp.api.DeviceCallbacks;
import com.landicorp.api.DeviceClient;
import com.landicorp.ble.FrameRecorder;
import com.landicorp.download.Downloader;
import com.landicorp.params.PersonalParams;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.util.BERTLV;
import com.landicorp.util.ByteUtils;
import com.landicorp.util.TlvUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The B3 band, one per process: each call sends one command through DeviceClient and waits for the
 * band's reply. Most of the band's settings and readings are tag values (two-byte tags): device
 * info DF01..DF0A, battery DF10, sport target DF11, step length DF12, sitting remind DF13, remind
 * bitmap DF14, balance remind DF15, call/SMS/social remind DF16..DF18, heart rate DF19, real-time
 * heart rate on/off DF1A, app data DF1B, merchant name DF1C, batch number DF1D, find DF1E, restore
 * factory DF1F, personal data DF0B, alarms DF60 + index, clearing a sport or sleep record DF70/DF71, Bluetooth speed
 * DF72; sport records DF20 (latest) and on, their index list DF3F; sleep records DF40 and on, their
 * index list DF5F. A getter gives null (or 0, false) when the band doesn't answer.
 */
public class LakalaBand {
    private static final String TAG = "LakalaBand";
    /**
     * Every text tag value is encoded and decoded in this charset, both for writing and for
     * reading back.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * This is how long each Reply waits before returning whatever it holds. A reply that comes
     * later reaches a Reply nobody reads any more.
     */
    private static final long TIMEOUT_SECONDS = 30;
    /**
     * Created by the first getInstance call and then kept for the life of the process.
     */
    private static LakalaBand instance;

    /** Files are written over the band's serial port link (classic Bluetooth). */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Carries every command except writeFile, which opens its own socket.
     */
    private final DeviceClient client;
    /** The band's address, as last connected. */
    private String address;

    private LakalaBand(Context context) {
        client = new DeviceClient(context);
    }

    /**
     * The method is synchronized so two threads can't create two clients. The application context
     * is kept so the singleton doesn't hold on to an Activity, and contexts passed in later calls
     * are ignored.
     */
    public static synchronized LakalaBand getInstance(Context context) {
        if (instance == null) {
            instance = new LakalaBand(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Calories (kcal) for the steps: 40 cal a walking step and 1.3 times that running, scaled by
     * weight/60 kg and height/170 cm (160 cm and nine tenths for a woman).
     */
    public static double getCalorie(boolean female, int height, int weight, int age, int runSteps, int walkSteps) {
        double base = female ? 160.0 : 170.0;
        // Worked example: a 170 cm, 60 kg man with 1000 walking steps and no running steps gives
        // 1000 × 40 × 60 × 170 / 170 / 60 = 40000 cal. The same man with 1000 running steps
        // instead gives 52000 cal.
        double cal = (walkSteps + runSteps * 1.3) * 40.0 * weight * height / base / 60.0;
        // The division turns cal into kcal, so 40000 gives 40. A 160 cm, 60 kg woman with 1000
        // walking steps gets 40000 × 0.9 = 36000, which gives 36.
        return (female ? cal * 0.9 : cal) / 1000.0;
    }

    /** Waits for one command's reply: the reply data, or null on an error or no answer. */
    private static class Reply implements DeviceCallbacks.GetTlvTagsListener, DeviceCallbacks.SetTlvTagsListener,
            DeviceCallbacks.SetDateTimeListener, DeviceCallbacks.GetDeviceInfoListener,
            DeviceCallbacks.SetPersonalParamsListener, DeviceCallbacks.Sel78ReadPageListener,
            DeviceCallbacks.Sel78WritePageListener, DeviceCallbacks.PowerUpIccListener,
            DeviceCallbacks.PowerDownIccListener, DeviceCallbacks.SendApduListener,
            DeviceCallbacks.FlushBalanceListener, DeviceCallbacks.BindBandListener,
            DeviceCallbacks.ReadFileOrRecordsListener, DeviceCallbacks.DelFileOrRecordsListener {
        /**
         * Counted down once, by whichever of onSuccess or onError comes first. A latch can't be
         * reset, so each Reply serves exactly one command.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Stays null on an error or a timeout, and callers read null as failure. A set command
         * that succeeds delivers a non-null array, which may be empty.
         */
        private byte[] data;

        @Override
        public void onSuccess(byte[] data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            // The error is only logged. Leaving data null is how the waiting caller learns that
            // the command failed.
            Log.e(TAG, "command failed " + code + " " + message);
            done.countDown();
        }

        byte[] await() {
            try {
                // The boolean result is ignored, so a timeout and an error look the same to the
                // caller.
                done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so the caller can still see the interruption after
                // this method returns data, which is most likely null.
                Thread.currentThread().interrupt();
            }
            return data;
        }
    }

    private static DeviceInfo device(String address) {
        DeviceInfo device = new DeviceInfo();
        // Only the address is filled in, and that is all the client is given to find the band.
        device.setAddress(address);
        return device;
    }

    public void connectDevice(String address, final BluetoothConnectListener listener) {
        // The address is stored before the open starts, so writeFile uses it even if the open
        // later fails.
        this.address = address;
        client.openDevice(device(address), opened(listener));
    }

    public void connectDevice(String address, int timeout, int retryTimes, BluetoothConnectListener listener) {
        this.address = address;
        client.openDevice(device(address), timeout, retryTimes, opened(listener));
    }

    /**
     * Translates the client's open result into the listener's state codes: 1 when the open
     * succeeds, 6 when it fails.
     */
    private static DeviceCallbacks.OpenDeviceListener opened(final BluetoothConnectListener listener) {
        return new DeviceCallbacks.OpenDeviceListener() {
            @Override
            public void onOpenSuccess() {
                listener.isConnected(true, 1);
            }

            @Override
            public void onOpenFail() {
                listener.isConnected(false, 6);
            }
        };
    }

    public boolean connectDeviceSync(String address) {
        this.address = address;
        // Returns the open result directly instead of through a listener, blocking until the
        // client decides.
        return client.openDeviceSync(device(address));
    }

    public void disconnectLink() {
        client.disconnectLink();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void cancelCommand() {
        client.cancelExchange();
    }

    // --- tag values ---

    /** The band's value of the tag; null when it holds none. */
    public byte[] getTLVData(int tag) {
        Reply reply = new Reply();
        // Asks for this one tag only. The reply is parsed, and the tag's value is looked up under
        // the tag as four uppercase hex digits, so 0xDF10 becomes "DF10".
        client.getTLVtagsData(Collections.singleton(tag), reply);
        Map<String, BERTLV> tlvs = TlvUtils.parseTLV(reply.await());
        // A null parse result and a reply that leaves out the tag both give null.
        BERTLV tlv = tlvs == null ? null : tlvs.get(String.format("%04X", tag));
        return tlv == null ? null : tlv.getValue();
    }

    private boolean setTLVData(int tag, byte[] value) {
        Map<Integer, byte[]> tlvs = new HashMap<Integer, byte[]>();
        // A null value is sent as an empty value rather than skipped.
        tlvs.put(tag, value == null ? new byte[0] : value);
        Reply reply = new Reply();
        client.setTLVtagsData(tlvs, reply);
        // True only when onSuccess delivered data before the timeout.
        return reply.await() != null;
    }

    /**
     * Reads the bytes as an unsigned big-endian number: {0x01, 0x2C} gives 300. Null or empty
     * gives 0, and past four bytes the earliest bytes are shifted out.
     */
    private static int toInt(byte[] value) {
        int n = 0;
        for (int i = 0; value != null && i < value.length; i++) {
            n = (n << 8) | (value[i] & 0xFF);
        }
        return n;
    }

    private String getText(int tag) {
        byte[] value = getTLVData(tag);
        return value == null ? null : new String(value, GBK);
    }

    public GetDeviceInfo getDeviceInfo() {
        Reply reply = new Reply();
        // Uses the dedicated device-info command rather than getTLVData, but parses the reply the
        // same way and reads it by the same four-digit keys.
        client.getDeviceInfo(reply);
        Map<String, BERTLV> tlvs = TlvUtils.parseTLV(reply.await());
        // An empty or null parse gives null rather than an info object with every field null.
        if (tlvs == null || tlvs.isEmpty()) {
            return null;
        }
        GetDeviceInfo info = new GetDeviceInfo();
        info.sn = text(tlvs, "DF01");
        info.appVersion = text(tlvs, "DF02");
        info.prodAllocation = text(tlvs, "DF03");
        info.firmwareVersion = text(tlvs, "DF04");
        info.ksn = text(tlvs, "DF05");
        info.lakalasn = text(tlvs, "DF06");
        info.bandAllocation = text(tlvs, "DF07");
        info.bandType = text(tlvs, "DF08");
        info.cardScirptVer = text(tlvs, "DF09");
        // bandCap stays null when the reply has no DF0A.
        if (tlvs.containsKey("DF0A")) {
            // Example: a DF0A value of {0x00, 0x21} gives the bits 0x21, which sets bluetooth (bit
            // 0) and heart (bit 5) and no other flag.
            int bits = toInt(tlvs.get("DF0A").getValue());
            GetDeviceInfo.Capability cap = new GetDeviceInfo.Capability();
            cap.bluetooth = (bits & 1) != 0;
            cap.usb = (bits & 1 << 1) != 0;
            cap.se = (bits & 1 << 2) != 0;
            cap.lcd = (bits & 1 << 3) != 0;
            cap.gsensor = (bits & 1 << 4) != 0;
            cap.heart = (bits & 1 << 5) != 0;
            cap.longSitRemind = (bits & 1 << 6) != 0;
            cap.callInRemind = (bits & 1 << 7) != 0;
            cap.msgInRemind = (bits & 1 << 8) != 0;
            cap.handUpRemind = (bits & 1 << 9) != 0;
            cap.lostRemind = (bits & 1 << 10) != 0;
            cap.weChatSport = (bits & 1 << 11) != 0;
            cap.doubleNums = (bits & 1 << 12) != 0;
            info.bandCap = cap;
        }
        return info;
    }

    private static String text(Map<String, BERTLV> tlvs, String tag) {
        // A tag missing from the reply gives null, not an empty string.
        return tlvs.containsKey(tag) ? new String(tlvs.get(tag).getValue(), GBK) : null;
    }

    public int getBattery() {
        // Gives 0 both when the band reports 0 and when it doesn't answer, so the two can't be
        // told apart.
        return toInt(getTLVData(0xDF10));
    }

    public void setCurrentSportTarget(byte[] target) {
        // The void setters discard setTLVData's result, so a failed write goes unreported. The
        // payload bytes are sent exactly as given.
        setTLVData(0xDF11, target);
    }

    public byte[] getCurrentSportTarget() {
        return getTLVData(0xDF11);
    }

    public StepLenght getStepLenght() {
        byte[] value = getTLVData(0xDF12);
        // Needs at least two bytes and gives null with fewer. The first byte is walking and the
        // second running, each read unsigned, so the range is 0 to 255.
        if (value == null || value.length < 2) {
            return null;
        }
        StepLenght step = new StepLenght();
        step.walk = value[0] & 0xFF;
        step.run = value[1] & 0xFF;
        return step;
    }

    public void setSittingRemind(byte[] payload) {
        setTLVData(0xDF13, payload);
    }

    public byte[] getSittingRemind() {
        return getTLVData(0xDF13);
    }

    public void setRemind(byte[] payload) {
        setTLVData(0xDF14, payload);
    }

    public byte[] getRemind() {
        return getTLVData(0xDF14);
    }

    public void setBalanceRemind(byte[] payload) {
        setTLVData(0xDF15, payload);
    }

    public byte[] getBalanceRemind() {
        return getTLVData(0xDF15);
    }

    public void setCallRemind(byte[] payload) {
        setTLVData(0xDF16, payload);
    }

    public void setShortMsgRemind(byte[] payload) {
        setTLVData(0xDF17, payload);
    }

    public void setSocialRemind(byte[] payload) {
        setTLVData(0xDF18, payload);
    }

    public int getHearRate() {
        // As with getBattery, 0 stands for both a reading of 0 and no answer.
        return toInt(getTLVData(0xDF19));
    }

    public boolean startRealTimeHeartRate() {
        // Returns whether the band acknowledged the write. The one-byte value is 1 to start and 0
        // to stop.
        return setTLVData(0xDF1A, new byte[] { 1 });
    }

    public boolean stopRealTimeHeartRate() {
        return setTLVData(0xDF1A, new byte[] { 0 });
    }

    public void setAppData(String appData) {
        // A null string goes through setTLVData as an empty value.
        setTLVData(0xDF1B, appData == null ? null : appData.getBytes(GBK));
    }

    public String getAppData() {
        return getText(0xDF1B);
    }

    public void setMerchantName(String name) {
        setTLVData(0xDF1C, name == null ? null : name.getBytes(GBK));
    }

    public void setBatchNum(String batchNum) {
        setTLVData(0xDF1D, batchNum == null ? null : batchNum.getBytes(GBK));
    }

    public String getBatchNum() {
        return getText(0xDF1D);
    }

    public void findBracelet(byte[] type) {
        setTLVData(0xDF1E, type);
    }

    public void restoreFactory(byte[] flags) {
        setTLVData(0xDF1F, flags);
    }

    public void setAlarmClock(int index, byte[] record) {
        // Each alarm has its own tag, so index 2 is written to 0xDF62. The index is added without
        // any check.
        setTLVData(0xDF60 + index, record);
    }

    public byte[] getAlarmClock(int index) {
        return getTLVData(0xDF60 + index);
    }

    /** Clears the sport record of the given tag. */
    public void setHistorySportRecord(int tag) {
        // The tag is written as eight hex digits, so 0xDF20 becomes "0000DF20", and ByteUtils
        // converts that text to the value bytes.
        setTLVData(0xDF70, ByteUtils.hexString2ByteArray(String.format("%08X", tag)));
    }

    /** Clears the sleep record of the given tag. */
    public void setHistorySleepRecord(int tag) {
        // Builds the value in the same way as setHistorySportRecord, only under tag DF71.
        setTLVData(0xDF71, ByteUtils.hexString2ByteArray(String.format("%08X", tag)));
    }

    public void setBlueToothSpeed(byte speed) {
        setTLVData(0xDF72, new byte[] { speed });
    }

    // --- other commands ---

    /** Sets the band's clock to the date. */
    public boolean setSysTime(Date date) {
        Reply reply = new Reply();
        // SimpleDateFormat uses the default time zone, so the band receives the phone's local wall
        // time as fourteen digits.
        client.setDateTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date), reply);
        return reply.await() != null;
    }

    public void setPersonalParams(PersonalParams params) {
        Reply reply = new Reply();
        client.setPersonalParams(params, reply);
        // The reply is awaited only so the call blocks until the command finishes. Whether it
        // succeeded isn't reported.
        reply.await();
    }

    /** The personal data as last set, read back as tag value DF0B (laid out as the set command sends it). */
    public PersonalParams getPersonalParams() {
        byte[] value = getTLVData(0xDF0B);
        // Never returns null. With no answer, or with fewer than 7 bytes, the fields keep
        // PersonalParams' defaults.
        PersonalParams params = new PersonalParams();
        if (value != null && value.length >= 7) {
            // Height and weight are read unsigned, so the byte 0xB4 gives 180. Sex is kept as the
            // signed byte.
            params.height = value[0] & 0xFF;
            params.weight = value[1] & 0xFF;
            params.sex = value[2];
            // Bytes 3 to 6 become eight hex digits, the same birthday text that the set command
            // sends.
            params.birthday = ByteUtils.byteArray2HexString(Arrays.copyOfRange(value, 3, 7));
        }
        return params;
    }

    public void flushBalance(byte[] entries) {
        Reply reply = new Reply();
        client.flushBalance(entries, reply);
        reply.await();
    }

    public boolean deviceBinding(byte[] appSn) {
        Reply reply = new Reply();
        client.bindBand(appSn, reply);
        // True only when the band answered the binding before the timeout.
        return reply.await() != null;
    }

    public byte[] sel78Read(byte page) {
        Reply reply = new Reply();
        client.sel78ReadPage(page, reply);
        return reply.await();
    }

    public boolean sel78Write(byte page, byte[] data) {
        Reply reply = new Reply();
        client.sel78WritePage(page, data, reply);
        return reply.await() != null;
    }

    public byte[] powerOn(ICCardSlot slot) {
        Reply reply = new Reply();
        // Returns the card's answer-to-reset bytes, or null on an error or a timeout.
        client.powerUpICCard(slot.getCode(), reply);
        return reply.await();
    }

    public void poweroff(ICCardSlot slot) {
        Reply reply = new Reply();
        client.powerDownICCard(slot.getCode(), reply);
        reply.await();
    }

    public byte[] communication(ICCardSlot slot, byte[] apdu) {
        Reply reply = new Reply();
        // Returns the card's response bytes, or null on an error or a timeout.
        client.sendAPDU(slot.getCode(), apdu, reply);
        return reply.await();
    }

    /** The records of the file, one after another; null when the band doesn't answer. */
    public byte[] readFilesOrRecords(FileType type, byte[] filter) {
        Reply reply = new Reply();
        // Always asks for records, because isRecord is true. The filter is sent after the file
        // code and that flag.
        client.readFileOrRecords(type.getCode(), true, filter, reply);
        return reply.await();
    }

    public boolean delFilesOrRecords(FileType type) {
        Reply reply = new Reply();
        client.delFileOrRecords(type.getCode(), reply);
        // True only when the band answered the delete before the timeout.
        return reply.await() != null;
    }

    public void writeFile(FileType type, String path) {
        try {
            writeFile(type, LDFileUtils.readFile2Bytes(path));
        } catch (IOException e) {
            // A file that can't be read is logged, and nothing is sent to the band.
            Log.e(TAG, "writeFile " + type + " " + path, e);
        }
    }

    /** Writes the file to the band through download.Downloader, blocking until it is written or fails. */
    public void writeFile(final FileType type, byte[] data) {
        try {
            // Relies on the address from the last connect call. The download opens a separate
            // serial socket instead of using the client's link.
            new Downloader(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .createRfcommSocketToServiceRecord(SERIAL_PORT)).download(type.getCode(), data, new FrameRecorder() {
                @Override
                public void onError(int code) {
                    // Download failures arrive here as Downloader's codes and are only logged.
                    Log.e(TAG, "writeFile " + type + " failed " + code);
                }
            });
        } catch (Exception e) {
            // Any exception, such as one from a missing adapter or a bad address, is logged and
            // not thrown, so this method never throws.
            Log.e(TAG, "writeFile " + type, e);
        }
    }
}
