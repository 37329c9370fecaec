/*
 * Runs a BLE scanner chained to a classic-discovery scanner and steps the main looper's clock
 * through their turns, with cyrevo hs 01 in range over BLE and cyrevo hs 02 over classic
 * Bluetooth. scanFor wires the chain and starts it. The listener records each name once and each
 * end of the scan, so a test can check which scanner has run by a given time and how the scan
 * ended.
 */
package com.cyrevo.sdk.bt.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The chained scan: BLE first, then classic discovery, until the filter takes a device.
 */
@RunWith(RobolectricTestRunner.class)
// Instrumented, the scanners read the looper's clock for their deadline.
@Config(instrumentedPackages = "com.cyrevo.sdk.bt.scan")
public class ScannerChainTest {

    /**
     * Each name appears once, in the order it was first reported, so repeated reports during a
     * turn do not change the comparison.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * One entry per scanFinished call; null is kept too, as the end without a match.
     */
    private final List<BluetoothDevice> finished = new ArrayList<>();

    /** Scans with both scales in range for a device of the given name, for duration ms at most. */
    private void scanFor(final String name, int duration) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        CyrevoScale.ble("C0:00:00:00:00:01");
        CyrevoScale.spp("C0:00:00:00:00:02");
        IDeviceFilter filter = new IDeviceFilter() {
            @Override
            public boolean filter(BluetoothDevice device) {
                return name.equals(device.getName());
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
        // Both scanners share the deadline, filter and listener; only BLE is given a scanner to
        // hand on to.
        ble.init(duration, context, spp, filter, listener);
        spp.init(duration, context, null, filter, listener);
        // Both scanners come from getInstance, so their scan state is reset before the scan
        // starts.
        ble.resetAllScanState();
        ble.startScan();
    }

    @Test
    public void bleThenSppUntilTheFilterMatches() throws Exception {
        scanFor("cyrevo hs 02", 10000);

        // At 1.9 s BLE still has its turn: only the BLE scale has been seen and nothing has
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("[cyrevo hs 01]", seen.toString());
        assertTrue(finished.isEmpty());
        // After its 2 s turn BLE hands on to discovery, which finds the SPP scale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // By 2.9 s discovery has run and the classic scale has passed the filter, so the scan
        // finished with it and no LE callback is left registered.
        assertEquals("[cyrevo hs 01, cyrevo hs 02]", seen.toString());
        assertEquals(1, finished.size());
        assertEquals("C0:00:00:00:00:02", finished.get(0).getAddress());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertEquals(null, BTCanUseDeviceStore.getInstance().getDevice());
    }

    @Test
    public void withoutAMatchBleAndSppTakeTurnsUntilTheDeadline() throws Exception {
        scanFor("cyrevo hs 09", 5000);

        // BLE 0-2 s, SPP 2-4 s, BLE 4-6 s: the deadline falls in SPP's second turn, which ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        // Nothing has finished by 7.9 s; by 8.1 s the scan has ended with null, after the classic
        // turn from 6 to 8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(finished.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[cyrevo hs 01, cyrevo hs 02]", seen.toString());
        assertEquals(1, finished.size());
        assertEquals(null, finished.get(0));
    }
}
