// Stand-in for the landicorp B3 band (a device): it sits behind Robolectric's Bluetooth shadows at
// the address given to install(), offers the GATT service BleManager2 looks for, and answers the
// frames the SDK writes. Link frames: 0x02, type, sequence, length, data, flag, 0x03 (see the link
// library stand-in's Frame); a data frame is acknowledged (type 65, sequence + 1) and answered by
// a data frame. A command packet is its two-byte code, its data and an XOR check byte; the reply
// packet is 'L' 'B', length (BCD, bytes after the first six), 'O', 0, code, status (0x9000),
// data, 0x03 and an XOR check byte. Codes: E101/E102 get/set the clock (yyyyMMddHHmmss, BCD),
// E103 device info (tag values DF01..DF0A), E104 personal data (kept as tag value DF0B), E105
// power, E106/E107 get/set tag values (TLV), E10F echo, E110/E111 read/delete the records of a
// file code; E108..E10D and firmware packets go to the payment side (B3BandPay); the others are
// acknowledged. Setting DF70/DF71 clears the sport/sleep record of the
// tag given, DF1F restores factory settings by LDRestoreType's flags; DF3F/DF5F list the sport
// (DF20..)/sleep (DF40..) records held.
// Files (card scripts, boot logos) come over its serial port link (an RFCOMM socket on Robolectric's
// shadow): frames 0x02, type, number (2 bytes), length (2 bytes), data, LRC (XOR of the type through
// the data), 0x03; each data frame is acknowledged (type 65, number + 1). The first data frame of a
// file holds its file code and length (4 bytes), the next ones its bytes; the whole file is kept as
// the file code's one record.
// What it reports comes from its input: tag values and records set by a test (setTag, addRecord)
// or read from the file named by the setting landi.band.data (lines "DF20=<hex>" set a tag,
// "file 04=<hex>" adds a record).
package com.landicorp.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;

import com.landicorp.android.landibandb3sdk.utils.ArraysUtils;
import com.landicorp.robert.comm.protocol.Frame;
import com.landicorp.util.BERTLV;
import com.landicorp.util.ByteUtils;
import com.landicorp.util.TlvUtils;

