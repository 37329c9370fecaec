/*
 * Runs classic Bluetooth discovery and receives results and the end of discovery through
 * broadcasts. stopScan only cancels discovery. The DISCOVERY_FINISHED broadcast then either
 * finishes the session or restarts the chain from the root while the deadline has not yet passed.
 * Only scanFinish calls listener.scanFinished, with the device stored by filterDevice. One shared
 * instance exists.
 */
package com.cyrevo.sdk.bt.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SppScanner extends ABTScanner {
	private static final String TAG = "SppScanner";

	private static final SppScanner instance = new SppScanner();
	/**
	 * Keeps the receiver registered once per session, from the first startScan until scanFinish.
	 */
	private boolean isRegisterReceivers = false;

	private SppScanner() {
	}

	public static SppScanner getInstance() {
		return instance;
	}

	/**
	 * Runs on the handler and reports the stored device, which may be null if the filter accepted
	 * none. It then clears the store so the next session starts empty. The
	 * IllegalArgumentException from unregistering an unregistered receiver is caught.
	 */
	private void scanFinish() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					context.unregisterReceiver(mReceiver);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

				isRegisterReceivers = false;
				listener.scanFinished(BTCanUseDeviceStore.getInstance().getDevice());
				BTCanUseDeviceStore.getInstance().setDevice(null);
			}
		});
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				filterDevice(device, "SPP");
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				Log.i(TAG, "####SPP蓝牙扫描结束####");
				isScanning = false;
				// The stop flag ends the session at once. Otherwise, with a 10000 ms duration and
				// 2000 ms slices, the chain keeps restarting from the root until the deadline
				// passes.
				if (isStopScanTask) {
					scanFinish();
				} else if (!isCanEndScan()) {// 在开始扫描到结束扫描时间间隔内进行循环扫描
					startRootScan();
				} else {
					scanFinish();
				}
			}
		}
	};

	@Override
	protected void startScan() {
		Log.i(TAG, String.format("**startSppScan:isScanning:%s", isScanning));
		if (isScanning) {
			// A stop requested during a running discovery cancels it 50 ms later.
			if (isStopScanTask) {
				handler.postDelayed(stopScanRunnable, 50);
			}
		} else {
			isScanning = true;
			if (!isRegisterReceivers) {
				// Register the BroadcastReceiver
				IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
				context.registerReceiver(mReceiver, filter);
				filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				context.registerReceiver(mReceiver, filter);

				isRegisterReceivers = true;
			}

			handler.post(new Runnable() {

				@Override
				public void run() {
					adapter.startDiscovery();
				}
			});
			// With the stop flag set, discovery is cancelled after 50 ms instead of running the
			// full slice.
			if (isStopScanTask) {
				handler.postDelayed(stopScanRunnable, 50);
			} else {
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
		Log.i(TAG, String.format("**stopSppScan:isScanning:%s", isScanning));
		// isScanning 在 DISCOVERY_FINISHED 广播中复位
		adapter.cancelDiscovery();
		// Removes the pending timed stop so cancelDiscovery is not called again for the same
		// slice.
		handler.removeCallbacks(stopScanRunnable);
	}

}
