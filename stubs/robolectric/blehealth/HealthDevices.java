/*
 * Stand-in for the health devices the app measures with (blood pressure meter, glucose meter, body-fat scale,
 * thermometer, oximeter, band): outside hardware, here reached through Robolectric's Bluetooth shadows. Each device
 * advertises its name to the phone's LE scan and, once the phone connects and turns its notifications on, sends
 * the readings it was given in the byte format of its Bluetooth health profile (see cn.jalvovio.core.lib.BleReadings).
 */
package blehealth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The devices come from the setting ble.devices: entries "NAME:READING|READING..." joined by ';'
 * (or "@file" naming a file with one entry a line). NAME is what the device advertises (the
 * platform finds a device by its device_sn in the name, e.g. BPM-B1). A READING is key=value pairs
 * joined by ',', and its keys pick the device's profile:
 * systolic, diastolic, pulse (mmHg, /min); glucose (mmol/L); temperature (°C); weight, fat, muscle,
 * bone, water, bmr, height (kg, %, kg, kg, %, kcal, cm: height only if the scale knows it);
 * spo2, pulse (%, /min); deep, light, awake (minutes of the night); after (seconds from the reading before, 1 if
 * not given). Once connected, the device sends its next reading and those after it, to the last, each "after"
 * seconds on, on the looper's clock and the wall clock alike, while the phone has its notifications on; the next
 * connection goes on with the reading that follows, and after the last starts again at the first.
 */
