/*
 * Holds one GATT connection to a band and turns each GATT callback it handles into an ordered
 * broadcast limited to this app's package, which a receiver registered with
 * makeGattUpdateIntentFilter picks up. A client binds through LocalBinder, calls initialize, then
 * connect. A successful connection starts service discovery at once, and characteristics can be
 * looked up only after ACTION_GATT_SERVICES_DISCOVERED. Events are queued in mPending and drained
 * one per main-looper turn by mSendNext, so broadcasts leave in the order the callbacks queued
 * them. Unbinding, or calling connect again, closes the current GATT.
 */
package com.cysavia.band.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedList;
import java.util.UUID;

/**
 * 手环的GATT连接。连接、发现服务、写入、通知都以有序广播告知BandService：
 * 写入特征值或开关通知(写入其0x2902描述符)成功后发 ACTION_DATA_WRT_SUCC，
 * 读到或收到通知的数据发 ACTION_DATA_AVAILABLE，EXTRA_UUID 均为特征值的UUID。
 */
public class BluetoothLeService extends Service {

    private static final String TAG = BluetoothLeService.class.getSimpleName();
    /**
     * Every action and extra name starts with this prefix, so receivers must filter on the same
     * strings.
     */
    private static final String PREFIX = "com.cysavia.bandbluetooth.le.";

    public final static String ACTION_GATT_DISCONNECTED = PREFIX + "ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = PREFIX + "ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_WRT_SUCC = PREFIX + "ACTION_DATA_WRT_SUCC";
    public final static String ACTION_DATA_WRT_FAIL = PREFIX + "ACTION_DATA_WRT_FAIL";
    public final static String ACTION_DATA_AVAILABLE = PREFIX + "ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = PREFIX + "EXTRA_DATA";
    public final static String EXTRA_UUID = PREFIX + "EXTRA_UUID";

