/*
 * Connects to the BLE scale through GATT and turns the gatt callbacks into InnerBTListener events.
 * On connection the services are discovered, notifications are switched on by writing the client
 * configuration descriptor, and only then does readWriteStatus say what works. Each notification
 * goes up as one frame; write puts a frame on the write characteristic found in discovery.
 * connected and writeCharacteristic are shared between the caller's thread and the callback
 * thread.
 */
package com.cyrevo.sdk.bt.le;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.cyrevo.sdk.bt.BluetoothAdapterGetter;
import com.cyrevo.sdk.bt.BluetoothConnector;
import com.cyrevo.sdk.bt.InnerBTListener;

import java.util.UUID;

/**
 * The BLE scale ("cyrevo hs 01"): frames go out on the service's write characteristic and come
 * back as notifications of its notify characteristic, one frame each.
 */
public class LeBluetoothConnector extends BluetoothConnector {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor; the scale sends notifications
     * only after it is written with ENABLE_NOTIFICATION_VALUE.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Android calls these methods on a Binder thread, so every listener event here arrives off the
     * caller's thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Success is reported before discovery, but write keeps returning false until
            // onServicesDiscovered has set writeCharacteristic.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                listener.connectSuccess(btName, btMac);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop after success gives disconnected; an attempt that never reached the
                // connected state gives connectFailed. Closing frees this gatt, so the next
                // connect opens a new one.
                boolean wasConnected = connected;
                connected = false;
                writeCharacteristic = null;
                gatt.close();
                if (wasConnected) {
                    listener.disconnected(btName, btMac);
                } else {
                    listener.connectFailed(btName, btMac);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = null;
            if (service != null) {
                notify = service.getCharacteristic(NOTIFY_UUID);
                writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            }
            // setCharacteristicNotification only enables delivery on the phone; the descriptor
            // write below is what tells the scale to notify.
            boolean canRead = notify != null && gatt.setCharacteristicNotification(notify, true);
            if (canRead && notify.getDescriptor(CLIENT_CONFIG_UUID) != null) {
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // If the descriptor write is queued, the status waits for onDescriptorWrite;
                // otherwise it is reported now with canRead as set locally.
                if (gatt.writeDescriptor(descriptor)) {
                    return;
                }
            }
            listener.readWriteStatus(canRead, writeCharacteristic != null);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Reading counts as ready only if the descriptor write succeeded.
            listener.readWriteStatus(status == BluetoothGatt.GATT_SUCCESS, writeCharacteristic != null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            listener.notificationData(btName, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                listener.writeDataSuccess(btName, characteristic.getValue());
            } else {
                listener.writeDateFailed(btName, characteristic.getValue());
            }
        }
    };

    public LeBluetoothConnector(Context context, InnerBTListener listener) {
        super(listener);
        this.context = context;
    }

    @Override
    public void connect(String btMac, boolean autoConnect) {
        // getRemoteDevice throws IllegalArgumentException for a malformed address; getName may be
        // null when the name is not known.
        BluetoothDevice device = BluetoothAdapterGetter.getAdapter(context).getRemoteDevice(btMac);
        this.btMac = btMac;
        this.btName = device.getName();
        listener.connectStart(btName, btMac);
        gatt = device.connectGatt(context, autoConnect, gattCallback);
        listener.connecting(btName, btMac);
    }

    @Override
    public void disconnect() {
        // The STATE_DISCONNECTED callback then closes the gatt and reports; before any connect
        // this does nothing.
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    @Override
    public boolean write(byte[] value) {
        // A local copy, since the callback thread can clear writeCharacteristic between the check
        // and the write.
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (!connected || characteristic == null) {
            return false;
        }
        characteristic.setValue(value);
        // false when the stack refuses the write, for example while another GATT operation is
        // still pending; an accepted write's outcome arrives in onCharacteristicWrite.
        return gatt.writeCharacteristic(characteristic);
    }
}
