/*
 * Stand-in for the zalsarel Wi-Fi scale and its display (a device), reached through Robolectric's
 * Bluetooth shadows. While on, it advertises its state every 100 ms to the LE scans running on
 * the phone (manufacturer data tagged "M1", or "MO" for the first protocol), and it answers the
 * GATT session of the SDK's IntentServiceCompat (service a400: writes to a401, indications on
 * a402), replying to each command a moment later, as the scale does.
 * What it reports comes from the properties that load() is given, or from the file named by the
 * setting zalsarel.scale:
 *   mac, protocol (M1 or MO), mode (0 normal, 1 safe),
 *   weights (the live weights of one weighing in kg, comma-separated; the last one locks),
 *   impedance (ohm, with the locked weight),
 *   history (time:kg:ohm entries, ';'-separated, time in seconds UTC), log (lines, '|'-separated),
 *   scale.hw, scale.sw, scale.power, display.hw, display.sw, display.power, display.mac,
 *   wifi.version (versions as comma-separated byte values),
 *   wifi.ssid, wifi.password (the network the display can join).
 */
package devices.zalsarel;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import devices.GattRelay;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class WifiScale {

    private static final UUID SERVICE = UUID.fromString("0000a400-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000a401-0000-1000-8000-00805f9b34fb");
    private static final UUID INDICATE = UUID.fromString("0000a402-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Properties input;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private Thread radio;
    private volatile boolean on;

    private int tick;
    private int wifiFlag = 0x001;
    private int freshFlag = 0x001;
    private int wifiSteps = -1;
    private boolean wifiJoined;
    private boolean freshOk;
    private String joinedSsid;
    private byte[] displayConfig;
    private int historyIndex;
    private int logIndex;

    private ByteArrayOutputStream incoming = new ByteArrayOutputStream();

    public WifiScale(Properties input) {
        this.input = input;
        this.device = adapter.getRemoteDevice(input.getProperty("mac"));
    }

    /** The scale of the file that the setting zalsarel.scale names. */
    public static WifiScale fromSetting() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("zalsarel.scale"))) {
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return new WifiScale(p);
    }

    public String getAddress() {
        return device.getAddress();
    }

    /** The network the display joined after a Wi-Fi push, or null. */
    public String getJoinedSsid() {
        return joinedSsid;
    }

    /** The body of the last display configuration pushed, or null. */
    public byte[] getDisplayConfig() {
        return displayConfig;
    }

    public void powerOn() {
        on = true;
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                accept(gatt);
            }
        });
        radio = new Thread(new Runnable() {
            @Override
            public void run() {
                while (on) {
                    advertise();
                    pause(100);
                }
            }
        }, "scale-radio");
        radio.setDaemon(true);
        radio.start();
    }

    public void powerOff() {
        on = false;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private String[] list(String key, String separator) {
        String value = input.getProperty(key, "").trim();
        return value.isEmpty() ? new String[0] : value.split(separator);
    }

    private byte[] bytes(String key) {
        String[] parts = list(key, ",");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = (byte) Integer.parseInt(parts[i].trim());
        }
        return out;
    }

    /* ------------------------------------------------------------------ advertising */

    private static int bits(int flag, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value |= ((flag >> (4 * i)) & 1) << i;
        }
        return value;
    }

    private synchronized byte[] advertisement() {
        String[] weights = list("weights", ",");
        int step = Math.min(tick++, weights.length);
        boolean idle = step == 0;
        boolean locked = step == weights.length;
        double kg = idle ? 0 : Double.parseDouble(weights[step - 1].trim());
        int weight = (int) Math.round(kg * 100);
        int impedance = locked ? (int) Math.round(Double.parseDouble(input.getProperty("impedance", "0")) * 10) : 0;
        int mode = Integer.parseInt(input.getProperty("mode", "0"));
        if (wifiSteps >= 0 && wifiSteps++ > 2) {
            wifiFlag = wifiJoined ? 0x111 : 0x011;
            freshFlag = freshOk ? 0x111 : 0x011;
        } else if (wifiSteps > 1) {
            wifiFlag = 0x010;
        }
        ByteBuffer data;
        if ("MO".equals(input.getProperty("protocol", "M1"))) {
            data = ByteBuffer.allocate(8).put((byte) 'M').put((byte) 'O')
                    .put((byte) (idle ? 0 : locked ? 3 : 2)).put((byte) mode)
                    .putShort((short) weight).putShort((short) impedance);
        } else {
            byte display = (byte) (bits(wifiFlag, 3) | bits(freshFlag, 3) << 5);
            byte scale = (byte) ((idle ? 0 : 1 << 3) | mode << 4 | (locked ? 1 << 5 | 1 << 6 : 0)
                    | (list("history", ";").length > historyIndex ? 1 << 2 : 0));
            data = ByteBuffer.allocate(17).put((byte) 'M').put((byte) '1').put(display).put(scale).put((byte) 0)
                    .put((byte) Integer.parseInt(input.getProperty("scale.power", "100")))
                    .putShort((short) weight).putShort((short) impedance).put((byte) 0)
                    .put(mac());
        }
        byte[] manufacturer = data.array();
        ByteBuffer record = ByteBuffer.allocate(3 + 4 + 2 + manufacturer.length);
        record.put(new byte[] { 2, 0x01, 0x06 });
        record.put(new byte[] { 3, 0x03, 0x00, (byte) 0xA4 });
        record.put((byte) (manufacturer.length + 1)).put((byte) 0xFF).put(manufacturer);
        return record.array();
    }

    private byte[] mac() {
        byte[] mac = new byte[6];
        String[] parts = device.getAddress().split(":");
        for (int i = 0; i < 6; i++) {
            mac[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return mac;
    }

    /** Advertises to the scans running now; the weighing goes on only while someone listens. */
    @SuppressWarnings("deprecation")
    private void advertise() {
        try {
            List<BluetoothAdapter.LeScanCallback> legacy = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
            List<ScanCallback> scans = adapter.getBluetoothLeScanner() == null ? new ArrayList<ScanCallback>()
                    : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
            if (legacy.isEmpty() && scans.isEmpty()) {
                return;
            }
            byte[] record = advertisement();
            for (BluetoothAdapter.LeScanCallback callback : legacy) {
                callback.onLeScan(device, -50, record);
            }
            ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -50, System.nanoTime());
            for (ScanCallback callback : scans) {
                callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        } catch (java.util.ConcurrentModificationException e) {
            // a scan started or stopped meanwhile: the next tick advertises again
        }
    }

    /* ------------------------------------------------------------------ GATT */

    private void accept(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic indicate = new BluetoothGattCharacteristic(INDICATE,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        indicate.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(indicate);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(indicate);
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new GattRelay(app) {
            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(g, descriptor, status);
                incoming.reset();
                reply(gatt, app, indicate, 0x2711, 0x2711, new byte[0]);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] frame = c.getValue().clone();
                super.onCharacteristicWrite(g, c, status);
                received(gatt, app, indicate, frame);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(device.getAddress());
            }
        }, "scale-link").start();
    }

    /** Gathers the app's frames into its packet and answers the packet's command. */
    private void received(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic indicate,
                          byte[] frame) {
        incoming.write(frame, 0, frame.length);
        byte[] packet = incoming.toByteArray();
        if (packet.length < 4 || packet.length < ((packet[2] & 0xFF) << 8 | (packet[3] & 0xFF))) {
            return;
        }
        incoming.reset();
        int command = (packet[10] & 0xFF) << 8 | (packet[11] & 0xFF);
        byte[] data = Arrays.copyOfRange(packet, 14, packet.length);
        byte[] answer = answer(command, data);
        if (answer != null) {
            reply(gatt, app, indicate, 0x2713, command + 1, answer);
        }
    }

    private synchronized byte[] answer(int command, byte[] data) {
        switch (command) {
            case 0x2712: // the phone's time
                return null;
            case 0x1030: {
                ByteBuffer b = ByteBuffer.allocate(22);
                b.put(bytes("scale.hw")).put(bytes("scale.sw"))
                        .putShort((short) Integer.parseInt(input.getProperty("scale.power", "0")))
                        .put(bytes("display.hw")).put(bytes("display.sw"))
                        .putShort((short) Integer.parseInt(input.getProperty("display.power", "0")));
                String displayMac = input.getProperty("display.mac", "000000000000");
                for (int i = 0; i < 6; i++) {
                    b.put((byte) Integer.parseInt(displayMac.substring(2 * i, 2 * i + 2), 16));
                }
                return b.put(bytes("wifi.version")).array();
            }
            case 0x1000: {
                String[] history = list("history", ";");
                if (data[0] == (byte) 0xFF) {
                    historyIndex = 0;
                }
                if (historyIndex >= history.length) {
                    return new byte[] { 0 };
                }
                String[] entry = history[historyIndex++].split(":");
                return ByteBuffer.allocate(9).put((byte) (history.length - historyIndex))
                        .putInt((int) Long.parseLong(entry[0]))
                        .putShort((short) Math.round(Double.parseDouble(entry[1]) * 100))
                        .putShort((short) Math.round(Double.parseDouble(entry[2]) * 10)).array();
            }
            case 0x1020: {
                String[] log = list("log", "\\|");
                if (data[0] == (byte) 0xFF) {
                    logIndex = 0;
                }
                byte[] text = logIndex < log.length ? log[logIndex++].getBytes(StandardCharsets.UTF_8) : new byte[0];
                return ByteBuffer.allocate(2 + text.length).put((byte) Math.max(0, log.length - logIndex))
                        .put((byte) 0).put(text).array();
            }
            case 0x9010: {
                int ssidLength = data[0] & 0xFF;
                String ssid = new String(data, 1, ssidLength, StandardCharsets.UTF_8);
                String password = new String(data, 2 + ssidLength, data[1 + ssidLength] & 0xFF, StandardCharsets.UTF_8);
                wifiJoined = ssid.equals(input.getProperty("wifi.ssid")) && password.equals(input.getProperty("wifi.password"));
                joinedSsid = wifiJoined ? ssid : null;
                freshOk = wifiJoined;
                wifiFlag = 0x001;
                wifiSteps = 0;
                return new byte[0];
            }
            case 0x9030:
                displayConfig = data;
                freshOk = data.length == 29;
                wifiJoined = joinedSsid != null;
                freshFlag = 0x001;
                wifiSteps = 0;
                return new byte[0];
            default:
                return new byte[0];
        }
    }

    /** Sends a packet to the app in 20-byte indications, a moment after the phone's write. */
    private void reply(final BluetoothGatt gatt, final BluetoothGattCallback app,
                       final BluetoothGattCharacteristic indicate, int commandId, int subCommand, byte[] data) {
        ByteBuffer body = ByteBuffer.allocate(4 + data.length).putShort((short) subCommand).put((byte) 0)
                .put((byte) data.length).put(data);
        int sum = 0;
        for (byte b : body.array()) {
            sum += b & 0xFF;
        }
        final byte[] packet = ByteBuffer.allocate(10 + body.capacity()).put((byte) 0xFE).put((byte) 0x01)
                .putShort((short) (10 + body.capacity())).put((byte) 'u').put((byte) '1').putShort((short) commandId)
                .putShort((short) sum).put(body.array()).array();
        new Thread(new Runnable() {
            @Override
            public void run() {
                pause(50);
                for (int i = 0; i < packet.length; i += 20) {
                    indicate.setValue(Arrays.copyOfRange(packet, i, Math.min(packet.length, i + 20)));
                    app.onCharacteristicChanged(gatt, indicate);
                }
            }
        }, "scale-reply").start();
    }
}
