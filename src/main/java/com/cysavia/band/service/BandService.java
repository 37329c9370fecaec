/*
 * Connects an Android phone to a Bluetooth LE wristband through one shared instance. It scans
 * advertisements, binds BluetoothLeService to connect by MAC address, and then handles GATT
 * broadcasts in a single receiver. Most public calls only write or subscribe to a characteristic
 * and store a listener. The reply comes back later as a write-success or data-available broadcast,
 * which the receiver routes by characteristic UUID either to the next write or to that listener.
 * Fields carry state between these callbacks: sync packet counters and buffers, chunk cursors,
 * measuring flags and the firmware file cursor. Calls need initialisation first, then connection,
 * then PIN authentication, as checkInit, checkConState and checkPwdConState enforce.
 */
package com.cysavia.band.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysavia.band.ble.BleConst;
import com.cysavia.band.ble.BluetoothLeService;
import com.cysavia.band.ble.ByteUtil;
import com.cysavia.band.model.BodyInfoBean;
import com.cysavia.band.model.FiremareModBean;
import com.cysavia.band.model.ICTDeviceDetailsBean;
import com.cysavia.band.model.ICTDeviceScanBean;
import com.cysavia.band.model.MonitorBean;
import com.cysavia.band.model.MultFiremareVersionInfo;
import com.cysavia.band.model.SportBean;
import com.cysavia.band.model.ThresholdBean;
import com.cysavia.band.model.UserInfoBean;
import com.cysavia.band.util.AbAppUtil;
import com.cysavia.band.util.AbFileUtil;
import com.cysavia.band.util.AppConfig;
import com.cysavia.band.util.BitUtils;
import com.cysavia.band.util.CodecUtil;
import com.cysavia.band.util.DateUtil;
import com.cysavia.band.util.MultFiremareModComparator;
import com.cysavia.band.util.StringUtil;
import com.cysavia.band.util.UpdateFileUtil;
import com.cysavia.band.util.http.AbHttpUtil;
import com.cysavia.band.util.http.AbRequestParams;
import com.cysavia.band.util.http.AbStringHttpResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手环蓝牙服务：扫描、连接、验证、数据同步、测量及固件升级。
 */
public class BandService implements IBandService {

	/**
	 * Device kinds stored on scan results. The scan callback sets ICT_BP when the advertised name
	 * equals "iCT@BP", ignoring case, and ICT_BAND otherwise.
	 */
	public static interface ICTDeviceType {
		/** 手环 */
		final int ICT_BAND = 0;
		/** 血压计 */
		final int ICT_BP = 1;
	}

	// 单例对象
	private final static BandService mBandService = new BandService();
	/**
	 * Set by innerInit and cleared by destroyBandSDK. checkInit throws while it is null, which
	 * blocks most public calls before initialisation.
	 */
	private Context mContext;
	/**
	 * Fetched once from the system BluetoothManager in initWithVendorKey and then reused to start
	 * and stop LE scans.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * This and the listener fields below are stored by the public method that starts an operation
	 * and called later from mGattUpdateReceiver. Many of those calls are skipped while
	 * isAutoConnect is true.
	 */
	private PasswordAuthenticationListener mPasswordAuthenticationListener;
	private ConnectedICTBandStateListener mConnectedICTBandStateListener;
	private DiscoveryICTBandListener mLeScanListener;
	private ICTBandMeasureListener mICTBandMeasureListener;
	private ICTBandChangeNameListener mICTBandChangeNameListener;
	private ICTBandSyncDataListener mICTBandSyncDataListener;
	private ICTBandsendThresholdStateListener mICTBandsendThresholdStateListener;
	private ICTBandsendMonitorStateListener mICTBandsendMonitorStateListener;
	private ICTBandsendUserInfoStateListener mICTBandsendUserInfoStateListener;
	private ICTBandDetailsInfoListener mICTBandDetailsInfoListener;
	private ICTBandListener mICTBandListener;
	private ICTBandCouldUpdateFirmwareListener mICTBandCouldUpdateFirmwareListener;
	private ICTBandSportListener mICTBandSportListener;
	private ICTBandElecStateListener mICTBandElecStateListener;
	/**
	 * Created by connectICTBand and filled in later by the basic-info and battery broadcasts;
	 * clearLeData sets it to null. The receiver reads it without null checks, so connectICTBand
	 * has to run before any broadcast arrives.
	 */
	private ICTDeviceDetailsBean mConnectedICTDevice;
	/**
	 * Set in onServiceConnected and set to null in onServiceDisconnected. The read, write and
	 * notify helpers do nothing while it is null.
	 */
	private BluetoothLeService mBluetoothLeService;
	/**
	 * Built in innerInit. It is used to bind the service on connect and to rebind it after a
	 * disconnect in auto-connect mode.
	 */
	private Intent gattServiceIntent;
	/**
	 * Address that onServiceConnected connects to, so it must be set before the bind that
	 * connectICTBand starts.
	 */
	private String bluetoothMacAddress;
	/**
	 * Compared with the first two bytes of an advertised UUID list (AD type 0x03). A device that
	 * does not match is dropped and never reported.
	 */
	private final static byte[] scanUUID1 = new byte[] { 0x11, 0x23 };
	/**
	 * Static switch changed by setDEBUG. When true, the receiver logs every payload and appends
	 * raw sync notifications to a log file in the download directory.
	 */
	private static boolean DebugModel = false;
	/**
	 * logfile holds the debug copy of sync packets. hzfile is the open "_doing.dat" file that
	 * file-format sync packets are appended to; it stays open across packets until the last one.
	 */
	private FileOutputStream logfile, hzfile;
	/**
	 * Main-looper handler created in innerInit. Message 0 hands collectDatas to the measure
	 * listener, either when a single measurement is complete or when the 60-second timeout fires.
	 */
	Handler mHandler = null;

	/**
	 * Sent with the vendor key in the authorisation request made by checkSDKVersion.
	 */
	private static String sdkVersion = "1.0";

	/**
	 * Private so that the single instance returned by getInstance is the only one.
	 */
	private BandService() {

	}

	/** 蓝牙BLE4.0扫描回调 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		// Builds a scan bean from the name, serial number, address and RSSI. The device is dropped
		// without notifying the listener when its UUID list lacks scanUUID1, its serial is 0, or
		// parsing throws.
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			try {
				int scanRecordLen = scanRecord.length;
				// Length byte of the first advertising structure. The code treats that structure
				// as the name block and starts field parsing after it.
				int len = scanRecord[0] & 0xFF;
				String deviceName = device.getName();

				ICTDeviceScanBean mICTDeviceScanBean = new ICTDeviceScanBean();
				mICTDeviceScanBean.setDeviceName(deviceName);
				mICTDeviceScanBean.setmICTDeviceType(ICTDeviceType.ICT_BAND);
				// When the system has no cached name, the data part of the first structure is
				// decoded as UTF-8. For example, len 7 gives bytes 2..7, which skips the length
				// byte and the type byte.
				if (TextUtils.isEmpty(deviceName)) {
					deviceName = new String(
							ByteUtil.cutByte(scanRecord, 2, len + 1), "UTF-8");
					mICTDeviceScanBean.setDeviceName(deviceName);
				}
				if ("iCT@BP".equalsIgnoreCase(deviceName)) {
					mICTDeviceScanBean.setmICTDeviceType(ICTDeviceType.ICT_BP);
				}
				// Skips the first structure: its length byte plus len bytes end at index len, so
				// the next structure starts at len + 1.
				int pos = len + 1;
				String serialNumber = "";
				// 逐个解析广播数据段：长度 + 类型 + 数据
				while (pos < scanRecordLen) {
					int fieldLen = scanRecord[pos] & 0xFF;
					int typePos = pos + 1;
					int fieldType = scanRecord[typePos] & 0xFF;
					// Only the first two bytes of the UUID list are compared. A mismatch returns
					// from the callback, so the device is never passed to the listener.
					if (fieldType == 0x03) {
						// 判断是否带有我们的UUID，即是否是我们的设备
						byte[] sUUIDSBytes = ByteUtil.cutByte(scanRecord,
								typePos + 1, typePos + fieldLen);
						for (int i = 0; i < scanUUID1.length; i++) {
							if (sUUIDSBytes[i] != scanUUID1[i]) {
								Log.w(this.getClass().getSimpleName(),
										deviceName + "不是BandVendor设备");
								return;
							}
						}
					} else if (fieldType == 0xFF) {
						// 广播携带的serialNumber
						byte[] tmpByte = ByteUtil.cutByte(scanRecord,
								typePos + 1, typePos + fieldLen);
						// The manufacturer-data bytes become a hex string that is then read as a
						// base-16 long. For example, 0x01 0x02 gives "0102" and then "258". A
						// payload too large for a signed long makes Long.valueOf throw, and the
						// outer catch drops the device.
						serialNumber = ByteUtil.bytesToHexString(tmpByte);
						serialNumber = Long.valueOf(serialNumber, 16)
								.toString();
						if ("0".equals(serialNumber)
								|| TextUtils.isEmpty(serialNumber)) {
							// 本设备的serialNumber是0，无法使用。
							Log.e("TAG", "serialNumber=" + 0);
							return;
						}
					} else if (fieldType == 0x00) {
						break;
					}
					pos = typePos + fieldLen;
				}

				Log.e(TAG, deviceName + ":" + serialNumber);
				mICTDeviceScanBean.setSerialNumber(serialNumber);
				mICTDeviceScanBean.setMacAddress(device.getAddress());
				mICTDeviceScanBean.setDeviceRSSI(rssi);

				if (mLeScanListener != null) {
					mLeScanListener.discoveryICTBand(mICTDeviceScanBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		// Binding starts the real GATT connection. Once the service initialises, it connects to
		// bluetoothMacAddress, and later progress arrives as broadcasts to mGattUpdateReceiver.
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			if (!mBluetoothLeService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
			} else {
				mBluetoothLeService.connect(bluetoothMacAddress);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService.disconnect();

			Log.d(TAG, "onServiceDisconnected");
			mBluetoothLeService = null;
		}
	};
	/**
	 * False means the next sync notification is parsed as a packet header; true means it is a
	 * continuation. clearNotifyData resets it to false after each complete or rejected packet.
	 */
	private boolean isStartSyncData = false;
	private boolean isDataSyncing = false;
	/**
	 * syncData collects the payload of one packet. zdySyncData and hxlSyncData hold that packet's
	 * 8-byte records after the format-2 split. clearNotifyData allocates each at 256 bytes, which
	 * exceeds the 230-byte packet limit checked on the header.
	 */
	private ByteBuffer syncData, zdySyncData, hxlSyncData;
	/**
	 * Set from header byte 6. Value 0x01 (isHanZhengSyncData) writes CRC-checked packets to a
	 * timestamped file. Value 0x02 (isHanZhengSyncDataNew) CRC-checks packets and splits their
	 * records. Any other value parses ASCII records inline without CRC.
	 */
	private boolean isHanZhengSyncData = false;
	private boolean isHanZhengSyncDataNew = false;
	/**
	 * Path of the "_doing.dat" file being appended to. It is renamed by replacing "_doing.dat"
	 * with "_done.dat" once the last packet is written.
	 */
	private String hzFilePath = "";
	/**
	 * Seven bytes taken from header offset 7. They are written after each "####" tag, and their
	 * first four bytes supply the day part of format-2 record times.
	 */
	private byte[] hzTime = new byte[7];
	/** 当前同步包的数据长度 */
	private volatile int crtDataLen = 0;
	/** 剩余待同步的数据长度 */
	private volatile int remainDataLen = 0;
	/** 当前同步的文件总长度 */
	private volatile int hanZhengTotalLen = 0;
	/** 当前同步的文件已同步长度 */
	private volatile int hanZhengCrtLen = 0;
	/** 当前包已接收的数据长度 */
	private volatile int crtStageLen = 0;
	/** 当前手环返回的数据（包括头文件）总长度 */
	private volatile int crtTotalLen = 0;
	/**
	 * Point in time three years before the last clearNotifyData. Format-1 headers whose file time
	 * is at or before it, or later than now, are rejected.
	 */
	private long threeYearsTimeL = 0;

	/**
	 * Last mode passed to setBleAlarm. A write success on the warning characteristic uses it to
	 * pick the next step: 2 goes on to mode 3, and 1 tells the user-info listener.
	 */
	private int isSportGetData = 0;
	/**
	 * Set on service discovery and cleared on disconnect. checkConState requires it.
	 */
	public volatile boolean isBleConnected = false;
	/**
	 * Set only when the band answers the PIN with 1. checkPwdConState and wrtSyncStage require it.
	 */
	public volatile boolean isBlePwdConnected = false;

