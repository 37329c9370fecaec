/*
 * Runs one Bluetooth LE scan slice through the adapter's startLeScan and passes each result to
 * filterDevice. Stopping, whether on the timer or through filterDevice, always moves control to
 * the next scanner. One shared instance exists.
 */
package com.cyrevo.sdk.bt.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

@SuppressLint("NewApi")
public class BleScanner extends ABTScanner {
	private static final String TAG = "BleScanner";

	private static final BleScanner instance = new BleScanner();

	private BleScanner() {
	}

	public static BleScanner getInstance() {
		return instance;
	}

	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			filterDevice(device, "BLE");
		}
	};

	@Override
	protected void startScan() {
		Log.i(TAG, String.format("**startBleScan:isScanning:%s", isScanning));
		// Calls are ignored while a scan is running. With the stop flag set, it skips straight to
		// the next scanner so the stop reaches the end of the chain.
		if (!isScanning) {
			if (isStopScanTask) {// 停止所有扫描
				nextScan();
			} else {// 开始扫描
				isScanning = true;
				handler.post(new Runnable() {

					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						adapter.startLeScan(leScanCallback);
					}
				});
				// Schedules the end of the slice, which is 2000 ms when the scanner is chained.
				handler.postDelayed(stopScanRunnable, scan_duration_once);
			}
		}
	}

	private Runnable stopScanRunnable = new Runnable() {

		@Override
		public void run() {
			stopScan();
		}
	};

	@Override
	protected void stopScan() {
		Log.i(TAG, String.format("**stopBleScan:isScanning:%s", isScanning));
		adapter.stopLeScan(leScanCallback);
		// Clears any pending timed stop, so an early stop from filterDevice is not followed by a
		// second one.
		handler.removeCallbacks(stopScanRunnable);
		isScanning = false;
		nextScan();
	}

}