import devices.GattRelay;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class B3Band {
    static final UUID SERVICE = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    static final UUID NOTIFY = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    static final UUID WRITE = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final Map<Integer, byte[]> tags = new LinkedHashMap<Integer, byte[]>();
    private final Map<Integer, List<byte[]>> files = new HashMap<Integer, List<byte[]>>();
    private final List<String> commands = new ArrayList<String>();
    /** The payment side: card, SEL78 pages, balance entries, firmware. */
    public final B3BandPay pay = new B3BandPay();
    private volatile BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private BluetoothDevice device;
    private String clock;
    /** The file coming over the serial port link: its code, length (-1 between files) and bytes so far. */
    private int fileCode;
    private int fileLength = -1;
    private final ByteArrayOutputStream file = new ByteArrayOutputStream();
    private int lastFrameNumber = -1;

    private B3Band(String address) {
        this.address = address;
    }

    /** Puts a band at the address, in range of the phone, which gets Bluetooth LE. */
    public static B3Band install(String address) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        final B3Band band = new B3Band(address);
        band.load(System.getProperty("landi.band.data"));
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        band.device = adapter.getRemoteDevice(address);
        band.listen(band.device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        ShadowBluetoothDevice shadow = shadowOf(band.device);
        shadow.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt g) {
                band.attach(g);
            }
        });
        return band;
    }

    private void load(String path) throws IOException {
        if (path == null) {
            return;
        }
        BufferedReader in = new BufferedReader(new FileReader(path));
        for (String line; (line = in.readLine()) != null; ) {
            String[] kv = line.trim().split("=", 2);
            if (kv.length < 2 || pay.set(kv[0].trim(), kv[1].trim())) {
                continue;
            }
            byte[] value = ByteUtils.hexString2ByteArray(kv[1].trim());
            if (kv[0].startsWith("file ")) {
                addRecord(Integer.parseInt(kv[0].substring(5).trim(), 16), value);
            } else {
                setTag(Integer.parseInt(kv[0].trim(), 16), value);
            }
        }
        in.close();
    }

    public synchronized void setTag(int tag, byte[] value) {
        tags.put(tag, value);
    }

    public synchronized byte[] getTag(int tag) {
        return tags.get(tag);
    }

    public synchronized void addRecord(int fileCode, byte[] record) {
        if (!files.containsKey(fileCode)) {
            files.put(fileCode, new ArrayList<byte[]>());
        }
        files.get(fileCode).add(record);
    }

    public synchronized int recordCount(int fileCode) {
        return files.containsKey(fileCode) ? files.get(fileCode).size() : 0;
    }

    /** The clock as last set, yyyyMMddHHmmss; null before. */
    public synchronized String getClock() {
        return clock;
    }

    /** The codes of the commands received so far, in order. */
    public synchronized List<String> getCommands() {
        return new ArrayList<String>(commands);
    }

    public boolean isLinked() {
        return gatt != null;
    }

    /** The band goes out of range: the link drops. */
    public void walkAway() {
        radio.execute(new Runnable() {
            @Override
            public void run() {
                shadowOf(gatt).notifyDisconnection(address);
            }
        });
    }

    /**
     * Reads the frames the phone writes on the serial port link. The phone's writes reach the band
     * as they are made: the shadow's pipe wakes its reader only on a flush (else after up to 1 s,
     * as long as the phone's ACK wait), which the phone, writing to a radio, doesn't do.
     */
    private void listen(BluetoothSocket socket) throws IOException {
        final ShadowBluetoothSocket link = shadowOf(socket);
        final PipedInputStream air = new PipedInputStream();
        link.setOutputStream(new PipedOutputStream(air) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                super.write(b, off, len);
                flush();
            }
        });
        Thread reader = new Thread("b3band-serial") {
            @Override
            public void run() {
                byte[] buf = new byte[0];
                byte[] chunk = new byte[1024];
                try {
                    for (int n; (n = air.read(chunk)) > 0; ) {
                        buf = ArraysUtils.mergeByteArray(buf, Arrays.copyOf(chunk, n));
                        int end;
                        while (buf.length >= 6 && buf.length >= (end = (((buf[4] & 0xFF) << 8) | (buf[5] & 0xFF)) + 8)) {
                            received(Arrays.copyOf(buf, end), link.getInputStreamFeeder());
                            buf = Arrays.copyOfRange(buf, end, buf.length);
                        }
                    }
                } catch (IOException e) {
                    // the link is gone
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /** A frame of the serial port link: a data frame with a right LRC is acknowledged and its data kept. */
    private void received(byte[] frame, final PipedOutputStream phone) {
        byte lrc = 0;
        for (int i = 1; i < frame.length - 2; i++) {
            lrc ^= frame[i];
        }
        if (frame[0] != 2 || frame[1] != 68 || lrc != frame[frame.length - 2] || frame[frame.length - 1] != 3) {
            return;
        }
        int number = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
        final byte[] ack = { 2, 65, (byte) ((number + 1) >> 8), (byte) (number + 1), 0, 0, 0, 3 };
        ack[6] = (byte) (ack[1] ^ ack[2] ^ ack[3]);
        radio.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    phone.write(ack);
                    phone.flush();
                } catch (IOException e) {
                    // the link is gone
                }
            }
        });
        if (number != lastFrameNumber) {
            lastFrameNumber = number;
            keep(Arrays.copyOfRange(frame, 6, frame.length - 2));
        }
    }

    private synchronized void keep(byte[] data) {
        if (fileLength < 0 && data.length >= 5) {
            fileCode = data[0] & 0xFF;
            fileLength = new java.math.BigInteger(1, Arrays.copyOfRange(data, 1, 5)).intValue();
            file.reset();
        } else if (fileLength >= 0) {
            file.write(data, 0, data.length);
        }
        if (fileLength >= 0 && file.size() >= fileLength) {
            files.put(fileCode, new ArrayList<byte[]>(Collections.singletonList(file.toByteArray())));
            fileLength = -1;
        }
    }

    /** The file's records one after another (a written file is one record); empty when it holds none. */
    public synchronized byte[] getFile(int fileCode) {
        byte[] out = new byte[0];
        List<byte[]> records = files.get(fileCode);
        for (int i = 0; records != null && i < records.size(); i++) {
            out = ArraysUtils.mergeByteArray(out, records.get(i));
        }
        return out;
    }

    private BluetoothManager bluetoothManager() {
        return (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
    }

    private void attach(final BluetoothGatt g) {
        final ShadowBluetoothGatt shadow = shadowOf(g);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Air());
        radio.execute(new Runnable() {
            @Override
            public void run() {
                gatt = g;
                shadowOf(bluetoothManager()).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
                shadow.notifyConnection(address);
            }
        });
    }

    /** Between the phone's GATT and the band: writes reach the band on its own thread. */
    private class Air extends GattRelay {
        Air() {
            super(B3Band.this.app);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt = null;
                shadowOf(bluetoothManager()).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_DISCONNECTED, device);
            }
            super.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic ch, int status) {
            final byte[] chunk = ch.getValue().clone();
            radio.execute(new Runnable() {
                @Override
                public void run() {
                    app.onCharacteristicWrite(g, ch, BluetoothGatt.GATT_SUCCESS);
                    hear(chunk);
                }
            });
        }
    }

    private void hear(byte[] chunk) {
        incoming.write(chunk, 0, chunk.length);
        byte[] buf = incoming.toByteArray();
        if (buf.length < 6 || buf.length < (((buf[4] & 0xFF) << 8) | (buf[5] & 0xFF)) + 8) {
            return;
        }
        incoming.reset();
        Frame frame = new Frame(buf);
        turnaround();
        if (frame.getType() == 68) {
            send(new Frame((byte) 65, (short) (frame.getSequence() + 1), (byte) 0, null));
            byte[] reply = B3BandPay.isFirmwarePacket(frame.getData()) ? pay.firmware(frame.getData()) : answer(frame.getData());
            if (reply != null) {
                send(new Frame((byte) 68, (short) (frame.getSequence() + 2), (byte) 0, reply));
            }
        } else if (frame.getType() == 67) {
            send(new Frame((byte) 67, (short) (frame.getSequence() + 1), (byte) 0, null));
        }
    }

    /** The band takes a moment to answer a frame, as over the air (the phone's writer has returned by then). */
    private static void turnaround() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void send(Frame frame) {
        byte[] bytes = frame.toBytes();
        for (int pos = 0; pos < bytes.length && gatt != null; pos += 20) {
            notify.setValue(Arrays.copyOfRange(bytes, pos, Math.min(bytes.length, pos + 20)));
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    private static byte xor(byte[] data, int end) {
        byte x = 0;
        for (int i = 0; i < end; i++) {
            x ^= data[i];
        }
        return x;
    }

    /** The reply packet to a command packet; null when its check byte is wrong. */
    synchronized byte[] answer(byte[] packet) {
        if (packet.length < 3 || xor(packet, packet.length - 1) != packet[packet.length - 1]) {
            return null;
        }
        String code = ByteUtils.byteArray2HexString(Arrays.copyOf(packet, 2)).toUpperCase();
        byte[] data = Arrays.copyOfRange(packet, 2, packet.length - 1);
        commands.add(code);
        byte[] out = pay.answer(code, data);
        if (out != null) {
            return reply(packet, out);
        }
        out = new byte[0];
        if (code.equals("E101")) {
            out = clock == null ? new byte[7] : ByteUtils.hexString2ByteArray(clock);
        } else if (code.equals("E102")) {
            clock = ByteUtils.byteArray2HexString(data);
        } else if (code.equals("E103")) {
            out = tlvs(0xDF01, 0xDF0A);
        } else if (code.equals("E104")) {
            tags.put(0xDF0B, data);
        } else if (code.equals("E106")) {
            tags.put(0xDF3F, indexes(0xDF20, 0xDF3E));
            tags.put(0xDF5F, indexes(0xDF40, 0xDF5E));
            for (int i = 0; i + 1 < data.length; i += 2) {
                int tag = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
                out = ArraysUtils.mergeByteArray(out, tlvs(tag, tag));
            }
        } else if (code.equals("E107")) {
            Map<String, BERTLV> set = TlvUtils.parseTLV(data);
            for (BERTLV tlv : Objects.requireNonNull(set).values()) {
                set(Integer.parseInt(tlv.getTag(), 16), tlv.getValue());
            }
        } else if (code.equals("E10F")) {
            out = data;
        } else if (code.equals("E110")) {
            out = getFile(data[0] & 0xFF);
        } else if (code.equals("E111")) {
            files.remove(data[0] & 0xFF);
        }
        return reply(packet, out);
    }

    /** A tag value set by the phone; some are orders: clear a record, restore factory settings. */
    private void set(int tag, byte[] value) {
        int n = new java.math.BigInteger(1, value.length == 0 ? new byte[1] : value).intValue();
        if (tag == 0xDF70 || tag == 0xDF71) {
            if ((n & 0xFFE0) == (tag == 0xDF70 ? 0xDF20 : 0xDF40)) {
                tags.remove(n);
            }
        } else if (tag == 0xDF1F) {
            for (int bit = 0; bit < 24; bit++) {
                if ((n & 1 << bit) != 0 && RESTORE.containsKey(bit)) {
                    for (int t : RESTORE.get(bit)) {
                        tags.remove(t);
                    }
                }
            }
            if ((n & 0x100000) != 0) {
                files.remove(4);
            }
        } else {
            tags.put(tag, value);
        }
    }

    /** Restore-factory flag bit to the tags it clears (sport target, records, alarms, reminders). */
    private static final Map<Integer, int[]> RESTORE = new HashMap<Integer, int[]>();

    static {
        RESTORE.put(6, new int[] { 0xDF11 });
        RESTORE.put(7, range(0xDF20, 0xDF3E));
        RESTORE.put(9, range(0xDF40, 0xDF5E));
        for (int i = 0; i < 5; i++) {
            RESTORE.put(10 + i, new int[] { 0xDF60 + i });
        }
        RESTORE.put(16, new int[] { 0xDF14 });
        RESTORE.put(19, new int[] { 0xDF15 });
        RESTORE.put(23, new int[] { 0xDF13 });
    }

    private static int[] range(int from, int to) {
        int[] out = new int[to - from + 1];
        for (int i = 0; i < out.length; i++) {
            out[i] = from + i;
        }
        return out;
    }

    /** The offsets from the first tag of the tags in the range that hold a value. */
    private byte[] indexes(int from, int to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int tag = from; tag <= to; tag++) {
            if (tags.containsKey(tag)) {
                out.write(tag - from);
            }
        }
        return out.toByteArray();
    }

    private byte[] tlvs(int from, int to) {
        byte[] out = new byte[0];
        for (int tag = from; tag <= to; tag++) {
            if (tags.containsKey(tag)) {
                out = ArraysUtils.mergeByteArray(out, new BERTLV(String.format("%04X", tag), tags.get(tag)).toBERTLVByteArray());
            }
        }
        return out;
    }

    private static byte[] reply(byte[] request, byte[] data) {
        byte[] out = new byte[data.length + 12];
        int len = out.length - 6;
        out[0] = 'L';
        out[1] = 'B';
        out[2] = (byte) Integer.parseInt(String.valueOf(len / 100 % 100), 16);
        out[3] = (byte) Integer.parseInt(String.valueOf(len % 100), 16);
        out[4] = 'O';
        out[6] = request[0];
        out[7] = request[1];
        out[8] = (byte) 0x90;
        System.arraycopy(data, 0, out, 10, data.length);
        out[out.length - 2] = 3;
        out[out.length - 1] = xor(out, out.length - 1);
        return out;
    }
}