	/**
	 * 蓝牙GATT事件接收器
	 */
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		// Routes GATT broadcasts first by action and then by the characteristic UUID extra.
		// Multi-step operations are chained by issuing the next write or subscription when the
		// previous write succeeds. Exceptions are logged and swallowed. Afterwards it calls
		// abortBroadcast, which stops lower-priority receivers when the broadcast is ordered.
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();
				final byte[] data = intent
						.getByteArrayExtra("com.cysavia.bandbluetooth.le.EXTRA_DATA");
				String uuid = intent
						.getStringExtra("com.cysavia.bandbluetooth.le.EXTRA_UUID");
				if (DebugModel) {
					if (data != null) {
						Log.d(TAG, "Data->" + data.toString() + "  convert->"
								+ ByteUtil.bytesToString(data, 0, data.length));
					} else {
						Log.d(TAG, "Data->null  convert->null");
					}
				}
				// In auto-connect mode, unbinding and rebinding the service makes
				// onServiceConnected connect again without telling the listener. Otherwise the
				// state listener gets -1.
				if ("com.cysavia.bandbluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
					isBleConnected = false;
					if (isAutoConnect) {
						// 断开，重新连接
						mContext.unbindService(mServiceConnection);
						mContext.bindService(gattServiceIntent,
								mServiceConnection, Context.BIND_AUTO_CREATE);
						return;
					} else {
						if (null != mConnectedICTBandStateListener) {
							mConnectedICTBandStateListener.connectedState(-1);
						}
					}

				} else if ("com.cysavia.bandbluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
						.equals(action)) {
					// 蓝牙连接成功
					isBleConnected = true;
					// In auto-connect mode, subscribing to the auth-result characteristic starts
					// the replay: the success reported for it resends the stored PIN. Otherwise
					// the state listener gets 0, and the caller sends the PIN.
					if (isAutoConnect) {
						// 找我们的特征UUID，设置监听
						setCharacteristicNotificatioinByUuid(
								BleConst.AUTHENTICATION_SERVICE_UUID,
								BleConst.AUTHENTICATION_RESULT_UUID);
						return;
					} else {
						if (null != mConnectedICTBandStateListener
								&& !isAutoConnect) {
							mConnectedICTBandStateListener.connectedState(0);
						}
					}

				} else if ("com.cysavia.bandbluetooth.le.ACTION_DATA_WRT_SUCC".equals(action)) { // 写入数据成功
					// A PIN other than "0000" was written, so the code subscribes to the result
					// and the band's verdict arrives as a data broadcast. The placeholder "0000"
					// written by requestAuthenticationPwd does not subscribe. Auto-connect already
					// subscribed on discovery.
					if (!"0000".equals(ByteUtil.asciiToStr(data))
							&& BleConst.AUTHENTICATION_PWD_UUID.toString()
									.equals(uuid)) {
						if (!isAutoConnect) {
							setCharacteristicNotificatioinByUuid(
									BleConst.AUTHENTICATION_SERVICE_UUID,
									BleConst.AUTHENTICATION_RESULT_UUID);
						}
					} else if (BleConst.AUTHENTICATION_RESULT_UUID.toString()
							.equals(uuid)) {
						// The success reported for the result characteristic follows the
						// discovery-time subscription. In auto-connect mode the PIN saved by the
						// earlier manual sendWithPwdToBand is resent here.
						if (isAutoConnect) {
							sendWithPwdToBand(mConnectedICTDevice.getPwd(),
									null);

						}
					} else if (BleConst.DEVICE_INFO_NAME_CHA_UUID.toString()
							.equals(uuid)) {
						// The device name is updated from the written bytes only when a listener
						// is set; the listener then gets 0.
						if (null != mICTBandChangeNameListener) {
							mConnectedICTDevice.setDeviceName(new String(data,
									"UTF-8"));
							mICTBandChangeNameListener.changeBandName(0);
						}
					} else if (BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID
							.toString().equals(uuid)) {
						// A write success on the battery characteristic continues with
						// setBleAlarm(4), which writes 0x04 to the warning characteristic.
						setBleAlarm(4);
					}
					// This is a separate if, so the time check also runs after the branches above.
					// A successful time write is the last step of the auto-connect replay: it
					// clears the flag and moves on to the next firmware module through
					// checkUpdateState.
					if (BleConst.DEVICE_INFO_CURRENT_TIME_UUID.toString()
							.equals(uuid)) {
						if (isAutoConnect) {
							Log.w(TAG, "isAutoConnect");
							isAutoConnect = false;
							checkUpdateState();
							return;
						}
					} else if (BleConst.SETTINGS_THRESHOLD_LIMIT_CHA_UUID
							.toString().equals(uuid)) {
						// The previous threshold frame was accepted, so the next frame is sent.
						// Each frame waits for this acknowledgement.
						writeThresholdByteData();
					} else if (BleConst.MONITOR_TEMPLATE_SET_CHA_UUID.toString()
							.equals(uuid)) {
						// The previous 20-byte plan chunk was accepted, so the next chunk is sent
						// from the cursor.
						writeMonitorByteData();
					} else if (BleConst.WARNING_CHA_UUID.toString()
							.equals(uuid)) {
						// Mode 2 (the subscription made by getSportsData) continues by writing
						// 0x01 as mode 3. Mode 1 means the user-info frame was accepted.
						if (4 == isSportGetData) {
							Log.e(TAG, "连接完成1234567890");
						} else if (2 == isSportGetData) {
							// 写入个人信息
							setBleAlarm(3);
						} else if (1 == isSportGetData) {
							// 个人信息写入成功通知
							if (!isAutoConnect
									&& null != mICTBandsendUserInfoStateListener) {
								mICTBandsendUserInfoStateListener
										.sendUserInfoState(0);
							}

						}
					} else if (BleConst.DATA_SYNC_DATA_CHA_UUID.toString()
							.equals(uuid)) {
						// The sync subscription made by wrtSyncDataOprt is confirmed, so 1 is
						// written to the switch characteristic. isSyncBegin makes this happen once
						// per request rather than on every write success here.
						if (isSyncBegin) {
							isSyncBegin = false;
							writeCharacteristic(
									BleConst.DATA_SYNC_SERVICE_UUID,
									BleConst.DATA_SYNC_SWITCH_CHA_UUID,
									new byte[] { 1 });
						}
					} else if (BleConst.FIRMWARE_UPDATE_CHA_UUID.toString()
							.equals(uuid)) {
						// Once the upgrade subscription from upgradeStart is confirmed, the
						// control frame is sent one time per module. isUpgradeStart is reset by
						// upgradeStart.
						if (!isUpgradeStart) {
							isUpgradeStart = true;
							upgradeFirmare();
						}
					} else if (BleConst.CHECKUP_PARAM_CHA_UUID.toString()
							.equals(uuid)) {
						// Once the measure parameters from startCollectCheckupData are accepted,
						// the code subscribes to the measurement characteristic one time per
						// beginMeasuring.
						if (isBeginMeasuring) {
							isBeginMeasuring = false;
							setCharacteristicNotificatioinByUuid(
									BleConst.CHECKUP_SERVICE_UUID,
									BleConst.CHECKUP_DATA_UPDATE_CHA_UUID);
						}
					}

				} else if ("com.cysavia.bandbluetooth.le.ACTION_DATA_WRT_FAIL".equals(action)) { // 写入数据失败
					// Failed writes are only logged. Nothing is retried, so the chained step
					// waiting for this write's success does not run.
					Log.e(TAG, "写入错误" + uuid);
				} else if ("com.cysavia.bandbluetooth.le.ACTION_DATA_AVAILABLE"
						.equals(action)) {

					// 监听数据返回
					if (BleConst.AUTHENTICATION_RESULT_UUID.toString().equals(
							uuid)
							&& null != data) {
						// Cleared first so that a rejected PIN also removes an earlier
						// authentication. The payload is read as a decimal integer, and 1 means
						// the PIN was accepted.
						isBlePwdConnected = false;
						if (1 == Integer.valueOf(ByteUtil
								.bytesToIntStr(data))) {
							isBlePwdConnected = true;
							mConnectedICTDevice.setOperateState("已连接");
							if (null != mPasswordAuthenticationListener
									&& !isAutoConnect) {
								mPasswordAuthenticationListener
										.passwordAuthenticationState(0);
							}
							// Runs after isBlePwdConnected is set because syncTimeWithICTBand
							// checks it. A successful time write is what ends an auto-connect
							// replay.
							syncTimeWithICTBand();
						} else {
							if (null != mPasswordAuthenticationListener
									&& !isAutoConnect) {
								mPasswordAuthenticationListener
										.passwordAuthenticationState(-1);
							}
						}
					} else {
						Log.e(TAG, "data:" + data.length + "|dataContent:"
								+ ByteUtil.bytesToHexString(data));
					}
					// Basic info is UTF-8 text split on '|'. Fields 0, 1, 2, 4 and 5 give
					// capability, hardware version, firmware MA version, manufacturer and protocol
					// version; field 3 is not read. Any exception, such as fewer than six fields,
					// re-parses the first three and uses fixed defaults for the rest.
					if (BleConst.DEVICE_BASISINFO_CHA_UUID.toString().equals(
							uuid)) {

						String datastr = new String(data, "UTF-8");
						try {
							Log.e("TAG", "datastr:" + datastr);
							if (!TextUtils.isEmpty(datastr)) {
								String[] devicebasisinfos = datastr.split("\\|");
								mConnectedICTDevice
										.setCapability(devicebasisinfos[0]);
								mConnectedICTDevice
										.sethWVersion(devicebasisinfos[1]);
								mConnectedICTDevice
										.setFirmwareMAVersion(StringUtil
												.getSpecString(devicebasisinfos[2]));
								mConnectedICTDevice
										.setManufacture(devicebasisinfos[4]);
								mConnectedICTDevice
										.setProtocolVersion(devicebasisinfos[5]);
							} else {
								if (null != mICTBandDetailsInfoListener
										&& !isAutoConnect) {
									mICTBandDetailsInfoListener
											.receiveICTBandInfo(null);
								}
							}
						} catch (Exception e) {
							try {
								String[] devicebasisinfos = datastr.split("\\|");
								mConnectedICTDevice
										.setCapability(devicebasisinfos[0]);
								mConnectedICTDevice
										.sethWVersion(devicebasisinfos[1]);
								mConnectedICTDevice
										.setFirmwareMAVersion(StringUtil
												.getSpecString(devicebasisinfos[2]));
								mConnectedICTDevice
										.setManufacture("BandVendor");
								mConnectedICTDevice.setProtocolVersion("1.0");
							} catch (Exception e1) {
								e1.printStackTrace();
							}

							e.printStackTrace();
						}

						// Resetting this flag lets the next battery notification that carries
						// extra bytes be parsed for the remaining firmware versions. That parse is
						// what finally calls the details listener.
						isElcReceved = false;
						setCharacteristicNotificatioinByUuid(
								BleConst.DEVICE_INFO_SERVICE_UUID,
								BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID);
					} else
					// 监听到了同步数据特征值
					if (BleConst.DATA_SYNC_DATA_CHA_UUID.toString().equals(uuid)
							&& null != data) {
						// Sync packets arrive as a header notification followed by continuation
						// notifications. When crtStageLen reaches crtDataLen, the packet is
						// processed, its length is acknowledged to the band, and the state is
						// reset for the next header.
						try {
							if (DebugModel) {
								String downloadDir = AppConfig
										.getCacheDownloadDir(mContext);
								String tmpFileName = "_"
										+ mConnectedICTDevice
												.getSerialNumber() + ".dat";
								if (null == logfile) {
									logfile = new FileOutputStream(
											(downloadDir + File.separator)
													+ "log_" + tmpFileName,
											true);
								}

								logfile.write(data);
							}

							// 同步一次数据，数据处理
							if (!isStartSyncData) {
								// Header layout: bytes 0-1 hold the payload length of this packet,
								// bytes 2-5 hold the bytes still to sync, and byte 6 holds the
								// format. Formats 0x01 and 0x02 add a 7-byte time at 7..13, and
								// their payload starts at 15. Other formats start the payload at
								// 6.
								Log.e(TAG, "有同步数据头过来-DATA_SYNC_DATA_CHA_UUID－>"
										+ ByteUtil.bytesToHexString(data)
										+ "长度是：" + data.length);
								// 此处获取的是同步一次的总数据长度
								byte[] byteDataLen = ByteUtil.cutByte(data, 0,
										2);

								crtDataLen = ByteUtil.byte2Short(byteDataLen);
								// 最大是230
								if (crtDataLen < 3 || crtDataLen > 230) {
									// A length outside 3..230 rejects the header. The buffers are
									// reset without acknowledging, so the next notification is
									// again read as a header.
									clearNotifyData(false);
									return;
								}
								byte[] byteRemainLen = ByteUtil.cutByte(data,
										2, 6);

								remainDataLen = ByteUtil
										.byte2Int(byteRemainLen);

								// The remaining count must cover at least the payload minus its 2
								// CRC bytes. Equality later marks the final packet, for example
								// crtDataLen 102 with remainDataLen 100.
								if (remainDataLen < crtDataLen - 2) {
									clearNotifyData(false);
									return;
								}

								byte[] byteIsHanZhen = ByteUtil.cutByte(data, 6,
										7);
								isStartSyncData = true;
								isDataSyncing = true;
								// 按同步数据格式类型处理
								if ((byteIsHanZhen[0] & 0xFF) == 0x01) {
									// 文件同步格式 V1
									isHanZhengSyncData = true;
									// Format 1 writes the packet to a file named after the serial
									// number and the packet time. The time must fall within the
									// last three years and not in the future.
									isHanZhengSyncDataNew = false;
									// 首先进行文件操作
									String downloadDir = AppConfig
											.getCacheDownloadDir(mContext);
									long fileCurrTime = DateUtil
											.timeStr2L(DateUtil
													.getMyTime(ByteUtil
															.cutByte(data, 7,
																	14)));

									if (fileCurrTime <= threeYearsTimeL
											|| fileCurrTime > System
													.currentTimeMillis()) {
										// 文件时间无效
										clearNotifyData(false);
										return;
									}
									// For example, serial 258 and time T give "_258_T". An
									// existing "_done.dat" is renamed back to "_doing.dat" so that
									// appending continues in the same file.
									String tmpFileName = "_"
											+ mConnectedICTDevice
													.getSerialNumber() + "_"
											+ fileCurrTime;
									String doFileName = downloadDir
											+ File.separator + tmpFileName;
									// The file is opened on the first packet of a sync and kept
									// open, so later packets in the same sync append to it
									// regardless of their own time.
									if (null == hzfile) {
										File doneFile = new File(doFileName
												+ "_done.dat");
										if (doneFile.exists()) {
											doneFile.renameTo(new File(
													doFileName + "_doing.dat"));
										}
										hzFilePath = doFileName + "_doing.dat";
										hzfile = new FileOutputStream(hzFilePath,
												true);
									}
									// Each packet is preceded in the file by "####" and the 7-byte
									// time. validateByteBuffer later splits files on this tag.
									byte[] byteFileTag = new byte[] { 0x23,
											0x23, 0x23, 0x23 };
									// 写入标志
									hzfile.write(byteFileTag);
									// Only the first header, which has the largest remaining
									// count, sets the total and resets progress. Later headers
									// with smaller counts leave the progress totals unchanged.
									if (hanZhengTotalLen <= remainDataLen) {
										hanZhengTotalLen = remainDataLen;
										hanZhengCrtLen = 0;
									}

									hzTime = ByteUtil.cutByte(data, 7, 14);

									hzfile.write(hzTime);

									// The first notification contributes its bytes after offset
									// 15. With a 20-byte notification that is 5 bytes; a shorter
									// one gives a negative length, which throws and ends up in the
									// catch that reports -1.
									crtStageLen = (short) (data.length - 15);
									crtTotalLen += crtStageLen;
									byte[] syncDataTmp = ByteUtil.cutByte(data,
											15, 20);
									syncData.put(data, 15, crtStageLen);
								} else if ((byteIsHanZhen[0] & 0xFF) == 0x02) {
									// 文件同步格式 V2
									isHanZhengSyncData = false;
									// Format 2 appends to one file per serial,
									// "_<serial>_new_doing.dat", with no time in its name. It
									// collects data across syncs until it is renamed and split.
									isHanZhengSyncDataNew = true;
									// 首先进行文件操作
									String downloadDir = AppConfig
											.getCacheDownloadDir(mContext);

									String tmpFileName = "_"
											+ mConnectedICTDevice
													.getSerialNumber();

									String doFileName = downloadDir
											+ File.separator + tmpFileName;
									if (null == hzfile) {
										File doneFile = new File(doFileName
												+ "_new_done.dat");
										if (doneFile.exists()) {
											doneFile.renameTo(new File(
													doFileName
															+ "_new_doing.dat"));
										}
										hzFilePath = doFileName
												+ "_new_doing.dat";
										hzfile = new FileOutputStream(hzFilePath,
												true);
									}
									byte[] byteFileTag = new byte[] { 0x23,
											0x23, 0x23, 0x23 };
									// 写入标志
									hzfile.write(byteFileTag);
									if (hanZhengTotalLen <= remainDataLen) {
										hanZhengTotalLen = remainDataLen;
										hanZhengCrtLen = 0;
									}

									hzTime = ByteUtil.cutByte(data, 7, 14);

									hzfile.write(hzTime);

									crtStageLen = (short) (data.length - 15);
									crtTotalLen += crtStageLen;
									syncData.put(data, 15, crtStageLen);
								} else {
									// Plain format has no file and no CRC. The payload starts at
									// offset 6, so a 20-byte first notification contributes 14
									// bytes.
									isHanZhengSyncData = false;
									isHanZhengSyncDataNew = false;
									if (hanZhengTotalLen <= remainDataLen) {
										hanZhengTotalLen = remainDataLen;
										hanZhengCrtLen = 0;
									}
									crtStageLen = (short) (data.length - 6);

									crtTotalLen += crtStageLen;
									syncData.put(data, 6, crtStageLen);
								}

							} else {
								Log.e(TAG, "有同步数据过来-DATA_SYNC_DATA_CHA_UUID－>"
										+ ByteUtil.bytesToHexString(data)
										+ "长度是：" + data.length);
								// Continuations are assumed to be 20 bytes. Only the bytes still
								// missing are copied. For example, with crtDataLen 50,
								// notifications give 14, then 34, then the last 16 bytes, making
								// 50.
								if (crtDataLen - crtStageLen <= 20) {
									int nextStageLen = crtDataLen - crtStageLen;
									crtStageLen += nextStageLen;

									crtTotalLen += nextStageLen;
									syncData.put(data, 0, nextStageLen);
								} else {
									crtStageLen += 20;
									crtTotalLen += 20;
									syncData.put(data, 0, data.length);
								}

							}
							// The packet is complete. The payload in syncData is processed
							// according to the format chosen by the header.
							if (crtStageLen == crtDataLen && crtDataLen > 0) {
								if (!isHanZhengSyncData) {

									if (isHanZhengSyncDataNew) {
										/** 带有CRC校验版本 */
										byte[] allSyncData = syncData.array();
										// The last two payload bytes are a CRC-16 that CodecUtil
										// derives from a CRC-32 of the preceding bytes. A mismatch
										// drops the packet without acknowledging it and asks the
										// band to sync again.
										short crc16 = ByteUtil.byte2Short(ByteUtil
												.cutByte(allSyncData,
														syncData.position() - 2,
														syncData.position()));

										short crc = CodecUtil
												.getCrc16(CodecUtil.getCrc32(0,
														allSyncData,
														syncData.position() - 2));
										if (crc != crc16) {
											Log.e(TAG,
													"crc6　校验失败!  传输crc16值："
															+ crc16 + "计算crc16值："
															+ crc);
											clearNotifyData(false);
											wrtSyncDataOprt(true);
											return;
										} else {
											Log.d(TAG,
													"crc6　校验成功!  传输crc16值："
															+ crc16 + "计算crc16值："
															+ crc);
										}

										// 按8字节记录拆分：心率类数据写入文件，其余数据直接解析
										for (int i = 0; i < syncData.position() - 2; i += 8) {
											// The payload without its CRC is split into 8-byte
											// records. Those with byte 3 in 61..254 go to
											// hxlSyncData for the file; the others go to
											// zdySyncData for parsing here.
											byte[] accData = ByteUtil.cutByte(allSyncData, i, i + 8);
											if ((accData[3] & 0XFF) > 60 && (accData[3] & 0XFF) < 0xff) {
												hxlSyncData.put(accData);
											} else {
												zdySyncData.put(accData);
											}
										}

										if (null != zdySyncData
												&& zdySyncData.position() > 0) {
											byte[] allByte = zdySyncData
													.array();
											int tmpLen = zdySyncData
													.position();
											int j = 0;
											List<BodyInfoBean> crtListBodyData = new ArrayList<BodyInfoBean>();
											byte[] tmp = ByteUtil.cutByte(hzTime, 0, 4);
											// Record layout used here: bytes 0-2 hold the time of
											// day, byte 3 the body part and byte 5 the value;
											// bytes 4, 6 and 7 are skipped. j advances 3, 2 and
											// then 3, ending at the next record.
											while (j < tmpLen) {
												byte[] time = ByteUtil
														.cutByte(
																allByte, j,
																j + 3);
												j += 3;
												byte[] bodyPart = ByteUtil
														.cutByte(allByte,
																j, j + 1);
												j += 2;
												byte[] bodyValue = ByteUtil
														.cutByte(allByte,
																j, j + 1);
												j += 3;
												if ((bodyPart[0] & 0XFF) == 0x33) {
													continue;
												} else {
													BodyInfoBean bodyInfoBean = new BodyInfoBean();
													// Body part n becomes bit n-1, because subtraction
													// binds tighter than the shift. For example, part 3
													// gives ID 4.
													bodyInfoBean.setBodyParID(1 << (bodyPart[0] & 0XFF) - 1);
													// The full time joins the first four bytes of the
													// packet's header time with the record's three
													// time-of-day bytes.
													bodyInfoBean.setGatherTime(DateUtil.timeStr2D2(DateUtil.getMyTimeNew(
															tmp, time)));
													bodyInfoBean.setBodyParValues((double) (bodyValue[0] & 0XFF));
													bodyInfoBean.setGatherType(1);
													bodyInfoBean.setUserName("");
													bodyInfoBean.setIsSaved(1);
													bodyInfoBean.setCheckupRoute(1);
													bodyInfoBean.setCheckupSource(0);
													bodyInfoBean.setSynSource(100);
													bodyInfoBean.setDeviceSerialNumber(mConnectedICTDevice
															.getSerialNumber());
													bodyInfoBean.setOperateTime(0);

													crtListBodyData.add(bodyInfoBean);
												}

											}
											if (!crtListBodyData.isEmpty()) {
												if (null != mICTBandSyncDataListener) {
													mICTBandSyncDataListener
															.syncData(
																	0,
																	crtListBodyData,
																	hanZhengCrtLen,
																	hanZhengTotalLen,
																	"数据同步中……");
												}
												crtListBodyData.clear();
											}
										}

										// Records kept for the file are appended to the open
										// format-2 file, and the listener gets a progress-only
										// callback of type 1.
										if (null != hxlSyncData
												&& hxlSyncData.position() > 0) {
											hzfile.write(hxlSyncData.array(),
													0, hxlSyncData.position());
											if (null != mICTBandSyncDataListener) {
												mICTBandSyncDataListener
														.syncData(
																1,
																null,
																hanZhengCrtLen,
																hanZhengTotalLen,
																"数据同步中……");
											}
										}
										// 同步进度
										hanZhengCrtLen += crtDataLen - 2;
										// Progress counts payload bytes without the CRC. The
										// packet is the last one when those bytes equal the
										// remaining count from its header.
										final int progress = (int) (hanZhengCrtLen * 100.0F / hanZhengTotalLen);
										if ((crtDataLen - 2) == remainDataLen) {
											if (null != hzfile) {
												hzfile.close();
												hzfile = null;
												File file = new File(
														hzFilePath);
												// For a format-2 path, replacing "_doing.dat" turns
												// "_new_doing.dat" into "_new_done.dat", which is
												// the suffix analysisFile looks for.
												String newPath = hzFilePath
														.replace("_doing.dat",
																"_done.dat");
												file.renameTo(new File(
														newPath)); // 给文件重命名
											}
											if (null != mICTBandSyncDataListener) {
												mICTBandSyncDataListener
														.syncData(
																1,
																null,
																hanZhengCrtLen,
																hanZhengTotalLen,
																"数据同步完成，开始解析文件数据……");
											}
											hanZhengTotalLen = 0;
											hanZhengCrtLen = 0;

											// Splits finished format-2 files into per-episode
											// "_done.dat" files before the finish callback, so
											// getMonitorDataFiles can then list them.
											analysisFile();
											if (null != mICTBandSyncDataListener) {
												mICTBandSyncDataListener
														.syncDataFinish(0);
											}
											isDataSyncing = false;
										}
									} else {
										/** 不带有CRC校验版本 */
										final int crtStageLen = remainDataLen;
										// These locals hold the header values. The sync ends when
										// the remaining count equals this packet's length.
										// Progress above 100 percent suppresses the progress
										// callback.
										final int dLen = crtDataLen;
										byte[] allData = syncData.array();
										int tmpLen = syncData.position();
										int j = 0;
										hanZhengCrtLen += dLen;
										final int progress = (int) (hanZhengCrtLen * 100.0F / hanZhengTotalLen);

										if (progress > 100) {
											Log.e(TAG,
													"SHOW_PROGRESS_BAND progress > 100");
										} else {
											if (null != mICTBandSyncDataListener) {
												mICTBandSyncDataListener
														.syncData(
																1,
																null,
																hanZhengCrtLen,
																hanZhengTotalLen,
																"数据同步中……");
											}
										}

										List<BodyInfoBean> crtListBodyData = new ArrayList<BodyInfoBean>();
										// Record layout: 7 time bytes, a body ID, a flag, and then
										// an ASCII value ending at '#'. For example,
										// [time][0x02][0x00]"36.5#" gives ID 2 and value 36.5, and
										// j moves past the '#'.
										while (j < tmpLen) {
											byte[] bTime = ByteUtil.cutByte(
													allData, j, j + 7);
											j += 7;
											byte[] bBodyID = ByteUtil.cutByte(
													allData, j, j + 1);
											j++;
											byte[] bFlag = ByteUtil.cutByte(
													allData, j, j + 1);
											j++;

											int k = j;
											while (k < tmpLen) {
												if (allData[k] == 0x23) {
													break;
												}
												k++;
											}

											byte[] bBodyValue = ByteUtil
													.cutByte(allData, j, k);
											j = k + 1;
											// Body ID 255 creates a marker entry with value 0 and
											// gather type 2, stamped with the record's time.
											if ((bBodyID[0] & 0xFF) == 255) {
												BodyInfoBean bodyInfoBean = new BodyInfoBean();
												bodyInfoBean.setBodyParID(0xFF);
												bodyInfoBean
														.setBodyParValues(0.0);
												bodyInfoBean.setGatherType(2);
												bodyInfoBean
														.setGatherTime(DateUtil
																.timeStr2D2(DateUtil
																		.getMyTime(bTime)));
												bodyInfoBean.setUserName("");
												bodyInfoBean.setIsSaved(1);
												bodyInfoBean
														.setCheckupRoute(1);
												bodyInfoBean
														.setCheckupSource(0);
												bodyInfoBean.setSynSource(100);
												bodyInfoBean
														.setDeviceSerialNumber(mConnectedICTDevice
																.getSerialNumber());
												bodyInfoBean
														.setOperateTime(0);

												crtListBodyData
														.add(bodyInfoBean);
											} else {
												// 解析单个子数据
												if ((bBodyID[0] & 0xff) != 0x33) {
													// ID 0x33 is skipped. An empty value is logged and
													// skipped. A value that is not numeric makes
													// Double.valueOf throw, which ends the sync with -1.
													BodyInfoBean bodyInfoBean = new BodyInfoBean();
													int bodyParId = 1 << (bBodyID[0] & 0xff) - 1;
													bodyInfoBean
															.setBodyParID(bodyParId);

													String values = ByteUtil
															.asciiToStr(bBodyValue);
													if (TextUtils
															.isEmpty(values)) {
														Log.e("TAG",
																"数据为空：bodyParId＝"
																		+ bodyParId
																		+ "|bTime="
																		+ bTime
																		+ "|bFlag="
																		+ bFlag);
														continue;
													}
													double doubleValue = 0;
													doubleValue = Double
															.valueOf(values);

													bodyInfoBean
															.setBodyParValues(doubleValue);

													// Entries whose derived ID is 1 (body ID 1) are
													// parsed but not added to the list.
													if (bodyParId != 1) {
														// Flag 0 marks gather type 1, and any other flag
														// marks type 2.
														if ((bFlag[0] & 0xff) == 0) {
															bodyInfoBean
																	.setGatherType(1);
														} else {
															bodyInfoBean
																	.setGatherType(2);
														}
														bodyInfoBean
																.setGatherTime(DateUtil
																		.timeStr2D2(DateUtil
																				.getMyTime(bTime)));
														bodyInfoBean
																.setUserName("");
														bodyInfoBean
																.setIsSaved(1);
														bodyInfoBean
																.setCheckupRoute(1);
														bodyInfoBean
																.setCheckupSource(0);
														bodyInfoBean
																.setSynSource(100);
														bodyInfoBean
																.setDeviceSerialNumber(mConnectedICTDevice
																		.getSerialNumber());
														bodyInfoBean
																.setOperateTime(0);
														// Keeps entries whose time, counted in seconds, lies
														// between 0 and 60 seconds past the current clock.
														// Entries with a later time are dropped.
														if (bodyInfoBean.getBodyParID() >= 0
																&& !(bodyInfoBean
																		.getGatherTime() < 0.0)
																&& !(bodyInfoBean
																		.getGatherTime() > System
																		.currentTimeMillis() / 1000.0 + 60.0)) {
															crtListBodyData
																	.add(bodyInfoBean);
														}
													}
												}
											}
										}
										isDataSyncing = false;
										if (!crtListBodyData.isEmpty()) {

											if (null != mICTBandSyncDataListener) {
												mICTBandSyncDataListener
														.syncData(
																0,
																crtListBodyData,
																hanZhengCrtLen,
																hanZhengTotalLen,
																"数据同步中……");
											}
											crtListBodyData.clear();
										}
										// 同步结束
										if (crtStageLen == dLen) {
											// Last packet of a plain-format sync: the progress
											// totals are reset and the listener gets
											// syncDataFinish(0).
											isDataSyncing = false;
											hanZhengTotalLen = 0;
											hanZhengCrtLen = 0;
											if (null != mICTBandSyncDataListener) {
												mICTBandSyncDataListener
														.syncDataFinish(0);
											}
										}
									}
								} else {
									/** 带CRC校验并直接写入文件的版本 */
									byte[] allData = syncData.array();
									// Format 1 uses the same CRC check. On success the whole
									// payload, including its 2 CRC bytes, is appended to the file
									// after the tag and time written from the header.
									short crc16 = ByteUtil.byte2Short(ByteUtil
											.cutByte(allData,
													syncData.position() - 2,
													syncData.position()));

									short crc = CodecUtil
											.getCrc16(CodecUtil.getCrc32(0,
													allData,
													syncData.position() - 2));
									if (crc != crc16) {
										Log.e(TAG, "crc6　校验失败!  传输crc16值："
												+ crc16 + "计算crc16值：" + crc);
										clearNotifyData(false);
										wrtSyncDataOprt(true);
										return;
									} else {
										Log.d(TAG, "crc6　校验成功!  传输crc16值："
												+ crc16 + "计算crc16值：" + crc);
									}

									// 直接写入文件
									hzfile.write(allData, 0,
											syncData.position());
									hanZhengCrtLen += crtDataLen - 2;
									final int progress = (int) (hanZhengCrtLen * 100.0F / hanZhengTotalLen);
									// On the last packet the file is closed and renamed to
									// "_done.dat". analysisFile leaves format-1 files in place, so
									// they show up as they are in getMonitorDataFiles.
									if ((crtDataLen - 2) == remainDataLen) {
										if (null != hzfile) {
											hzfile.close();
											hzfile = null;
										}
										if (null != mICTBandSyncDataListener) {
											mICTBandSyncDataListener
													.syncData(1, null,
															hanZhengCrtLen,
															hanZhengTotalLen,
															"数据同步完成，开始解析文件数据……");
										}
										hanZhengTotalLen = 0;
										hanZhengCrtLen = 0;
										isDataSyncing = false;
										File file = new File(hzFilePath);
										String newPath = hzFilePath.replace(
												"_doing.dat", "_done.dat");
										file.renameTo(new File(newPath)); // 给文件重命名
										analysisFile();
										if (null != mICTBandSyncDataListener) {
											mICTBandSyncDataListener
													.syncDataFinish(0);
										}
									} else {
										if (progress < 100) {
											// 同步进度
											if (null != mICTBandSyncDataListener) {
												mICTBandSyncDataListener
														.syncData(
																1,
																null,
																hanZhengCrtLen,
																hanZhengTotalLen,
																"数据同步中……");
											}
										}
									}
								}

								if (DebugModel) {
									logfile.close();
									logfile = null;

									Log.e(TAG, "数据同步，一次完成！crtDataLen=" + crtDataLen
											+ "|crtStageLen=" + crtStageLen
											+ "|crtTotalLen=" + crtTotalLen
											+ "|remainDataLen=" + remainDataLen
											+ "|hanZhengCrtLen=" + hanZhengCrtLen
											+ "|hanZhengTotalLen=" + hanZhengTotalLen);
								}
								// Acknowledges the completed packet by writing its payload length.
								// This runs after the processing above, but not on the CRC-failure
								// paths, which return first.
								wrtSyncStage(crtStageLen);
								clearNotifyData(false);

							}
						} catch (Exception e) {
							// Any exception while handling a sync packet resets the buffers and
							// progress and reports -1 through syncDataFinish.
							clearNotifyData(false);
							hanZhengTotalLen = 0;
							hanZhengCrtLen = 0;
							isDataSyncing = false;
							e.printStackTrace();
							if (null != mICTBandSyncDataListener) {
								mICTBandSyncDataListener.syncDataFinish(-1);
							}
						}

					} else if (BleConst.CHECKUP_DATA_UPDATE_CHA_UUID
							.toString().equals(uuid)) {
						try {
							// Measurement payload: a 2-byte length, then 7 time bytes, a body
							// part, a flag, and an ASCII value ending at '#' within that length.
							short lenTmp = ByteUtil.byte2Short(ByteUtil
									.cutByte(data, 0, 2));

							byte[] length = ByteUtil
									.cutByte(data, 2, lenTmp + 2);
							BodyInfoBean bodyInfoBean = new BodyInfoBean();
							byte[] time = ByteUtil.cutByte(length, 0, 7);
							byte[] bodyPart = ByteUtil.cutByte(length, 7, 8);
							byte[] bodyflag = ByteUtil.cutByte(length, 8, 9);
							int tmpLen = 9;
							while (tmpLen < lenTmp) {
								if (length[tmpLen] == 0x23) {
									break;
								}
								tmpLen++;
							}
							byte[] bodyValuesTmp = ByteUtil.cutByte(length, 9,
									tmpLen);
							// Uses the same mapping as the sync records: body part n sets bit n-1.
							// isCheckupDataOk gathers these bits to see which requested parameters
							// have arrived.
							int bodyParId = 1 << ((bodyPart[0] & 0xFF) - 1);
							bodyInfoBean.setGatherTime(DateUtil
									.timeStr2D2(DateUtil.getMyTime(time)));
							bodyInfoBean.setBodyParID(bodyParId);
							bodyInfoBean.setGatherType(0x10);

							String values = ByteUtil.asciiToStr(bodyValuesTmp);
							Log.i(TAG, "values--" + values);
							bodyInfoBean.setBodyParValues(Double
									.valueOf(values));
							Log.i(TAG,
									"Double.valueOf(values)--"
											+ Double.valueOf(values));

							bodyInfoBean.setIsSaved(2);
							bodyInfoBean.setCheckupRoute(1);
							bodyInfoBean.setCheckupSource(0);

							bodyInfoBean.setSynSource(100);

							collectDatas.add(bodyInfoBean);
							isCheckupDataOk |= bodyParId;
							// Continuous mode hands each reading to the listener at once and
							// empties the list. Single mode waits until the gathered bits equal
							// measureParameter, then cancels the timeout and delivers the list.
							// For example, 0x05 needs parts 1 and 3.
							if (!isSingleCollect) {
								if (null != mICTBandMeasureListener) {
									mICTBandMeasureListener
											.measureDatas(collectDatas);
									collectDatas.clear();
								}
							} else {
								if (isCheckupDataOk == measureParameter) {
									mHandler.removeCallbacks(mDelayRunnable);
									mHandler.sendEmptyMessage(0);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID
							.toString().equals(uuid)) {
						// The first byte is read as the battery level. The elec listener gets it
						// unless auto-connect is running.
						int elec = Integer.valueOf(ByteUtil
								.bytesToIntStr(ByteUtil.cutByte(data, 0, 1)));
						mConnectedICTDevice.setElecLevel(elec);
						if (null != mICTBandElecStateListener
								&& !isAutoConnect) {
							mICTBandElecStateListener.receiveElectronic(elec);
						}

						// Runs once per request that reset isElcReceved, and only for
						// notifications longer than one byte. It extracts four firmware versions,
						// reports the device details and starts the server version check.
						if (!isElcReceved && data.length > 1) {
							Log.e(TAG,
									"BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID.toString().equals(uuid)"
											+ new String(data, "UTF-8"));

							isElcReceved = true;
							// The bytes are reversed before parsing. When more than 13 bytes are
							// present, bytes 1-2 hold protocol numbers and the version fields
							// start at 3; otherwise they start at 0 and the protocol check sees
							// zeros.
							byte[] allData = ByteUtil.byteReverse(data);
							int index = 0;
							byte[] bytePro = new byte[2];
							if (allData.length > 13) {
								index = 3;
								bytePro = ByteUtil.cutByte(allData, 1, 3);
							}
							if (((bytePro[0] & 0xFF) > 2)
									|| ((bytePro[1] & 0xFF) > 2)) {
								Toast.makeText(
										mContext,
										"此SDK版本不兼容此协议版本，请升级SDK.",
										Toast.LENGTH_LONG).show();
							} else if (((bytePro[0] & 0xFF) < 0)
									|| ((bytePro[1] & 0x00FF) < 0)) {
								Toast.makeText(
										mContext,
										"此SDK版本不兼容此协议版本，请升级设备固件版本.",
										Toast.LENGTH_LONG).show();
							}
							// Four 3-byte UTF-8 fields follow in this order: ME, MD, MC and MB
							// firmware versions. Each is passed through StringUtil.getSpecString.
							byte[] byteMFirmare = ByteUtil.cutByte(allData,
									index, index + 3);

							String mEFirmareVersion = StringUtil
									.getSpecString(new String(byteMFirmare,
											"UTF-8"));
							index = index + 3;
							byte[] byteMDFirmare = ByteUtil.cutByte(allData,
									index, index + 3);
							String mDFirmareVersion = StringUtil
									.getSpecString(new String(byteMDFirmare,
											"UTF-8"));
							index = index + 3;
							byte[] byteMCFirmare = ByteUtil.cutByte(allData,
									index, index + 3);
							String mCFirmareVersion = StringUtil
									.getSpecString(new String(byteMCFirmare,
											"UTF-8"));
							index = index + 3;
							byte[] byteMBFirmare = ByteUtil.cutByte(allData,
									index, index + 3);
							String mBFirmareVersion = StringUtil
									.getSpecString(new String(byteMBFirmare,
											"UTF-8"));
							mConnectedICTDevice
									.setFirmwareMBVersion(mBFirmareVersion);
							mConnectedICTDevice
									.setFirmwareMCVersion(mCFirmareVersion);
							mConnectedICTDevice
									.setFirmwareMDVersion(mDFirmareVersion);
							mConnectedICTDevice
									.setFirmwareMEVersion(mEFirmareVersion);

							if (null != mICTBandDetailsInfoListener) {
								mICTBandDetailsInfoListener
										.receiveICTBandInfo(mConnectedICTDevice);
							}
							// 检查固件版本
							checkFiremareVersion();

						}
					} else if (BleConst.FIRMWARE_UPDATE_CHA_UUID.toString()
							.equalsIgnoreCase(uuid)) {
						if (null != data) {

							// A frame whose byte 2 is 3 reports readiness in byte 3. Value 2 sends
							// the next chunk, 3 resends the last frame, and any other value aborts
							// the upgrade with -1.
							byte[] tmpType = ByteUtil.cutByte(data, 2, 3);
							int updateType = 0;
							if (tmpType[0] == 3) {
								updateType = ByteUtil.cutByte(data, 3, 4)[0];
								Log.e(TAG, "readyByte=" + updateType);
								if (updateType == 2 || updateType == 3) {
									startWrtFirmareFileData(updateType);
								} else {
									if (null != upgradeFileReader) {
										upgradeFileReader.close();
									}
									upgradeFileReader = null;
									lastFrameBytes = null;
									lastFrameBytesCnt = 0;
									if (null != mICTBandCouldUpdateFirmwareListener) {
										mICTBandCouldUpdateFirmwareListener
												.updateResultState(-1);
									}
								}
							}

						}
					} else if (BleConst.WARNING_CHA_UUID.toString()
							.equals(uuid)) {
						if (null != data) {
							try {
								// A first byte of 0 marks step data. The same bytes 0-1 give its
								// length, and tagged fields follow from index 2.
								int flag = Integer.valueOf(String
										.valueOf(ByteUtil.cutByte(data, 0, 1)[0] & 0XFF));
								if (0 == flag) {
									// 获取计步数据
									int tmpLen = 0;
									tmpLen = ByteUtil.byte2Short(ByteUtil
											.cutByte(data, 0, 2)) + 2;
									SportBean sportBean = new SportBean();
									int j = 2;
									while (j < tmpLen) {
										// Each field is a one-digit ASCII tag followed by an ASCII
										// value ending at '#'. For example, "1" "5230" "#" sets
										// 5230 steps. A tag that is not a digit throws and drops
										// the whole notification.
										int tagValue = Integer.valueOf(new String(
												ByteUtil.cutByte(data, j, j + 1)));
										int k = ++j;
										while (k < tmpLen) {
											if (data[k] == 0x23) {
												break;
											}
											k++;
										}
										byte[] valueTmp = ByteUtil.cutByte(data,
												j, k);
										j = k + 1;
										if (tagValue == 1) {
											// 总计步数
											sportBean.setCrtSteps(Integer
													.valueOf(new String(valueTmp)));
										} else if (tagValue == 2) {
											// 总距离
											sportBean.setDistance(Integer
													.valueOf(new String(valueTmp)));
										} else if (tagValue == 3) {
											// 卡路里
											try {
												sportBean.setCalorie(Double
														.valueOf(new String(valueTmp)));
											} catch (Exception e) {
												// If the calorie text does not parse, it is retried
												// without its last two bytes. A second failure
												// leaves the calorie unset.
												try {
													// 去掉末尾两个字节后重试
													valueTmp = ByteUtil
															.cutByte(
																	valueTmp,
																	0,
																	valueTmp.length - 2);
													sportBean
															.setCalorie(Double
																	.valueOf(new String(
																			valueTmp)));
												} catch (Exception e1) {
													e1.printStackTrace();
												}
												e.printStackTrace();
											}
										}
									}
									if (null != mICTBandSportListener) {
										mICTBandSportListener
												.receiveSportData(sportBean);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 中断消息
			abortBroadcast();
		}
	};
	/**
	 * Tag built from the runtime class name and used for most log lines here.
	 */
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Cursor shared by monitor-plan writes (counted in bytes) and threshold writes (counted in
	 * frames). One of these sends must finish before the other starts, or the cursors mix.
	 */
	private short crtMonitorBytelen = 0, crtMonitorByteTotallen = 0;
	/**
	 * One length-prefixed ASCII frame per threshold, sent one per write acknowledgement.
	 */
	private byte[][] thresholdByteData;
	/**
	 * Length-prefixed plan text. It is sent in 20-byte slices by writeMonitorByteData.
	 */
	private byte[] monitorByteData;
	/**
	 * Set by wrtSyncDataOprt. It makes the next sync-subscription success write the start switch
	 * exactly once.
	 */
	private boolean isSyncBegin = false;
	/**
	 * Bits of the body parameters received since beginMeasuring, compared with measureParameter in
	 * single mode.
	 */
	private short isCheckupDataOk = 0;
	/**
	 * Parameter bits requested by beginMeasuring; only the low three bits are validated.
	 */
	private short measureParameter = 0;
	/**
	 * True for single collection (measureWay 1). Readings are then held until every requested bit
	 * arrives or the timeout fires.
	 */
	private boolean isSingleCollect = false;
	/**
	 * Set by beginMeasuring and cleared once the parameter write succeeds. That success triggers
	 * the subscription to measurement data.
	 */
	private boolean isBeginMeasuring = false;

	/**
	 * Created in beginMeasuring and set to null by stopMeasuring. Handler message 0 passes this
	 * list, as it stands, to the listener.
	 */
	private List<BodyInfoBean> collectDatas;

	/**
	 * Sixty-second timeout posted by beginMeasuring. It delivers whatever has been collected, even
	 * when not every requested parameter has arrived.
	 */
	private Runnable mDelayRunnable = new Runnable() {
		@Override
		public void run() {
			mHandler.removeCallbacks(mDelayRunnable);
			mHandler.sendEmptyMessage(0);
		}
	};
	/**
	 * Makes sure firmware versions are parsed from only one battery notification per request.
	 */
	private boolean isElcReceved = false;

	/** 当前下载的固件文件索引 */
	private int crtDownIndex = 0;
	/** 当前准备升级标志位 */
	private boolean isUpdating = false;
	/** 手环固件更新的总个数 */
	private int updateTotalCnt = 0;
	/** 手环当前升级的索引 */
	private int updateCrtCnt = 0;
	/** 是否已发送升级控制帧 */
	private boolean isUpgradeStart = false;
	/** 具体的升级文件名 */
	private String upgradeCrtFileName = "";
	/** 手环固件更新类型 */
	private volatile int frameFlagH = 0;
	/** 上个数据包 */
	private volatile byte[] lastFrameBytes = null;
	/** 已发送的升级文件数据长度 */
	private volatile int lastFrameBytesCnt = 0;
	/** 文件的总长度 */
	private volatile long upgradeFileLen = 0;
	/** 当前文件的读取指针 */
	private volatile FileInputStream upgradeFileReader = null;
	/** 是否在更新固件之前已经检查过版本 */
	private boolean isUpdateFiremareChecked = false;
	/**
	 * Set by autoConnect after a module upgrade finishes. While true, a disconnect rebinds the
	 * service, connection replays authentication with the stored PIN, and the time write calls
	 * checkUpdateState. Most listener calls are skipped meanwhile.
	 */
	private boolean isAutoConnect = false;
	/**
	 * Appended to the firmware query made by checkFiremareVersion; it is stored by updateFiremare.
	 */
	private String sid;

	/**
	 * 描述：获取sdk实体
	 *
	 * @return
	 */
	public static BandService getInstance() {
		// Returns the one instance created when the class loads, so all callers share the
		// connection state.
		return mBandService;
	}

	/**
	 * Resets the connection flags and the update-check flag, stores the listener, and builds the
	 * main-looper handler and the service intent that connectICTBand binds.
	 */
	@SuppressLint("HandlerLeak")
	private void innerInit(Context context, ICTBandListener listener) {
		mContext = context;
		isBleConnected = false;
		isBlePwdConnected = false;
		isUpdateFiremareChecked = false;
		mICTBandListener = listener;
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (null != mICTBandMeasureListener) {
						mICTBandMeasureListener.measureDatas(collectDatas);
					}
					break;
				default:
					break;
				}
			}
		};

		gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
	}

	/**
	 * 功能描述: 分解文件
	 */
	private List<String> analysisFile() {
		// 获取指定文件夹
		String downloadDir = AppConfig.getCacheDownloadDir(mContext);
		// Splits every "_new_done.dat" file in the download directory into per-episode files. It
		// also collects paths of the other "_done.dat" files, but none of the callers here read
		// the returned list.
		List<String> filePaths = new ArrayList<String>();
		// Concatenating an empty string leaves "_", so any file name starting with an underscore
		// matches.
		String filePreffix = "_" + "";
		File folder = new File(downloadDir);

		File[] newFiles = folder.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(filePreffix)
						&& name.endsWith("_new_done.dat");
			}
		});
		for (File singleFile : newFiles) {
			if (singleFile.isFile()) {
				String tmpPath = singleFile.getPath();

				String preRootPath = downloadDir;

				// Names start with "_", so index 0 is empty and index 1 is the serial number. For
				// example, "_258_new_done.dat" gives "258".
				String fileName = singleFile.getName().split("_")[1];
				reAnalysisFiles(preRootPath, tmpPath, fileName);
			}
		}

		File[] oldFiles = folder.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(filePreffix)
						&& name.endsWith("_done.dat")
						&& !name.endsWith("_new_done.dat");
			}
		});
		for (File singleFile : oldFiles) {
			if (singleFile.isFile()) {
				String tmpPath = singleFile.getPath();
				filePaths.add(tmpPath);
			}
		}

		return filePaths;
	}

	/**
	 * 检查连接
	 *
	 * @throws Exception
	 */
	private void checkConState() throws Exception {
		// Needs initialisation and a live GATT connection, but not PIN authentication.
		checkInit();
		if (!isBleConnected) {
			throw new IllegalStateException("设备未连接，请先连接再操作!");
		}
	}

	/**
	 * Sends the hardware version and five firmware versions to the update server. The version map
	 * is serialised to a JSON string that is nested as the "parameters" value. A result of "0"
	 * with modules listed starts their sequential download.
	 */
	private void checkFiremareVersion() {
		try {
			// 序列化参数
			Map<String, String> paramString = new HashMap<String, String>();
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("deviceType", "Redhare");
			param.put("deviceHWVersion", mConnectedICTDevice.gethWVersion());
			param.put("redhare_MA_App",
					mConnectedICTDevice.getFirmwareMAVersion());
			param.put("redhare_MA_Boot",
					mConnectedICTDevice.getFirmwareMBVersion());
			param.put("redhare_MB_App",
					mConnectedICTDevice.getFirmwareMCVersion());
			param.put("redhare_MB_Boot",
					mConnectedICTDevice.getFirmwareMDVersion());
			param.put("redhare_MB_SD",
					mConnectedICTDevice.getFirmwareMEVersion());
			Gson gson = new Gson();
			String item = gson.toJson(param);
			paramString.put("parameters", item);
			String paramStr = gson.toJson(paramString);
			Log.d(TAG, paramStr);
			StringEntity entity = new StringEntity(paramStr.toString(), "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			AbRequestParams params = new AbRequestParams();
			params.setmStringEntity(entity);
			String url = "https://api.band-vendor.example:9091/plugins/ictService/getmultfirmware?jid=service@band-vendor.example/mobile&sid="
					+ sid;
			AbHttpUtil.getInstance(mContext).post(url, params,
					new AbStringHttpResponseListener() {

						@Override
						public void onFinish() {

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Log.d("TAG", content);

						}

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(int statusCode, String content) {
							if (statusCode == 200 && !TextUtils.isEmpty(content)) {

								MultFiremareVersionInfo multFiremareVersionInfo = null;
								Gson gson = new Gson();
								try {
									multFiremareVersionInfo = gson.fromJson(content,
											MultFiremareVersionInfo.class);
									// Any result other than "0" is logged and ignored, and nothing
									// is downloaded.
									if (multFiremareVersionInfo != null
											&& !multFiremareVersionInfo.getResult()
													.equals("0")) {
										Log.w(TAG, "getmultfirmwareinfo" + content);
										return;
									}
									List<FiremareModBean> infos = multFiremareVersionInfo
											.getInfo();
									if (null == infos || infos.isEmpty()) {
										return;
									}

									// 按固件模块排序后依次下载
									Collections.sort(infos,
											new MultFiremareModComparator());
									// Modules are sorted by MultFiremareModComparator before
									// downloading, which also fixes the order in which they will
									// later be flashed.
									crtDownIndex = 0;
									downFiremareMod(infos);

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述: 检查输入的上下文是否为null
	 *
	 * @throws Exception
	 */
	private void checkInit() throws Exception {
		// Guards public calls made before initWithVendorKey or after destroyBandSDK.
		if (null == mContext) {
			throw new IllegalStateException("上下文为null异常,未初始化!");
		}
	}

	/**
	 * 功能描述: 检查是否已做过固件更新检查
	 */
	private void checkIsUpdatedChecked() {
		// updateFiremare requires updateFiremareCheck to have run first.
		if (!isUpdateFiremareChecked) {
			throw new IllegalStateException("请先检查是否有更新!");
		}
	}

	/**
	 * 功能描述: 检查是否已连接并成功通过密码(PIN)验证
	 *
	 * @throws Exception
	 */
	private void checkPwdConState() throws Exception {
		// Requires initialisation, a GATT connection and a PIN that the band accepted.
		checkInit();
		checkConState();
		if (!isBlePwdConnected) {
			throw new IllegalStateException("设备通过密码验证并成功连接，请先验证PIN码再操作!");
		}
	}

	/**
	 * 功能描述: 校验SDK授权
	 *
	 * @param vendorKey
	 */
	private void checkSDKVersion(String vendorKey) {
		// Without a network connection, authorisation is treated as valid (0). Otherwise the
		// result comes asynchronously from the server.
		try {
			if (!AbAppUtil.isNetworkAvailable(mContext)) {
				if (null != mICTBandListener) {
					mICTBandListener.validateResult(0);
				}
				return;
			}
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("facturerNo", vendorKey);
			param.put("sdkVer", sdkVersion);
			Gson gson = new Gson();
			String paramStr = gson.toJson(param);
			Log.d(TAG, paramStr);
			StringEntity entity = new StringEntity(paramStr.toString(), "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			AbRequestParams params = new AbRequestParams();
			params.setmStringEntity(entity);
			String url = "https://api.band-vendor.example:9091/plugins/healthmanage/bluetoothsdkauth";
			AbHttpUtil.getInstance(mContext).post(url, params,
					new AbStringHttpResponseListener() {

						@Override
						public void onFinish() {

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Log.d("TAG", content);
							if (null != mICTBandListener) {
								mICTBandListener.validateResult(0);
							}
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							if (statusCode == 200 && !TextUtils.isEmpty(content)) {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(content);
									// 授权到期时间(秒)
									long validateTime = Long.valueOf(jsonObject
											.optString("info"));
									// "info" holds the expiry time in seconds, and it is
									// multiplied by 1000 to compare with the clock. An expired
									// authorisation destroys the SDK state and reports -1;
									// otherwise 0 is reported.
									if (validateTime * 1000 < System
											.currentTimeMillis()) {
										try {
											destroyBandSDK();
											if (null != mICTBandListener) {
												mICTBandListener.validateResult(-1);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										if (null != mICTBandListener) {
											mICTBandListener.validateResult(0);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述: 检查一次固件升级状态
	 */
	private void checkUpdateState() {
		// Flashes the downloaded modules one per call. The file name is the last segment of the
		// download URL, and upgradeStart begins the subscription. The counter advances before the
		// upgrade finishes, and auto-connect calls this again afterwards.
		Log.w(TAG, "checkUpdateState.updateCrtCnt=" + updateCrtCnt
				+ " updateTotalCnt=" + updateTotalCnt);
		if (updateCrtCnt < updateTotalCnt) {
			// 获取文件名
			String url = upgradeInfos.get(updateCrtCnt).getDownURL();
			String fileName = url.substring(url.lastIndexOf("/") + 1,
					url.length());
			upgradeStart(fileName);
			updateCrtCnt++;
			isUpdating = true;
		} else {
			// 已经升级完

			if (null != mICTBandCouldUpdateFirmwareListener) {
				mICTBandCouldUpdateFirmwareListener.updateResultState(0);
			}
		}
	}

	/**
	 * 功能描述: 清空蓝牙相关数据
	 */
	private void clearLeData() {
		// Forgets the device and the connection flags and unbinds the service. The GATT receiver
		// stays registered until cancelReceiver.
		bluetoothMacAddress = null;
		mConnectedICTDevice = null;
		isBleConnected = false;
		isBlePwdConnected = false;
		if (null != mContext) {
			mContext.unbindService(mServiceConnection);
		}
	}

	/**
	 * Copy of the downloaded module list. checkUpdateState indexes it with updateCrtCnt.
	 */
	private List<FiremareModBean> upgradeInfos;

	/**
	 * 功能描述: 下载固件升级文件
	 *
	 * @param infos
	 */
	private void downFiremareMod(final List<FiremareModBean> infos) {
		// Downloads one module on a new thread. On success the thread starts the next download, so
		// the files arrive in order. When the last one finishes, updateTotalCnt is set, and
		// updateFiremareCheck then reports 0.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String upgradePath = infos.get(crtDownIndex).getDownURL();

				String fileName = upgradePath.substring(
						upgradePath.lastIndexOf("/") + 1, upgradePath.length());
				Log.d(TAG, "start downFiremareMod.url=" + upgradePath);
				// A failed download sets the index to -1, which stops the chain and leaves
				// updateTotalCnt unchanged.
				if (-1 == AbFileUtil.downloadUpdateFile(upgradePath, fileName,
						mContext, false)) {
					crtDownIndex = -1;
				} else {
					crtDownIndex++;
				}
				Log.d(TAG, "end downFiremareMod.crtDownIndex=" + crtDownIndex);
				if (-1 == crtDownIndex) {
					// 下载发生了问题
					Log.e(TAG, "downFiremareMod 下载过程 有问题!");
				} else if (crtDownIndex == infos.size()) {
					updateTotalCnt = infos.size();
					updateCrtCnt = 0;
					// Collections.copy needs a destination at least as long as the source, so the
					// list is pre-filled with the same number of nulls.
					upgradeInfos = new ArrayList<FiremareModBean>(
							Arrays.asList(new FiremareModBean[infos.size()]));
					Collections.copy(upgradeInfos, infos);
				} else if (crtDownIndex < infos.size()) {
					downFiremareMod(infos);
				}
			}
		}).start();

	}

	/**
	 * 功能描述: 将新格式同步文件按监测片段拆分为多个文件
	 *
	 * @param rootPath
	 * @param filePath
	 * @param serialNumber
	 */
	private void reAnalysisFiles(String rootPath, String filePath,
			String serialNumber) {
		// Splits a format-2 file into one "_done.dat" file per monitoring episode and then deletes
		// the source. Segments start with "####" and a 7-byte time, followed by 8-byte records
		// from offset 11.
		FileOutputStream fos = null;
		try {
			byte[] fileData = readFile(filePath);
			if (null == fileData) {
				return;
			}
			List<byte[]> segments = validateByteBuffer(fileData);
			System.gc();
			String prefixPath = rootPath + File.separatorChar + "_"
					+ serialNumber;
			byte[] fileTag = new byte[] { 0x23, 0x23, 0x23, 0x23 };
			int measureType = 1;
			// Records are staged in a 32 KB buffer and flushed on each new episode, when space
			// runs low, and at the end.
			ByteBuffer buffer = ByteBuffer.allocate(32768);
			for (byte[] segment : segments) {
				int segmentLen = segment.length;
				byte[] segmentTime = ByteUtil.cutByte(segment, 4, 11);
				byte[] dayTime = ByteUtil.cutByte(segmentTime, 0, 4);
				for (int i = 11; i < segmentLen; i += 8) {
					// A record whose byte 3 is 0xFE opens a new episode. The previous episode file
					// is flushed and closed before the new one is named.
					if ((segment[i + 3] & 0xFF) == 0xFE) {
						// 新的监测片段开始
						if (null != fos) {
							if (buffer.position() > 0) {
								fos.write(buffer.array(), 0, buffer.position());
							}
							fos.close();
							buffer.clear();
							fos = null;
						}
						// The start time combines the segment's 4-byte day with the record's
						// 3-byte time of day. Record byte 4 supplies the monitor value used in the
						// file name.
						long startTime = DateUtil.timeStr2L(DateUtil
								.getMyTimeNew(dayTime,
										ByteUtil.cutByte(segment, i, i + 3)));
						int monitorValue = segment[i + 4] & 0xFF;
						byte typeFlag = segment[i + 5];
						// Type byte 16 maps to 1, 10 to 3, 11 to 2, 12 to 4 and 13 to 5. Any other
						// byte keeps the type of the previous episode.
						if (16 == typeFlag) {
							measureType = 1;
						} else if (10 == typeFlag) {
							measureType = 3;
						} else if (11 == typeFlag) {
							measureType = 2;
						} else if (12 == typeFlag) {
							measureType = 4;
						} else if (13 == typeFlag) {
							measureType = 5;
						}
						// For example, serial 258, start S, type 3 and value 7 give
						// "_258_S_3_7_done.dat" in the download directory.
						String fileName = prefixPath + "_" + startTime + "_"
								+ measureType + "_" + monitorValue + "_done.dat";
						fos = new FileOutputStream(fileName, true);
						buffer.put(fileTag);
						buffer.put(segmentTime);
						buffer.put(segment, i, 8);
					} else if (null != fos) {
						// Flushes to the file when the buffer cannot fit a 4-byte tag, a 7-byte
						// time and an 8-byte record, 19 bytes in total.
						if (buffer.remaining() < fileTag.length
								+ segmentTime.length + 8) {
							fos.write(buffer.array(), 0, buffer.position());
							buffer.clear();
						}
						byte[] record = ByteUtil.cutByte(segment, i, i + 8);
						byte[] recordTime = ByteUtil.cutByte(record, 0, 3);
						// A record with a zero time of day is preceded by a fresh tag and the
						// segment time inside the episode file.
						if (recordTime[2] == 0 && recordTime[1] == 0
								&& recordTime[0] == 0) {
							buffer.put(fileTag);
							buffer.put(segmentTime);
						}
						buffer.put(record);
					} else {
						// Records that come before any 0xFE record in the file have no episode to
						// join and are logged and dropped.
						Log.e("TAG", "数据分解有不可解析数据！");
					}
				}
			}
			if (null != fos) {
				if (buffer.position() > 0) {
					fos.write(buffer.array(), 0, buffer.position());
				}
				fos.close();
				buffer.clear();
				fos = null;
			}
			// The source file is deleted only after all segments have been written. An exception
			// skips the deletion, so the source stays for another attempt.
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 功能描述: 读取整个文件
	 *
	 * @param filePath
	 * @return 文件内容，失败返回null
	 */
	private byte[] readFile(String filePath) {
		byte[] bytes;
		FileInputStream fis = null;
		// Reads the whole file into one array and returns null on any failure, including a short
		// read.
		try {
			File file = new File(filePath);
			int fileLen = (int) file.length();
			fis = new FileInputStream(file);
			bytes = new byte[fileLen];
			int offset;
			int read;
			// read may return fewer bytes than asked, so the loop continues from offset until the
			// file length is reached or the stream ends.
			for (offset = 0; offset < fileLen; offset += read) {
				read = fis.read(bytes, offset, bytes.length - offset);
				if (read < 0) {
					break;
				}
			}
			if (offset != fileLen) {
				throw new IOException("Could not completely read file "
						+ file.getName());
			}
			fis.close();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
			bytes = null;
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	/**
	 * 初始化
	 *
	 */
	@Override
	public void initWithVendorKey(Context context, String vendorKey,
			ICTBandListener listener) throws Exception {
		// The vendor key and listener must be present, and Bluetooth must be available and
		// switched on. Initialisation runs before the authorisation request because that request
		// needs mContext.
		if (null == context || TextUtils.isEmpty(vendorKey) || null == listener) {
			throw new IllegalArgumentException("参数为空错误");
		} else if (null == mBluetoothAdapter) {
			mBluetoothAdapter = ((BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE))
					.getAdapter();
		}
		if (null == mBluetoothAdapter || !mBluetoothAdapter.isEnabled()) {
			Log.w(TAG, "蓝牙关闭或者 不可用!");
			throw new Exception("蓝牙关闭或者 不可用!");

		}
		// 内部初始化
		innerInit(context, listener);
		// 校验sdk版本
		checkSDKVersion(vendorKey);
	}

	/**
	 * 开启自动连接
	 *
	 * @throws Exception
	 */
	public void autoConnect() throws Exception {
		// Only sets the flag. The next disconnect broadcast then rebinds and replays
		// authentication instead of reporting to the caller.
		checkInit();
		isAutoConnect = true;
	}

	@Override
	public void beginMeasuring(short measureParameter, int measureWay,
			ICTBandMeasureListener listener) throws Exception {
		// Starts a measurement. measureParameter must have at least one of bits 0-2 (so 0x08 alone
		// is rejected), and measureWay must be 0 for continuous or 1 for single.
		checkPwdConState();
		if (null == listener) {
			throw new IllegalArgumentException("参数为空异常!");
		} else if ((0 == (measureParameter & 0x07))
				|| (0 != measureWay && 1 != measureWay)) {
			throw new IllegalArgumentException("采集参数异常!");
		}

		collectDatas = new ArrayList<BodyInfoBean>();
		isCheckupDataOk = 0;
		mICTBandMeasureListener = listener;
		this.measureParameter = measureParameter;
		// 0: 连续采集 1: 单次采集
		if (0 == measureWay) {
			isSingleCollect = false;
		} else {
			isSingleCollect = true;
		}
		isBeginMeasuring = true;
		// 触发最后的操作
		startCollectCheckupData(measureParameter, (byte) measureWay);

		// The 60-second timeout is posted in both modes. In continuous mode it delivers the list
		// as it then stands.
		mHandler.postDelayed(mDelayRunnable, 1000 * 60);

	}

	/**
	 * Needs authentication. Sync state is reset, and the listener is stored before any packet can
	 * arrive.
	 */
	@Override
	public void beginSyncData(final ICTBandSyncDataListener listener)
			throws Exception {
		checkPwdConState();
		if (null == listener) {
			throw new IllegalArgumentException("参数为空异常");
		}
		mICTBandSyncDataListener = listener;
		// Resets packet state, then subscribes to sync data. The start switch is written once that
		// subscription succeeds.
		clearNotifyData(false);
		wrtSyncDataOprt(true);
	}

	/**
	 * 取消广播接收器。
	 */
	public void cancelReceiver() {
		// Unregistering a receiver that is not registered throws, and that exception is logged
		// here.
		if (null != mContext) {
			try {
				mContext.unregisterReceiver(mGattUpdateReceiver);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Names of 15 or more UTF-8 bytes are rejected with -1 and not written. For example, five
	 * three-byte CJK characters make 15 bytes and are refused.
	 */
	@Override
	public void changeICTBandName(String deviceName,
			ICTBandChangeNameListener listener) throws Exception {
		checkPwdConState();

		if (TextUtils.isEmpty(deviceName)) {
			throw new IllegalArgumentException("参数为空异常!");
		}
		mICTBandChangeNameListener = listener;
		if (deviceName.getBytes("UTF-8").length >= 15) {
			if (null != mICTBandChangeNameListener) {
				mICTBandChangeNameListener.changeBandName(-1);
			}
			return;
		}
		writeCharacteristic(BleConst.DEVICE_INFO_SERVICE_UUID,
				BleConst.DEVICE_INFO_NAME_CHA_UUID, deviceName.getBytes("UTF-8"));
	}

	/**
	 * 功能描述:清理通知数据
	 */
	protected void clearNotifyData(boolean startSyncData) {
		// Resets packet state so the next sync notification is read as a header. The callers here
		// pass false. It also moves the three-year cutoff used by format-1 time checks.
		if (null == syncData) {
			syncData = ByteBuffer.allocate(256);
		} else {
			syncData.clear();
		}

		if (null == zdySyncData) {
			zdySyncData = ByteBuffer.allocate(256);
		} else {
			zdySyncData.clear();
		}
		if (null == hxlSyncData) {
			hxlSyncData = ByteBuffer.allocate(256);
		} else {
			hxlSyncData.clear();
		}

		isStartSyncData = startSyncData;
		crtDataLen = 0;
		remainDataLen = 0;
		crtTotalLen = 0;

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -3);
		threeYearsTimeL = calendar.getTimeInMillis();

	}

	/**
	 * 连接
	 *
	 */
	@Override
	public void connectICTBand(ICTDeviceScanBean mICTDeviceScanBean,
			ConnectedICTBandStateListener listener) throws Exception {
		// Records the device, registers the GATT receiver and binds the service. The connection
		// itself starts in onServiceConnected, and its result arrives through connectedState.
		checkInit();
		if (null == mICTDeviceScanBean
				|| !StringUtil.isMacAddress(mICTDeviceScanBean.getMacAddress())) {
			throw new IllegalArgumentException("mICTDeviceScanBean为null或者macAddress异常");
		}
		isAutoConnect = false;
		mConnectedICTDevice = new ICTDeviceDetailsBean();
		mConnectedICTDevice.setMacAddress(mICTDeviceScanBean.getMacAddress());
		mConnectedICTDevice.setDeviceName(mICTDeviceScanBean.getDeviceName());
		mConnectedICTDevice.setSerialNumber(mICTDeviceScanBean
				.getSerialNumber());
		mConnectedICTDevice.setOperateState("未连接");

		mConnectedICTBandStateListener = listener;

		bluetoothMacAddress = mICTDeviceScanBean.getMacAddress();

		// The receiver must be registered before the bind so that it sees the connection
		// broadcasts.
		mContext.registerReceiver(mGattUpdateReceiver,
				BluetoothLeService.makeGattUpdateIntentFilter(999));
		mContext.bindService(gattServiceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE);

	}

	/**
	 * Deletes the listed files and reports 0. File.delete signals failure by its return value,
	 * which is ignored, so a file that could not be deleted still reports 0.
	 */
	@Override
	public void delMonitorDataFiles(List<String> paths,
			ICTBandDelMonitorDataFileListener listener) throws Exception {
		checkPwdConState();
		if (null == paths || paths.isEmpty() || null == listener) {
			throw new IllegalArgumentException("参数传入为空异常");
		}
		try {
			for (String string : paths) {
				File file = new File(string);
				file.delete();
				Log.w("TAG", string + "删除成功");
			}
			if (null != listener) {
				listener.delMonitorDataFiles(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (null != listener) {
				listener.delMonitorDataFiles(-1);
			}
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void destroyBandSDK() throws Exception {
		// Clears the device and buffers and drops the context. checkInit then fails until
		// initWithVendorKey runs again.
		clearLeData();
		clearNotifyData(false);
		mContext = null;
		gattServiceIntent = null;
	}

	/**
	 * 断开连接
	 *
	 * @throws Exception
	 */
	@Override
	public void disconnectICTBand() throws Exception {
		// Unbinds the service and resets sync buffers. The connection listener is not called from
		// here.
		checkConState();
		// 清理掉连接的蓝牙信息
		clearLeData();
		// 清理掉缓存数据
		clearNotifyData(false);
	}

	/**
	 * Reads basic info. The reply sets the version fields and subscribes to battery data, whose
	 * first long notification fills in the remaining versions and calls this listener.
	 */
	@Override
	public void getICTBandDetailsInfo(ICTBandDetailsInfoListener listener)
			throws Exception {
		checkPwdConState();
		if (null == listener) {
			throw new IllegalArgumentException("参数为空异常");
		}
		mICTBandDetailsInfoListener = listener;
		readCharacteristicByUuid(BleConst.DEVICE_INFO_SERVICE_UUID,
				BleConst.DEVICE_BASISINFO_CHA_UUID);
	}

	@Override
	public void getICTBandElec(ICTBandElecStateListener listener)
			throws Exception {
		checkPwdConState();
		if (null == listener) {
			throw new IllegalArgumentException("参数为空异常!");
		}
		// Reset so that this request's first multi-byte notification is parsed for firmware
		// versions again.
		isElcReceved = false;
		mICTBandElecStateListener = listener;
		setCharacteristicNotificatioinByUuid(
				BleConst.DEVICE_INFO_SERVICE_UUID,
				BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID);
	}

	/**
	 * Splits pending format-2 files into episode files first, then returns paths of the other
	 * "_done.dat" files, which include the new episode files and finished format-1 files.
	 */
	@Override
	public void getMonitorDataFiles(ICTBandGetMonitorDataFileListener listener)
			throws Exception {
		checkPwdConState();
		if (null == listener) {
			throw new IllegalArgumentException(
					"mICTBandGetMonitorDataFileListener为null异常");
		}
		// 获取指定文件夹
		String downloadDir = AppConfig.getCacheDownloadDir(mContext);
		List<String> filePaths = new ArrayList<String>();
		String filePreffix = "_" + "";
		File folder = new File(downloadDir);

		File[] newFiles = folder.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(filePreffix)
						&& name.endsWith("_new_done.dat");
			}
		});
		for (File singleFile : newFiles) {
			if (singleFile.isFile()) {
				String tmpPath = singleFile.getPath();

				String preRootPath = downloadDir;

				// Uses the same serial extraction as analysisFile: index 1 of the name split on
				// '_'.
				String fileName = singleFile.getName().split("_")[1];
				reAnalysisFiles(preRootPath, tmpPath, fileName);
			}
		}

		File[] oldFiles = folder.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(filePreffix)
						&& name.endsWith("_done.dat")
						&& !name.endsWith("_new_done.dat");
			}
		});
		for (File singleFile : oldFiles) {
			if (singleFile.isFile()) {
				String tmpPath = singleFile.getPath();
				filePaths.add(tmpPath);
			}
		}
		if (null != listener) {
			listener.getMonitorDataFiles(filePaths);
		}
	}

	/**
	 * Mode 2 subscribes to the warning characteristic. The success of that subscription writes
	 * 0x01, and step data then arrives as a notification there.
	 */
	@Override
	public void getSportsData(ICTBandSportListener listener) throws Exception {
		checkPwdConState();
		if (null == listener) {
			throw new IllegalArgumentException("参数为空异常!");
		}
		mICTBandSportListener = listener;
		setBleAlarm(2);
	}

	/**
	 * 读取特征值
	 *
	 * @param serviceUUID
	 * @param characteristicUUID
	 */
	public void readCharacteristicByUuid(UUID serviceUUID,
			UUID characteristicUUID) {
		// Does nothing except log while the service is not bound.
		if (null != mBluetoothLeService) {
			mBluetoothLeService.readCharacteristicByUuid(serviceUUID,
					characteristicUUID);
		} else {
			Log.e(TAG,
					"读取" + serviceUUID.toString() + "|"
							+ characteristicUUID.toString() + "失败!");
		}

	}

	/**
	 * Writes the placeholder PIN "0000". The receiver does not subscribe to the result for this
	 * value.
	 */
	@Override
	public void requestAuthenticationPwd() throws Exception {
		checkConState();
		String pwd = "0000";
		writeCharacteristic(BleConst.AUTHENTICATION_SERVICE_UUID,
				BleConst.AUTHENTICATION_PWD_UUID, pwd.getBytes());

	}

	/**
	 * Returns null rather than an empty list when no device is recorded.
	 */
	@Override
	public List<ICTDeviceDetailsBean> retrieveConnectedBand() {
		List<ICTDeviceDetailsBean> connectedICTBands = null;
		if (null != mConnectedICTDevice) {
			connectedICTBands = new ArrayList<ICTDeviceDetailsBean>(1);
			connectedICTBands.add(mConnectedICTDevice);
		}
		return connectedICTBands;
	}

	/**
	 * 功能描述: 告警特征操作
	 *
	 * @param what 1:写入个人信息 2:订阅计步通知 3:写入0x01 4:写入0x04
	 */
	private void setBleAlarm(int what) {
		setBleAlarm(what, null);
	}

	/**
	 * 功能描述: 告警特征操作
	 *
	 * @param what 1:写入个人信息 2:订阅计步通知 3:写入0x01 4:写入0x04
	 */
	private void setBleAlarm(int what, UserInfoBean mUserInfoBean) {
		// Records the mode so that the warning-characteristic write success can choose the
		// follow-up step.
		isSportGetData = what;
		if (isSportGetData == 4) {
			byte[] flag = new byte[] { 0x04 };
			writeCharacteristic(BleConst.ALARM_SERVICE_UUID, BleConst.WARNING_CHA_UUID,
					flag);
		} else if (isSportGetData == 3) {
			byte[] flag = new byte[] { 0x01 };
			writeCharacteristic(BleConst.ALARM_SERVICE_UUID, BleConst.WARNING_CHA_UUID,
					flag);
		} else if (isSportGetData == 2) {
			setCharacteristicNotificatioinByUuid(BleConst.ALARM_SERVICE_UUID,
					BleConst.WARNING_CHA_UUID);
		} else if (isSportGetData == 1) {
			// The user-info frame starts with a 3-byte header: byte 0 is 0 and bytes 1-2 hold the
			// body length.
			byte[] headFlag = new byte[] { 0x00, 0x00, 0x00 };
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				bos.write(headFlag);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Four 3-byte fields follow, one for each of tags 1-4: height, weight, age and sex.
			// Each value is cast to a 2-byte short.
			for (int writeFlag = 1; writeFlag < 5; writeFlag++) {
				byte[] writeFlagByte = new byte[] { (byte) writeFlag,
						(byte) 0x00, (byte) 0x00 };
				short valueTmp = 0;
				try {
					if (writeFlag == 1) {
						valueTmp = (short) mUserInfoBean.getHeight();
					} else if (writeFlag == 2) {
						valueTmp = (short) mUserInfoBean.getWeight();
					} else if (writeFlag == 3) {
						valueTmp = (short) mUserInfoBean.getAgevalue();
					} else if (writeFlag == 4) {
						valueTmp = (short) mUserInfoBean.getSex();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					valueTmp = 0;
				}

				byte[] valueByte = ByteUtil.short2Byte(valueTmp);
				writeFlagByte[1] = valueByte[0];
				writeFlagByte[2] = valueByte[1];
				try {
					bos.write(writeFlagByte);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			byte[] infoAllByte = bos.toByteArray();
			// The body length excludes the header. Four 3-byte fields give 12, for a 15-byte frame
			// in total.
			byte[] byteInfoLength = ByteUtil.short2Byte((short) (bos.size() - 3));
			infoAllByte[1] = byteInfoLength[0];
			infoAllByte[2] = byteInfoLength[1];

			writeCharacteristic(BleConst.ALARM_SERVICE_UUID, BleConst.WARNING_CHA_UUID,
					infoAllByte);

		}
	}

	/**
	 * Builds the monitoring plan as '|'-separated ASCII between '#' marks, then sends it in
	 * 20-byte chunks. Each chunk waits for the previous write to succeed.
	 */
	@Override
	public void sendMonitorToICTBand(MonitorBean mMonitorBean,
			ICTBandsendMonitorStateListener listener) throws Exception {
		checkPwdConState();
		if (null == mMonitorBean || null == listener) {
			throw new IllegalArgumentException("参数为空异常");
		}
		mICTBandsendMonitorStateListener = listener;
		StringBuffer sb = new StringBuffer();
		sb.append("#" + mMonitorBean.getTimeinterval() + "|");
		int startT = mMonitorBean.getStartTime();
		int endT = mMonitorBean.getEndTime();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String timeNow = sf.format(date);
		String startD2 = DateUtil.doubleChangeTime(startT);
		String endD2 = DateUtil.doubleChangeTime(endT);

		// Characters 11-15 are the HH:mm part of the "yyyy-MM-dd HH:mm:ss" text returned for the
		// start and end times.
		String startHm = startD2.substring(11, 16);
		String endHm = endD2.substring(11, 16);

		// A window that ends earlier than it starts crosses midnight and is split in two. For
		// example, 22:00 to 06:00 becomes "22:00-24:00,00:00-06:00".
		if (endHm.compareTo(startHm) < 0) {
			sb.append(new StringBuilder().append(startHm)
					.append("-24:00,00:00-").append(endHm).append("|")
					.toString());
		} else {
			sb.append(new StringBuilder().append(startHm).append("-")
					.append(endHm).append("|").toString());
		}
		// The flag sent is the inverse of getIsPause: 0 becomes 1, and any other value becomes 0.
		int pauseFlag = mMonitorBean.getIsPause() == 0 ? 1 : 0;
		sb.append("1111111|0|");
		// Monitor ID 7 sends a fixed "110" field. Other IDs send the parameter type in binary, for
		// example 5 becomes "101".
		if (mMonitorBean.getMonitorID() == 0x07) {
			sb.append("110|");
		} else {
			sb.append(Integer.toBinaryString(mMonitorBean.getParamType()) + "|");
		}
		short byteEmergencyPidPara = (short) (mMonitorBean
				.getEmergencyParamID() & 0XFFFF);
		sb.append("000|0|0|");

		StringBuffer sb2 = sb;

		sb2.append(pauseFlag);
		sb2.append("|" + mMonitorBean.getDeviceRemoteType());
		sb2.append("|" + mMonitorBean.getMonitorID());
		sb2.append("|3600");
		mMonitorBean.getMonitorID();
		sb2.append("|0|0|");
		sb2.append("#");

		// 前两个字节预留为数据长度
		sb = new StringBuffer();
		// "00" reserves two bytes that are overwritten with the length of the text after them. The
		// text is ASCII, so characters and bytes match.
		sb.append("00");
		sb.append(sb2);
		byte[] dataLen = ByteUtil.short2Byte((short) sb2.length());
		monitorByteData = null;
		monitorByteData = sb.toString().getBytes();
		monitorByteData[0] = dataLen[0];
		monitorByteData[1] = dataLen[1];
		Log.w("TAG", "写入方案" + sb.toString());
		// The total counts the 2 length bytes. A 45-byte plan is sent as slices 0-20, 20-40 and
		// 40-45.
		crtMonitorByteTotallen = (short) monitorByteData.length;
		crtMonitorBytelen = 0;
		writeMonitorByteData();

	}

	/**
	 * 功能描述: 写入阈值
	 *
	 * @param monitorList
	 * @param listener
	 */
	@Override
	public void sendThresholdToICTBand(List<ThresholdBean> monitorList,
			ICTBandsendThresholdStateListener listener) throws Exception {
		// Each threshold becomes a frame made of a 2-byte length and "id#low#a#b#high", with
		// values truncated to int. Frames are sent one per write acknowledgement.
		checkPwdConState();
		if (null == monitorList || monitorList.size() == 0 || null == listener) {
			throw new IllegalArgumentException("参数为空异常");
		}
		int len = monitorList.size();
		thresholdByteData = new byte[len][];
		for (int i = 0; i < len; i++) {
			StringBuffer sb = new StringBuffer("00");

			ThresholdBean temp = monitorList.get(i);
			int thvalue = BitUtils.getPosBitValue(temp.getThresholdId(), 1) + 1;
			// Threshold ID 4 sends getLess and getLittle as the middle pair. The others send
			// getLittle and getBig.
			if (temp.getThresholdId() == 4) {
				sb.append(thvalue + "#" + (int) temp.getLowLimt() + "#"
						+ (int) temp.getLess() + "#" + (int) temp.getLittle()
						+ "#" + (int) temp.getHighLimt());
			} else {
				sb.append(thvalue + "#" + (int) temp.getLowLimt() + "#"
						+ (int) temp.getLittle() + "#" + (int) temp.getBig()
						+ "#" + (int) temp.getHighLimt());
			}
			byte[] tmp = sb.toString().getBytes();
			// The length excludes the 2 prefix bytes. For example, "1#60#70#90#100" is 14 bytes,
			// making a 16-byte frame.
			byte[] dataLen = ByteUtil.short2Byte((short) (tmp.length - 2));
			tmp[0] = dataLen[0];
			tmp[1] = dataLen[1];

			thresholdByteData[i] = tmp;

		}
		// The shared cursor counts frames here, not bytes.
		crtMonitorByteTotallen = (short) len;
		crtMonitorBytelen = 0;
		mICTBandsendThresholdStateListener = listener;
		writeThresholdByteData();

	}

	/**
	 * Sends height, weight, age and sex as setBleAlarm mode 1. The listener gets 0 when the write
	 * succeeds and auto-connect is off.
	 */
	@Override
	public void sendUserInfoToICTBand(UserInfoBean mUserInfoBean,
			ICTBandsendUserInfoStateListener listener) throws Exception {
		checkPwdConState();
		if (null == mUserInfoBean || null == listener) {
			throw new IllegalArgumentException("参数为空异常");
		}
		mICTBandsendUserInfoStateListener = listener;

		setBleAlarm(1, mUserInfoBean);
	}

	/**
	 * 密码验证
	 *
	 */
	@Override
	public void sendWithPwdToBand(String pwd,
			PasswordAuthenticationListener listener) throws Exception {
		// A manual call needs a non-empty digit string other than "0000", such as "1234", and
		// stores it on the device. Auto-connect reuses that stored PIN.
		checkConState();

		if (!isAutoConnect) {
			if (TextUtils.isEmpty(pwd) || null == listener) {
				throw new IllegalArgumentException("参数为空异常");
			} else if (!TextUtils.isDigitsOnly(pwd) || "0000".equals(pwd)) {
				throw new IllegalArgumentException("pwd只能为大于0数字字符串");
			}
			mPasswordAuthenticationListener = listener;
			mConnectedICTDevice.setPwd(pwd);
		}
		// The reply is the success of this write, which subscribes to the result; the band's 1 or
		// other value then sets isBlePwdConnected.
		writeCharacteristic(BleConst.AUTHENTICATION_SERVICE_UUID,
				BleConst.AUTHENTICATION_PWD_UUID, mConnectedICTDevice.getPwd()
						.getBytes());
		Log.w(TAG, "sendWithPwdToBand");
	}

	/**
	 * 日志开关
	 *
	 * @param debug
	 */
	public void setDEBUG(boolean debug) {
		// The flag is static, so it affects logging in the shared instance.
		DebugModel = debug;
	}

	/**
	 * Writes 3 bytes: the 2-byte parameter bits followed by the collection mode. stopMeasuring
	 * sends all zeros.
	 */
	public void startCollectCheckupData(short bodyParID, byte checkType) {

		byte[] monitorParID = new byte[3];
		monitorParID[0] = ByteUtil.short2Byte(bodyParID)[0];
		monitorParID[1] = ByteUtil.short2Byte(bodyParID)[1];
		monitorParID[2] = (byte) checkType;
		writeCharacteristic(BleConst.CHECKUP_SERVICE_UUID, BleConst.CHECKUP_PARAM_CHA_UUID,
				monitorParID);
	}

	/**
	 * 功能描述: 扫描指定设备
	 *
	 * @param ICTDeviceType 0:手环 1：血压计
	 * @throws Exception
	 */
	@Override
	public void startScanWithICTBandType(int[] ICTDeviceType,
			DiscoveryICTBandListener listener) throws Exception {
		// Scans without a service UUID filter by passing null.
		startScanningWithICTBandType(ICTDeviceType, null, listener);
	}

	/**
	 * 开始扫描<br>
	 * 范例：new UUID[]{Characteristic_UUID}
	 *
	 * @param ICTDeviceType  0:手环 1：血压计
	 * @param serviceUUID
	 * @param mLeScanListener
	 * @throws Exception
	 */

	@Override
	public void startScanningWithICTBandType(int[] ICTDeviceType,
			UUID[] serviceUUID, DiscoveryICTBandListener mLeScanListener)
			throws Exception {

		// The type array must hold one or two entries. Found devices reach the listener through
		// mLeScanCallback.
		checkInit();
		if (null == ICTDeviceType || null == mLeScanListener) {
			throw new IllegalArgumentException("参数为null");
		} else if (ICTDeviceType.length == 0 || ICTDeviceType.length > 2) {
			throw new IllegalArgumentException("确定mICTDeviceTypes 参数为定义范围");
		}
		// The parameter has the same name as the field, so this.mLeScanListener is the field that
		// the scan callback reads.
		this.mLeScanListener = mLeScanListener;
		mBluetoothAdapter.startLeScan(serviceUUID, mLeScanCallback);
	}

	/**
	 * Cancels the timeout and drops the collected readings, then writes zero parameters to the
	 * band. Readings that arrive later have no list to be added to.
	 */
	@Override
	public void stopMeasuring() throws Exception {
		checkPwdConState();
		mHandler.removeCallbacks(mDelayRunnable);
		if (null != collectDatas) {
			collectDatas = null;
		}
		isBeginMeasuring = false;
		startCollectCheckupData((byte) 0, (byte) 0);
	}

	/**
	 * A no-op when initialisation never obtained an adapter.
	 */
	@Override
	public void stopScanning() {
		if (null != mBluetoothAdapter) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * 功能描述: 同步时间
	 */
	@Override
	public void syncTimeWithICTBand() throws Exception {
		// Writes the current time in the byte form from DateUtil. For one specific Build.MODEL it
		// appends the 4-byte suffix built below. A successful write ends an auto-connect replay.
		checkPwdConState();
		byte[] byteTime = DateUtil.getMyByteCrtTime();

		byte[] tmp = new byte[4];
		tmp[0] = 0x23;// #
		tmp[1] = 0x01;
		tmp[2] = 0x00;
		tmp[3] = 0x23;// #

		Log.d(TAG, Build.MODEL + "手机连接");
		if ("GT-I9152P".equals(Build.MODEL)) {
			byteTime = ByteUtil.byteMerger(byteTime, tmp);
		}
		writeCharacteristic(BleConst.DEVICE_INFO_SERVICE_UUID,
				BleConst.DEVICE_INFO_CURRENT_TIME_UUID, byteTime);
	}

	/**
	 * sid is stored before the checks, so it is kept even when they throw. Without downloaded
	 * modules, nothing happens and the listener is not stored.
	 */
	@Override
	public void updateFiremare(ICTBandCouldUpdateFirmwareListener listener,
			String sid) throws Exception {
		this.sid = sid;
		checkPwdConState();
		checkIsUpdatedChecked();
		if (updateTotalCnt > 0) {
			mICTBandCouldUpdateFirmwareListener = listener;
			isUpdating = false;
			// 开始升级
			checkUpdateState();
		}

	}

	/**
	 * Marks the check as done, which updateFiremare requires. It reports 0 when downloaded modules
	 * are waiting and -1 otherwise.
	 */
	@Override
	public void updateFiremareCheck(ICTBandCouldUpdateFirmwareCheckListener listener) throws Exception {
		checkPwdConState();
		if (null == listener) {
			throw new IllegalArgumentException("参数为空异常!");
		}
		isUpdateFiremareChecked = true;
		if (updateTotalCnt > 0) {
			listener.updateCheckState(0);
		} else {
			listener.updateCheckState(-1);
		}

	}

	/**
	 * Sends the control frame that starts flashing one module. The module comes from parts 1 and 2
	 * of the file name split on '_': MA BOOT 1, MA APP 0, MB BOOT 3, MB APP 2 and MB SD 4.
	 * Unmatched names keep the previous type.
	 */
	public int upgradeFirmare() {
		// 根据升级文件名设置升级类型
		byte frameSendControl;
		String[] upgradeFileInfos = upgradeCrtFileName.split("_");
		if ("MA".equalsIgnoreCase(upgradeFileInfos[1])) {
			if ("BOOT".equalsIgnoreCase(upgradeFileInfos[2])) {
				frameFlagH = 0x1;
			} else if ("APP".equalsIgnoreCase(upgradeFileInfos[2])) {
				frameFlagH = 0x0;
			}
		} else if ("MB".equalsIgnoreCase(upgradeFileInfos[1])) {
			if ("BOOT".equalsIgnoreCase(upgradeFileInfos[2])) {
				frameFlagH = 0x3;
			} else if ("APP".equalsIgnoreCase(upgradeFileInfos[2])) {
				frameFlagH = 0x2;
			} else if ("SD".equalsIgnoreCase(upgradeFileInfos[2])) {
				frameFlagH = 0x4;
			}
		}
		// The type sits in the high nibble with 1 in the low nibble. For example, MB APP gives
		// 0x21 and the frame 00 04 21 21 00 00.
		frameSendControl = (byte) (((byte) (frameFlagH << 4)) | 0x1);
		byte[] upgradeFrame = new byte[6];
		upgradeFrame[1] = 0x4;
		upgradeFrame[2] = (byte) (((byte) (frameFlagH << 4)) | 0x1);
		upgradeFrame[3] = frameSendControl;
		writeCharacteristic(BleConst.FIRMWARE_SERVICE_UUID, BleConst.FIRMWARE_UPDATE_CHA_UUID,
				upgradeFrame);

		// Drops any open file so that the first readiness frame reopens the module file from the
		// start.
		if (null != upgradeFileReader) {
			try {
				upgradeFileReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		upgradeFileReader = null;
		lastFrameBytes = null;
		lastFrameBytesCnt = 0;
		return 0;
	}

	/**
	 * 功能描述: 启动固件升级
	 *
	 * @param fileName
	 */
	public void upgradeStart(String fileName) {
		// Stores the module file name and subscribes to the upgrade characteristic. Confirmation
		// of that subscription sends the control frame through upgradeFirmare.
		if (StringUtil.isEmpty(fileName)) {
			Log.w(TAG, "upgradeStart StringUtil.isEmpty(fileName)");
			return;
		}
		upgradeCrtFileName = fileName;
		isUpgradeStart = false;
		Log.e(TAG, "upgradeStart fileName=" + fileName);
		setCharacteristicNotificatioinByUuid(BleConst.FIRMWARE_SERVICE_UUID,
				BleConst.FIRMWARE_UPDATE_CHA_UUID);

	}

	/**
	 * 开启特征值监听
	 *
	 * @param serviceUUID
	 * @param characteristicUUID
	 */
	private void setCharacteristicNotificatioinByUuid(UUID serviceUUID,
			UUID characteristicUUID) {
		// Enables notifications. The two-argument form turns them on.
		setCharacteristicNotificatioinByUuid(serviceUUID, characteristicUUID,
				true);
	}

	/**
	 * 开启特征值监听
	 *
	 * @param serviceUUID
	 * @param characteristicUUID
	 * @param isLongTime 是否开启通知
	 */
	private void setCharacteristicNotificatioinByUuid(UUID serviceUUID,
			UUID characteristicUUID, boolean isLongTime) {
		if (null != mBluetoothLeService) {
			BluetoothGattCharacteristic characteristicTmp = mBluetoothLeService
					.getCharacteristicByUuid(serviceUUID, characteristicUUID);
			// Characteristics without the notify property are skipped without any log, so a
			// chained step waiting for this subscription does not run.
			if (null != characteristicTmp
					&& 0 < (characteristicTmp.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY)) {
				mBluetoothLeService.setCharacteristicNotification(
						characteristicTmp, isLongTime);
			}
		}
	}

	/**
	 * 功能描述:分部写入文件升级数据
	 *
	 * @param readyValue
	 */
	private void startWrtFirmareFileData(int readyValue) {

		// Readiness 2 reads the next 512-byte chunk into a new frame. Readiness 3 skips reading
		// and resends lastFrameBytes. When the file is exhausted, it sends the end frame and
		// switches to auto-connect for the next module.
		try {
			if (readyValue == 0x2) {
				// 说明设备准备好
				if (null == upgradeFileReader) {
					upgradeFileLen = UpdateFileUtil.getFileLen(mContext,
							upgradeCrtFileName);
					upgradeFileReader = UpdateFileUtil.openUpgradeFile(
							mContext, upgradeCrtFileName);
				}
				// The file length is fetched when the file is opened. A length of 0 stops the
				// upgrade here without notifying the listener.
				if (upgradeFileLen <= 0) {
					Log.e(TAG, "固件文件长度为0");
					return;
				}
				byte[] readBuffer = new byte[512];
				byte[] frameFlag = new byte[3];
				byte[] frameData;
				short bodyLen;
				int len = upgradeFileReader.read(readBuffer);
				// 文件读完了
				if (-1 == len) {

					// The end-of-file control frame repeats the module byte and puts 4 in byte 3.
					// For example, MB APP gives 00 04 21 04 00 00.
					byte frameSendControl = (byte) (((byte) (frameFlagH << 4)) | 0x1);

					byte[] dataControl = new byte[6];
					dataControl[1] = 0x4;
					dataControl[2] = frameSendControl;
					dataControl[3] = 0x4;
					writeCharacteristic(BleConst.FIRMWARE_SERVICE_UUID,
							BleConst.FIRMWARE_UPDATE_CHA_UUID, dataControl);
					if (null != upgradeFileReader) {
						upgradeFileReader.close();
					}
					// 清空状态
					upgradeFileReader = null;
					lastFrameBytes = null;
					lastFrameBytesCnt = 0;
					// 升级完成，自动连接后检查下一个固件
					autoConnect();
					return;
				}
				// The body length counts the data plus 3. A full 512-byte read gives 515, and the
				// frame with its 2 CRC bytes totals 517 bytes.
				bodyLen = (short) (len + 3);

				frameFlag[0] = ByteUtil.short2Byte(bodyLen)[0];
				frameFlag[1] = ByteUtil.short2Byte(bodyLen)[1];
				frameFlag[2] = 0x2;

				frameData = ByteUtil.cutByte(readBuffer, 0, len);
				// The frame is a 2-byte length, the 0x02 marker, the data, and a CRC-16 derived
				// from a CRC-32 of the data only.
				lastFrameBytes = ByteUtil.byteMerger(frameFlag, frameData);
				lastFrameBytes = ByteUtil.byteMerger(lastFrameBytes,
						ByteUtil.short2Byte(CodecUtil.getCrc16(CodecUtil.getCrc32(frameData))));

				// Counts bytes sent for progress. A resend does not add to the count.
				lastFrameBytesCnt += len;
			}
			// 发送当前帧（重发时沿用上一帧）
			Log.w(TAG, "lastFrameBytesCnt=" + lastFrameBytesCnt);

			// The frame is written without response. The band's next readiness notification acts
			// as the acknowledgement that drives the next chunk.
			if (null != mBluetoothLeService) {
				BluetoothGattCharacteristic dataTmp = mBluetoothLeService
						.getCharacteristicByUuid(
								BleConst.FIRMWARE_SERVICE_UUID,
								BleConst.FIRMWARE_UPDATE_CHA_UUID);
				if (null != dataTmp) {
					mBluetoothLeService.wirteCharacteristicOnNoResponse(dataTmp,
							lastFrameBytes);
				} else {
					Log.e(TAG, "startWrtFirmareFileData失败！"
							+ BleConst.FIRMWARE_UPDATE_CHA_UUID.toString());
				}
			} else {
				Log.w(TAG, "startWrtFirmareFileData mBluetoothLeService != null");
			}

			// Progress is a percentage of the file length. For example, 1024 of 4096 bytes gives
			// 25.
			int progress = (int) (lastFrameBytesCnt * 100.0F / upgradeFileLen);
			if (null != mICTBandCouldUpdateFirmwareListener) {
				mICTBandCouldUpdateFirmwareListener.updateProgress(
						updateCrtCnt, updateTotalCnt, progress);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 功能描述: 按文件头标志(####)将数据拆分为多个片段
	 *
	 * @param data
	 * @return
	 */
	private List<byte[]> validateByteBuffer(byte[] data) {
		// Splits the data at each run of exactly four '#' bytes followed by a byte that is not
		// '#'. Data that does not begin with "####" returns an empty list. For example,
		// "####AB####CD" gives "####AB" and "####CD".
		List<byte[]> res = new ArrayList<byte[]>();
		try {
			byte[] fileTag = new byte[] { 0x23, 0x23, 0x23, 0x23 };
			String fileTagStr = new String(fileTag);
			int len = data.length;
			byte[] tmp = ByteUtil.cutByte(data, 0, 4);

			String tmpStr = new String(tmp);
			// 首先校验是否是完整的文件头
			if (!fileTagStr.equals(tmpStr)) {
				return res;
			}

			int preIndex = 0;
			int nextIndex = 4;
			while (nextIndex < len) {
				if (data[nextIndex] != 0x23) {
					nextIndex++;
					continue;
				} else {
					// Tags are only looked for before the last 5 bytes. A '#' closer to the end
					// skips ahead by 4, and the rest stays in the last segment.
					if (nextIndex < len - 5) {
						byte[] data1 = ByteUtil.cutByte(data, nextIndex,
								nextIndex + 4);
						String tmpStr1 = new String(data1);
						if (fileTagStr.equals(tmpStr1)) {
							byte[] data2 = ByteUtil.cutByte(data,
									nextIndex + 4, nextIndex + 5);
							// A fifth '#' means the run is longer than a tag, so scanning moves
							// one byte on instead of splitting.
							if (data2[0] != 0x23) {
								byte[] data3 = ByteUtil.cutByte(data,
										preIndex, nextIndex);
								res.add(data3);
								preIndex = nextIndex;

								nextIndex += 4;
							} else {
								nextIndex++;
							}
						} else {
							nextIndex++;
						}
					} else {
						nextIndex += 4;
					}
				}
			}
			// The bytes from the last tag to the end form the final segment. A file with a single
			// tag gives one segment.
			byte[] data3 = ByteUtil.cutByte(data, preIndex, len);
			res.add(data3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 功能描述: 写入特征值
	 *
	 * @param serviceUUID
	 * @param characteristicUUID
	 * @param data
	 */
	private void writeCharacteristic(UUID serviceUUID,
			UUID characteristicUUID, byte[] data) {
		// Writes with response. The outcome comes back as a broadcast to mGattUpdateReceiver,
		// which drives the next step. Nothing happens while the service is unbound, and a missing
		// characteristic is only logged.
		if (null != mBluetoothLeService) {
			BluetoothGattCharacteristic dataTmp = mBluetoothLeService
					.getCharacteristicByUuid(serviceUUID, characteristicUUID);
			if (null != dataTmp) {
				dataTmp.setValue(data);
				mBluetoothLeService.wirteCharacteristic(dataTmp);
			} else {
				Log.e(TAG, "writeCharacteristic失败！"
						+ characteristicUUID.toString());
			}

		}
	}

	/**
	 * 功能描述: 写入方案，每次最多20字节
	 */
	private void writeMonitorByteData() {
		// A total of 0 means no plan is being sent, so stray write successes are ignored.
		if (0 == crtMonitorByteTotallen) {
			return;
		}
		// The cursor has passed the end, so the last chunk was acknowledged. The listener gets 0
		// unless auto-connect is running.
		if (crtMonitorBytelen >= crtMonitorByteTotallen) {
			monitorByteData = null;
			// 写入完成
			if (null != mICTBandsendMonitorStateListener && !isAutoConnect) {
				mICTBandsendMonitorStateListener.sendMonitorState(0);
			}
		} else {
			// The cursor is advanced by 20 before slicing, so the slice starts at cursor - 20. For
			// a 45-byte plan the cursor moves 20, 40, 60, and the last slice is 40..45.
			crtMonitorBytelen += 20;
			short crtSendLen = 0;
			if (crtMonitorBytelen >= crtMonitorByteTotallen) {
				crtSendLen = (short) (crtMonitorByteTotallen - crtMonitorBytelen);
				crtSendLen += 20;
			} else {
				crtSendLen = 20;
			}
			byte[] tmp = ByteUtil.cutByte(monitorByteData, crtMonitorBytelen - 20,
					crtSendLen + (crtMonitorBytelen - 20));
			writeCharacteristic(BleConst.MONITOR_TEMPLATE_SERVICE_UUID,
					BleConst.MONITOR_TEMPLATE_SET_CHA_UUID, tmp);

		}
	}

	/**
	 * 写入阈值
	 */
	private void writeThresholdByteData() {
		// Sends the frame under the cursor and moves the cursor on. The acknowledgement of each
		// write calls this again until every frame is sent.
		if (0 == crtMonitorByteTotallen) {
			return;
		}
		// All frames were acknowledged. The cursor and data are reset so the shared cursor is free
		// for the next send.
		if (crtMonitorBytelen >= crtMonitorByteTotallen) {
			crtMonitorBytelen = 0;
			crtMonitorByteTotallen = 0;
			thresholdByteData = null;
			if (null != mICTBandsendThresholdStateListener && !isAutoConnect) {
				mICTBandsendThresholdStateListener.sendThresholdState(0);
			}
		} else {
			try {
				Log.w(TAG, "writeThresholdByteData:"
						+ new String(thresholdByteData[crtMonitorBytelen],
								"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			writeCharacteristic(BleConst.SETTINGS_SERVICE_UUID,
					BleConst.SETTINGS_THRESHOLD_LIMIT_CHA_UUID,
					thresholdByteData[crtMonitorBytelen]);
			crtMonitorBytelen++;
		}
	}

	/**
	 * 开启同步数据通知，通知开启后再写入同步开关
	 */
	private void wrtSyncDataOprt(boolean flag) {
		// Subscribes to sync data and sets isSyncBegin. The start value written to the switch
		// characteristic is the fixed 1 in the receiver.
		byte[] ctrlBytes = new byte[] { 0x1 };
		if (!flag) {
			ctrlBytes[0] = 0x0;
		}
		isSyncBegin = true;

		setCharacteristicNotificatioinByUuid(BleConst.DATA_SYNC_SERVICE_UUID,
				BleConst.DATA_SYNC_DATA_CHA_UUID);
	}

	/**
	 * 功能描述: 写入已同步的片段长度
	 *
	 * @param stageLen
	 */
	protected void wrtSyncStage(int stageLen) {
		// Acknowledges a finished packet by writing its payload length as 2 bytes. Without
		// authentication it is only logged.
		if (isBlePwdConnected) {
			Log.i(TAG, "写入手环同步片段长度：" + stageLen);
			byte[] stageLenByte = ByteUtil.short2Byte((short) stageLen);
			writeCharacteristic(BleConst.DATA_SYNC_SERVICE_UUID,
					BleConst.DATA_SYNC_DONE_CHA_UUID, stageLenByte);
		} else {
			Log.e(TAG, "wrtSyncStage出错，未连接蓝牙设备");
		}
	}

}
