/*
 * Runs BluetoothSDKBase through its bound service against scales placed at two addresses, one over
 * BLE and one over a serial link, and records every listener callback as a short string in one
 * list. bind builds the service, the SDK and its listeners before each test. A test then calls the
 * SDK, waits with await for one string, and compares the whole list, which checks both the values
 * and the order of the callbacks.
 */
package com.cyrevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.os.Looper;

import com.cyrevo.scale.CyrevoScale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry against the scale's stand-ins: connect, weigh, the hardware id, disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSDKBaseTest {
    private static final String BLE_MAC = "C0:00:00:00:00:01";
    private static final String SPP_MAC = "C0:00:00:00:00:02";
    /**
     * The listeners fill this in the order their callbacks arrive; tests clear it between steps so
     * that each comparison covers one step only.
     */
    private final List<String> events = new ArrayList<>();
    private BluetoothSDKBase sdk;

    @Before
    public void bind() {
        // Both properties come back through the scale: the hardware id test reads CY000001 before
        // a set and after a reset, and reads V1.02 as the software version.
        System.setProperty("cyrevo.id", "CY000001");
        System.setProperty("cyrevo.version", "V1.02");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        // The system's part: it creates the service that bindService names.
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs the service's creation, and the shadow then hands the onBind binder to
        // any bindService for this component, so binding succeeds without a system process.
        BluetoothManagerService service = Robolectric.setupService(BluetoothManagerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothManagerService.class), service.onBind(null));

        sdk = new BluetoothSDKBase(app, new BTStatusListener() {
            public void onConnectStart() { events.add("start"); }
            public void onConnecting() { events.add("connecting"); }
            public void onConnectSuccess(String btName, String btMac) { events.add("connected " + btName); }
            public void onConnectFailed() { events.add("failed"); }
            public void onDisconnected() { events.add("disconnected"); }
            public void onReadWriteStatus(boolean isCanRead, boolean isCanWrite) { events.add("ready " + isCanRead + " " + isCanWrite); }
        }, new IDataListener() {
            public void onScaleUser(boolean success) { events.add("user " + success); }
            public void onNotificationWeight(boolean stableFlag, float weight) { events.add("weight " + stableFlag + " " + weight); }
            public void onNotificationBodyInfo(BodyInfo b) { events.add("body " + b.fat + " " + b.water + " " + b.bmi + " " + b.bmr); }
            public void onReadHardwareID(String hardwareId) { events.add("id " + hardwareId); }
            public void onSetHardwareId(boolean success) { events.add("set " + success); }
            public void onResetHardwareId(boolean success) { events.add("reset " + success); }
            public void onReadHardwareSoftVar(String softVar) { events.add("version " + softVar); }
        });
        // The connection callback is posted to the main looper, so the looper is run once before
        // any test uses the service.
        assertTrue(sdk.bindService());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets the serial port's threads run) until event has come. */
    private void await(String event) throws InterruptedException {
        // At most 500 rounds of 50 ms of looper time, 25 s in all; the short real sleep lets work
        // outside the looper deliver before the next check.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(event + " not in " + events, events.contains(event));
    }

    @Test
    public void bleScaleWeighsAMan() throws Exception {
        System.setProperty("cyrevo.weights", "35.2,71.8,72.4");
        CyrevoScale.ble(BLE_MAC);
        // The transport comes from the model name; another name has none.
        assertFalse(sdk.connectBT(BLE_MAC, "cyrevo hs 09"));
        assertTrue(sdk.connectBT(BLE_MAC, "cyrevo hs 01"));
        await("ready true true");
        assertEquals("[start, connecting, connected cyrevo hs 01, ready true true]", events.toString());
        assertTrue(sdk.isConnectedBT());

        events.clear();
        // The scale sends 35.2 and 71.8 as unstable and 72.4 as stable; the body line fits 72.4 kg
        // at 1.75 m, 72.4 / 3.0625 = 23.6, and the Mifflin-St Jeor figure for a man, 10 * 72.4 +
        // 6.25 * 175 - 5 * 30 + 5 = 1672.75, shown as 1673.
        assertTrue(sdk.weightVisitorMan(30, 175));
        await("body 19.1 59.1 23.6 1673");
        assertEquals("[user true, weight false 35.2, weight false 71.8, weight true 72.4, body 19.1 59.1 23.6 1673]",
                events.toString());
    }

    @Test
    public void sppScaleWeighsAWomanAndGivenValuesAndDisconnects() throws Exception {
        System.setProperty("cyrevo.weights", "60.5");
        CyrevoScale.spp(SPP_MAC);
        assertTrue(sdk.connectBT(SPP_MAC, "cyrevo hs 02"));
        await("ready true true");
        assertTrue(events.contains("connected cyrevo hs 02"));

        events.clear();
        // With a single weight, 60.5 comes stable at once; for a woman Mifflin-St Jeor gives 605 +
        // 1000 - 140 - 161 = 1304, and 60.5 / 2.56 = 23.6.
        assertTrue(sdk.weightVisitorWoman(28, 160));
        await("body 29.4 51.5 23.6 1304");
        assertEquals("[user true, weight true 60.5, body 29.4 51.5 23.6 1304]", events.toString());
        // Sex given as a value: 0 is a man.
        events.clear();
        // The same 60.5 kg at 1.80 m gives BMI 18.7, and the man's formula gives 605 + 1125 - 225
        // + 5 = 1510.
        assertTrue(sdk.weighVisitor(0, 45, 180));
        await("body 16.6 60.9 18.7 1510");

        sdk.disconnectBT();
        await("disconnected");
        assertFalse(sdk.isConnectedBT());
    }

    @Test
    public void hardwareIdIsReadSetAndResetInTurn() throws Exception {
        CyrevoScale.ble(BLE_MAC);
        sdk.connectBT(BLE_MAC, "cyrevo hs 01");
        await("ready true true");
        events.clear();

        // The six requests go out without waiting, and the answers are expected in the same order:
        // the id that was set is read back, and the reset brings back the id from the property.
        sdk.readHardwareID();
        sdk.setHardwareID("CY000099");
        sdk.readHardwareID();
        sdk.resetHardWareId();
        sdk.readHardwareID();
        sdk.readHardwareSoftVar();
        await("version V1.02");
        assertEquals("[id CY000001, set true, id CY000099, reset true, id CY000001, version V1.02]", events.toString());

        sdk.disconnectBT();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("disconnected", events.get(events.size() - 1));
        assertFalse(sdk.isConnectedBT());
    }
}
