/*
 * Runs a BLE command through IntentServiceCompat and, for the wifi and display configuration
 * commands, then watches the target device's advertisements to learn the outcome, reporting each
 * step to a ScrennCfgListener. startCommandWithIntentService stores the request and listener and
 * puts this object's connection callback on the service's static callback field. Connection errors
 * are retried after 500 ms until the sixth error or 50 seconds have passed. Once the service
 * completes, a handler restarts a filtered scan every 6 seconds, and each flag parsed from the
 * target's manufacturer data decides whether to stop scanning and report a final result. close
 * stops scanning and detaches the callback.
 */
package com.zalsarel.android.api.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zalsarel.android.api.R;
import com.zalsarel.android.api.utils.TextUtil;
import com.zalsarel.lib.core.BleScannerJB;
import com.zalsarel.lib.core.ConnectRequestInfo;
import com.zalsarel.lib.core.ConnectionCallback;
import com.zalsarel.lib.core.IntentServiceCompat;
import com.zalsarel.lib.core.SimpleConnectionListener;
import com.zalsarel.lib.core.response.BaseAppResponseV2.ResponseCommandType;
import com.zalsarel.lib.core.scan.parser.FlagTranslator;
import com.zalsarel.lib.core.scan.parser.ScanUtils;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV2;
import com.zalsarel.lib.core.utils.Trace;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleCommandManager {
	
	/**
	 * Counts connection errors since the last new command; it is reset only when
	 * startCommandWithIntentService is called with isNewCommand true.
	 */
	private int mRetryTimes = 0;
	/**
	 * Time of the last new command, used to give up on retries once MAX_TIME_OUT milliseconds have
	 * passed.
	 */
	private long mStartTime;
	private static final int MAX_RETRY_TIMES = 5;
	private static final int MAX_TIME_OUT = 50000;
	
	private ConnectRequestInfo mRequestInfo;
	private ScrennCfgListener mResultListener;
	/**
	 * Last translated flag message; it is logged only when it changes, and it becomes the text of
	 * the final or progress result.
	 */
	private String transMessage;
	private Activity mActivity;

	public BleCommandManager(Activity activity) {
		super();
		mActivity = activity;
	}

	/**
	 * Installed on IntentServiceCompat's static callback field by startCommandWithIntentService,
	 * so it receives the service's events for the current request.
	 */
	private ConnectionCallback mConnectionCallback = new SimpleConnectionListener(){
		@Override
		public void onConnectError(int errorCode) {
			Trace.e("\n->***onConnectError, error: "+errorCode);
			dispatchConnectError(errorCode);
		}

		@Override
		public void onConnecting(ResponseCommandType commandType) {
			// Reports with the stored request's command type rather than the commandType argument,
			// which is only logged.
			mResultListener.onBleCommandResult(ScrennCfgListener.BLE_RESULT_UPDATEING, mRequestInfo.getCommandType(),
					mActivity.getString(R.string.ble_connecting));
			Trace.e("\n->***onConnecting with command: "+commandType.name());
		}

		@Override
		public void onRequestCompletely() {
			Trace.e("\n->***命令成功完成 for command: "+mRequestInfo.getCommandType().name());
			// Moves to the UI thread so the scan handler is reached from the activity's thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dispatchSucceedResult();
				}
			});
		}
	};
	
	public interface ScrennCfgListener {
		public static final int BLE_RESULT_ERROR = 2;
		public static final int BLE_RESULT_OK = 1;
		public static final int BLE_RESULT_UPDATEING = 3;

		void onBleCommandResult(int type, ResponseCommandType commandType, String msg);
	}
	
	/**
	 * Ignores advertisements from any address other than the request's target device, compared
	 * without case, and reads only the first manufacturer-specific data entry.
	 */
	protected void onHandleManafactureData(ScanRecord result, BluetoothDevice device) {
		String targetDevice = mRequestInfo.getTargetDevice();
		if (TextUtil.isValidate(targetDevice) && targetDevice.equalsIgnoreCase(device.getAddress())) {
            SparseArray<byte[]> arrays = result.getManufacturerSpecificData();
            if(arrays==null || arrays.size()==0) return;
            byte[] array = arrays.get(arrays.keyAt(0));
            if(array==null) return;
            DTOScaleManafactureV2 protocal = ScanUtils.parserManufacturerFromAdvertisement(array);
            analysisManafactureResult(mRequestInfo.getCommandType(), protocal);
		}
	}
	
	@SuppressWarnings("deprecation")
	private ScanCallback scanCallback = new ScanCallback() {
		public void onScanResult(int callbackType, ScanResult result) {
			onHandleManafactureData(result.getScanRecord(), result.getDevice());
		};
	};
	
	/**
	 * Maps the parsed flag to a result: terminal branches call stopScan(true) so the periodic
	 * rescan ends, and the last branch only reports progress and lets scanning continue.
	 */
	private void analysisManafactureResult(ResponseCommandType commandType, DTOScaleManafactureV2 protocal) {
		switch (commandType) {
		case request_config_wifi:
			int displayWifiFlag = protocal.getDisplayWifiFlag();

			String newTransMsg = FlagTranslator.transWifiFlag(mActivity.getApplicationContext(), displayWifiFlag);
			if (!TextUtils.equals(transMessage,newTransMsg)) {
				transMessage = newTransMsg;
				Trace.e(transMessage);
			}
			
			// For wifi, 0x01 and 0x10 keep polling, 0x00 and 0x111 end with their own results, and
			// any other value, for example 0x02, ends as an error carrying the translated message.
			boolean isRightResult = (displayWifiFlag == 0x01 || displayWifiFlag== 0x10); 
			if (displayWifiFlag == 0x00) {
				stopScan(true);
				mResultListener.onBleCommandResult(ScrennCfgListener.BLE_RESULT_ERROR,
						ResponseCommandType.request_config_wifi,
						mActivity.getString(R.string.wifi_config_connectouttime));
				Trace.e("Done！0x000");
			}else if (displayWifiFlag == 0x111) {
				stopScan(true);
				mResultListener.onBleCommandResult(ScrennCfgListener.BLE_RESULT_OK,
						ResponseCommandType.request_config_wifi, transMessage);
				Trace.e("Done！0x111");
			}else if (!isRightResult) {
				stopScan(true);
				mResultListener.onBleCommandResult(ScrennCfgListener.BLE_RESULT_ERROR,
						ResponseCommandType.request_config_wifi, transMessage);
				Trace.e("Done！!noResult");
			}else{
				mResultListener.onBleCommandResult(ScrennCfgListener.BLE_RESULT_UPDATEING,
						ResponseCommandType.request_config_wifi, transMessage);
				Trace.e("Done！BLE_RESULT_UPDATEING");
			}
			break;

		case request_config_display:
			int displayFreshFlag = protocal.getDisplayFreshFlag();
			String newMsg = FlagTranslator.transFreshFlag(mActivity.getApplicationContext(), displayFreshFlag);
			if (!TextUtils.equals(transMessage,newMsg)) {
				transMessage = newMsg;
				Trace.e(transMessage);
			}
			// For display, 0x00 and 0x11 end as errors, 0x111 ends as success, and any other value
			// reports progress and keeps scanning.
			if (displayFreshFlag == 0x00){
				stopScan(true);
				Trace.e("Done！");
				mResultListener.onBleCommandResult(ScrennCfgListener.BLE_RESULT_ERROR,
						ResponseCommandType.request_config_display,
						mActivity.getString(R.string.display_config_connectouttime));
			}else if (displayFreshFlag == 0x11){
				stopScan(true);
				Trace.e("Done！");
				mResultListener.onBleCommandResult(ScrennCfgListener.BLE_RESULT_ERROR,
						ResponseCommandType.request_config_display,
						transMessage);
            }else if (displayFreshFlag == 0x111){
				stopScan(true);
				Trace.e("Done！");
				mResultListener.onBleCommandResult(ScrennCfgListener.BLE_RESULT_OK,
						ResponseCommandType.request_config_display,
						transMessage);
            } else {
				mResultListener.onBleCommandResult(ScrennCfgListener.BLE_RESULT_UPDATEING,
						ResponseCommandType.request_config_display,
						transMessage);
            }
			break;
		default:
			break;
		}
	}
	
	/**
	 * Counts the error and either gives up or schedules another attempt; both run on the UI
	 * thread, so mRetryTimes is only changed there.
	 */
	private void dispatchConnectError(int errorCode) {
		final String errorMessage = ErrorParser.parse(errorCode);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRetryTimes++;
				// With a limit of 5, errors one to five retry and the sixth reports the final
				// error; for example, an error 50000 ms or more after the start fails at once,
				// whatever the count.
				boolean isOverLimitTimes = mRetryTimes > MAX_RETRY_TIMES;
				long totalDuration = System.currentTimeMillis() - mStartTime;
				boolean isOverLimitTime = totalDuration < MAX_TIME_OUT ? false
						: true;

				if (isOverLimitTimes || isOverLimitTime) {
					mResultListener
							.onBleCommandResult(
									ScrennCfgListener.BLE_RESULT_ERROR,
									mRequestInfo.getCommandType(),
									mActivity.getString(R.string.ble_connect_error));
					Trace.e("连接改设备出错，请尝试将蓝牙重启后再试. 错误类型： "+errorMessage);
				} else {
					Trace.e("连接出错： " + errorMessage
							+ "Retry (monitor user taps start button)..." + mRetryTimes);
					mResultListener.onBleCommandResult(ScrennCfgListener.BLE_RESULT_UPDATEING,
							mRequestInfo.getCommandType(),
							mActivity.getString(R.string.ble_reconnect));
					startCommandRequest();
				}
			}
		});

	}

	
	/**
	 * Created without a Looper, so it binds to the thread that constructs this manager, which must
	 * have one. Each message stops the current scan without removing queued messages, starts a new
	 * one, and queues the next restart 6 seconds later; the loop ends only when stopScan(true)
	 * removes what-code 0.
	 */
	private Handler mScanHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopScan(false);
			startScan();
			sendEmptyMessageDelayed(0, 6000);
		}
	};
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void startScan() {
		// Low latency mode with no report delay, so each matching advertisement reaches
		// scanCallback as it is received.
		ScanSettings settings = new ScanSettings.Builder()
			.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
			.setReportDelay(0)  //结果实时返回
			.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
			.setUseHardwareBatchingIfSupported(true)
			.setUseHardwareCallbackTypesIfSupported(true)
			.build();
		
		//设置过滤规则
		List<ScanFilter>  filters = new ArrayList<ScanFilter>();
		ParcelUuid parcelUuid = BleScannerJB.MO_CON_SERVICE_UUID;
		// Only devices advertising the service UUID from BleScannerJB pass the filter.
		ScanFilter filter = new ScanFilter.Builder().setServiceUuid(parcelUuid).build();
		filters.add(filter);
				
		final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
		scanner.startScan(filters,settings,scanCallback);
	}
	
	@SuppressWarnings("deprecation")
	private void stopScan(boolean cancelRetry) {
		final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
		if(scanner!=null){
			scanner.stopScan(scanCallback);
		}
		if(cancelRetry){
			mScanHandler.removeMessages(0);
		}
	}

	
	/**
	 * isNewCommand false, as used by retries, keeps the error count and start time so the limits
	 * cover all attempts of one command.
	 */
	public void startCommandWithIntentService(ConnectRequestInfo requestInfo,
			ScrennCfgListener listener, boolean isNewCommand) {

		mRetryTimes = isNewCommand ? 0 : mRetryTimes;
		mStartTime = isNewCommand ? System.currentTimeMillis() : mStartTime;

		mRequestInfo = requestInfo;
		mResultListener = listener;
		Intent intent = new Intent(mActivity, IntentServiceCompat.class);
		intent.putExtra("requestInfo", mRequestInfo);
		// The callback field is static, so the most recently started manager receives the
		// service's events.
		IntentServiceCompat.mCallback = mConnectionCallback;
		mActivity.startService(intent);
	}
	
	
    public void close() {
        stopScan(true);
        // Clears the shared field only if it still holds this manager's callback, leaving another
        // manager's callback untouched.
        if (IntentServiceCompat.mCallback == mConnectionCallback) {
            IntentServiceCompat.mCallback = null;
        }
        mConnectionCallback = null;
    }

    protected void dispatchSucceedResult() {
    	switch (mRequestInfo.getCommandType()) {
		case request_config_display:
		case request_config_wifi:
			Trace.e("Continue starting ble scanning to detect desired result...");
			// Commands of other types end here without any further result.
			mScanHandler.sendEmptyMessageDelayed(0, 6000);
			break;
		default:
			break;
		}
	}

	private void startCommandRequest() {
    	//延时重试
        Handler handler = new Handler();
        Runnable mRunnablePlayerResume = new Runnable() {
            public void run(){
                startCommandWithIntentService(mRequestInfo, mResultListener, false);
            }
        };
        // Waits 500 ms before starting the service again with the same request and listener.
        handler.postDelayed(mRunnablePlayerResume, 500);
    }
    
}
