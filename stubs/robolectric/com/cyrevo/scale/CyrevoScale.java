// Stand-in for the cyrevo body scale that com.cyrevo.sdk talks to, on Robolectric's Bluetooth
// shadows: model "cyrevo hs 01" over BLE (a GATT service with a write and a notify
// characteristic), model "cyrevo hs 02" over an SPP serial port. It answers the SDK's frames
// ([A5, length, 01, command, result, payload...]) as the scale does. Its readings are settings:
// cyrevo.weights (kg, comma-separated, in the order the scale shows them while someone steps on;
// the last is the stable one), cyrevo.id (its factory hardware id), cyrevo.version (its firmware).
// Body data is worked out from the stable weight and the visitor's height, age and sex: BMI,
// Deurenberg's body fat, water as 73 % of the lean mass, Mifflin-St Jeor's BMR.
// From its creation it advertises to BLE scans, or answers classic discovery (whose end it also
// announces, as the phone would).
package com.cyrevo.scale;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import devices.GattRelay;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CyrevoScale {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    /** ms between looks at the phone's scans */
    private static final int TICK = 20;
    /** ms between the frames of one answer */
    private static final int GAP = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final boolean le;
    private String id = System.getProperty("cyrevo.id", "");
    private int height;
    private int age;
    private boolean man;
    private float weight;
    private boolean discovering;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private boolean notifying;

    /** The BLE model, switched on. */
    public static CyrevoScale ble(String address) {
        return new CyrevoScale("cyrevo hs 01", address, true);
    }

    /** The SPP model, switched on. */
    public static CyrevoScale spp(String address) throws IOException {
        CyrevoScale scale = new CyrevoScale("cyrevo hs 02", address, false);
        scale.openSerialPort();
        return scale;
    }

    private CyrevoScale(String name, String address, boolean le) {
        this.le = le;
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setType(le ? BluetoothDevice.DEVICE_TYPE_LE : BluetoothDevice.DEVICE_TYPE_CLASSIC);
        if (le) {
            shadow.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
                @Override
                public void onNewGattConnection(BluetoothGatt newGatt) {
                    accept(newGatt);
                }
            });
        }
        handler.post(advertise);
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (le) {
                for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    // Each scan callback gets a fixed RSSI of -60 and an empty scan record in this
                    // stub, while a real scan reports the measured signal strength and the bytes
                    // the device advertised.
                    callback.onLeScan(device, -60, new byte[0]);
                }
            } else if (adapter.isDiscovering() != discovering) {
                discovering = !discovering;
                Intent intent = new Intent(discovering ? BluetoothDevice.ACTION_FOUND : BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                if (discovering) {
                    intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
                }
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
            }
            handler.postDelayed(this, TICK);
        }
    };

    // ---- BLE: the GATT server ----

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        notifying = false;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new GattRelay(app) {
            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                notifying = descriptor.getValue()[0] != 0;
                super.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(g, characteristic, status);
                List<byte[]> frames = answer(characteristic.getValue());
                for (int i = 0; i < frames.size(); i++) {
                    final byte[] frame = frames.get(i);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (notifying && shadow.isConnected()) {
                                notify.setValue(frame);
                                app.onCharacteristicChanged(gatt, notify);
                            }
                        }
                    }, (i + 1) * GAP);
                }
            }
        });
        // The link comes up a moment after the phone asks for it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(device.getAddress());
            }
        }, GAP);
    }

    // ---- SPP: the serial port ----

    private void openSerialPort() throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        final DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
        final OutputStream out = shadowOf(socket).getInputStreamFeeder();
        Thread port = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        byte head = in.readByte();
                        int length = in.readUnsignedByte();
                        byte[] frame = new byte[Math.max(length, 2)];
                        frame[0] = head;
                        frame[1] = (byte) length;
                        in.readFully(frame, 2, frame.length - 2);
                        for (byte[] reply : answer(frame)) {
                            Thread.sleep(GAP);
                            out.write(reply);
                            out.flush();
                        }
                    }
                } catch (IOException e) {
                    // the phone closed the port
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // already closed
                    }
                }
            }
        }, "CyrevoScale serial port");
        port.setDaemon(true);
        port.start();
    }

    // ---- the protocol ----

    /** The frames that follow one frame from the phone, in order. */
    List<byte[]> answer(byte[] in) {
        List<byte[]> out = new ArrayList<>();
        if (in == null || in.length < 5 || in[0] != (byte) 0xA5 || (in[1] & 0xFF) != in.length) {
            return out;
        }
        int command = in[3] & 0xFF;
        if (command == 0x15 && in.length >= 9) {
            height = in[6] & 0xFF;
            age = in[7] & 0xFF;
            man = in[8] == 0;
            out.add(frame(0x15, 0x09));
            String[] weights = System.getProperty("cyrevo.weights", "").split(",");
            for (int i = 0; i < weights.length; i++) {
                weight = Float.parseFloat(weights[i].trim());
                int grams10 = Math.round(weight * 100);
                out.add(frame(0x20, i == weights.length - 1 ? 1 : 0, grams10 >> 8, grams10));
            }
            float fat = 1.2f * bmi() + 0.23f * age - (man ? 10.8f : 0) - 5.4f;
            int fat10 = Math.round(fat * 10);
            int water10 = Math.round(0.73f * (100 - fat) * 10);
            out.add(frame(0x21, 0x01, fat10 >> 8, fat10, water10 >> 8, water10));
        } else if (command == 0x21 && in.length >= 6 && in[5] == 0x01) {
            int bmi10 = Math.round(bmi() * 10);
            int bmr = Math.round(10 * weight + 6.25f * height - 5 * age + (man ? 5 : -161));
            out.add(frame(0x21, 0x02, bmi10 >> 8, bmi10, bmr >> 8, bmr));
        } else if (command == 0x21 && in.length >= 6 && in[5] == 0x02) {
            out.add(frame(0x22));
        } else if (command == 0x1C) {
            id = new String(in, 5, in.length - 5, StandardCharsets.US_ASCII);
            out.add(frame(0x1C));
        } else if (command == 0x1D) {
            out.add(text(0x1D, id));
        } else if (command == 0x1E) {
            out.add(text(0x1E, System.getProperty("cyrevo.version", "")));
        } else if (command == 0x1F) {
            id = System.getProperty("cyrevo.id", "");
            out.add(frame(0x1F));
        }
        // 0x20 and 0x22 from the phone are acknowledgements: nothing follows them.
        return out;
    }

    private float bmi() {
        float metres = height / 100f;
        return weight / (metres * metres);
    }

    private static byte[] text(int command, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        int[] payload = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            payload[i] = bytes[i];
        }
        return frame(command, payload);
    }

    /** [A5, length, 01, command, 00 (success), payload...] */
    private static byte[] frame(int command, int... payload) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0xA5);
        frame.write(5 + payload.length);
        frame.write(0x01);
        frame.write(command);
        frame.write(0x00);
        for (int value : payload) {
            frame.write(value);
        }
        return frame.toByteArray();
    }
}
