/*
 * Stand-in for the cysavia ICT band, a BLE device, on Robolectric's Bluetooth shadows. It
 * advertises itself to the SDK's LE scan (name, service id 0x2311, serial number in the
 * manufacturer data), offers the band's GATT services, and answers the SDK's bytes: password
 * check, clock, name, details and firmware versions, battery, measuring, sport data, the
 * synchronised record file (stages with CRC, sent in 20-byte notifications), user info, monitor
 * plan, thresholds and the firmware upgrade frames (after which it restarts).
 * Everything it reports comes from its input, a Properties (keys below) that a test builds or
 * loads from a file:
 *   address, name, serial, password, battery, capability, hw, manufacturer, protocol (x.y),
 *   version.MA_APP / MA_BOOT / MB_APP / MB_BOOT / MB_SD (3 characters, e.g. 1.0),
 *   measure.1 (temperature) / measure.2 (heart rate) / measure.3 (SpO2),
 *   sport.steps, sport.distance, sport.calorie,
 *   sync.day (yyyy-MM-dd) and sync.file (the band's stored 8-byte records).
 * Its constructor also does the host's part of a phone: Bluetooth on and granted, and the system
 * binding the SDK's BluetoothLeService.
 */
package com.cysavia.band.standin;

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
import android.content.ComponentName;
import android.content.Context;

import com.cysavia.band.ble.BleConst;
import com.cysavia.band.ble.BluetoothLeService;

import devices.GattRelay;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

public class ICTBand {

    private static final String[] MODULES = { "MA_APP", "MA_BOOT", "MB_APP", "MB_BOOT", "MB_SD" };

    private final Properties input;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Set<UUID> notifying = new HashSet<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private String enteredPassword;
    private byte[] clock;
    private byte[] userInfo;
    private final List<String> thresholds = new ArrayList<>();
    private final ByteArrayOutputStream monitorPlan = new ByteArrayOutputStream();
    private int measuring;
    private byte[] syncRecords;
    private int syncSent;
    private int upgradeModule = -1;
    private ByteArrayOutputStream image;

