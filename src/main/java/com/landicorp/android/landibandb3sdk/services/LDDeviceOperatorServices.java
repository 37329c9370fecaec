/*
 * Runs as a bound Android service that takes numbered request messages from client apps through a
 * Messenger, carries each one out on a connected band through one BandCommands instance, and
 * answers on the request's replyTo Messenger with a reply code and a Bundle of results. The link
 * state lives in bleState, deviceAddress and the saved address store. Changes are announced by
 * broadcast, and after a dropped link an internal reconnect message is queued that retries every
 * five seconds while Bluetooth stays on. Call, SMS and notification receivers registered at
 * creation turn phone events into short byte payloads and post them to the same handler, which
 * passes them to the band unless a firmware update is running. All of this runs on the handler's
 * thread in arrival order, and onDestroy unregisters the receivers and drops every queued message.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.LDBLEStateReceiver;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.emv.LDEMVGetInfoOperator;
import com.landicorp.android.landibandb3sdk.emv.LDGetEMVLogOperator;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardService;
import com.landicorp.android.landibandb3sdk.services.commands.StringTriple;
import com.landicorp.android.landibandb3sdk.services.commands.BleResultState;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.lklB3.ICCardSlot;
import com.landicorp.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.Date;

/**
 * 
 * 此类用来与app端操作蓝牙设备而设计的后台服务
 *
 */
public class LDDeviceOperatorServices extends Service {

	/** 自动设置蓝牙速率时是否仍然下发 */
	public static boolean alwaysSetBtSpeed = true;

	private static final String LOG_TAG = "LDDeviceOperatorService";
	/**
	 * 最近一次收到通知的时间
	 */
	private long lastNotifyTime = 0;
	/**
	 * Address of the band to connect or reconnect to. Connect requests and each reconnect message
	 * set it, and a disconnect request clears it. While it is null, scheduleReconnect queues
	 * nothing.
	 */
	private String deviceAddress;

	private static final String UNFINISHED_STRING = "";

    /**
     * Broadcast actions for firmware update progress, success and failure, sent from the listener
     * passed in startFirmwareUpdate. The progress broadcast carries a float extra and the failure
     * broadcast an int error code.
     */
    private final static String UPDATE_FIRMWARE_PROGRESS_ACTION = "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareProgress";
    private final static String UPDATE_FIRMWARE_SUCCESS_ACTION = "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareSuccess";
    private final static String UPDATE_FIRMWARE_FAILED_ACTION = "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareFailed";
    
    /** 已连接设备相关 */
    private BandCommands deviceService;
    /**
     * Persists the last address that connected successfully. onCreate reads it to reconnect after
     * a restart, connectDevice compares the requested address against it, and disconnectDevice
     * clears it.
     */
    private BleAddressStore savedDeviceStore;
    /**
     * True from the start of startFirmwareUpdate until the update listener reports completion or
     * an error. While it is true, the send*Notification methods drop phone, SMS and social events
     * instead of queuing them for the band.
     */
    private boolean firmwareUpdating = false;
    /**
     * Set while a connect or reconnect attempt is outstanding and cleared in that attempt's
     * callback. reconnectDevice skips its attempt while this is set, so a reconnect never starts
     * on top of a running attempt.
     */
    private boolean connecting = false;

    /**
     * Last known link state, sent to clients by broadcastBleState. The RECONNECT_* values mark a
     * link that was lost after being connected, and BluetoothStateListener restarts reconnecting
     * only from those values.
     */
    private BleResultState bleState;
    /** 蓝牙是否开启 */
    private boolean bluetoothEnabled = false;
	
    /** 消息处理 */
	private static class MessageHandler extends Handler {
		/**
		 * The weak reference means the handler, which stays reachable through the Messenger's
		 * binder, does not by itself keep the service from being collected.
		 */
		WeakReference<LDDeviceOperatorServices> serviceRef;
		
