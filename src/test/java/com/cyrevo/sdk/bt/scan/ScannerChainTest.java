package com.cyrevo.sdk.bt.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;

import com.cyrevo.scale.CyrevoScale;
import com.cyrevo.sdk.bt.IDeviceFilter;
import com.cyrevo.sdk.bt.InnerScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The chained scan: BLE first, then classic discovery, until the filter takes a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerChainTest {

    @Test
    public void bleThenSppUntilTheFilterMatches() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        CyrevoScale.ble("C0:00:00:00:00:01");
        CyrevoScale.spp("C0:00:00:00:00:02");
        final List<String> seen = new ArrayList<>();
        final List<BluetoothDevice> finished = new ArrayList<>();
        IDeviceFilter filter = new IDeviceFilter() {
            @Override
            public boolean filter(BluetoothDevice device) {
                return "cyrevo hs 02".equals(device.getName());
            }
        };
        InnerScanListener listener = new InnerScanListener() {
            @Override
            public void scanDevice(BluetoothDevice device) {
                if (!seen.contains(device.getName())) {
                    seen.add(device.getName());
                }
            }

            @Override
            public void scanFinished(BluetoothDevice device) {
                finished.add(device);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        BleScanner ble = BleScanner.getInstance();
        SppScanner spp = SppScanner.getInstance();
        ble.init(10000, context, spp, filter, listener);
        spp.init(10000, context, null, filter, listener);
        ble.resetAllScanState();
        ble.startScan();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("[cyrevo hs 01]", seen.toString());
        assertTrue(finished.isEmpty());
        // After its 2 s turn BLE hands on to discovery, which finds the SPP scale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[cyrevo hs 01, cyrevo hs 02]", seen.toString());
        assertEquals(1, finished.size());
        assertEquals("C0:00:00:00:00:02", finished.get(0).getAddress());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertEquals(null, BTCanUseDeviceStore.getInstance().getDevice());
    }
}
