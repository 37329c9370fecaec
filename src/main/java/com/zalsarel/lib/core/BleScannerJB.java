/*
 * Turns BLE scale advertisements into scale-state callbacks through a single shared instance.
 * startScan stores a filter and a listener and hands them to MODeviceScanner. Each scanned packet
 * is routed by its version tag to a decoder, which maps status flags to one of four listener
 * events. Each recognised packet also replaces a tick timer whose timeout stops and restarts the
 * scan with the same filter and listener. terminate clears the listener, which stops further
 * restarts, and drops the shared instance so the next get builds a new scanner.
 */
package com.zalsarel.lib.core;

import android.content.Context;
import android.os.ParcelUuid;

import com.zalsarel.lib.core.scan.MODeviceScanner;
import com.zalsarel.lib.core.scan.ScanFilter;
import com.zalsarel.lib.core.scan.protocal.DTOManafactureBase;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV1;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV2;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV3;
import com.zalsarel.lib.core.utils.CustomTimer;
import com.zalsarel.lib.core.utils.Trace;

public class BleScannerJB {
	
	public enum ScaleMode {
		SAFE, NORMAL;
	}	
	
	public static final ParcelUuid MO_CON_SERVICE_UUID = ParcelUuid.fromString("0000a400-0000-1000-8000-00805f9b34fb");
	public static final ParcelUuid MO_DFU_SERVICE_UUID = ParcelUuid.fromString("00001580-0000-1000-8000-00805f9b34fb");
	
	private static BleScannerJB sInstance;
	/**
	 * The context is used only when the instance is first built; later calls return the existing
	 * instance and ignore their argument until terminate clears it.
	 */
	public static BleScannerJB get(Context context) {
		if (sInstance == null) {
			sInstance = new BleScannerJB();
			sInstance.mDeviceScanner = new MODeviceScanner(context);
		}
		return sInstance;
	}
	
	private ScaleStatusListener onSupportListener;
	private MODeviceScanner mDeviceScanner;
	private ScanFilter scanFilter;
	private CustomTimer mTimer;
	private MODeviceScanner.DeviceScanListener mDeviceScanListener = new MODeviceScanner.DeviceScanListener() {
		
		@Override
		public void onDeviceScanned(String addr, String v, DTOManafactureBase manafactureBase) {
			dispatchCallbackForVersionDiffs(addr, v, manafactureBase);
		}
	};
	
	/**
	 * The tag match ignores case; a packet with any other tag is dropped and does not renew the
	 * tick timer. Each cast assumes the scanner pairs the tag with the matching DTO class,
	 * otherwise it throws ClassCastException.
	 */
	private void dispatchCallbackForVersionDiffs(String addr, String v, DTOManafactureBase manafactureBase) {
		if ("MO".equalsIgnoreCase(v)) {
			onHandleManafactureDataV1(addr, (DTOScaleManafactureV1)manafactureBase);
			startTickTimer();
		} else if ("M1".equalsIgnoreCase(v)) {
			onHandleManafactureDataV2(addr, (DTOScaleManafactureV2)manafactureBase);
			startTickTimer();
		} else if ("M2".equalsIgnoreCase(v)) {
			onHandleManafactureDataV3(addr, (DTOScaleManafactureV3)manafactureBase);
			startTickTimer();
		}
	};
	
	/**
	 * True once terminate has cleared the listener, which tells a pending timer callback not to
	 * restart scanning.
	 */
	private boolean isTerminate() {
		return onSupportListener == null;
	}
	
	private BleScannerJB() {
	}
	
	/**
	 * Each call overwrites the stored filter and listener, which the timer reuses when it restarts
	 * the scan.
	 */
	public void startScan(ScanFilter scanFilter, ScaleStatusListener onSupportListener) {
		this.scanFilter = scanFilter;
		this.onSupportListener = onSupportListener;

		mDeviceScanner.setScanFilter(scanFilter);
		mDeviceScanner.setDeviceScanListener(mDeviceScanListener );
		mDeviceScanner.startScan();
	}
	