    /**
     * Handed out by onBind, so a client in the same process can call methods on this service
     * directly.
     */
    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Events waiting to be broadcast. GATT callbacks may run on a thread other than the main one
     * while mSendNext drains on the main thread, so every access is inside synchronized
     * (mPending).
     */
    private final LinkedList<Intent> mPending = new LinkedList<Intent>();
    /**
     * True from the moment a drain is posted until mSendNext finds the queue empty. It is guarded
     * by mPending and keeps at most one drain chain alive.
     */
    private boolean mSending = false;
    /**
     * Runs mSendNext on the main thread, so broadcasts are sent from there whatever thread queued
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Only the callbacks overridden here produce broadcasts; other GATT events are not reported.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts as soon as the link is up; the connect caller learns the link
                // is ready only through ACTION_GATT_SERVICES_DISCOVERED.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The disconnect event carries no UUID or data, and the status is not looked at.
                // Intermediate states such as connecting are ignored.
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // If discovery fails, nothing is broadcast, so a listener waiting for services just
            // keeps waiting.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null, null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Failed reads are dropped without a broadcast.
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getUuid(), characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Both outcomes are reported, each with the value the characteristic holds when the
            // callback runs.
            broadcastUpdate(status == BluetoothGatt.GATT_SUCCESS ? ACTION_DATA_WRT_SUCC : ACTION_DATA_WRT_FAIL,
                    characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // A notification toggle is reported under the UUID of its owning characteristic, with
            // the descriptor's value (enable or disable bytes) as data. By UUID alone, a receiver
            // cannot tell it apart from a write to that characteristic.
            broadcastUpdate(status == BluetoothGatt.GATT_SUCCESS ? ACTION_DATA_WRT_SUCC : ACTION_DATA_WRT_FAIL,
                    descriptor.getCharacteristic().getUuid(), descriptor.getValue());
        }
    };

    /**
     * Builds the intent, adds the UUID string and a copy of the data when each is non-null, and
     * queues it. The copy keeps a queued event fixed even if the characteristic's value array
     * changes before it is sent.
     */
    private void broadcastUpdate(String action, UUID uuid, byte[] data) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        if (null != uuid) {
            intent.putExtra(EXTRA_UUID, uuid.toString());
        }
        if (null != data) {
            intent.putExtra(EXTRA_DATA, data.clone());
        }
        // Enqueueing and testing mSending happen under the same lock. A callback that finds a
        // drain already running leaves its intent for that drain; otherwise it sets the flag and
        // starts a new one, so an intent is never left behind and two drains never run at once.
        synchronized (mPending) {
            mPending.add(intent);
            if (mSending) {
                return;
            }
            mSending = true;
        }
        // The post happens outside the lock; mSending already blocks a second post.
        mHandler.post(mSendNext);
    }

    /** 事件在主线程逐个发出，一个广播交给接收器之后再发下一个，保持发生的顺序 */
    private final Runnable mSendNext = new Runnable() {
        @Override
        public void run() {
            Intent next;
            synchronized (mPending) {
                // Clearing mSending under the lock when the queue is empty means a concurrent
                // broadcastUpdate either adds its intent before this poll, or sees the flag false
                // and posts a new drain.
                next = mPending.poll();
                if (null == next) {
                    mSending = false;
                    return;
                }
            }
            // Re-posting this runnable, instead of looping, gives the main looper a turn between
            // events. The chain stops only when a poll finds the queue empty.
            sendOrderedBroadcast(next, null);
            mHandler.post(this);
        }
    };

    /**
     * Matches all five actions. On Android, a higher priority makes a receiver get each ordered
     * broadcast earlier than receivers with lower priorities.
     */
    public static IntentFilter makeGattUpdateIntentFilter(int priority) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(ACTION_DATA_WRT_SUCC);
        filter.addAction(ACTION_DATA_WRT_FAIL);
        filter.addAction(ACTION_DATA_AVAILABLE);
        filter.setPriority(priority);
        return filter;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the GATT once a client unbinds, so a later connect starts from nothing.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Looks up the adapter only once. It returns false when the device has no Bluetooth manager or
     * adapter, and connect refuses to run until this has returned true.
     */
    public boolean initialize() {
        if (null == mBluetoothAdapter) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = null == manager ? null : manager.getAdapter();
        }
        return null != mBluetoothAdapter;
    }

    public boolean connect(String address) {
        if (null == mBluetoothAdapter || null == address) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Any earlier GATT is closed first, so only one connection is held. A true return means
        // only that connectGatt produced an object, not that the band is connected.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // With autoConnect set to false, the stack tries a direct connection to this device rather
        // than waiting for it in the background.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return null != mBluetoothGatt;
    }

    /**
     * Keeps mBluetoothGatt, so the disconnect callback can still broadcast
     * ACTION_GATT_DISCONNECTED. Call close afterwards to release it.
     */
    public void disconnect() {
        if (null != mBluetoothGatt) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (null != mBluetoothGatt) {
            mBluetoothGatt.close();
            // Clearing the field makes every later read, write or notify call a no-op until the
            // next connect.
            mBluetoothGatt = null;
        }
    }

    /**
     * Returns null when there is no connection, or when the service or characteristic is not
     * found, for example before discovery has finished.
     */
    public BluetoothGattCharacteristic getCharacteristicByUuid(UUID serviceUUID, UUID characteristicUUID) {
        if (null == mBluetoothGatt) {
            return null;
        }
        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
        return null == service ? null : service.getCharacteristic(characteristicUUID);
    }

    public void readCharacteristicByUuid(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattCharacteristic characteristic = getCharacteristicByUuid(serviceUUID, characteristicUUID);
        if (null != characteristic) {
            // The value arrives later as ACTION_DATA_AVAILABLE. When the characteristic is
            // missing, nothing is read and nothing is broadcast.
            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /** 开关通知：本地登记并写入特征值的0x2902描述符 */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (null == mBluetoothGatt) {
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // Without a 0x2902 descriptor, only the local registration changes, and no WRT broadcast
        // follows.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleConst.CLIENT_CHARACTERISTIC_CONFIG);
        if (null != descriptor) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The return value is ignored, so if the stack refuses the write, no WRT_SUCC or
            // WRT_FAIL broadcast ever comes.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Sends whatever value the caller already set on the characteristic. The default write type
     * has the band acknowledge the write, and the outcome arrives as ACTION_DATA_WRT_SUCC or
     * ACTION_DATA_WRT_FAIL.
     */
    public void wirteCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (null != mBluetoothGatt) {
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    public void wirteCharacteristicOnNoResponse(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (null != mBluetoothGatt) {
            characteristic.setValue(data);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            // As with the other writes, a refused write produces no broadcast because the return
            // value is not checked.
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }
}
