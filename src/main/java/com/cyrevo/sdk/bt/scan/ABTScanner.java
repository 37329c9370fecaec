/*
 * Base class for a chain of Bluetooth scanners linked through nextScanner and prevScanner. When
 * scanners are chained, each one scans for a short slice and then hands control to the next.
 * Resetting state and raising the stop flag always begin at the root scanner and then walk down
 * the chain. Every found device goes through filterDevice, and a device the filter accepts is
 * stored and stops the whole chain. Subclasses supply startScan and stopScan, and use nextScan and
 * startRootScan to continue the chain or restart it.
 */
package com.cyrevo.sdk.bt.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.cyrevo.sdk.bt.BluetoothAdapterGetter;
import com.cyrevo.sdk.bt.IDeviceFilter;
import com.cyrevo.sdk.bt.InnerScanListener;

public abstract class ABTScanner {
	private static final String TAG = "ABTScanner";

	/**
	 * Used when init receives a zero or negative duration.
	 */
	protected static final int SCAN_DURATION_DEFAULT = 1000 * 10;// 默认 扫描10秒
	protected static final int SCAN_DURATION_ONE_TIME = 2000;// 多个扫描器串联时 单次扫描2秒

	protected Handler handler = new Handler();// 用于投递扫描任务

	protected Context context;
	protected BluetoothAdapter adapter;
	protected InnerScanListener listener;

	private IDeviceFilter filter;

	private int scan_duration;// 扫描总时长
	protected boolean isScanning;// 是否正在扫描
	protected int scan_duration_once;// 单次扫描时长

	protected boolean isStopScanTask = false;
	protected ABTScanner nextScanner;
	protected ABTScanner prevScanner;

	/**
	 * Absolute deadline in milliseconds, set by resetScanState and read by isCanEndScan.
	 */
	private long endScanTime;

	/**
	 * Walks prevScanner links recursively to the scanner that has no predecessor.
	 */
	private ABTScanner getRootScanner() {
		if (prevScanner != null) {
			return prevScanner.getRootScanner();
		}
		return this;
	}

	/**
	 * Each scanner adds its own scan_duration, so the deadlines along a chain can differ.
	 */
	private void resetScanState() {
		endScanTime = System.currentTimeMillis() + scan_duration;
		isStopScanTask = false;
		if (nextScanner != null) {
			nextScanner.resetScanState();
		}
	}

	private void setStopScanTaskFlag() {
		isStopScanTask = true;
		if (nextScanner != null) {
			nextScanner.setStopScanTaskFlag();
		}
	}

	/**
	 * Links both directions, so A.init(..., B, ...) sets A.nextScanner to B and B.prevScanner to
	 * A.
	 */
	protected void init(int scan_duration, Context context, ABTScanner nextScanner,
			IDeviceFilter filter, InnerScanListener listener) {
		this.nextScanner = nextScanner;
		if (nextScanner != null) {
			this.nextScanner.prevScanner = this;
		}

		if (scan_duration <= 0) {
			this.scan_duration = SCAN_DURATION_DEFAULT;
		} else {
			this.scan_duration = scan_duration;
		}

		// prevScanner is known here only if the predecessor's init has already run, so the order
		// of init calls decides which branch is taken. A lone scanner covers its whole duration in
		// one slice.
		if (nextScanner == null && prevScanner == null) {
			this.scan_duration_once = this.scan_duration;
		} else {
			this.scan_duration_once = SCAN_DURATION_ONE_TIME;
		}

		Log.i(TAG, String.format("[%s]scan_duration:%s,scan_duration_one:%s", getClass()
				.getSimpleName(), this.scan_duration, this.scan_duration_once));
		// A null context throws here, after the chain links and durations have already been set.
		this.context = context.getApplicationContext();
		this.filter = filter;
		this.listener = listener;
		this.adapter = BluetoothAdapterGetter.getAdapter(context);
	}

	/**
	 * The listener hears about every device. Only a non-null filter that accepts the device stores
	 * it, flags the whole chain to stop, and stops this scanner.
	 */
	protected void filterDevice(BluetoothDevice device, String data_type) {
		Log.i(TAG,
				String.format("扫描到设备[%s]:[%s][%s]", data_type, device.getName(), device.getAddress()));
		listener.scanDevice(device);
		if (filter != null && filter.filter(device)) {
			BTCanUseDeviceStore.getInstance().setDevice(device);
			setAllStopScanTaskFlag();
			stopScan();
		}
	}

	/**
	 * True only once the current time is past endScanTime.
	 */
	protected boolean isCanEndScan() {
		return endScanTime < System.currentTimeMillis();
	}

	protected boolean isInScanning() {
		// True if this scanner or any scanner after it is active.
		return isScanning || (nextScanner != null && nextScanner.isInScanning());
	}

	/**
	 * 开始扫描，子类需要实现
	 */
	protected abstract void startScan();

	/**
	 * 停止扫描，子类需要实现
	 */
	protected abstract void stopScan();

	/**
	 * 启动下一个扫描器
	 */
	protected void nextScan() {
		// Does nothing on the last scanner in the chain.
		if (nextScanner != null) {
			nextScanner.startScan();
		}
	}

	protected void resetAllScanState() {
		getRootScanner().resetScanState();
	}

	protected void setAllStopScanTaskFlag() {
		getRootScanner().setStopScanTaskFlag();
	}

	/**
	 * 逐个上级查找，直到第一个扫描器，从它开始重新扫描
	 */
	protected void startRootScan() {
		if (prevScanner != null) {
			prevScanner.startRootScan();
		} else {
			startScan();
		}
	}

}