	public void stopScan() {
		try {
			mDeviceScanner.stopScan();
			stopTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final int ERROR_NEED_OUTFEET = -1;
	public static final int ERROR_NEED_WAIT_IMP = -2;
	public static final int ERROR_INPUT_ANTENATAL = -4;
	public static final int ERROR_WEIGHTING_OK = -5;
	public static final int ERROR_NORMAL_WRONG_MODE = -6;
	
	/**
	 * Raw values are scaled here, so a weight of 6543 becomes 65.43 and an impedance of 5123
	 * becomes 512.3f.
	 */
	private void onHandleManafactureDataV1(String addr, DTOScaleManafactureV1 dto) {
		Trace.e("device:"+ addr + "\t" + "onHandleMOManafactureData");
		if (onSupportListener != null) {
			
			int flag = dto.getStatusFlag();

			double w = dto.getWeight() / 100.0;
			float imp = dto.getImpedance() / 10.0f;
			
			Trace.w(dto.toString());

			ScaleMode mode = dto.getScaleModeFlag() == 0 ? ScaleMode.NORMAL
					: ScaleMode.SAFE;
			// Flags 0 and 1 mean idle, 2 means live weighing (or stepping off when the weight is
			// 0), and 3 means a locked result. Any other flag produces no callback.
			if (flag == 1 || flag == 0) {
				onSupportListener.onIdle(addr, mode);
			} else if (flag == 2) {
				if (w > 0){
					onSupportListener.onScaling(addr, w);
				}
				else {
					onSupportListener.onScaleDown(addr, mode);
				}					
			} else if (flag == 3) {
				onSupportListener.onLockedWeight(addr, w, imp,
						mode,
						mode == ScaleMode.NORMAL);
			}
		}
	}
	
	
	private void onHandleManafactureDataV2(String addr, final DTOScaleManafactureV2 dto) {
		if (onSupportListener != null) {
			Trace.i("manufacturer: " + dto.toString());
			double realWeight = dto.getRealWeight();
			float realImp = dto.getRealImp();
			ScaleMode mode = dto.getScaleModeFlag() == 0 ? ScaleMode.NORMAL : ScaleMode.SAFE;
			double weight = dto.getWeight();
			int scaleWeightFlag = dto.getScaleWeightFlag();
			// The positive-weight test reads getWeight, while onScaling and onLockedWeight report
			// getRealWeight and getRealImp.
			if (scaleWeightFlag == 1) {
				if (dto.getScaleLockedFlag() == 1) {
					Boolean isNormal = dto.getScaleImpedianceFlag() == 1;
					onSupportListener.onLockedWeight(addr, realWeight, realImp, mode, isNormal);
				} else if (weight > 0) {
					onSupportListener.onScaling(addr, realWeight);
				} else {
					onSupportListener.onScaleDown(addr, mode);
				}
			} else {
				Trace.e("onIdle status weight: " + weight + ", scaleWeightFlag: " + scaleWeightFlag);
				onSupportListener.onIdle(addr, mode);
			}
		}
	}

	
	private void onHandleManafactureDataV3(String addr, DTOScaleManafactureV3 manafactureBase) {
		// TODO 暂不支持
	}
	
	/**
	 * The previous timer is stopped first, so each accepted packet replaces the pending timeout
	 * rather than adding a second one.
	 */
	private void startTickTimer() {
		stopTimer();
		mTimer = new CustomTimer(2, new CustomTimer.CustomTimerCallback() {
			
			@Override
			protected void onTimeout(String tag) {
				if (!isTerminate()) {
					Trace.d("Restart BLE scanning at fixed duration..");
					// stopScan also stops this timer before startScan re-registers the same
					// filter, listener and scan callback.
					stopScan();
					startScan(scanFilter, onSupportListener);
				}
			}
		}, "");
	}
	
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.stop();
			mTimer = null;
		}
	}
	
	public void terminate() {
		stopTimer();
		stopScan();
		onSupportListener = null;
		sInstance = null;
	}
	
	public interface ScaleStatusListener {
		public void onLockedWeight(String addr, double finalWeight,
				float impedance, ScaleMode mode, Boolean normal);

		public void onIdle(String addr, ScaleMode mode);

		public void onScaleDown(String addr, ScaleMode mode);

		public void onScaling(String addr, double tempWeight);
	}
}
