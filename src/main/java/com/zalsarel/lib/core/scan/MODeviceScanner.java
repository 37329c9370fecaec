/*
 * Wraps the adapter's legacy LE scan. startScan registers a single callback. For each result it
 * pulls the manufacturer data, applies the filter, picks a decoder from the two-letter tag and
 * calls the listener. stopScan must be given that same callback instance, which is why it is held
 * in a field. The filter and listener can be set before or during a scan, because the callback
 * reads both fields again on each result.
 */
package com.zalsarel.lib.core.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.zalsarel.android.api.ble.scanner.jb.AdParser;
import com.zalsarel.android.api.ble.scanner.jb.TypeManufacturerData;
import com.zalsarel.lib.core.scan.parser.ScanUtils;
import com.zalsarel.lib.core.scan.protocal.DTOManafactureBase;
import com.zalsarel.lib.core.utils.Trace;

/**
 * The Jelly Bean LE scan: reads each advertisement's manufacturer data, decodes it by its version
 * tag and hands it on with the scale's address. Advertisements without the data, with an unknown
 * tag or from a scale the filter leaves out are dropped.
 */
public class MODeviceScanner {

	public interface DeviceScanListener {
		void onDeviceScanned(String addr, String v, DTOManafactureBase manafactureBase);
	}

	private BluetoothAdapter mAdapter;
	private ScanFilter mScanFilter;
	private DeviceScanListener mListener;

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			String addr = device.getAddress();
			TypeManufacturerData data = AdParser.parseManufacturer(scanRecord);
			// Nothing is decoded while no listener is set, and a null filter lets every address
			// through.
			if (data == null || mListener == null || (mScanFilter != null && !mScanFilter.accept(addr))) {
				return;
			}
			String v = data.getTag();
			byte[] payload = data.getPayload();
			DTOManafactureBase dto;
			if ("MO".equalsIgnoreCase(v)) {
				dto = ScanUtils.parserManufacturerV1(payload);
			} else if ("M1".equalsIgnoreCase(v)) {
				dto = ScanUtils.parserManufacturerFromAdvertisement(payload);
			} else if ("M2".equalsIgnoreCase(v)) {
				dto = ScanUtils.parserManufacturerV3(payload);
			} else {
				Trace.d("Unknown advertisement tag: " + v);
				return;
			}
			// The tag goes out as received, so a lower-case "m2" reaches the listener as typed
			// even though it was matched ignoring case.
			mListener.onDeviceScanned(addr, v, dto);
		}
	};

	public MODeviceScanner(Context context) {
		mAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	public void setScanFilter(ScanFilter scanFilter) {
		mScanFilter = scanFilter;
	}

	public void setDeviceScanListener(DeviceScanListener listener) {
		mListener = listener;
	}

	@SuppressWarnings("deprecation")
	public void startScan() {
		mAdapter.startLeScan(mLeScanCallback);
	}

	@SuppressWarnings("deprecation")
	public void stopScan() {
		mAdapter.stopLeScan(mLeScanCallback);
	}
}
