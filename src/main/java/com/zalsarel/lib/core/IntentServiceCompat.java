/*
 * Runs one Bluetooth LE request for each intent on the IntentService worker thread. It connects to
 * the device named in a ConnectRequestInfo, enables indications on the normal or WeChat-mode
 * service, and waits for the device's first packet (command 0x2711). It then writes an
 * AuthTimeResponse, then writes command-specific response frames and reads back replies until the
 * parsed result reports no remaining data. The worker blocks on mLock while mGattCallback, on
 * Bluetooth callback threads, updates the shared state fields and calls wakeUp. Each wait ends
 * when its own flag flips, the connection leaves the expected state, or mError becomes non-zero;
 * these outcomes are turned into BleException or DisconnectException and finally into a
 * ConnectionCallback report.
 */
package com.zalsarel.lib.core;

import android.app.IntentService;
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
import android.os.Handler;

import com.zalsarel.lib.core.entity.DisplayConfig;
import com.zalsarel.lib.core.exception.BleException;
import com.zalsarel.lib.core.exception.DisconnectException;
import com.zalsarel.lib.core.response.AuthTimeResponse;
import com.zalsarel.lib.core.response.BaseAppResponseV2;
import com.zalsarel.lib.core.response.DisplayConfigResponse;
import com.zalsarel.lib.core.response.DisplayFOAResponse;
import com.zalsarel.lib.core.response.ForceUpdateResponse;
import com.zalsarel.lib.core.response.HistoryRecordResponse;
import com.zalsarel.lib.core.response.M2ScaleConfigurationResponse;
import com.zalsarel.lib.core.response.M2ScaleUpgradeBLEResponse;
import com.zalsarel.lib.core.response.M2ScaleUpgradeWifiResponse;
import com.zalsarel.lib.core.response.M2ScaleWifiConfigResponse;
import com.zalsarel.lib.core.response.PushWifiResponse;
import com.zalsarel.lib.core.response.ResponseParser;
import com.zalsarel.lib.core.response.ScaleClearResponse;
import com.zalsarel.lib.core.response.ScaleFOAResponse;
import com.zalsarel.lib.core.response.ScaleLogResponse;
import com.zalsarel.lib.core.response.ScaleResetResponse;
import com.zalsarel.lib.core.response.VersionInfoResponse;
import com.zalsarel.lib.core.response.entity.HistoryRecord;
import com.zalsarel.lib.core.response.entity.ScaleLogEntity;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;
import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.utils.CustomTimer;
import com.zalsarel.lib.core.utils.ParserUtils;
import com.zalsarel.lib.core.utils.Trace;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class IntentServiceCompat extends IntentService  {

    /**
     * Negative values keep these internal states apart from BluetoothProfile.STATE_DISCONNECTED
     * (0), which is the initial value of mConnectionState.
     */
    private static final int STATE_CONNECTING = -1;

    private static final int STATE_CONNECTED = -2;

    /**
     * Set only by a successful onServicesDiscovered; every wait on the request path requires this
     * state, so any change to it ends those waits.
     */
    private static final int STATE_CONNECTED_AND_READY = -3;

    private static final int STATE_DISCONNECTING = -4;

    private static final int STATE_CLOSED = -5;

    private static final int STATE_DISCONNECTED = -6;

    /**
     * Two UUID sets exist; isWechatModeServiceUUID picks between them through the three UUID
     * getters, so the service, indicator and write characteristic always come from the same set.
     */
    static final UUID NORMAL_UUID_DEVICE_SERVICE = UUID.fromString("0000a400-0000-1000-8000-00805f9b34fb");

    static final UUID NORMAL_UUID_DEVICE_INDICATOR_CHARACTICS = UUID.fromString("0000a402-0000-1000-8000-00805f9b34fb");

    static final UUID NORMAL_UUID_DEVICE_WRITE_CHARACTICS = UUID.fromString("0000a401-0000-1000-8000-00805f9b34fb");

    static final UUID WECHAT_UUID_DEVICE_SERVICE = UUID.fromString("0000FEE7-0000-1000-8000-00805f9b34fb");

    static final UUID WECHAT_UUID_DEVICE_INDICATOR_CHARACTICS = UUID.fromString("0000FEC8-0000-1000-8000-00805f9b34fb");

    static final UUID WECHAT_UUID_DEVICE_WRITE_CHARACTICS = UUID.fromString("0000FEC7-0000-1000-8000-00805f9b34fb");

    // 服务发现失败
    public static final int ERROR_SERVICE_DISCOVER_FAILED = -1;

    // 找不到服务错误
    public static final int ERROR_SERVICE_NOT_FOUND = -2;

    // 启用指定特征通知功能失败
    public static final int ERROR_ENABLE_NOTIFICATION_FAILED = -5;

    // 写入特征失败
    public static final int ERROR_WRITE_FAILED = -6;

    /**
     * Set by connect when the adapter is missing or off; onHandleIntent then reports mError
     * directly, because connect returned no GATT object.
     */
    public static final int ERROR_BLUETOOTH_DISABLED = -7;

    /**
     * Set when discoverServices refuses to start after a successful connection.
     */
    public static final int ERROR_SERVICE_DISCOVERY_NOT_STARTED = -8;

    /**
     * onHandleIntent reports this for every failure to reach the ready state and for every
     * DisconnectException; the GATT callback also stores it for any non-success connection status.
     */
    public static final int ERROR_CONNECT_CANNOT_REACH = -9;
    /**
     * Stored by the connect timer's onTimeout, which also wakes the worker so that connect stops
     * waiting.
     */
    public static final int ERROR_CONNECT_TIME_OUT = -10;

    /**
     * Static, so it is shared by every instance. onDestroy and BleCommandManager.close clear it,
     * so it must be set again before each start; while it is null the request runs unreported.
     */
    public static ConnectionCallback mCallback;

    /**
     * Static and cleared in onDestroy; log runnables read it only when they run on the main
     * thread, so a message queued before clearing is dropped.
     */
    private static DebugLogCallback mDebugLogCallback;

    /*
     * 蓝牙底层适配器
     */
    private BluetoothAdapter mBtAdapter = null;

    /*
     * 本地缓存待发送请求数据（防止某些Android平台分包）
     */
    private BluetoothRequest mPeripheralRequest;

    /*
     * 本地缓存已中断的特征（防止某些Android平台打开通知时读取过早设备发送的数据，致使后续重新发送首包时尚未打开通知而接收不到首包）
     */
    private byte[] mInterruptedDataBuffer;

    /*
     * 当前蓝牙连接状态
     */
    private int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;

    /*
     * 当前蓝牙调用出错信息
     */
    protected int mError = BluetoothGatt.GATT_SUCCESS;

    /**
     * Created anew by each connect attempt and stopped as soon as connect's wait loop ends.
     */
    private CustomTimer mConnectTimer;

    // Signals to notify when any of the events happen (connection, disconnection, service discovery, etc)
    private Object mLock = new Object();
    /**
     * Starts true; enableNotification sets it false until onDescriptorWrite confirms, and while it
     * is false onCharacteristicChanged diverts incoming data to mInterruptedDataBuffer.
     */
    private boolean mNotificationEnabled = true;    // set to true when the notification has been enabled
    /**
     * Cleared before each characteristic write and set by onCharacteristicWrite; while it is
     * false, incoming data is also diverted to mInterruptedDataBuffer.
     */
    private boolean mWriteComplete = true;
    /**
     * Raised only together with ERROR_CONNECT_TIME_OUT, so the error, not this flag, is what ends
     * connect's wait loop.
     */
    private boolean mConnectTimeOut = false;
    /**
     * Reloaded from each request in onHandleIntent before connecting, because onServicesDiscovered
     * and the GATT setup read it through the UUID getters.
     */
    private boolean isWechatModeServiceUUID = false;

    /**
     * The name given to IntentService names its worker thread; requests queue and run one at a
     * time on it.
     */
    public IntentServiceCompat() {
        super("Mo_intent_service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Trace.i("IntentServiceCompat created!");
    }

    /**
     * Both static callbacks are dropped here, so clients must register them again before the next
     * start.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Trace.d("Ble Core Service destroyed!");
        mCallback = null;
        mDebugLogCallback = null;
    }

    /**
     * 启动蓝牙核心服务<br>
     * 说明：<br>
     * 1，默认开启连接超时定时器；<br>
     * 2，实际连接过程，如果搜索不到指定的服务记录，则关闭，也会触发超时机制；<br>
     *
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry a ConnectRequestInfo under the key requestInfo; without it
        // getCommandType throws a NullPointerException.
        Trace.i("onHandleIntent started!");
        /* 0， 初始化传入参数 */
        ConnectRequestInfo requestInfo = (ConnectRequestInfo) intent
                .getSerializableExtra("requestInfo");
        BaseAppResponseV2.ResponseCommandType commandType = requestInfo.getCommandType();
        // Must be set before connect, because onServicesDiscovered checks for the service chosen
        // by this flag.
        isWechatModeServiceUUID = requestInfo.isWechatModeServiceUUID();

        /* 1，通知前端已启动，开始尝试连接 */
        if (mCallback != null)
            mCallback.onConnecting(commandType);

        // 2，连接到GATT
        BluetoothGatt gatt = connect(requestInfo.getTargetDevice(), false);
        // connect returns null when the adapter check fails, and mError then holds
        // ERROR_BLUETOOTH_DISABLED; no GATT object exists, so terminateConnection is skipped.
        if (gatt == null) {
            Trace.e("Ble adapter not opened!");
            if (mCallback != null)
                mCallback.onConnectError(mError);
            return;
        } else {
            // connect returns the GATT object even after a timeout or callback error, so the state
            // and error are checked here; every such failure is reported as
            // ERROR_CONNECT_CANNOT_REACH, not as the specific mError.
            if (mError < 0 || mConnectionState != STATE_CONNECTED_AND_READY) {
                Trace.e("An error occurred while connecting to the device:" + ERROR_CONNECT_CANNOT_REACH);
                terminateConnection(gatt, ERROR_CONNECT_CANNOT_REACH);
                return;
            }
        }

        // 3， 初始化GATT
        BluetoothGattService device = gatt.getService(getConServiceUUID());
        // The service is looked up without a null check; onServicesDiscovered sets an error when
        // it is missing, and the check above stops that case first.
        BluetoothGattCharacteristic characterIndicator = device.getCharacteristic(getCharacticsIndicatorUUID());
        BluetoothGattCharacteristic characterWrite = device.getCharacteristic(getWriteCharacticsUUID());

        try {

            //************************************************************************************************
            // 开启指示特征接收，假如：非首包前设备已发过来数据，则忽略
            //************************************************************************************************
            // 5，启用特征通知
            mInterruptedDataBuffer = null;
            // Clearing both before enabling indications means that any packet arriving before
            // onDescriptorWrite is collected fresh in the buffer instead of being appended to an
            // old request.
            mPeripheralRequest = null;
            enableNotification(gatt, true, characterIndicator);

            //************************************************************************************************
            // 等待首包，如无，则表示未知设备接入；
            //************************************************************************************************
            postConnectionLogCallback("start receiving the init(first) request!");
            // Passing the buffer seeds the request with data that arrived before indications were
            // confirmed, so an early first packet is not lost.
            BluetoothRequest scaleRequest = waitUntilDataReceived(mInterruptedDataBuffer);
            postConnectionLogCallback("received init(first) data with lenght:" + scaleRequest.getContentLength());

            // Any first command other than 0x2711 aborts with BleException, which the catch below
            // reports as ERROR_WRITE_FAILED.
            int firstCommand = scaleRequest.getCommandIdInt();
            // 必须为首包
            if (firstCommand != 0x2711) {
                throw new BleException(
                        "The scale does not send the first package after notification enabled!");
            }

            //************************************************************************************************
            // 用当前标准UTC时间写入体重计
            //************************************************************************************************
            postConnectionLogCallback("start writing the time response !mScaleRequest = " + scaleRequest);

            // 清除旧请求，写入新的数据
            mPeripheralRequest = null;
            // Frames are written one by one, and each write waits for its acknowledgement before
            // the next frame goes out.
            BaseAppResponseV2 scaleResponse = new AuthTimeResponse();
            while (scaleResponse.hasMoreFrame()) {
                writeCharacteristicResponseData(gatt, characterWrite, scaleResponse.getNextFrame());
            }

            //************************************************************************************************
            // 用当期那命令号写入体重计
            //************************************************************************************************
            postConnectionLogCallback("start writing data with expected commanad!(" + requestInfo.getCommandType().name() + ")");
            // 0xFF is only a non-zero start value that enters the loop; on the first round it is
            // also what the history and log responses receive.
            byte isLastData = (byte) 0xFF;
            while (isLastData != 0) {

                scaleResponse = createReponseWithCommand(requestInfo, isLastData);

                // 静默写入与接收处理
                mInterruptedDataBuffer = null;
                // Reset before each command so that the reply is built only from frames that
                // arrive after this round's writes.
                mPeripheralRequest = null;
                while (scaleResponse.hasMoreFrame()) {
                    writeCharacteristicResponseData(gatt, characterWrite, scaleResponse.getNextFrame());
                }

                // The returned request is the same object as mPeripheralRequest, which the
                // following lines read.
                scaleRequest = waitUntilDataReceived(mInterruptedDataBuffer);

                // 传输完成，回调分析结果
                int subCommand = mPeripheralRequest.getSubCommandFromBodyInt();
                // ResponseParser turns the sub-command and body into a typed result or null, using
                // the command type for context.
                Object result = ResponseParser.postDataTransferComplete(subCommand, mPeripheralRequest.getContentBody(), commandType);

                // 回调传递结果
                callbackReceivedData(result);

                // 解析是否完成
                isLastData = parseResultFromPeripheral(result, subCommand);

                if (isLastData != 0) {
                    postConnectionLogCallback("Not reach the last data, continue requesting data!");
                }
            }

            //************************************************************************************************
            // 写入流程完成，回调提示成功
            //************************************************************************************************
            postConnectionLogCallback("Request has been fully completed!");
            terminateConnection(gatt, BluetoothGatt.GATT_SUCCESS);

        } catch (DisconnectException e) {
            e.printStackTrace();
            postConnectionLogCallback(e.getMessage());
            Trace.e("DisconnectException..error = " + ERROR_CONNECT_CANNOT_REACH + ", callback: " + mCallback);
            terminateConnection(gatt, ERROR_CONNECT_CANNOT_REACH);
        } catch (BleException e) {
            e.printStackTrace();
            terminateConnection(gatt, ERROR_WRITE_FAILED);
        }

    }

    /**
     * 回调传递结果
     *
     * @param result
     */
    private void callbackReceivedData(Object result) {
        // Only three result types reach the client; null and every other type produce no data
        // callback.
        if (result != null && mCallback != null) {
            if (result instanceof VersionPowerInfo) {
                VersionPowerInfo versionPower = (VersionPowerInfo) result;
                mCallback.onReadVersionData(versionPower);
            } else if (result instanceof HistoryRecord) {
                HistoryRecord history = (HistoryRecord) result;
                mCallback.onReadHistoryData(history);
            } else if (result instanceof ScaleLogEntity) {
                ScaleLogEntity scaleLog = (ScaleLogEntity) result;
                mCallback.onReadScaleLog(scaleLog);
            }
        }
    }

    /**
     * 关闭GATT接口<br>
     *
     * @param gatt
     */
    private void close(BluetoothGatt gatt) {
        // Marks the state closed after releasing the GATT object; after this the object must not
        // be used again.
        postConnectionLogCallback("Cleaning up...gatt.close()");
        gatt.close();
        mConnectionState = STATE_CLOSED;
    }

    /**
     * 根据不同的数据帧创建不同的回复帧
     *
     * @param requestInfo
     * @param isLastData
     * @return
     */
    private BaseAppResponseV2 createReponseWithCommand(ConnectRequestInfo requestInfo, byte isLastData) {

        // Maps each command type to the response that frames its data; a type not listed here
        // yields null, and the caller's hasMoreFrame call then throws.
        BaseAppResponseV2.ResponseCommandType commandType = requestInfo.getCommandType();
        BaseAppResponseV2 scaleResponse = null;

        if (commandType == BaseAppResponseV2.ResponseCommandType.request_config_wifi) {
            // The WiFi parameter array must hold the SSID at index 0 and the password at index 1;
            // only the SSID is logged.
            String ssid = requestInfo.getWifiParameter()[0];
            String pwd = requestInfo.getWifiParameter()[1];
            postConnectionLogCallback("ssid:" + ssid);

            // 4， 写入SSID及密码
            scaleResponse = new PushWifiResponse(ssid, pwd);
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_config_display) {
            DisplayConfig config = requestInfo.getDisplayConfigParameter();

            scaleResponse = new DisplayConfigResponse(config);
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_scale_FOA) {
            //************************************************************************************************
            // 执行体重计固件更新
            //************************************************************************************************
            scaleResponse = new ScaleFOAResponse();
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_pull_version_power) {

            scaleResponse = new VersionInfoResponse();
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_history_data) {
            // History and log responses get isLastData: 0xFF on the first round, then the sequence
            // returned by the previous reply.
            scaleResponse = new HistoryRecordResponse(isLastData);
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_scale_reset) {
            scaleResponse = new ScaleResetResponse();
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_display_FOA) {
            int hwVersion = requestInfo.getHwVersion();
            byte[] swVersion = requestInfo.getSwVersion();
            scaleResponse = new DisplayFOAResponse(hwVersion, swVersion);
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_scale_log) {
            scaleResponse = new ScaleLogResponse(isLastData);
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_scale_clear) {
            scaleResponse = new ScaleClearResponse(requestInfo.isAutoZero());
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_M2_scale_wifi) {
            String ssid = requestInfo.getWifiParameter()[0];
            String pwd = requestInfo.getWifiParameter()[1];
            postConnectionLogCallback("ssid:" + ssid);

            // 4， 写入SSID及密码
            scaleResponse = new M2ScaleWifiConfigResponse(ssid, pwd);
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_M2_scale_config) {
            scaleResponse = new M2ScaleConfigurationResponse(requestInfo.getM2ScaleConfiguration());
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_M2_scale_upgradeWifi) {
            scaleResponse = new M2ScaleUpgradeWifiResponse();
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_M2_scale_upgradeBLE) {
            scaleResponse = new M2ScaleUpgradeBLEResponse();
        } else if (commandType == BaseAppResponseV2.ResponseCommandType.request_force_upgrade_scale_hardware) {
            scaleResponse = new ForceUpdateResponse(requestInfo.getHardWareLowVersion(), requestInfo.getHardWareHighVersion());
        }

        return scaleResponse;
    }

    /**
     * 断开连接<br>
     * 说明：<br>
     * 1，等待断开回调结束；<br>
     *
     * @param gatt
     */
    private void disconnect(final BluetoothGatt gatt) {
        // Skips everything when already disconnected; otherwise it blocks until the callback
        // reports the disconnect.
        if (mConnectionState == STATE_DISCONNECTED)
            return;

        mConnectionState = STATE_DISCONNECTING;
        postConnectionLogCallback("Disconnecting from the device...");
        // The wait after this returns immediately if mError is already non-zero, so error paths do
        // not wait for the callback.
        gatt.disconnect();
        // 等待断开回调触发
        waitUntilDisconnected();
    }

    /**
     * 启用指定特征通知功能<br>
     * 说明：<br>
     * 1，对于启用失败的情况，将会抛异常<br>
     *
     * @param gatt
     * @param isEnable
     * @param characterIndicator
     * @throws DisconnectException
     * @throws BleException
     */
    private boolean enableNotification(BluetoothGatt gatt, boolean isEnable,
                                       BluetoothGattCharacteristic characterIndicator)
            throws DisconnectException, BleException {

        // Cleared before the descriptor write so that onCharacteristicChanged buffers everything
        // until onDescriptorWrite confirms.
        mNotificationEnabled = false;
        boolean success = false;
        if (gatt != null) {
            // If setCharacteristicNotification fails or no descriptor exists, this returns false
            // without waiting or setting mError; onHandleIntent does not read the return value.
            if (gatt.setCharacteristicNotification(characterIndicator, isEnable)) {

                BluetoothGattDescriptor indicatorDescriptor = null;
                List<BluetoothGattDescriptor> descriptors = characterIndicator.getDescriptors();
                // Only the characteristic's first descriptor is written, whatever its UUID.
                if (descriptors.size() > 0)
                    indicatorDescriptor = descriptors.get(0);

                if (indicatorDescriptor != null) {
                    // 写入改描述符值
                    if (isEnable) {
                        postConnectionLogCallback("enable notification");
                        // Enabling writes the indication value; disabling writes
                        // DISABLE_NOTIFICATION_VALUE, which turns off both notifications and
                        // indications.
                        indicatorDescriptor
                                .setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    } else {
                        postConnectionLogCallback("disable notification");
                        indicatorDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    }

                    // 增加写入描述回执
                    success = gatt.writeDescriptor(indicatorDescriptor);
                    // A refused write start sets mError, which makes the wait below return at once
                    // and leads to BleException.
                    if (!success)
                        mError = ERROR_ENABLE_NOTIFICATION_FAILED;

                    // Wait for confirmation
                    try {
                        synchronized (mLock) {
                            while (!mNotificationEnabled
                                    && mConnectionState == STATE_CONNECTED_AND_READY
                                    && mError == BluetoothGatt.GATT_SUCCESS) {
                                mLock.wait();
                            }
                        }
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A lost connection is checked before an error, so a disconnect during the
                    // wait is reported as DisconnectException even when mError is also set.
                    if (!mNotificationEnabled && mConnectionState != STATE_CONNECTED_AND_READY) {
                        throw new DisconnectException("");
                    }
                    if (!mNotificationEnabled && mError != BluetoothGatt.GATT_SUCCESS)
                        throw new BleException(mError);
                }
            }
        }

        return success;
    }

    /**
     * The three getters below return the WeChat-mode or normal UUID according to
     * isWechatModeServiceUUID.
     */
    private UUID getCharacticsIndicatorUUID() {
        if (isWechatModeServiceUUID) {
            return WECHAT_UUID_DEVICE_INDICATOR_CHARACTICS;
        } else {
            return NORMAL_UUID_DEVICE_INDICATOR_CHARACTICS;
        }
    }

    private UUID getConServiceUUID() {
        if (isWechatModeServiceUUID) {
            return WECHAT_UUID_DEVICE_SERVICE;
        } else {
            return NORMAL_UUID_DEVICE_SERVICE;
        }
    }

    private UUID getWriteCharacticsUUID() {
        if (isWechatModeServiceUUID) {
            return WECHAT_UUID_DEVICE_WRITE_CHARACTICS;
        } else {
            return NORMAL_UUID_DEVICE_WRITE_CHARACTICS;
        }
    }

    /**
     * 是否适配器可用<br>
     *
     * @return
     */
    private boolean isBleAdapterAvailable() {
        // A cached adapter is reused only while enabled; otherwise the adapter is fetched again
        // from BluetoothManager and checked once more.
        boolean isAvailable = false;
        if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = bluetoothManager.getAdapter();
            isAvailable = mBtAdapter != null && mBtAdapter.isEnabled();
        } else {
            isAvailable = true;
        }

        return isAvailable;
    }

    /**
     * 解析来自外设的数据<br>
     *
     * @return 数据是否完成？
     */
    private byte parseResultFromPeripheral(Object result, int command) {
        // Returns the next sequence only for HistoryRecord and ScaleLogEntity; null,
        // VersionPowerInfo and any other result return 0, which ends the request loop.
        if (result == null) {
            postConnectionLogCallback("数据传输完成");
        } else {
            if (result instanceof VersionPowerInfo) {
                postConnectionLogCallback("Pull VersionInfo Complete:" + result);
            } else if (result instanceof HistoryRecord) {
                HistoryRecord history = (HistoryRecord) result;

                return history.getDataSequence();
            } else if (result instanceof ScaleLogEntity) {
                ScaleLogEntity scaleLog = (ScaleLogEntity) result;
                return scaleLog.getDataSequence();
            }
        }
        return 0; // 0表示数据已完成
    }

    /**
     * 刷新设备缓存<br>
     * 说明：<br>
     * 1，引用系统内部API处理刷新<br>
     * 2，仅当不在绑定状态的时候才进行刷新<br>
     *
     * @param gatt
     */
    private void refreshDeviceCache(final BluetoothGatt gatt, boolean force) {
        // Unless forced, the refresh runs only for unbonded devices; terminateConnection passes
        // false.
        if (force || gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE) {
            postConnectionLogCallback("gatt.refresh()");

            try {
                // refresh is not part of the public BluetoothGatt API, so it is called through
                // reflection, and any failure is only logged.
                final Method refresh = gatt.getClass().getMethod("refresh");
                if (refresh != null) {
                    final boolean success = (Boolean) refresh.invoke(gatt);
                    Trace.e("Refreshing result: " + success);
                }
            } catch (Exception e) {
                Trace.e("An exception occurred while refreshing device.");
                postConnectionLogCallback("Refreshing failed");
            }
        }
    }

    /**
     * 设置调试消息回调<br>
     *
     * @param debugLogCallback
     */
    public static void setDebugLogCallback(DebugLogCallback debugLogCallback) {
        // Static like mCallback, and cleared the same way in onDestroy.
        mDebugLogCallback = debugLogCallback;
    }

    /**
     * 开启连接超时计时器<br>
     */
    private void startConnectOutTimer() {
        // The timeout sets both the error and the flag and then wakes every waiter; the error
        // alone is enough to end connect's loop.
        mConnectTimer = new CustomTimer(10,
                new CustomTimer.CustomTimerCallback() {
                    @Override
                    protected void onTimeout(String timerName) {
                        mError = ERROR_CONNECT_TIME_OUT;
                        mConnectTimeOut = true;

                        wakeUp();
                    }
                }, "connect");
    }

    /**
     * 停止连接超时计时器<br>
     */
    private void stopConnectTimer() {
        // Null-safe, so calling it when no timer is running does nothing.
        if (mConnectTimer != null) {
            mConnectTimer.stop();
            mConnectTimer = null;
        }
    }

    /**
     * 等待已触发（可能是多帧数据，等待完整数据触发）<br>
     * 说明：<br>
     * 1，用于在适配事件后，等待数据从硬件上传且全部接收；<br>
     * 2，此处做一个区间判断，抛异常处理；<br>
     * @param interruptedData
     * @return
     * @throws BleException
     * @throws DisconnectException
     */
    private BluetoothRequest waitUntilDataReceived(byte[] interruptedData) throws BleException, DisconnectException {

        // 重置请求（前面可能出现分包，导致mPeripheralRequest并非完整）
        if (interruptedData != null && interruptedData.length > 0)
            mPeripheralRequest = new BluetoothRequest(interruptedData);

        // The loop waits until a request exists and it reports no more frames; each
        // onCharacteristicChanged appends a frame and wakes the loop, which checks again and
        // sleeps until the final frame arrives.
        synchronized (mLock) {
            try {
                while ((mPeripheralRequest == null || mPeripheralRequest.hasMoreFrame()) && mConnectionState == STATE_CONNECTED_AND_READY && mError == BluetoothGatt.GATT_SUCCESS) {
                    mLock.wait();
                }
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The error is checked before the connection state, so a failure while the link is still
        // up is reported as BleException.
        if ((mPeripheralRequest == null || mPeripheralRequest.hasMoreFrame()) && mError != BluetoothGatt.GATT_SUCCESS) {
            throw new BleException(mError);
        }

        if ((mPeripheralRequest == null || mPeripheralRequest.hasMoreFrame()) && mConnectionState != STATE_CONNECTED_AND_READY) {
            throw new DisconnectException("Connection error on receiving init data!");
        }

        // Returns null only if the wait is interrupted before any data arrives while the link is
        // still up with no error.
        return mPeripheralRequest; // mPeripheralRequest仍可能为空
    }

    /**
     * 等待设备正常断开<br>
     */
    private void waitUntilDisconnected() {
        // Ends on STATE_DISCONNECTED or on any error; an interruption is only logged and the
        // caller continues as if disconnected.
        try {
            synchronized (mLock) {
                while (mConnectionState != STATE_DISCONNECTED && mError == BluetoothGatt.GATT_SUCCESS) {
                    mLock.wait();
                }
            }
        } catch (final InterruptedException e) {
            postConnectionLogCallback("" + "Sleeping interrupted" + e.getMessage());
        }
    }

    /**
     * 唤醒线程
     *
     */
    private void wakeUp() {
        // notifyAll wakes every waiter, and each waiter checks its own loop condition again, so
        // one wake-up serves the connect, notification, write, data and disconnect waits alike.
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    /**
     * 写入特征（等待回复）<br>
     * 说明：<br>
     * 1，写入目标指定发送特征值，并等待回复；<br>
     * 2，此处做一个区间判断，抛异常处理；<br>
     *
     * @param characterWrite
     * @param data
     * @throws DisconnectException
     * @throws BleException
     */
    private void writeCharacteristicResponseData(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characterWrite, byte[] data)
            throws BleException, DisconnectException {

        // 1，每次写入前，置标志
        mWriteComplete = false;

        // 2，写入前短暂等待
        try {
            // Pauses for 20 ms before each write; wait releases mLock, so a wakeUp from a callback
            // can end the pause early.
            synchronized (mLock) {
                mLock.wait(20);
            }
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }

        // 3，写入返回数据
        postConnectionLogCallback("发送数据: " + BinaryUtil.byteArrayToString(data));
        characterWrite.setValue(data);
        // A refused write start sets mError, which ends the wait below at once.
        if (!gatt.writeCharacteristic(characterWrite))
            mError = ERROR_WRITE_FAILED;

        // 等待回执（异步写入，等待回执）
        try {
            synchronized (mLock) {
                // Waits until onCharacteristicWrite sets mWriteComplete, the link leaves the ready
                // state, or an error is stored.
                while (!mWriteComplete && mConnectionState == STATE_CONNECTED_AND_READY
                        && mError == BluetoothGatt.GATT_SUCCESS) {
                    mLock.wait();
                }
            }
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
        // The error is checked before the state, as in waitUntilDataReceived; a completed write
        // never throws.
        if (!mWriteComplete && mError != BluetoothGatt.GATT_SUCCESS)
            throw new BleException(mError);
        if (!mWriteComplete && mConnectionState != STATE_CONNECTED_AND_READY) {
            throw new DisconnectException("Connection error on writing characteristic!");
        }
    }

    /**
     * 连接到GATT<br>
     *
     * @param address
     * @param autoConnect
     * @return
     */
    protected BluetoothGatt connect(String address, boolean autoConnect) {

        BluetoothGatt gatt = null;

        // 检查蓝牙适配器是否可用
        if (!isBleAdapterAvailable()) {
            mError = ERROR_BLUETOOTH_DISABLED;
        } else {
            // Resetting the error and timeout flag for each attempt keeps an earlier failure from
            // ending this attempt's waits.
            mConnectionState = STATE_CONNECTING;
            mConnectTimeOut = false;
            mError = BluetoothGatt.GATT_SUCCESS;

            // 开启连接超时计时器
            startConnectOutTimer();

            postConnectionLogCallback("" + "*****Connecting to device "
                    + address
                    + "*****");

            // 建立BLE GATT连接
            final BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
            // mGattCallback advances mConnectionState from here: to STATE_CONNECTED on connection,
            // then to STATE_CONNECTED_AND_READY after service discovery.
            gatt = device.connectGatt(this, autoConnect, mGattCallback);

            try {
                synchronized (mLock) {
                    // Keeps waiting while connecting or connected without services; it stops at
                    // ready, at disconnected, or on any error, including the timeout.
                    while ((mConnectionState == STATE_CONNECTING
                            || mConnectionState == STATE_CONNECTED || mConnectTimeOut)
                            && mError == BluetoothGatt.GATT_SUCCESS) {
                        mLock.wait();
                    }
                }
            } catch (final InterruptedException e) {
                postConnectionLogCallback("" + "Sleeping interrupted" + e.getMessage());
            }

            // 关闭连接超时计时器
            stopConnectTimer();
        }

        return gatt;
    }

    /**
     * Messages containing "Error" go to the error log and all others to the info log; each message
     * is then posted on a new Handler for the main looper.
     */
    protected final void postConnectionLogCallback(final String message) {
        if (message != null && message.contains("Error")) {
            Trace.e(message);
        } else {
            Trace.i(message);
        }

        final Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The debug callback is read when the runnable runs, not when the message is
                // posted.
                if (mDebugLogCallback != null) {
                    mDebugLogCallback.onConenctionMessage(message);
                }
            }
        });
    }

    /**
     * 终止连接<br>
     *
     * @param errorCode
     */
    protected final void terminateConnection(BluetoothGatt gatt, int errorCode) {
        // 发出断开指令
        if (mConnectionState != STATE_DISCONNECTED) {
            // Order: disconnect, report the result, refresh the cache, then close. The callback
            // therefore fires before the GATT object is closed. IntentService stops the service
            // itself once no request is queued.
            disconnect(gatt);
            // Logged only when a disconnect was actually requested; if already disconnected, the
            // steps below still run.
            postConnectionLogCallback("Disconnected");
        }

        // 回调断开完结果
        if (mCallback != null) {
            // GATT_SUCCESS becomes onRequestCompletely; every other code, including the class's
            // negative error codes, becomes onConnectError.
            if (errorCode == BluetoothGatt.GATT_SUCCESS) {
                mCallback.onRequestCompletely();
            } else {
                mCallback.onConnectError(errorCode);
            }
        }

        // 刷新GATT缓存？
        refreshDeviceCache(gatt, false);

        // 并关闭GATT接口
        close(gatt);
    }

    /**
     * GATT回调，处理连接、服务发现、特征读写及描述符写入事件。
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // status errors may occur in conjunction with state changes. For example if device has lost connection
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A connection change with non-success status is handled in the else branch
                // without changing mConnectionState; only mError records it.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mConnectionState = STATE_CONNECTED;
                    postConnectionLogCallback("connection succeed: " + gatt.getDevice().getAddress());

                    try {
                        // Pauses 1400 ms on the callback object's own monitor, not mLock, so
                        // wakeUp calls cannot shorten this delay before service discovery.
                        synchronized (this) {
                            wait(1400);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // 5，查询远程提供的GATT服务
                    if (gatt.discoverServices()) {
                        return;
                    }
                    mError = ERROR_SERVICE_DISCOVERY_NOT_STARTED;
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    postConnectionLogCallback("onConnectionStateChange..Connection has been shut down!");
                    // Reached both after disconnect() and when the device drops the link; either
                    // way it ends waitUntilDisconnected and makes the request waits fail.
                    mConnectionState = STATE_DISCONNECTED;
                }
            } else {
                postConnectionLogCallback("Connection state change error: " + status + " newState: " + newState);
                // Any failing status ends every current wait through mError, whether it occurs
                // while connecting, transferring or disconnecting.
                mError = ERROR_CONNECT_CANNOT_REACH;
            }

            wakeUp();
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The state becomes ready even if the required service is missing; in that case
                // mError ends connect's wait and onHandleIntent reports the failure.
                mConnectionState = STATE_CONNECTED_AND_READY;
                postConnectionLogCallback("onServicesDiscovered... status = " + status);
                final BluetoothGattService service = gatt.getService(getConServiceUUID());
                if (service == null) {
                    postConnectionLogCallback("Error: 当前设备不可用(未发现可用服务(a400).)");
                    mError = ERROR_SERVICE_DISCOVER_FAILED;
                }
            } else {
                // A failed discovery leaves the state at STATE_CONNECTED; the error alone releases
                // connect.
                mError = ERROR_SERVICE_NOT_FOUND;
                postConnectionLogCallback("Error: onServicesDiscovered received status: " + status);
            }

            wakeUp();
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt,
                                          final BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            // 数据写入成功
            if (status == BluetoothGatt.GATT_SUCCESS) {
                postConnectionLogCallback("数据发送成功..");
                // Ends the wait in writeCharacteristicResponseData and makes later incoming data
                // go to the request instead of the buffer.
                mWriteComplete = true; // 标志位，供使用判断使用
            } else {
                postConnectionLogCallback("Error: onCharacteristicWrite failed!");
                mError = ERROR_WRITE_FAILED;
            }
            wakeUp();
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            // Data is routed by the two gating flags: while a write is unacknowledged or
            // indications are unconfirmed, it goes to the buffer; otherwise it builds
            // mPeripheralRequest.
            final byte[] data = characteristic.getValue();

            // 增加非法情形判断，是否为未启用或写入前阶段？
            // 开启通知前收到的数据均属无效数据（部分Android机型容易出现），存入缓存区
            // PS：此处还必须当前正在写入阶段，否则极有可能是意外数据
            if (!mWriteComplete || !mNotificationEnabled) {
                if (mInterruptedDataBuffer == null) {
                    // Frames are concatenated across calls, so several early frames arrive
                    // together as one seed for waitUntilDataReceived.
                    mInterruptedDataBuffer = new byte[0];
                }

                // 直接保存缓存，等待处理
                mInterruptedDataBuffer = BinaryUtil.combineArrays(mInterruptedDataBuffer, data);

                Trace.e("===Caution, came un-welcomed data from scale: " + BinaryUtil.byteArrayToHexString(mInterruptedDataBuffer));
                return;
            }

            // 日志调试
            postConnectionLogCallback("接收数据: " + BinaryUtil.byteArrayToString(data) + ", mInterruptedDataBuffer:" + mInterruptedDataBuffer
                    + ", mPeripheralRequest: " + mPeripheralRequest
                    + ", mConnectionState: " + mConnectionState + ", mError: " + mError);

            // first阶段：第一次
            if (mPeripheralRequest == null) {
                // The first accepted frame creates the request and later frames are appended; the
                // worker clears mPeripheralRequest before each round so that a new request starts.
                mPeripheralRequest = new BluetoothRequest(data);
            } else {
                // 否则为后续各阶段，追加数据即可
                mPeripheralRequest.appendFrame(data);
            }

            wakeUp(); // 激活另外一个线程
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            // Success marks notifications as enabled, whether the write enabled or disabled them.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final UUID uuid = descriptor.getUuid();
                postConnectionLogCallback("onDescriptorWrite" +
                        " written to descr. " + uuid + ", value: " + ParserUtils.parse(descriptor));

                mNotificationEnabled = true;

            } else {
                postConnectionLogCallback("Error: onDescriptorWrite error " + status);
                // Ends enableNotification's wait, which then throws BleException with this code
                // unless the link is also down.
                mError = ERROR_ENABLE_NOTIFICATION_FAILED;
            }

            wakeUp();
        }
    };

}