public class HealthDevices {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Turns the phone's Bluetooth on and switches on the devices of the ble.devices setting. */
    public static void install() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String setting = System.getProperty("ble.devices", "");
        if (setting.startsWith("@")) {
            setting = new String(Files.readAllBytes(new File(setting.substring(1)).toPath()), StandardCharsets.UTF_8)
                    .replace('\n', ';');
        }
        for (String entry : setting.split(";")) {
            if (entry.trim().contains(":")) {
                switchOn(entry.trim().substring(0, entry.trim().indexOf(':')),
                        entry.trim().substring(entry.trim().indexOf(':') + 1));
            }
        }
    }

    /** The device's address: derived from its name. */
    public static String mac(String name) {
        int h = name.hashCode();
        return String.format("C0:4D:%02X:%02X:%02X:%02X", h >>> 24, h >> 16 & 0xff, h >> 8 & 0xff, h & 0xff);
    }

    private static UUID uuid(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    private static void switchOn(String name, String readings) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final String mac = mac(name);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        final String[] list = readings.split("\\|");
        final Map<String, Double> first = values(list[0]);
        // the reading sent next: a new connection goes on from there, and after the last starts again at the first
        final int[] next = new int[1];
        shadow.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(final BluetoothGatt gatt) {
                final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
                int[] profile = profile(first);
                BluetoothGattService service = new BluetoothGattService(uuid(profile[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                final BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(profile[1]), profile[2],
                        BluetoothGattCharacteristic.PERMISSION_READ);
                final BluetoothGattDescriptor config = new BluetoothGattDescriptor(CLIENT_CONFIG,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
                characteristic.addDescriptor(config);
                service.addCharacteristic(characteristic);
                shadowGatt.addDiscoverableService(service);
                shadowGatt.allowCharacteristicNotification(characteristic);
                final Handler handler = new Handler(Looper.getMainLooper());
                final long[] sentAt = new long[1];
                final Runnable send = new Runnable() {
                    @Override
                    public void run() {
                        byte[] on = config.getValue();
                        if (!shadowGatt.isConnected() || on == null
                                || Arrays.equals(on, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                            return;
                        }
                        Map<String, Double> reading = values(list[next[0]]);
                        // the device's seconds pass on the phone's wall clock too
                        long wait = sentAt[0] + after(reading) - System.currentTimeMillis();
                        if (wait > 0) {
                            try {
                                Thread.sleep(wait);
                            } catch (InterruptedException e) {
                                throw new AssertionError(e);
                            }
                        }
                        sentAt[0] = System.currentTimeMillis();
                        next[0] = (next[0] + 1) % list.length;
                        characteristic.setValue(bytes(reading));
                        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, characteristic);
                        if (next[0] > 0) {
                            handler.postDelayed(this, after(values(list[next[0]])));
                        }
                    }
                };
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        shadowGatt.notifyConnection(mac);
                        sentAt[0] = System.currentTimeMillis();
                        handler.postDelayed(send, after(values(list[next[0]])));
                    }
                });
            }
        });
    }

    /** Milliseconds from the reading before (or from the link's opening) to this one: its "after" seconds, else 1. */
    private static long after(Map<String, Double> reading) {
        return Math.round(1000 * (reading.containsKey("after") ? reading.get("after") : 1));
    }

    private static Map<String, Double> values(String reading) {
        Map<String, Double> map = new HashMap<>();
        for (String pair : reading.split(",")) {
            String[] kv = pair.trim().split("=");
            map.put(kv[0].trim(), Double.parseDouble(kv[1].trim()));
        }
        return map;
    }

    /** Service, characteristic and its properties, by the reading's keys. */
    private static int[] profile(Map<String, Double> r) {
        int indicate = BluetoothGattCharacteristic.PROPERTY_INDICATE;
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        return r.containsKey("systolic") ? new int[]{0x1810, 0x2A35, indicate}
                : r.containsKey("glucose") ? new int[]{0x1808, 0x2A18, notify}
                : r.containsKey("temperature") ? new int[]{0x1809, 0x2A1C, indicate}
                : r.containsKey("weight") ? new int[]{0x181B, 0x2A9C, indicate}
                : r.containsKey("spo2") ? new int[]{0x1822, 0x2A5E, indicate}
                : new int[]{0xFFF0, 0xFFF1, notify};
    }

    private static final class Out {
        private final byte[] b = new byte[32];
        private int n;

        Out u8(int v) {
            b[n++] = (byte) v;
            return this;
        }

        Out u16(long v) {
            return u8((int) (v & 0xff)).u8((int) (v >> 8 & 0xff));
        }

        /** SFLOAT with the given number of decimals. */
        Out sfloat(double v, int decimals) {
            return u16(Math.round(v * Math.pow(10, decimals)) & 0x0fff | (-decimals & 0xf) << 12);
        }

        byte[] bytes() {
            return Arrays.copyOf(b, n);
        }
    }

    static byte[] bytes(Map<String, Double> r) {
        Out out = new Out();
        if (r.containsKey("systolic")) {
            double sys = r.get("systolic");
            double dia = r.get("diastolic");
            out.u8(r.containsKey("pulse") ? 4 : 0).sfloat(sys, 0).sfloat(dia, 0).sfloat(dia + (sys - dia) / 3, 0);
            if (r.containsKey("pulse")) {
                out.sfloat(r.get("pulse"), 0);
            }
        } else if (r.containsKey("glucose")) {
            Calendar now = Calendar.getInstance();
            // concentration present, in mol/L; then the sequence number and the base time
            out.u8(2 | 4).u16(1).u16(now.get(Calendar.YEAR)).u8(now.get(Calendar.MONTH) + 1).u8(now.get(Calendar.DAY_OF_MONTH))
                    .u8(now.get(Calendar.HOUR_OF_DAY)).u8(now.get(Calendar.MINUTE)).u8(now.get(Calendar.SECOND))
                    .sfloat(r.get("glucose") / 1000, 4).u8(0x11);
        } else if (r.containsKey("temperature")) {
            long mantissa = Math.round(r.get("temperature") * 100);
            out.u8(0).u16(mantissa).u8((int) (mantissa >> 16 & 0xff)).u8(-2);
        } else if (r.containsKey("weight")) {
            double weight = r.get("weight");
            double fatFree = weight * (1 - r.get("fat") / 100);
            int flags = 1 << 3 | 1 << 5 | 1 << 6 | 1 << 7 | 1 << 8 | 1 << 10 | (r.containsKey("height") ? 1 << 11 : 0);
            out.u16(flags).u16(Math.round(r.get("fat") * 10)).u16(Math.round(r.get("bmr") * 4.184))
                    .u16(Math.round(r.get("muscle") / 0.005)).u16(Math.round(fatFree / 0.005))
                    .u16(Math.round((fatFree - r.get("bone")) / 0.005)).u16(Math.round(weight * r.get("water") / 100 / 0.005))
                    .u16(Math.round(weight / 0.005));
            if (r.containsKey("height")) {
                out.u16(Math.round(r.get("height") * 10));
            }
        } else if (r.containsKey("spo2")) {
            out.u8(0).sfloat(r.get("spo2"), 0).sfloat(r.get("pulse"), 0);
        } else {
            out.u16(Math.round(r.get("deep"))).u16(Math.round(r.get("light"))).u16(Math.round(r.get("awake")));
        }
        return out.bytes();
    }
}