		MessageHandler(WeakReference<LDDeviceOperatorServices> ref) {
			serviceRef = ref;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Maps each request code to one handler method. Unknown codes fall through to
			// Handler's default, which does nothing and sends no reply, so a client waiting on an
			// unlisted code gets no answer. Most handlers reply with the request code plus 4096 (3
			// gives 4099, 45 gives 4141), but each method sets its own code, so check the method
			// before relying on the pattern.
			switch (msg.what) {
			case 1:
				serviceRef.get().connectDevice(msg);
				break;
			case 2:
				serviceRef.get().disconnectDevice(msg);
				break;
			case 3:
				serviceRef.get().getBattery(msg);
				break;
			case 4:
				serviceRef.get().getDeviceInfo(msg);
				break;
			case 5:
				serviceRef.get().calcCalorie(msg);
				break;
			case 6:
				serviceRef.get().findDevice(msg);
				break;
			case 7:
				serviceRef.get().setDate(msg);
				break;
			case 8:
				serviceRef.get().bindDevice(msg);
				break;
			case 9:
				serviceRef.get().setSportGoals(msg);
				break;
			case 10:
				serviceRef.get().getSportGoals(msg);
				break;
			case 11:
				serviceRef.get().setSittingRemind(msg);
				break;
			case 12:
				serviceRef.get().getSittingRemind(msg);
				break;
			case 13:
				serviceRef.get().getSportTags(msg);
				break;
			case 14:
				serviceRef.get().getCurrentSportRecord(msg);
				break;
			case 15:
				serviceRef.get().getStepSize(msg);
				break;
			case 16:
				serviceRef.get().getHistorySportRecord(msg);
				break;
			case 17:
				serviceRef.get().clearSportRecord(msg);
				break;
			case 18:
				serviceRef.get().getSleepTags(msg);
				break;
			case 19:
				serviceRef.get().getCurrentSleepRecord(msg);
				break;
			case 20:
				serviceRef.get().getHistorySleepRecord(msg);
				break;
			case 21:
				serviceRef.get().clearSleepRecord(msg);
				break;
			case 22:
				serviceRef.get().setRemind(msg);
				break;
			case 23:
				serviceRef.get().getRemind(msg);
				break;
			case 24:
				serviceRef.get().setBalanceRemind(msg);
				break;
			case 25:
				serviceRef.get().getBalanceRemind(msg);
				break;
			case 26:
				serviceRef.get().setAlarm(msg);
				break;
			case 27:
				serviceRef.get().getAlarm(msg);
				break;
			case 28:
				serviceRef.get().setPersonalInfo(msg);
				break;
			case 29:
				serviceRef.get().getPersonalInfo(msg);
				break;
			case 30:
				serviceRef.get().setCallRemind(msg);
				break;
			case 31:
				serviceRef.get().setSmsRemind(msg);
				break;
			case 32:
				serviceRef.get().getLocalConsume(msg);
				break;
			case 33:
				serviceRef.get().clearConsumeRecords(msg);
				break;
			case 34:
				serviceRef.get().writeBootLogoFile(msg);
				break;
			case 35:
				serviceRef.get().writeCardScriptFile(msg);
				break;
			case 36:
				serviceRef.get().writeBootLogoData(msg);
				break;
			case 37:
				serviceRef.get().writeCardScriptData(msg);
				break;
			case 38:
				serviceRef.get().readCardScript(msg);
				break;
			case 39:
				serviceRef.get().resetDeviceData(msg);
				break;
			case 40:
				serviceRef.get().flushBalance(msg);
				break;
			case 41:
				serviceRef.get().execApdu(msg);
				break;
			case 42:
				serviceRef.get().powerOnSe(msg);
				break;
			case 43:
				serviceRef.get().powerOffSe(msg);
				break;
			case 44:
				serviceRef.get().getEmvLog(msg);
				break;
			case 45:
				serviceRef.get().getEmvAccountInfo(msg);
				break;
			case 46:
				serviceRef.get().getEmvKernelVersion(msg);
				break;
			case 47: 
				serviceRef.get().getEmvTradeLog(msg);
				break;
			case 48: 
				serviceRef.get().addEmvAid(msg);
				break;
			case 49: 
				serviceRef.get().clearEmvAid(msg);
				break;
			case 50: 
				serviceRef.get().addEmvPuk(msg);
				break;
			case 4147: 
				serviceRef.get().clearEmvPuk(msg);
				break;
			case 52: 
				serviceRef.get().addEmvAidItem(msg);
				break;
			case 53: 
				serviceRef.get().startEmvTrade(msg);
				break;
			case 54: 
				serviceRef.get().continueEmvTrade(msg);
				break;
			case 55: 
				serviceRef.get().emvSecondIssuance(msg);
				break;
			case 56: 
				serviceRef.get().stopEmv(msg);
				break;
			case 57: 
				serviceRef.get().getEmvKernelVersionCode(msg);
				break;
			case 58: 
				serviceRef.get().getEmvDolData(msg);
				break;
			case 59: 
				serviceRef.get().startFirmwareUpdate(msg);
				break;
            case 60: 
                serviceRef.get().isConnected2(msg);
                break;
            case 61: 
                serviceRef.get().connectDeviceSync(msg);
                break;
            case 62: 
            	serviceRef.get().setBtSpeed(msg);
                break;
            case 63: 
            	serviceRef.get().writeIso7816(msg);
                break;
            case 64: 
            	serviceRef.get().readIso7816(msg);
                break;
            case 65: 
            	serviceRef.get().setMerchantName(msg);
                break;
            case 66: 
            	serviceRef.get().setBatchNo(msg);
                break;
            case 67: 
               	serviceRef.get().getBatchNo(msg);
                break;
            case 68: 
               	serviceRef.get().getHeartRate(msg);
                break;
            case 70: 
               	serviceRef.get().stopHeartRateMeasure(msg);
                break;
            case 71: 
               	serviceRef.get().setSocialRemind(msg);
                break;
            case 72: 
               	serviceRef.get().getCurrentCalorieAndDistance(msg);
                break;
            case 73: 
            	serviceRef.get().startRealtimeHeartRate(msg);
                break;
            case 80: 
            	serviceRef.get().stopRealtimeHeartRate(msg);
                break;
            case 81: 
            	serviceRef.get().getHeartRateRecords(msg);
                break;
            case 82: 
            	serviceRef.get().clearHeartRateRecords(msg);
                break;
                
            // Codes 112 to 115 are posted by this service itself, from scheduleReconnect and the
            // send*Notification methods. Their messages have no replyTo, and their handlers send
            // no reply.
            case 112 :
                serviceRef.get().reconnectDevice(msg);
                break;
            case 113 :
                serviceRef.get().handleCallRemind(msg);
                break;
            case 114 :
                serviceRef.get().handleSmsRemind(msg);
                break;
            case 115 :
                serviceRef.get().handleSocialRemind(msg);
                break;
                
            // Factory restore and app data. restoreFactory and saveAppData reply with a message
            // whose what is 0.
            case 128 :
                serviceRef.get().restoreFactory(msg);
                break;
            case 144 :
                serviceRef.get().getAppData(msg);
                break;
            case 145 :
                serviceRef.get().saveAppData(msg);
                break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
	
	/**
	 * Created in initServices on the thread that runs onCreate, so it uses that thread's looper.
	 * Every client request and internal message is therefore handled there, one at a time, in
	 * queue order.
	 */
	private MessageHandler messageHandler;
	/**
	 * Wraps messageHandler. Its binder is what onBind hands out, and clients send requests to it
	 * with replyTo set to their own Messenger so they can receive the answers.
	 */
	private Messenger messenger;
	
	/** 蓝牙广播接收器 */
	private LDBLEStateReceiver bleStateReceiver;
	private LDBLEStateReceiver.BleStateListener bleStateListener;
	
	/** 蓝牙状态监听 */
	private LDBlueToothStateReceiver bluetoothStateReceiver;
	
	/** 推送广播接收器 */
	private LDNotificationMessageReceiver.NotificationListener notificationListener;
	private LDNotificationMessageReceiver notificationReceiver;
	private PhoneStateReceiver phoneStateReceiver;
	private LDSMSReceiver smsReceiver;
	private BroadcastReceiver packageReceiver;
	
	/**
	 * Kept so that onDestroy can stop the same SmartcardService that startSmartcardService
	 * started.
	 */
	private Intent smartcardIntent;
	
	@Override
	public IBinder onBind(Intent intent) {
		
		// Every client gets the binder of this one Messenger, so requests from different clients
		// land in a single queue.
		return messenger == null ? null : messenger.getBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// initServices creates messageHandler, which scheduleReconnect below posts to, so it has
		// to run before the saved address is checked.
		initServices();
		savedDeviceStore = BleAddressStore.getInstance(getApplicationContext());
        String address = savedDeviceStore.getSavedAddress();
        // A saved address means a band had connected before. The reconnect is queued with delay 0
        // and goes through the handler queue, so it runs only after onCreate has returned.
        if (address != null) {
            deviceAddress = address;
            scheduleReconnect(0);
        }
	}
	
    private void initServices() {
		// The handler and Messenger come first because the listeners registered next, such as the
		// BLE disconnect callback, post to messageHandler.
		messageHandler = new MessageHandler(new WeakReference<LDDeviceOperatorServices>(this));
		messenger = new Messenger(messageHandler);
		initBluetooth();
		initDeviceService();
		
		/** 手机接口交互 */
		registerPhoneAndSmsReceivers();
		
		// Starts SmartcardService as a separate started service, and onDestroy stops it again
		// through smartcardIntent.
		startSmartcardService();
	}
	
	private void initBluetooth() {
		// getDefaultAdapter returns null on a device without Bluetooth. That case is treated as
		// Bluetooth off, so every connect and reconnect then fails at once with a broadcast state.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		bluetoothEnabled = adapter == null ? false : adapter.isEnabled();
		// The link always starts as DISCONNECT, whatever the band's real state. Only the
		// disconnect callback, a connect or reconnect result, or a disconnect request changes it.
		bleState = BleResultState.BLE_RESULT_STATE_DISCONNECT;
	    registerReceivers();
	}
	
	private void registerReceivers() {
		/** 蓝牙广播接收器 */
		bleStateListener = new  LDBLEStateReceiver.BleStateListener() {
			// Runs when the band link drops. The state becomes RECONNECT_DISCONNECT, is broadcast,
			// and a reconnect is queued at once. After a user disconnect, deviceAddress is null,
			// so no reconnect is queued.
			@Override
			public void onDisconnected() {// Disconnect
				bleState = BleResultState.BLE_RESULT_STATE_RECONNECT_DISCONNECT;
				broadcastBleState();
				scheduleReconnect(0);
			}
		};
		bleStateReceiver = new LDBLEStateReceiver();
		bleStateReceiver.setBleStateListener(bleStateListener);
		getApplicationContext().registerReceiver(bleStateReceiver, new IntentFilter("com.landicorp.bleBroadcast"));
		
		/** 蓝牙状态监听 */
		bluetoothStateReceiver = new LDBlueToothStateReceiver();
		bluetoothStateReceiver.setStateListener(new BluetoothStateListener());
		// Follows the system adapter on and off broadcasts, so bluetoothEnabled stays current
		// after the one-time read in initBluetooth.
		getApplicationContext().registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}
	
	private void initDeviceService() {
		Context context = getApplicationContext();
		// One BandCommands per service instance, and every request handler below calls into it on
		// the handler's thread.
		deviceService = new BandCommands(context);
	}
    private void refreshPackageComponents() {
        PackageManager pm = getPackageManager();
        // Disabling and then re-enabling the notification monitor component leaves it enabled.
        // DONT_KILL_APP keeps this process running through both state changes.
        pm.setComponentEnabledSetting(new ComponentName(this, LDNotificationCenterMonitorService.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, LDNotificationCenterMonitorService.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
    
	private void registerPhoneAndSmsReceivers() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registers the call-state listener from PhoneStateReminder.getInstance. The phone-state
        // callback below calls listen again with the listener from the same call, and onDestroy
        // ends it with LISTEN_NONE.
        telephonyManager.listen(PhoneStateReminder.getInstance(this), PhoneStateListener.LISTEN_CALL_STATE);
        /** 电话变化监听 */
    	phoneStateReceiver = new PhoneStateReceiver();
    	// Each phone-state or outgoing-call broadcast registers the call-state listener again with
    	// the same event mask.
    	phoneStateReceiver.setListener(new PhoneStateReceiver.Listener() {
            @Override
            public void onPhoneStateChanged() {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(PhoneStateReminder.getInstance(LDDeviceOperatorServices.this), PhoneStateListener.LISTEN_CALL_STATE);
            }
        });
    	IntentFilter phoneStateIntentFilter = new IntentFilter();
        phoneStateIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneStateIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        getApplicationContext().registerReceiver(phoneStateReceiver, phoneStateIntentFilter);

        /** 短信监听*/
        smsReceiver = new LDSMSReceiver();
        // Each SMS is passed on with its sender address as the title, so the text sent to the band
        // starts with the address. See sendSmsNotification for the byte layout and the 12-byte
        // limit.
        smsReceiver.setSmsListener(new LDSMSReceiver.SmsListener() {
            @Override
            public void onSmsReceived(String address, String content) {
                sendSmsNotification(address, content);
            }
        });
        IntentFilter smsIntentFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        getApplicationContext().registerReceiver(smsReceiver, smsIntentFilter);
        
        /** Notification listener */
        notificationListener = new LDNotificationMessageReceiver.NotificationListener() {
            @Override
            public void onNotificationPosted(Context context, Intent intent) { // Post notification
            	// The posted notification arrives as a StringTriple under this extra. The first
            	// string is matched against package names below, and the second and third are
            	// passed on as title and content.
            	StringTriple notification = (StringTriple) intent.getSerializableExtra("LD_NOTIFICATION_BROADCAST_STATUS_BAR_NOTIFICATION");
                if (null != notification) {
                    String first = notification.getFirst();
                    String second = notification.getSecond();
                    String third = notification.getThird();
                    long currentTime = System.currentTimeMillis();
                    // Notifications less than 1000 ms after the last accepted one are dropped.
                    // lastNotifyTime is updated before the package match, so a package that sends
                    // nothing still starts a new window. Example: one accepted at 5000, one at
                    // 5600 is dropped (600 < 1000), one at 6000 is accepted.
                    if (currentTime - lastNotifyTime >= 1000) {
                        lastNotifyTime = currentTime;
                        // Three package names map to social types 0, 1 and 2, which become the
                        // first payload byte in sendSocialNotification. Any other package sends
                        // nothing to the band.
                        switch (first) {
                            case "com.tencent.mobileqq":
                                sendSocialNotification(0, second, third);
                                break;
                            case "com.tencent.mm":
                                sendSocialNotification(1, second, third);
                                break;
                            case "com.sina.weibo":
                                sendSocialNotification(2, second, third);
                                break;
                            default:
                                
                                break;
                        }
                    }
                }
            }

            @Override
            public void onNotificationRemoved(Context context, Intent intent) {// Remove notification
            	StringTriple notification = (StringTriple) intent.getSerializableExtra("LD_NOTIFICATION_BROADCAST_STATUS_BAR_NOTIFICATION");
                if (null != notification) {
                    String first = notification.getFirst();
                    String second = notification.getSecond();
                    String third = notification.getThird();
                    switch (first) {
                        case "com.android.mms":
                            break;
                        case "com.android.phone":
                            break;
                        case "com.android.dialer":
                            break;
                        case "com.android.incallui":
                            break;
                        case "com.tencent.mobileqq":
                            break;
                        case "com.tencent.mm":
                            break;
                        case "com.sina.weibo":
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        
        
        // Toggles the notification monitor component once at setup. packageReceiver repeats the
        // toggle on later package changes from other packages.
        refreshPackageComponents();
    	
        //监听广播，检测apk包是否变动
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The toggle in refreshPackageComponents changes this package too; that change
                // must not start another toggle.
                if (intent.getData() != null && getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
                    return;
                }
                refreshPackageComponents();
            }
        };
        // An IntentFilter with no data scheme matches only intents without data, and package
        // broadcasts carry a package: URI. Without addDataScheme this receiver would never fire.
        IntentFilter packageIntentFilter = new IntentFilter(Intent.ACTION_PACKAGE_CHANGED);
        packageIntentFilter.addDataScheme("package");
        getApplicationContext().registerReceiver(packageReceiver, packageIntentFilter);
        
        // The same receiver instance is registered for both the post and the remove action. A
        // single unregisterReceiver call in onDestroy removes both registrations.
        notificationReceiver = new LDNotificationMessageReceiver(notificationListener);
        getApplicationContext().registerReceiver(notificationReceiver, new IntentFilter("com.landicorp.ios.LD_NOTIFICATION_BROADCAST"));
        getApplicationContext().registerReceiver(notificationReceiver, new IntentFilter("com.landicorp.ios.LD_REMOVE_NOTIFICATION_BROADCAST"));
	}
	
	private void startSmartcardService() {
	    smartcardIntent = new Intent(this, SmartcardService.class);
	    startService(smartcardIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the SmartcardService started during onCreate.
		stopService(smartcardIntent);

		// Each receiver is unregistered from the application context it was registered on, and its
		// field is nulled. A second teardown then skips receivers that are already released
		// instead of unregistering them twice.
		if (bleStateReceiver != null) {
			getApplicationContext().unregisterReceiver(bleStateReceiver);
			bleStateReceiver = null;
		}
		
		if (notificationReceiver != null) {
			getApplicationContext().unregisterReceiver(notificationReceiver);
			notificationReceiver = null;
		}

		if (bluetoothStateReceiver != null) {
		    getApplicationContext().unregisterReceiver(bluetoothStateReceiver);
		    bluetoothStateReceiver = null;
		}

		if (phoneStateReceiver != null) {
			getApplicationContext().unregisterReceiver(phoneStateReceiver);
			phoneStateReceiver = null;
		}

		if (smsReceiver != null) {
			getApplicationContext().unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}

		if (packageReceiver != null) {
			getApplicationContext().unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE ends the call-state callbacks registered in registerPhoneAndSmsReceivers.
		telephonyManager.listen(PhoneStateReminder.getInstance(this), PhoneStateListener.LISTEN_NONE);

		if (messageHandler != null) {
			// Passing null removes every queued message and callback. Pending reconnects and
			// queued reminders therefore never run against the destroyed service.
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after its process is killed. The
		// intent is not read, and onCreate then reconnects to any saved address.
		return START_STICKY;
	}
	
	/**
	 * 连接指定蓝牙设备
	 * @param msg: 所连接设备地址
	 */
	private void connectDevice(Message msg) {
        // The reply 4097 is sent once connect has been called or refused, whatever the outcome.
        // The result reaches clients only through broadcastBleState, as CONNECT_SUCCESS or
        // CONNECT_FAILED.
        deviceAddress = msg.getData().getString("KEY_ADDRESS");
        Messenger replyMsg = msg.replyTo;
        String address = savedDeviceStore.getSavedAddress();
        // A request for an address other than the saved one first drops an existing link, so the
        // old band is disconnected before the new one is tried. The comparison ignores case, so
        // "AA:BB" and "aa:bb" count as the same address.
        if (address != null && !deviceAddress.equalsIgnoreCase(address)) {
            Log.e(LOG_TAG, "connect another device addr：" + deviceAddress);
            if (bleState == BleResultState.BLE_RESULT_STATE_CONNECT_SUCCESS || 
                    bleState == BleResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_SUCCESS) {
                deviceService.disconnect();
            }
        }
        
        // With Bluetooth off, no attempt is made and CONNECT_FAILED is broadcast at once.
        if (bluetoothEnabled) {
            connecting = true;
            Log.e(LOG_TAG, "doConnectDevice" + deviceAddress);
            deviceService.connect(deviceAddress, new BluetoothConnectListener() {
                @Override
                public void isConnected(boolean connected, int reason) {
                    // The address is saved only after a successful connect. A failed attempt
                    // leaves the earlier saved address in the store, even though deviceAddress now
                    // holds the new one.
                    connecting = false;
                    if (connected) {
                        bleState = BleResultState.BLE_RESULT_STATE_CONNECT_SUCCESS;
                        savedDeviceStore.saveAddress(deviceAddress);
                    } else {
                        bleState = BleResultState.BLE_RESULT_STATE_CONNECT_FAILED;
                    }
                    broadcastBleState();
                }
            });
        } else {
            bleState = BleResultState.BLE_RESULT_STATE_CONNECT_FAILED;
            broadcastBleState();
        }
        
        try {
            replyMsg.send(Message.obtain(null, 4097));
        } catch (RemoteException e) {
            e.printStackTrace();
        }		
	}
	
	/** 中断连接 */
	private void disconnectDevice(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;		
			// Clearing both the saved address and deviceAddress stops automatic reconnects. The
			// disconnect callback's scheduleReconnect then finds no address, and onCreate finds
			// none after a restart.
			deviceService.disconnect();
            savedDeviceStore.clearAddress();
            deviceAddress = null;
			// The reply goes out before bleState is set to DISCONNECT and broadcast. If the send
			// throws, the state update and the broadcast are skipped.
			replyMsg.send(Message.obtain(null, 4098));
			bleState = BleResultState.BLE_RESULT_STATE_DISCONNECT;
			broadcastBleState();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取电池电量 */
	private void getBattery(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// The battery value from BandCommands is passed on unchanged under KEY_BATTERY.
			int batteryStatus = deviceService.getBattery();
			Message replyMessage = Message.obtain(null, 4099);
			Bundle bundle = replyMessage.getData();
			bundle.putInt("KEY_BATTERY", batteryStatus);
			replyMessage.setData(bundle);
			replyMsg.send(replyMessage);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	
	private void restoreFactory(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
            Bundle bundle = msg.getData();		
            // The restore types arrive as an int array and go to restoreFactory as given. The
            // reply carries what 0 and no data.
            int[] types = bundle.getIntArray("KEY_RESTORE_FACTORY_TYPES");
            deviceService.restoreFactory(types);
			replyMsg.send(Message.obtain());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取设备信息 */
	private void getDeviceInfo(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// LDDeviceInfo travels as a Parcelable, so the client reads KEY_DEVICE_INFO with the
			// same class on its side.
			LDDeviceInfo deviceInfo = deviceService.getDeviceInfo();
			Message replyMessage = Message.obtain(null, 4100);
			Bundle bundle = replyMessage.getData();
			bundle.putParcelable("KEY_DEVICE_INFO", deviceInfo);
			replyMessage.setData(bundle);
			replyMsg.send(replyMessage);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 计算卡路里 */
	private void calcCalorie(Message msg) {
		try {
			Bundle bundle = msg.getData();
			// The class loader must be set before getParcelable. Otherwise unparcelling the custom
			// LDCalCalorieParameter from a Bundle that came from another process cannot find the
			// class.
			bundle.setClassLoader(LDCalCalorieParameter.class.getClassLoader());
			LDCalCalorieParameter param = bundle.getParcelable("KEY_CALC_CALORIE_PARAM");
			Messenger replyMsg = msg.replyTo;
			int calorie = deviceService.calculateCalorie(param);
			Message replyMessage = Message.obtain(null, 4101);
			Bundle replyData = replyMessage.getData();
			replyData.putInt("KEY_GET_CALORIE", calorie);
			replyMessage.setData(replyData);
			replyMsg.send(replyMessage);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 查找设备 */
	private void findDevice(Message msg) {
		try {
			// The raw parameter bytes go to findBracelet unchanged. The reply 4102 carries no
			// result data.
			byte[] param = msg.getData().getByteArray("KEY_FIND_DEVICE_PARAM");
			Messenger replyMsg = msg.replyTo;
			deviceService.findBracelet(param);
			replyMsg.send(Message.obtain(null, 4102));
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 绑定设备 */
	private void bindDevice(Message msg) {
		try {
			// The parameter is read with getSerializable and cast to String, so the client must
			// store a String under this key. The boolean bind result goes back under
			// KEY_BIND_DEVICE_RESULT.
			String param = (String) msg.getData().getSerializable("KEY_BIND_DEVICE_PARAM");
			Messenger replyMsg = msg.replyTo;
			boolean result = deviceService.bindDevice(param);
			Message replyMessage = Message.obtain(null, 4104);
			Bundle data = replyMessage.getData();
			data.putBoolean("KEY_BIND_DEVICE_RESULT", result);
			replyMessage.setData(data);
			replyMsg.send(replyMessage);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 设置时间 */
	private void setDate(Message msg) {
		try {
			// The date arrives as a Serializable java.util.Date and is passed to setSystemTime as
			// is.
			Date date = (Date) msg.getData().getSerializable("KEY_SET_DATE_PARAM");
			Messenger replyMsg = msg.replyTo;
			deviceService.setSystemTime(date);
			replyMsg.send(Message.obtain(null, 4103));
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 设置运动目标 */
	private void setSportGoals(Message msg) {
		try {
			// getInt returns 0 when the key is missing, so a request without a goal sends 0 to the
			// band.
			int param = msg.getData().getInt("KEY_SET_SPORT_GOALS_PARAM");
			Messenger replyMsg = msg.replyTo;
			deviceService.setSportTarget(param);
			replyMsg.send(Message.obtain(null, 4105));
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取运动目标 */
	private void getSportGoals(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// The band's target comes back as an int under KEY_GET_SPORT_GOALS_RESULT.
			int result = deviceService.getSportTarget();
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putInt("KEY_GET_SPORT_GOALS_RESULT", result);
			reMsg.what = 4106;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 设置久坐提醒 */
	private void setSittingRemind(Message msg) {
		try {
			byte[] param = msg.getData().getByteArray("KEY_SET_SITTING_REMIND_PARAM");
			Messenger replyMsg = msg.replyTo;
			deviceService.setSittingRemind(param);
			replyMsg.send(Message.obtain(null, 4107));
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取久坐提醒 */
	private void getSittingRemind(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// The sitting reminder settings come back as the raw bytes from the band, in the same
			// form setSittingRemind sends them.
			byte[] param = deviceService.getSittingRemind();
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_GET_SITTING_REMIND_RESULT", param);
			reMsg.what = 4108;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取运动标签 */
	private void getSportTags(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// The TLV bytes from getTlvRecord57151 are returned unparsed under
			// KEY_GET_SPORT_TAGS_RESULT.
			byte[] param = deviceService.getTlvRecord57151();
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_GET_SPORT_TAGS_RESULT", param);
			reMsg.what = 4109;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取最近的运动数据 */
	private void getCurrentSportRecord(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// If BandCommands returns null, putParcelable stores the null and the client receives
			// null under the key.
			LDSportRecord record = deviceService.getLatestSportRecord();
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putParcelable("KEY_GET_CURRENT_SPORT_RECORD_RESULT", record);
			reMsg.what = 4110;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取步幅 */
	private void getStepSize(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// The step size is returned as the LDStepSize Parcelable from BandCommands.
			LDStepSize result = deviceService.getStepSize();
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putParcelable("KEY_GET_STEP_SIZE_RESULT", result);
			reMsg.what = 4111;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取历史运动数据 */
	private void getHistorySportRecord(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// The record index comes from the request, and a missing key reads as index 0.
			int index = msg.getData().getInt("KEY_GET_HISTORY_SPORT_RECORD_PARAM");
			LDSportRecord record = deviceService.getSportRecord(index);
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putParcelable("KEY_GET_HISTORY_SPORT_RECORD_RESULT", record);
			reMsg.what = 4112;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 清除运动数据 */
	private void clearSportRecord(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// The number of records to delete is passed to setHistorySportRecord. The reply 4113
			// carries no data.
			int delCount = msg.getData().getInt("KEY_CLEAR_SPORT_RECORD_PARAM");
			deviceService.setHistorySportRecord(delCount);
			Message reMsg = Message.obtain();
			reMsg.what = 4113;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取睡眠标签 */
	private void getSleepTags(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// Same pattern as getSportTags, using getTlvRecord57183: the raw TLV bytes are
			// returned unparsed.
			byte[] param = deviceService.getTlvRecord57183();
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_GET_SLEEP_TAGS_RESULT", param);
			reMsg.what = 4114;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取当新的睡眠数据 */
	private void getCurrentSleepRecord(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// A null latest sleep record is stored as null under the key, as in
			// getCurrentSportRecord.
			LDSleepRecord record = deviceService.getLatestSleepRecord();
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putParcelable("KEY_GET_CURRENT_SLEEP_RECORD_RESULT", record);
			reMsg.what = 4115;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取历史睡眠数据 */
	private void getHistorySleepRecord(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// The sleep record index comes from the request, and a missing key reads as 0.
			int index = msg.getData().getInt("KEY_GET_HISTORY_SLEEP_RECORD_PARAM");
			LDSleepRecord record = deviceService.getSleepRecord(index);
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putParcelable("KEY_GET_HISTORY_SLEEP_RECORD_RESULT", record);
			reMsg.what = 4116;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 清除睡眠数据 */
	private void clearSleepRecord(Message msg) {
		try {
			Messenger replyMsg = msg.replyTo;
			// The delete count goes to setHistorySleepRecord. The reply 4117 carries no data.
			int delCount = msg.getData().getInt("KEY_CLEAR_SLEEP_RECORD_PARAM");
			deviceService.setHistorySleepRecord(delCount);
			Message reMsg = Message.obtain();
			reMsg.what = 4117;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 设置提醒 */
	private void setRemind(Message msg) {
		try {
			// The reminder settings are raw bytes from the client, passed to setRemind unchanged.
			byte[] param = msg.getData().getByteArray("KEY_SET_REMIND_PARAM");
			Messenger replyMsg = msg.replyTo;
			deviceService.setRemind(param);
			replyMsg.send(Message.obtain(null, 4118));
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取提醒 */
	private void getRemind(Message msg) {
		try {
			// The reminder settings are read before replyTo is taken, and the raw bytes are
			// returned as they came from the band.
			byte[] result = deviceService.getRemind();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_GET_REMIND_RESULT", result);
			reMsg.what = 4119;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 设置余额提醒 */
	private void setBalanceRemind(Message msg) {
		try {
			// The balance reminder bytes from the client are passed to setBalanceRemind unchanged.
			byte[] param = msg.getData().getByteArray("KEY_SET_BALANCE_REMIND_PARAM");
			Messenger replyMsg = msg.replyTo;
			deviceService.setBalanceRemind(param);
			replyMsg.send(Message.obtain(null, 4120));
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取余额提醒 */
	private void getBalanceRemind(Message msg) {
		try {
			// The balance reminder setting comes back as the band's raw bytes under
			// KEY_GET_BALANCE_REMIND_RESULT.
			byte[] result = deviceService.getBalanceRemind();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_GET_BALANCE_REMIND_RESULT", result);
			reMsg.what = 4121;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 设置闹钟 */
	private void setAlarm(Message msg) {
		try {
			Bundle data = msg.getData();
			// As in calcCalorie, the class loader has to be set before LDAlarmClockRecord can be
			// unparcelled. The alarm index is read from the same Bundle, and a missing key reads
			// as 0.
			data.setClassLoader(LDAlarmClockRecord.class.getClassLoader());
			LDAlarmClockRecord param = data.getParcelable("KEY_SET_ALARM_PARAM_RECORD");
			int index = data.getInt("KEY_SET_ALARM_PARAM_INDEX");
			deviceService.setAlarmClock(index, param);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4122;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取闹钟 */
	private void getAlarm(Message msg) {
		try {
			// The alarm index defaults to 0 when missing. The record for that index is returned as
			// a Parcelable and may be null.
			int index = msg.getData().getInt("KEY_GET_ALARM_PARAM_INDEX");
			LDAlarmClockRecord record = deviceService.getAlarmClock(index);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putParcelable("KEY_GET_ALARM_RESULT", record);
			reMsg.what = 4123;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 设置个人信息 */
	private void setPersonalInfo(Message msg) {
		try {
			Bundle data = msg.getData();
			// The class loader is set first so that LDPersonalInfo can be unparcelled from the
			// cross-process Bundle.
			data.setClassLoader(LDPersonalInfo.class.getClassLoader());
			LDPersonalInfo param = data.getParcelable("KEY_SET_PERSONAL_INFO_PARAM");
			deviceService.setPersonalInfo(param);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4124;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取个人信息 */
	private void getPersonalInfo(Message msg) {
		try {
			// The personal info comes back as the LDPersonalInfo Parcelable returned by
			// BandCommands.
			LDPersonalInfo result = deviceService.getPersonalInfo();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putParcelable("KEY_GET_PERSONAL_INFO_RESULT", result);
			reMsg.what = 4125;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 设置来电消息提醒 */
	private void setCallRemind(Message msg) {
		try {
			// This is the same BandCommands call that handleCallRemind makes. This path serves a
			// client request and sends reply 4126, while internal code 113 sends none.
			byte[] param = msg.getData().getByteArray("KEY_SET_CALL_REMIND_PARAM");
			Messenger replyMsg = msg.replyTo;
			deviceService.setCallRemind(param);
			replyMsg.send(Message.obtain(null, 4126));
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 设置短信消息提醒 */
	private void setSmsRemind(Message msg) {
		try {
			// This is the same call that handleSmsRemind makes. Here a client request is answered
			// with 4127, while internal code 114 is not answered.
			byte[] param = msg.getData().getByteArray("KEY_SET_SMS_REMIND_PARAM");
			Messenger replyMsg = msg.replyTo;
			deviceService.setShortMsgRemind(param);
			replyMsg.send(Message.obtain(null, 4127));
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 设置社交消息提醒 */
	private void setSocialRemind(Message msg) {
		// This is the client-facing counterpart of handleSocialRemind. replyWithCode handles a
		// RemoteException, so no try block is needed here.
		byte[] param = msg.getData().getByteArray("KEY_SET_SOCIAL_REMIND_PARAM");
		deviceService.setSocialRemind(param);
		replyWithCode(msg, 4167);
	}

	/** 获取当前卡路里和距离: GetCurrentCalorie and GetCurrentDistance both send 72; the latest sport record answers both. */
	private void getCurrentCalorieAndDistance(Message msg) {
		// With no latest record, both values are sent as 0. Example: a record with calorie 120 and
		// distance 800 replies 120 and 800 under the two keys.
		LDSportRecord record = deviceService.getLatestSportRecord();
		Bundle data = new Bundle();
		data.putInt("KEY_GET_CURRENT_CALORIE_RESULT", record == null ? 0 : record.getCalorie());
		data.putInt("KEY_GET_CURRENT_DISTANCE_RESULT", record == null ? 0 : record.getDistance());
		replyWithBundle(msg, 4168, data);
	}

	/** 获取本地消费记录存根 */
	private void getLocalConsume(Message msg) {
		try {
			// putParcelableArrayList needs an ArrayList, so the list from getConsumeRecords is
			// cast to one.
			ArrayList<LDConsumeRecord> records = (ArrayList) deviceService.getConsumeRecords();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putParcelableArrayList("KEY_GET_LOCAL_CONSUME_RESULT", records);
			reMsg.what = 4128;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 清空本地消费记录存根 */
	private void clearConsumeRecords(Message msg) {
		try {
			// Deletes the trade records stored on the band. The reply 4129 carries no data.
			deviceService.deleteTradeRecords();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4129;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 升级 */
	private void startFirmwareUpdate(Message msg) {
		try {
			// The flag is set before the update starts, so phone, SMS and social events are
			// dropped for the whole update. The listener clears it on completion or error.
			firmwareUpdating = true;
			Bundle data = msg.getData();
			String fileName = data.getString("KEY_UPDATE_FIRMWARE_PARAM_FILE_PATH");
			String address = data.getString("KEY_UPDATE_FIRMWARE_PARAM_ADDRESS");
			// The target address and file path come from the request. Progress, success and
			// failure are reported only by broadcast with the actions above, and the reply 4155 is
			// sent after updateFirmware returns.
			deviceService.updateFirmware(address, fileName, new LDUpdateFirmwareListener() {
				@Override
				public void updataComplete() {
					firmwareUpdating = false;
                    Intent firmWareSuccessRes = new Intent(UPDATE_FIRMWARE_SUCCESS_ACTION);
                    sendBroadcast(firmWareSuccessRes);
				}
				
				@Override
				public void updataError(int errorCode) {
					firmwareUpdating = false;
					Intent firmWareFaiedRes = new Intent(UPDATE_FIRMWARE_FAILED_ACTION);
					firmWareFaiedRes.putExtra("UPDATE_FIRMWARE_ERROR_RESULT_KEY", errorCode);
                    sendBroadcast(firmWareFaiedRes);
				}
				
				@Override
				public void updateProgress(float progress) {
					// Each progress callback sets the flag again, so events stay suppressed while
					// progress is still coming in.
					firmwareUpdating = true;
					Intent firmWareProgressRes = new Intent(UPDATE_FIRMWARE_PROGRESS_ACTION);
					firmWareProgressRes.putExtra("UPDATE_FIRMWARE_PROGRESS_KEY", progress);
                    sendBroadcast(firmWareProgressRes);
				}
			});

			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4155;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 写开机logo文件 */
	private void writeBootLogoFile(Message msg) {
		try {
			// This variant takes a file name. writeBootLogoData sends the logo bytes through the
			// byte-array overload of writePowerUpLogo instead.
			String fileName = msg.getData().getString("KEY_WRITE_BOOT_LOGO_FILE_PARAM");
			deviceService.writePowerUpLogo(fileName);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4130;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 写卡片脚本文件 */
	private void writeCardScriptFile(Message msg) {
		try {
			// This variant takes a script file name. writeCardScriptData sends the script bytes
			// through writeCardScriptBytes instead.
			String fileName = msg.getData().getString("KEY_WRITE_CARD_SCRIPT_FILE_PARAM");
			deviceService.writeCardScript(fileName);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4131;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 写开机logo */
	private void writeBootLogoData(Message msg) {
		try {
			// The logo bytes come straight from the request and go to the byte-array overload of
			// writePowerUpLogo.
			byte[] data = msg.getData().getByteArray("KEY_WRITE_BOOT_LOGO_DATA_PARAM");
			deviceService.writePowerUpLogo(data);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4132;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 写卡片脚本 */
	private void writeCardScriptData(Message msg) {
		try {
			// The script bytes from the request go to writeCardScriptBytes unchanged. The reply
			// 4133 carries no data.
			byte[] data = msg.getData().getByteArray("KEY_WRITE_CARD_SCRIPT_DATA_PARAM");
			deviceService.writeCardScriptBytes(data);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4133;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 读取操作脚本 */
	private void readCardScript(Message msg) {
		try {
			// Message.getData creates the Bundle and attaches it to the message itself, so the
			// result is sent without a setData call.
			LDCardScriptFile result = deviceService.getCardScriptFile();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle bundle = reMsg.getData();
			bundle.putParcelable("KEY_READ_CARD_SCRIPT_RESULT", result);
			reMsg.what = 4134;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 重置余额 */
	private void resetDeviceData(Message msg) {
		try {
			// Calls clearBalance on the band. The reply 4135 carries no data.
			deviceService.clearBalance();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4135;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 更新余额 */
	private void flushBalance(Message msg) {
		try {
			// The Parcelable list from the request is passed to updateAids unchanged as an untyped
			// ArrayList.
			ArrayList param = msg.getData().getParcelableArrayList("KEY_FLUSH_BALANCE_PARAM");
			deviceService.updateAids(param);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4136;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	
	private void execApdu(Message msg) {
		try {
			byte[] param = msg.getData().getByteArray("KEY_EXEC_APDU_PARAM");
			// Every APDU goes to the IC_SLOT_SLE slot, and the response bytes are returned exactly
			// as communicate gives them.
			byte[] result = deviceService.communicate(ICCardSlot.IC_SLOT_SLE, param);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4137;
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_EXEC_APDU_RESULT", result);
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void powerOnSe(Message msg) {
		try {
			// Powers the same IC_SLOT_SLE slot that execApdu uses and returns the answer-to-reset
			// bytes under KEY_POWER_SE_ATR.
			byte[] atr = deviceService.powerOn(ICCardSlot.IC_SLOT_SLE);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4138;
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_POWER_SE_ATR", atr);
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void powerOffSe(Message msg) {
		try {
            // Powers off the IC_SLOT_SLE slot. The reply 4139 carries no data.
            deviceService.powerOff(ICCardSlot.IC_SLOT_SLE);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4139;
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 获取EMV内核版本号 */
	private void getEmvKernelVersion(Message msg) {
		try {
			// getKernelVersion writes the version into outVersion and returns an int code. Both
			// are sent back, and if nothing was written the byte array is empty rather than null.
			int index = msg.getData().getInt("KEY_GET_EMV_KERNEL_VERSION_PARAM");
			ByteArrayOutputStream outVersion = new ByteArrayOutputStream();
			int result = deviceService.getEmvTrade().getKernelVersion(index, outVersion);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_GET_EMV_KERNEL_VERSION_RESULT_OUT_VERSION", outVersion.toByteArray());
			data.putInt("KEY_GET_EMV_KERNEL_VERSION_RESULT_CODE", result);
			reMsg.what = 4142;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取EMV内核版本号(整形数字) */
	private void getEmvKernelVersionCode(Message msg) {
		try {
			// The kernel version comes back as a single int from the shared EMV trade object.
			int result = deviceService.getEmvTrade().getKernelVersionCode();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putInt("KEY_GET_EMV_KERNEL_VERSION_RESULT", result);
			reMsg.what = 4153;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取卡片账户信息: the card is powered and its application of the AID read. */
	private void getEmvAccountInfo(Message msg) {
		try {
			// The answer-to-reset from powerOn is not used here. The operator runs on the shared
			// EMV trade object, and its start() result goes straight into the reply Bundle that
			// getData attaches to the message.
			deviceService.powerOn(ICCardSlot.IC_SLOT_SLE);
			LDEMVGetInfoOperator op = new LDEMVGetInfoOperator(deviceService.getEmvTrade());
			op.setAID(msg.getData().getString("KEY_GET_EMV_ACCOUNT_INFO_PARAM"));
			Message reMsg = Message.obtain();
			reMsg.what = 4141;
			reMsg.getData().putParcelable("KEY_GET_EMV_ACCOUNT_INFO_RESULT", op.start());
			msg.replyTo.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 获取EMV交易流水: the card is powered and the log of its application of the AID read. */
	private void getEmvLog(Message msg) {
		try {
			deviceService.powerOn(ICCardSlot.IC_SLOT_SLE);
			// The AID list is cleared first, so only the requested AID is loaded. This also
			// replaces any AIDs that earlier addEmvAid calls set on the shared trade object.
			deviceService.getEmvTrade().clearAid();
			// The AID arrives as a hex string and is turned into bytes, two hex digits per byte. A
			// 14-digit string gives 7 bytes.
			deviceService.getEmvTrade().addAid(ByteUtils.hexString2ByteArray(msg.getData().getString("KEY_GET_EMV_LOG_PARAM")));
			List<LDEMVTradeRecord> records = new LDGetEMVLogOperator(deviceService.getEmvTrade()).start();
			Message reMsg = Message.obtain();
			reMsg.what = 4140;
			// The operator returns a List, which is copied into an ArrayList as
			// putParcelableArrayList requires. A null list stays null.
			reMsg.getData().putParcelableArrayList("KEY_GET_EMV_LOG_RESULT",
					records == null ? null : new ArrayList<LDEMVTradeRecord>(records));
			msg.replyTo.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 获取EMV交易日志 */
	private void getEmvTradeLog(Message msg) {
		try {
			ByteArrayOutputStream outCardLogs = new ByteArrayOutputStream();
			// getTradeLog writes the card logs into the stream. The bytes and the int result code
			// are both returned.
			int result = deviceService.getEmvTrade().getTradeLog(outCardLogs);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_EMV_GET_TRADE_LOG_RESULT_CARD_LOGS", outCardLogs.toByteArray());
			data.putInt("KEY_EMV_GET_TRADE_LOG_RESULT_CODE", result);
			reMsg.what = 4143;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 添加EMV AID */
	private void addEmvAid(Message msg) {
		try {
			byte[] aid = msg.getData().getByteArray("KEY_EMV_ADD_AID_PARAM");
			// AIDs added here stay on the shared EMV trade object until clearEmvAid or getEmvLog
			// clears the list.
			int result = deviceService.getEmvTrade().addAid(aid);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putInt("KEY_EMV_ADD_AID_RESULT_CODE", result);
			reMsg.what = 4144;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 清空EMV AID */
	private void clearEmvAid(Message msg) {
		try {
			// Clears every AID on the shared trade object and returns the int result code under
			// KEY_EMV_CLEAR_AID_RESULT_CODE.
			int result = deviceService.getEmvTrade().clearAid();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putInt("KEY_EMV_CLEAR_AID_RESULT_CODE", result);
			reMsg.what = 4145;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 添加EMV Puk */
	private void addEmvPuk(Message msg) {
		try {
			// The key bytes from the request go to addPuk, and the int result comes back under
			// KEY_EMV_ADD_PUK_RESULT_CODE.
			byte[] puk = msg.getData().getByteArray("KEY_EMV_ADD_PUK_PARAM");
			int result = deviceService.getEmvTrade().addPuk(puk);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putInt("KEY_EMV_ADD_PUK_RESULT_CODE", result);
			reMsg.what = 50;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 清空EMV Puk */
	private void clearEmvPuk(Message msg) {
		try {
			// Clears the keys added through addEmvPuk and returns the int result code.
			int result = deviceService.getEmvTrade().clearPuk();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putInt("KEY_EMV_CLEAR_PUK_RESULT_CODE", result);
			reMsg.what = 4147;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 添加EMV AID详细信息 */
	private void addEmvAidItem(Message msg) {
		try {
			Bundle data = msg.getData();
			// The AID bytes and the partSelect int both come from the request, and a missing
			// partSelect reads as 0.
			byte[] aid = data.getByteArray("KEY_EMV_ADD_AID_ITEM_PARAM_AID");
			int partSelect = data.getInt("KEY_EMV_ADD_AID_ITEM_PARAM_PART_SELECT");
			int result = deviceService.getEmvTrade().addAidItem(aid, partSelect);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle replyData = reMsg.getData();
			replyData.putInt("KEY_EMV_ADD_AID_ITEM_RESULT_CODE", result);
			reMsg.what = 4148;
			reMsg.setData(replyData);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 开始EMV交易 */
	private void startEmvTrade(Message msg) {
		try {
			Bundle data = msg.getData();
			// The amount and forceOnline are ints, and missing keys read as 0. The date is raw
			// bytes. The candidate AIDs written by startTrade are returned as bytes together with
			// the result code.
			int tradeType = data.getInt("KEY_EMV_START_TRADE_PARAM_TRADE_TYPE");
			int amount = data.getInt("KEY_EMV_START_TRADE_PARAM_AMOUNT");
			byte[] date = data.getByteArray("KEY_EMV_START_TRADE_PARAM_DATE");
			int forceOnline = data.getInt("KEY_EMV_START_TRADE_PARAM_FORCEONLINE");
			ByteArrayOutputStream outCandidateAids = new ByteArrayOutputStream();
			int result = deviceService.getEmvTrade().startTrade(tradeType, amount, date, forceOnline, outCandidateAids);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle replyData = reMsg.getData();
			replyData.putByteArray("KEY_EMV_START_TRADE_RESULT_CANDIDATE_AIDS", outCandidateAids.toByteArray());
			replyData.putInt("KEY_EMV_START_TRADE_RESULT_CODE", result);
			reMsg.what = 4149;
			reMsg.setData(replyData);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 继续EMV交易 */
	private void continueEmvTrade(Message msg) {
		try {
			// The AID index chosen by the client goes to continueTrade. Its output bytes are
			// returned under a key named for candidate AIDs, together with the result code.
			int aidIndex = msg.getData().getInt("KEY_EMV_CONTINUE_TRADE_PARAM_AID_INDEX");
			ByteArrayOutputStream outResult = new ByteArrayOutputStream();
			int result = deviceService.getEmvTrade().continueTrade(aidIndex, outResult);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_EMV_CONTINUE_TRADE_RESULT_CANDIDATE_AIDS", outResult.toByteArray());
			data.putInt("KEY_EMV_CONTINUE_TRADE_RESULT_CODE", result);
			reMsg.what = 4150;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 二次授权 */
	private void emvSecondIssuance(Message msg) {
		try {
			// The issuer data bytes go to secondIssuance. The script result it writes is returned
			// as bytes with the int result code.
			byte[] issueData = msg.getData().getByteArray("KEY_EMV_SECOND_ISSUANCE_PARAM_ISSUE_DATA"); 
			ByteArrayOutputStream outScriptResult = new ByteArrayOutputStream();
			int result = deviceService.getEmvTrade().secondIssuance(issueData, outScriptResult);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_EMV_SECOND_ISSUANCE_RESULT_SCRIPT_DATA", outScriptResult.toByteArray());
			data.putInt("KEY_EMV_SECOND_ISSUANCE_RESULT_CODE", result);
			reMsg.what = 4151;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 停止EMV */
	private void stopEmv(Message msg) {
		try {
			// Stops the EMV flow on the shared trade object and returns only the int result code.
			int result = deviceService.getEmvTrade().stop();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putInt("KEY_EMV_STOP_RESULT_CODE", result);
			reMsg.what = 4152;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取当前交易dol数据 */
	private void getEmvDolData(Message msg) {
		try {
			// The DOL bytes from the request go to getDolData. The data written for them is
			// returned with the result code, and is empty when nothing was written.
			byte[] dol = msg.getData().getByteArray("KEY_EMV_GET_DOL_DATA_PARAM");
			ByteArrayOutputStream outDolData = new ByteArrayOutputStream();
			int result = deviceService.getEmvTrade().getDolData(dol, outDolData);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			Bundle data = reMsg.getData();
			data.putByteArray("KEY_EMV_GET_DOL_DATA_RESULT_DOL_DATA", outDolData.toByteArray());
			data.putInt("KEY_EMV_GET_DOL_DATA_RESULT_CODE", result);
			reMsg.what = 4154;
			reMsg.setData(data);
			replyMsg.send(reMsg);
		} catch(RemoteException e) {
			e.printStackTrace();
		}
	}

    private void isConnected2(Message msg) {
        try {
            Messenger replyMsg = msg.replyTo;
            // Reads the link from BandCommands directly, not from bleState, so the answer can
            // differ from the last broadcast state.
            boolean connected = deviceService.isConnected();
            Message reMsg = Message.obtain();
            reMsg.what = 4156;
            reMsg.getData().putBoolean("KEY_IS_CONNNECT", connected);
            replyMsg.send(reMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    private void connectDeviceSync(Message msg) {
        try {
            // Falls back to the current deviceAddress when the request gives no address. With
            // neither, no attempt is made and false is returned. Unlike connectDevice, this path
            // leaves bleState, the saved address and deviceAddress unchanged and broadcasts
            // nothing.
            String addr = msg.getData().getString("KEY_CONNECT_DEVICE_SYNC_PARAM_ADDRESS");
            boolean success = false;
            String target = addr != null ? addr : deviceAddress;
            if (target != null) {
                success = deviceService.connectSync(target);
            }
            Messenger replyMsg = msg.replyTo;
            Message reMsg = Message.obtain();
            reMsg.what = 4157;
            reMsg.getData().putBoolean("KEY_CONNECT_DEVICE_SYNC_RESULT", success);
            replyMsg.send(reMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    private void setBtSpeed(Message msg) {
    	try {
    		Bundle data = msg.getData();
			byte speed = data.getByte("KEY_SET_BT_SPEED_PARAM");
			boolean isAuto = data.getBoolean("KEY_SET_BT_SPEED_AUTO_FLAG", false);
			// An explicit request (auto flag false) always sets the speed. An automatic one sets
			// it only while alwaysSetBtSpeed is true. Example: isAuto true with alwaysSetBtSpeed
			// false skips the call, but the reply 4158 is still sent.
			if (!isAuto || alwaysSetBtSpeed) {
			    deviceService.setBlueToothSpeed(speed);
			}
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
	        reMsg.what = 4158;
	        replyMsg.send(reMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    private void writeIso7816(Message msg) {
    	try {
    		Bundle data = msg.getData();
			byte page = data.getByte("KEY_REQUEST_WRITE_7816_PARAM_PAGE");
			byte[] param = data.getByteArray("KEY_REQUEST_WRITE_7816_PARAM_DATA");
			boolean res = false;
			// The page byte and data bytes come from the request. writeSel78's boolean result is
			// returned under KEY_RESPONSE_WRITE_7816_RESULT.
			res = deviceService.writeSel78(page, param);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4159;
			Bundle replyData = reMsg.getData();
			replyData.putBoolean("KEY_RESPONSE_WRITE_7816_RESULT", res);
			reMsg.setData(replyData);
	        replyMsg.send(reMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    

    private void readIso7816(Message msg) {
    	try {
    		Bundle data = msg.getData();
			byte page = data.getByte("KEY_REQUEST_READ_7816_PARAM_PAGE");
			byte[] res = null;
			// Reads the requested page through readSel78 and returns its bytes, which may be null,
			// under KEY_RESPONSE_READ_7816_RESULT.
			res = deviceService.readSel78(page);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4160;
			Bundle replyData = reMsg.getData();
			replyData.putByteArray("KEY_RESPONSE_READ_7816_RESULT", res);
			reMsg.setData(replyData);
	        replyMsg.send(reMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    private void setMerchantName(Message msg) {
    	try {
    		Bundle data = msg.getData();
			String merchantName = data.getString("KEY_SET_MERCHANT_NAME_PARAM");
			// The merchant name string goes to setMerchantName unchanged. The reply 4161 carries
			// no data.
			deviceService.setMerchantName(merchantName);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4161;
	        replyMsg.send(reMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    private void setBatchNo(Message msg) {
    	try {
    		Bundle data = msg.getData();
			String batchNo = data.getString("KEY_SET_BATCH_NO_PARAM");
			// The batch number is sent as a string through setBatchNum. getBatchNo reads it back
			// through getBatchNum.
			deviceService.setBatchNum(batchNo);
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4162;
	        replyMsg.send(reMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    private void getBatchNo(Message msg) {
    	try {
			// Returns the batch number string from getBatchNum under KEY_GET_BATCH_NO_RESULT.
			String batchNo = deviceService.getBatchNum();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4163;
			Bundle data = reMsg.getData();
			data.putString("KEY_GET_BATCH_NO_RESULT", batchNo);
			reMsg.setData(data);
	        replyMsg.send(reMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    private void getHeartRate(Message msg) {
    	try {
			// The measured value from getHeartRate goes back as an int under
			// KEY_GET_HEART_RATE_RESULT.
			int value = deviceService.getHeartRate();
			Messenger replyMsg = msg.replyTo;
			Message reMsg = Message.obtain();
			reMsg.what = 4164;
			Bundle data = reMsg.getData();
			data.putInt("KEY_GET_HEART_RATE_RESULT", value);
			reMsg.setData(data);
	        replyMsg.send(reMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    private void stopHeartRateMeasure(Message msg) {
    	// cancelCommand is applied to whatever command BandCommands is running. The reply carries
    	// only its code and no data.
    	deviceService.cancelCommand();
    	replyWithCode(msg, 70);
    }
    
    /** 开启实时心率测量 */
	private void startRealtimeHeartRate(Message msg) {
		Messenger replyMsg = msg.replyTo;
		// The band call is outside the try, so only the send is guarded. A new Bundle carries the
		// boolean start result.
		boolean result = deviceService.startRealTimeHeartRate();
		try {
			Message reMsg = Message.obtain();
			reMsg.what = 4169;
			Bundle data = new Bundle();
			data.putBoolean("KEY_START_REALTIME_HEARTRATE", result);
			reMsg.setData(data);
            replyMsg.send(reMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
    
    /** 停止实时心率测量 */
	private void stopRealtimeHeartRate(Message msg) {
		Messenger replyMsg = msg.replyTo;
		// Same shape as startRealtimeHeartRate: the stop result is a boolean in a new Bundle, and
		// only the send is guarded.
		boolean result = deviceService.stopRealTimeHeartRate();
		try {
			Message reMsg = Message.obtain();
			reMsg.what = 4176;
			Bundle data = new Bundle();
			data.putBoolean("KEY_STOP_REALTIME_HEARTRATE", result);
			reMsg.setData(data);
            replyMsg.send(reMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	
    /**
     * 获取心率记录
     */
    private void getHeartRateRecords(Message msg) {
        // The records list from BandCommands is sent under KEY_GET_HEART_RATE_RECORDS, and a null
        // list is sent as null.
        ArrayList<LDHeartRateRecord> data = deviceService.getHeartRateRecords();
        Messenger replyMsg = msg.replyTo;
        Message reMsg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_GET_HEART_RATE_RECORDS", data);
        reMsg.setData(bundle);

        reMsg.what = 4165;
        try {
            replyMsg.send(reMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除心率记录
     */
    private void clearHeartRateRecords(Message msg) {
        Messenger replyMsg = msg.replyTo;
        Message reMsg = Message.obtain();
        Bundle bundle = new Bundle();
        // deleteHeartRateRecords runs while the reply Bundle is being built, and its boolean
        // result is the reply's only data.
        bundle.putBoolean("KEY_CLEAR_HEART_RATE_RECORDS", deviceService.deleteHeartRateRecords());
        reMsg.setData(bundle);
        
        reMsg.what = 4178;
        try {
            replyMsg.send(reMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    private void saveAppData(Message msg) {
    	Message reMsg = Message.obtain();
		reMsg.what = 0;
		// The string is read from the same key that getAppData uses for its reply, so a value
		// saved here comes back under that key.
		deviceService.setAppData(msg.getData().getString("KEY_GET_APPDATA"));
		Messenger replyMsg = msg.replyTo;
		try {
			replyMsg.send(reMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
	private void getAppData(Message msg) {
		// Returns the stored app data string under KEY_GET_APPDATA with reply code 4240.
		String data = deviceService.getAppData();
		Message reMsg = Message.obtain();
		reMsg.what = 4240;
		Bundle bundle = new Bundle();
		bundle.putString("KEY_GET_APPDATA", data);
		reMsg.setData(bundle);
		Messenger replyMsg = msg.replyTo;
		try {
			replyMsg.send(reMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void broadcastBleState() {
		// Each state change goes out as one broadcast that carries the current bleState under
		// REMOTE_DEVICE_BLE_STATE_KEY.
		Intent intent = new Intent("com.landicorp.andoroid.ldlklbandcontroller.RemoteDeviceBLEStateBroadCast");
		intent.putExtra("REMOTE_DEVICE_BLE_STATE_KEY", bleState);
		sendBroadcast(intent);
	}
	

    
    private void replyWithCode(Message msg, int code) {
        // Sends a reply with the code only, leaving the message without data.
        replyWithBundle(msg, code, null);
    }

    private void replyWithBundle(Message req, int code, Bundle data) {
        try {
            // A null Bundle leaves the reply without data. A RemoteException from a client that
            // has gone away is printed and swallowed, as in the other handlers.
            Messenger replyMsg = req.replyTo;
            Message reMsg = Message.obtain();
            reMsg.what = code;
            if (data != null) {
                reMsg.setData(data);
            }
            replyMsg.send(reMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 内部消息 - 断线重连提醒
     */
    private void scheduleReconnect(int delay) {
        // The address is captured in the message now, and reconnectDevice reads it from there
        // later, not from the field.
        final Message msg = Message.obtain(null, 112);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ADDRESS", deviceAddress);
        msg.setData(bundle);
        if (deviceAddress != null) {
            // Removing any queued reconnect first means at most one is ever pending. Example: a
            // failure queues one at 5000 ms, and a disconnect event two seconds later replaces it
            // with one at delay 0. With no address, nothing is queued.
            messageHandler.removeMessages(112);
            messageHandler.sendMessageDelayed(msg, delay);
        }
    }
    
    private void reconnectDevice(Message msg) {
        // deviceAddress is overwritten with the address captured at scheduling time. This can
        // differ from the field if a connect request changed it in between.
        deviceAddress = msg.getData().getString("KEY_ADDRESS");
        if (deviceAddress == null) {
            Log.e(LOG_TAG, "Reconnect injected,ble address is null");
        } else if (!connecting) {
            if (bluetoothEnabled) {
                connecting = true;
                Log.e(LOG_TAG, "do reconnect " + deviceAddress);
                // The attempt goes through connectWithRetry rather than a single connect. On
                // failure the callback queues another reconnect after 5000 ms, so retries go on
                // until one succeeds, Bluetooth is off when one runs, or no address is left.
                deviceService.connectWithRetry(deviceAddress, 6, 1, new BluetoothConnectListener() {
                    @Override
                    public void isConnected(boolean connected, int reason) {
                        connecting = false;
                        if (connected) {
                            bleState = BleResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_SUCCESS;
                            savedDeviceStore.saveAddress(deviceAddress);
                            broadcastBleState();
                        } else {
                            bleState = BleResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_FAILED;
                            broadcastBleState();
                            scheduleReconnect(5000);
                        }
                    }
                });
            } else {
                // With Bluetooth off, nothing is rescheduled. The state RECONNECT_CONNECT_FAILED
                // lets onBluetoothOn restart reconnecting later.
                bleState = BleResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_FAILED;
                broadcastBleState();
            }
        }
    }
    
	/** 蓝牙开关监听 */
	private class BluetoothStateListener implements LDBlueToothStateReceiver.StateListener {
	    /**
	     * Both turning on and on count as enabled, and both turning off and off as disabled. A
	     * connect request during a transition is tried or refused by this flag.
	     */
	    @Override
	    public void onBluetoothOn() {
	        bluetoothEnabled = true;
	        // Only the reconnect states restart reconnection, so a band that dropped or failed to
	        // reconnect is retried when Bluetooth returns. A plain DISCONNECT or a failed user
	        // connect is left alone.
	        if (bleState == BleResultState.BLE_RESULT_STATE_RECONNECT_DISCONNECT
                    || bleState == BleResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_FAILED
                    || bleState == BleResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_TIME_OUT) {
	                scheduleReconnect(0);
            }
	    }
	    @Override
	    public void onBluetoothOff() {
	        bluetoothEnabled = false;
	    }
	    @Override
	    public void onBluetoothTurningOn() {
	        bluetoothEnabled = true;
	    }
	    @Override
	    public void onBluetoothTurningOff() {
	        bluetoothEnabled = false;
	    }
	}
	
	private void sendMessageDelayed(Message msg, int delay) {
		// Posts to messageHandler, so reminders built in receiver callbacks reach the band in the
		// handler's queue order, between client requests.
		messageHandler.sendMessageDelayed(msg, delay);
	}
    
    /** 来电消息提醒 */
    public void sendCallNotification(byte type) {
        if (!firmwareUpdating) {
            // The payload is two bytes, the type and then 0: type 1 gives {1, 0}. It is sent as
            // internal code 113, which forwards it with setCallRemind.
            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.put(type);
            buffer.put((byte) 0);
            byte[] bytes = buffer.array();
            Message msg = Message.obtain(null, 113);
            Bundle bundle = msg.getData();
            bundle.putByteArray("KEY_SET_CALL_REMIND_PARAM", bytes);
            msg.setData(bundle);
            sendMessageDelayed(msg, 0);
        }
    }
    
    /** 社交消息提醒 */
    public void sendSocialNotification(int type, String title, String content) {
        if (!firmwareUpdating) {
            // The text is the title, a space, then the content. Either part is left out when it is
            // null.
            StringBuilder strb = new StringBuilder(UNFINISHED_STRING);
            if (title != null) {
                strb.append(title);
                strb.append(" ");
            }
            if (content != null) {
                strb.append(content);
            }
            byte[] bytes = new byte[0];
            try {
                // The limit counts GBK bytes: ASCII takes one byte and a Chinese character two.
                // Example: title "News" and content "see you at noon" give 20 bytes, cut to the
                // first 12, "News see you".
                bytes = strb.toString().getBytes("GBK");
                if (bytes.length > 12) {
                    bytes = Arrays.copyOf(bytes, 12);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int len = bytes.length;
            // The layout is a type byte, a length byte, then the text. For "News see you" with
            // type 1 that is 14 bytes, starting 1 then 12.
            ByteBuffer buffer = ByteBuffer.allocate(len + 2);
            buffer.put((byte) (type & 0xff));
            buffer.put((byte) (len & 0xff));
            buffer.put(bytes);
            byte[] value = buffer.array();
            Message msg = Message.obtain(null, 115);
            Bundle bundle = msg.getData();
            bundle.putByteArray("KEY_SET_SOCIAL_REMIND_PARAM", value);
            msg.setData(bundle);
            sendMessageDelayed(msg, 0);
        }
    }
    
    /** 发送来去名称 */
    public void sendCallerName(String callerName) {
        if (!firmwareUpdating) {
            byte[] bytes = new byte[0];
            try {
                // The whole caller name is encoded in GBK, with no 12-byte cap, unlike the SMS and
                // social payloads.
                bytes = callerName.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int nameLength = bytes.length;
            // The layout is a 0 byte, the name length, then the name bytes. A three-character
            // Chinese name gives 6 bytes and an 8-byte payload starting 0 then 6.
            ByteBuffer buffer = ByteBuffer.allocate(nameLength + 2);
            buffer.put((byte) 0);
            buffer.put((byte) (nameLength & 0xff));
            buffer.put(bytes);
            byte[] value = buffer.array();
            Message msg = Message.obtain(null, 113);
            Bundle bundle = msg.getData();
            bundle.putByteArray("KEY_SET_CALL_REMIND_PARAM", value);
            msg.setData(bundle);
            sendMessageDelayed(msg, 0);
        }
    }
    
    /** 发送短信通知 */
    public void sendSmsNotification(String title, String content) {
        if (!firmwareUpdating) {
            try {
                // The same text assembly as sendSocialNotification: the title, a space, then the
                // content, with null parts left out.
                StringBuilder strb = new StringBuilder(UNFINISHED_STRING);
                if (title != null) {
                    strb.append(title);
                    strb.append(" ");
                }
                if (content != null) {
                    strb.append(content);
                }
                byte[] bytes = strb.toString().getBytes("GBK");
                if (bytes.length > 12) {
                    bytes = Arrays.copyOf(bytes, 12);
                }
                int len = bytes.length;
                // The SMS payload has no type byte: a length byte, then at most 12 GBK bytes.
                // "News see you" gives 13 bytes starting with 12. If GBK is not supported, nothing
                // is sent.
                ByteBuffer buffer = ByteBuffer.allocate(len + 1);
                buffer.put((byte) (len & 0xff));
                buffer.put(bytes);
                byte[] value = buffer.array();
                Message msg = Message.obtain(null, 114);
                Bundle bundle = msg.getData();
                bundle.putByteArray("KEY_SET_SMS_REMIND_PARAM", value);
                msg.setData(bundle);
                sendMessageDelayed(msg, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    
    /** 处理来电消息提醒 */
    private void handleCallRemind(Message callMsg) {
        // Internal path for code 113. It forwards the payload built by sendCallNotification or
        // sendCallerName and sends no reply, since the message has no replyTo.
        byte[] req = callMsg.getData().getByteArray("KEY_SET_CALL_REMIND_PARAM");
        deviceService.setCallRemind(req);
    }
    
    /** 处理短信消息提醒 */
    private void handleSmsRemind(Message smsMessage) {
        // Internal path for code 114. It forwards the length-prefixed text from
        // sendSmsNotification without replying.
        byte[] req = smsMessage.getData().getByteArray("KEY_SET_SMS_REMIND_PARAM");
        deviceService.setShortMsgRemind(req);
    }
    
    /** 处理社交消息提醒 */
    private void handleSocialRemind(Message socialMsg) {
        // Internal path for code 115. It forwards the type, length and text payload from
        // sendSocialNotification without replying.
        byte[] req = socialMsg.getData().getByteArray("KEY_SET_SOCIAL_REMIND_PARAM");
        deviceService.setSocialRemind(req);
    }
}