    public ICTBand(Properties input) throws IOException {
        this.input = input;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(null));
        device = adapter.getRemoteDevice(input.getProperty("address"));
        ((ShadowBluetoothDevice) Shadow.extract(device)).setGattConnectionInterceptor(
                new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
                    @Override
                    public void onNewGattConnection(BluetoothGatt newGatt) {
                        accept(newGatt);
                    }
                });
        if (input.getProperty("sync.file") != null) {
            syncRecords = Files.readAllBytes(Paths.get(input.getProperty("sync.file")));
        }
    }

    /* ------------------------------------------------------------------ what the band was given */

    public String name() {
        return input.getProperty("name");
    }

    public String version(String module) {
        return input.getProperty("version." + module);
    }

    public byte[] clock() {
        return clock;
    }

    public byte[] userInfo() {
        return userInfo;
    }

    public List<String> thresholds() {
        return thresholds;
    }

    public String monitorPlan() {
        byte[] b = monitorPlan.toByteArray();
        return b.length < 2 ? "" : new String(b, 2, b.length - 2, StandardCharsets.US_ASCII);
    }

    /* ------------------------------------------------------------------ radio */

    /** One advertisement to every running LE scan. */
    public void advertise(int rssi) {
        byte[] name = name().getBytes(StandardCharsets.UTF_8);
        byte[] serial = ByteBuffer.allocate(4).putInt(Integer.parseInt(input.getProperty("serial"))).array();
        ByteBuffer record = ByteBuffer.allocate(62);
        record.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        record.put((byte) 3).put((byte) 0x03).put((byte) 0x11).put((byte) 0x23);
        record.put((byte) (serial.length + 1)).put((byte) 0xFF).put(serial);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, record.array());
        }
    }

    /** The band goes out of range or restarts: the link drops. */
    public void disconnect() {
        notifying.clear();
        enteredPassword = null;
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        for (BluetoothGattService s : services()) {
            shadow.addDiscoverableService(s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                shadow.allowCharacteristicNotification(c);
            }
        }
        shadow.setGattCallback(new GattRelay(app) {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                super.onCharacteristicWrite(g, c, status);
                written(c.getUuid(), c.getValue());
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                super.onDescriptorWrite(g, d, status);
                UUID uuid = d.getCharacteristic().getUuid();
                if (d.getValue()[0] == 0) {
                    notifying.remove(uuid);
                } else {
                    notifying.add(uuid);
                    subscribed(uuid);
                }
            }
        });
        // The link is reported up as soon as the band takes the connection, with no wait such as a
        // real radio link needs to form.
        shadow.notifyConnection(device.getAddress());
    }

    private List<BluetoothGattService> services() {
        List<BluetoothGattService> list = new ArrayList<>();
        int rw = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE;
        int w = BluetoothGattCharacteristic.PROPERTY_WRITE;
        int n = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        list.add(service(BleConst.DEVICE_INFO_SERVICE_UUID, BleConst.DEVICE_INFO_NAME_CHA_UUID, rw,
                BleConst.DEVICE_BASISINFO_CHA_UUID, BluetoothGattCharacteristic.PROPERTY_READ,
                BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID, n, BleConst.DEVICE_INFO_CURRENT_TIME_UUID, w));
        list.add(service(BleConst.CHECKUP_SERVICE_UUID, BleConst.CHECKUP_PARAM_CHA_UUID, w,
                BleConst.CHECKUP_DATA_UPDATE_CHA_UUID, n));
        list.add(service(BleConst.FIRMWARE_SERVICE_UUID, BleConst.FIRMWARE_UPDATE_CHA_UUID,
                w | n | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        list.add(service(BleConst.DATA_SYNC_SERVICE_UUID, BleConst.DATA_SYNC_SWITCH_CHA_UUID, w,
                BleConst.DATA_SYNC_DATA_CHA_UUID, w | n, BleConst.DATA_SYNC_DONE_CHA_UUID, w));
        list.add(service(BleConst.MONITOR_TEMPLATE_SERVICE_UUID, BleConst.MONITOR_TEMPLATE_SET_CHA_UUID, w,
                BleConst.MONITOR_TEMPLATE_RESULT_CHA_UUID, n));
        list.add(service(BleConst.ALARM_SERVICE_UUID, BleConst.WARNING_CHA_UUID, w | n));
        list.add(service(BleConst.SETTINGS_SERVICE_UUID, BleConst.SETTINGS_THRESHOLD_LIMIT_CHA_UUID, w));
        list.add(service(BleConst.AUTHENTICATION_SERVICE_UUID, BleConst.AUTHENTICATION_PWD_UUID, w,
                BleConst.AUTHENTICATION_RESULT_UUID, n));
        return list;
    }

    /** A service of (characteristic uuid, properties) pairs; notifying ones get the 0x2902 descriptor. */
    private BluetoothGattService service(UUID uuid, Object... chars) {
        BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < chars.length; i += 2) {
            int props = (Integer) chars[i + 1];
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic((UUID) chars[i], props,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            if ((props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                c.addDescriptor(new BluetoothGattDescriptor(BleConst.CLIENT_CHARACTERISTIC_CONFIG,
                        BluetoothGattDescriptor.PERMISSION_WRITE));
            }
            s.addCharacteristic(c);
        }
        if (uuid.equals(BleConst.DEVICE_INFO_SERVICE_UUID)) {
            s.getCharacteristic(BleConst.DEVICE_BASISINFO_CHA_UUID).setValue(info());
            s.getCharacteristic(BleConst.DEVICE_INFO_NAME_CHA_UUID).setValue(name());
        }
        return s;
    }

    private String info() {
        return input.getProperty("capability") + "|" + input.getProperty("hw") + "|" + version("MA_APP") + "|0|"
                + input.getProperty("manufacturer") + "|" + input.getProperty("protocol");
    }

    private void notify(UUID uuid, byte[] value) {
        if (!notifying.contains(uuid)) {
            return;
        }
        for (BluetoothGattService s : gatt.getServices()) {
            BluetoothGattCharacteristic c = s.getCharacteristic(uuid);
            if (c != null) {
                c.setValue(value);
                app.onCharacteristicChanged(gatt, c);
                return;
            }
        }
    }

    /* ------------------------------------------------------------------ protocol */

    private void subscribed(UUID uuid) {
        if (uuid.equals(BleConst.AUTHENTICATION_RESULT_UUID) && enteredPassword != null) {
            answerPassword();
        } else if (uuid.equals(BleConst.CHECKUP_DATA_UPDATE_CHA_UUID)) {
            measure();
        }
    }

    private void written(UUID uuid, byte[] v) {
        if (uuid.equals(BleConst.AUTHENTICATION_PWD_UUID)) {
            String pwd = new String(v, StandardCharsets.US_ASCII);
            // "0000" asks the band to show its password; anything else is an attempt
            if (!"0000".equals(pwd)) {
                enteredPassword = pwd;
                answerPassword();
            }
        } else if (uuid.equals(BleConst.DEVICE_INFO_CURRENT_TIME_UUID)) {
            clock = v.clone();
        } else if (uuid.equals(BleConst.DEVICE_INFO_NAME_CHA_UUID)) {
            input.setProperty("name", new String(v, StandardCharsets.UTF_8));
        } else if (uuid.equals(BleConst.WARNING_CHA_UUID)) {
            if (v.length == 1 && v[0] == 0x04) {
                notify(BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID, status());
            } else if (v.length == 1 && v[0] == 0x01) {
                notify(BleConst.WARNING_CHA_UUID, sport());
            } else {
                userInfo = v.clone();
            }
        } else if (uuid.equals(BleConst.CHECKUP_PARAM_CHA_UUID)) {
            measuring = ((v[0] & 0xFF) << 8) | (v[1] & 0xFF);
        } else if (uuid.equals(BleConst.SETTINGS_THRESHOLD_LIMIT_CHA_UUID)) {
            thresholds.add(new String(v, 2, v.length - 2, StandardCharsets.US_ASCII));
        } else if (uuid.equals(BleConst.MONITOR_TEMPLATE_SET_CHA_UUID)) {
            monitorPlan.write(v, 0, v.length);
        } else if (uuid.equals(BleConst.DATA_SYNC_SWITCH_CHA_UUID)) {
            if (v[0] == 1) {
                sendStage();
            }
        } else if (uuid.equals(BleConst.DATA_SYNC_DONE_CHA_UUID)) {
            syncSent += (((v[0] & 0xFF) << 8) | (v[1] & 0xFF)) - 2;
            sendStage();
        } else if (uuid.equals(BleConst.FIRMWARE_UPDATE_CHA_UUID)) {
            upgrade(v);
        }
    }

    private void answerPassword() {
        boolean ok = enteredPassword.equals(input.getProperty("password"));
        notify(BleConst.AUTHENTICATION_RESULT_UUID, new byte[] { (byte) (ok ? 1 : 0) });
    }

    /** Battery, then (read backwards) protocol and the firmware versions ME, MD, MC, MB. */
    private byte[] status() {
        String[] protocol = input.getProperty("protocol").split("\\.");
        ByteBuffer b = ByteBuffer.allocate(16);
        b.put((byte) 0).put(Byte.parseByte(protocol[0])).put(Byte.parseByte(protocol[1]));
        for (String module : new String[] { "MB_SD", "MB_BOOT", "MB_APP", "MA_BOOT" }) {
            b.put(version(module).getBytes(StandardCharsets.US_ASCII), 0, 3);
        }
        b.put((byte) Integer.parseInt(input.getProperty("battery")));
        byte[] reversed = new byte[16];
        for (int i = 0; i < 16; i++) {
            reversed[i] = b.array()[15 - i];
        }
        return reversed;
    }

    /** Length, then tag '1' steps, '2' distance, '3' calorie, each closed by '#'. */
    private byte[] sport() {
        String body = "1" + input.getProperty("sport.steps") + "#2" + input.getProperty("sport.distance") + "#3"
                + input.getProperty("sport.calorie") + "#";
        byte[] text = body.getBytes(StandardCharsets.US_ASCII);
        return ByteBuffer.allocate(text.length + 2).putShort((short) text.length).put(text).array();
    }

    /** One reading per requested body part (bit 1 << (part - 1)) that the band was given. */
    private void measure() {
        for (int part = 1; part <= 3; part++) {
            String value = input.getProperty("measure." + part);
            if ((measuring & (1 << (part - 1))) == 0 || value == null) {
                continue;
            }
            ByteBuffer payload = ByteBuffer.allocate(9 + value.length());
            payload.put(now()).put((byte) part).put((byte) 0).put(value.getBytes(StandardCharsets.US_ASCII));
            notify(BleConst.CHECKUP_DATA_UPDATE_CHA_UUID,
                    ByteBuffer.allocate(payload.capacity() + 2).putShort((short) payload.capacity())
                            .put(payload.array()).array());
        }
    }

    private static byte[] now() {
        Calendar c = Calendar.getInstance();
        return new byte[] { (byte) (c.get(Calendar.YEAR) >> 8), (byte) c.get(Calendar.YEAR),
                (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND) };
    }

    /**
     * The next stage of the stored records: up to 28 records and a 2-byte CRC, headed by the stage
     * length, what remains, format 2 and the records' day, sent in 20-byte notifications.
     */
    private void sendStage() {
        if (syncRecords == null || syncSent >= syncRecords.length) {
            return;
        }
        int len = Math.min(28 * 8, syncRecords.length - syncSent);
        CRC32 crc = new CRC32();
        crc.update(syncRecords, syncSent, len);
        int c = (int) crc.getValue();
        String[] day = input.getProperty("sync.day").split("-");
        int year = Integer.parseInt(day[0]);
        ByteBuffer stage = ByteBuffer.allocate(15 + len + 2);
        stage.putShort((short) (len + 2)).putInt(syncRecords.length - syncSent).put((byte) 0x02);
        stage.put((byte) (year >> 8)).put((byte) year).put((byte) Integer.parseInt(day[1]))
                .put((byte) Integer.parseInt(day[2])).put(new byte[4]);
        stage.put(syncRecords, syncSent, len).putShort((short) ((c >>> 16) ^ c));
        byte[] all = stage.array();
        for (int i = 0; i < all.length; i += 20) {
            byte[] packet = new byte[Math.min(20, all.length - i)];
            System.arraycopy(all, i, packet, 0, packet.length);
            notify(BleConst.DATA_SYNC_DATA_CHA_UUID, packet);
        }
    }

    /**
     * Control frames (0, 4, module << 4 | 1, 1 start / 4 end) and data frames (length, 2, data,
     * CRC): the band asks for each next frame (3, 2) or a resend (3, 3). At the end it takes the
     * image's first three bytes as the module's new version and restarts.
     */
    private void upgrade(byte[] v) {
        if (v.length >= 4 && v[1] == 4 && (v[2] & 0x0F) == 1) {
            int module = (v[2] & 0xF0) >> 4;
            if ((v[3] & 0x0F) == 1) {
                upgradeModule = module;
                image = new ByteArrayOutputStream();
                notify(BleConst.FIRMWARE_UPDATE_CHA_UUID, new byte[] { 0, 2, 3, 2 });
            } else if (v[3] == 4 && module == upgradeModule) {
                byte[] done = image.toByteArray();
                input.setProperty("version." + MODULES[module], new String(done, 0, 3, StandardCharsets.US_ASCII));
                upgradeModule = -1;
                disconnect();
            }
        } else if (v.length > 5 && v[2] == 2 && upgradeModule >= 0) {
            int len = (((v[0] & 0xFF) << 8) | (v[1] & 0xFF)) - 3;
            CRC32 crc = new CRC32();
            crc.update(v, 3, len);
            int c = (int) crc.getValue();
            boolean ok = (short) ((c >>> 16) ^ c) == (short) (((v[3 + len] & 0xFF) << 8) | (v[4 + len] & 0xFF));
            if (ok) {
                image.write(v, 3, len);
            }
            notify(BleConst.FIRMWARE_UPDATE_CHA_UUID, new byte[] { 0, 2, 3, (byte) (ok ? 2 : 3) });
        }
    }
}
