/*
 * Drives the zalsarel scale SDK against a WifiScale built from properties: advertised weights
 * through BleScannerJB, GATT reads through IntentServiceCompat, Wi-Fi and display pushes through
 * BleCommandManager, and the client token through ClientTokenManager and a StubServer. Listener
 * callbacks append strings to the shared events list. The test thread polls that list with await
 * or configure, idling the main looper so posted callbacks run. setUp prepares Bluetooth and MoSDK
 * before any test touches the SDK, and tearDown powers off whatever scale the test built.
 */
package com.zalsarel.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.zalsarel.android.api.MoSDK;
import com.zalsarel.android.api.ble.BleCommandManager;
import com.zalsarel.android.api.net.ClientTokenManager;
import com.zalsarel.lib.core.entity.DisplayConfig;
import com.zalsarel.lib.core.response.BaseAppResponseV2.ResponseCommandType;
import com.zalsarel.lib.core.response.entity.HistoryRecord;
import com.zalsarel.lib.core.response.entity.ScaleLogEntity;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;
import com.zalsarel.lib.core.scan.ScanFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import devices.zalsarel.WifiScale;
import stubserver.StubServer;

/**
 * The zalsarel Wi-Fi scale SDK against the scale stand-in: scanning, GATT sessions, Wi-Fi and
 * display configuration, and the cloud's client token.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiScaleTest {
    /**
     * Given to each scale as its mac property, and used as the target of the scan filters and GATT
     * requests.
     */
    private static final String MAC = "C8:FD:19:00:12:34";

    /**
     * Synchronized so listener callbacks and the polling test thread can share it, whatever thread
     * the callbacks run on.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Kept so tearDown can power the scale off. It stays null in the token test, which builds
     * none.
     */
    private WifiScale scale;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted and the adapter is switched on before MoSDK.init, so the SDK
        // starts with Bluetooth available.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        BluetoothAdapter.getDefaultAdapter().enable();
        MoSDK.init(app);
    }

    @After
    public void tearDown() {
        if (scale != null) {
            scale.powerOff();
        }
    }

    /**
     * Splits each setting at its first '=', so "weights=20.5,64.85" sets weights to "20.5,64.85"
     * and a value may itself hold '='. The mac is set first, so a "mac=" setting would replace it.
     * A setting without '=' makes substring throw.
     */
    private WifiScale scale(String... settings) {
        Properties p = new Properties();
        p.setProperty("mac", MAC);
        for (String setting : settings) {
            p.setProperty(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        }
        scale = new WifiScale(p);
        scale.powerOn();
        return scale;
    }

    /** Runs the main looper until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s. The condition is checked before each pass, so one that already
        // holds returns without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs whatever the SDK posted to the main looper, and the 20 ms sleep lets
            // other threads deliver.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Callable<Boolean> seen(final String event) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        };
    }

    private BleScannerJB.ScaleStatusListener recorder() {
        return new BleScannerJB.ScaleStatusListener() {
            @Override
            public void onLockedWeight(String addr, double finalWeight, float impedance, BleScannerJB.ScaleMode mode, Boolean normal) {
                // String concatenation prints numbers in Java's default form, so an impedance of
                // 480 shows as "480.0".
                events.add("locked " + finalWeight + " " + impedance + " " + mode + " " + normal);
            }

            @Override
            public void onIdle(String addr, BleScannerJB.ScaleMode mode) {
                events.add("idle");
            }

            @Override
            public void onScaleDown(String addr, BleScannerJB.ScaleMode mode) {
                events.add("down");
            }

            @Override
            public void onScaling(String addr, double tempWeight) {
                events.add("scaling " + tempWeight);
            }
        };
    }

    @Test
    public void scanReportsTheLiveWeightsThenTheLockedWeightAndImpedance() throws Exception {
        scale("weights=20.5,64.85", "impedance=512.3");
        BleScannerJB scanner = BleScannerJB.get(RuntimeEnvironment.getApplication());
        scanner.startScan(new ScanFilter(MAC), recorder());
        // Waits for the lock on the last weight with its impedance. The lines after it check that
        // idle came first and that 20.5 passed as a live weight.
        await(seen("locked 64.85 512.3 NORMAL true"));
        scanner.terminate();
        assertEquals("idle", events.get(0));
        assertTrue(events.contains("scaling 20.5"));
    }

    @Test
    public void firstProtocolScalesAndOtherAddressesAreToldApart() throws Exception {
        scale("protocol=MO", "mode=1", "weights=70.1", "impedance=480");
        BleScannerJB scanner = BleScannerJB.get(RuntimeEnvironment.getApplication());
        scanner.startScan(new ScanFilter("00:11:22:33:44:55"), recorder());
        // A fixed 400 ms of scanning with a filter for another address must produce no events at
        // all.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        scanner.startScan(new ScanFilter(MAC), recorder());
        // the first protocol has no impedance flag: a safe-mode weighing is not "normal"
        await(seen("locked 70.1 480.0 SAFE false"));
        scanner.terminate();
    }

    /** Starts the command's GATT session as the phone starts the service the SDK asked for. */
    private void session(ConnectRequestInfo request, ConnectionCallback callback) throws Exception {
        // The request travels in the intent's "requestInfo" extra, but the callback goes through
        // the static mCallback, which must be set before the service starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentServiceCompat.class);
        intent.putExtra("requestInfo", request);
        IntentServiceCompat.mCallback = callback;
        Robolectric.buildIntentService(IntentServiceCompat.class, intent).create().startCommand(0, 1);
        // Both onRequestCompletely and onConnectError add "done", so this also returns after a
        // failure. The caller checks for errors.
        await(seen("done"));
    }

    @Test
    public void gattSessionsReadTheVersionsTheHistoryAndTheLog() throws Exception {
        // Versions are comma lists that come back joined, so "1,2" reads as "12" and "1,0,3" as
        // "103". History entries are "time:weight:impedance" separated by ';', and log lines are
        // separated by '|'.
        scale("scale.hw=1,2", "scale.sw=1,0,3", "scale.power=87", "display.hw=2,1", "display.sw=3,0,1",
                "display.power=64", "display.mac=A1B2C3D4E5F6", "wifi.version=1,4",
                "history=1765843200:64.20:498.0;1765929600:63.90:501.5", "log=boot ok|weighed");
        final List<Object> results = Collections.synchronizedList(new ArrayList<Object>());
        ConnectionCallback callback = new SimpleConnectionListener() {
            @Override
            public void onRequestCompletely() {
                events.add("done");
            }

            @Override
            public void onConnectError(int errorCode) {
                events.add("done");
                events.add("error " + errorCode);
            }

            @Override
            public void onReadVersionData(VersionPowerInfo versionPower) {
                results.add(versionPower);
            }

            @Override
            public void onReadHistoryData(HistoryRecord history) {
                results.add(history);
            }

            @Override
            public void onReadScaleLog(ScaleLogEntity scaleLog) {
                results.add(scaleLog);
            }
        };
        session(new ConnectRequestInfo(MAC, ResponseCommandType.request_pull_version_power), callback);
        VersionPowerInfo version = (VersionPowerInfo) results.get(0);
        assertEquals("12", version.scaleHWVersion);
        assertEquals("103", version.scaleSWVersion);
        assertEquals(87, version.scalePower);
        assertEquals("301", version.displaySWVersion);
        assertEquals("A1B2C3D4E5F6", version.displayMacAddress);
        assertEquals("14", version.wifiVersion);

        // Both lists are cleared so the next await needs a fresh "done" and the next results start
        // at index 0.
        events.clear();
        results.clear();
        session(new ConnectRequestInfo(MAC, ResponseCommandType.request_history_data), callback);
        assertEquals(2, results.size());
        // Entries arrive in the order given, so index 1 is the second history entry.
        HistoryRecord last = (HistoryRecord) results.get(1);
        assertEquals(1765929600L, last.getTime());
        assertEquals(63.90, last.getWeight(), 0.001);
        assertEquals(501.5f, last.getImpedance(), 0.01f);
        assertEquals(0, last.getDataSequence());

        events.clear();
        results.clear();
        session(new ConnectRequestInfo(MAC, ResponseCommandType.request_scale_log), callback);
        assertEquals("boot ok", ((ScaleLogEntity) results.get(0)).getLogContent());
        assertEquals("weighed", ((ScaleLogEntity) results.get(1)).getLogContent());
        // Only the log session is checked for errors, since events was cleared before it.
        assertTrue(events.toString(), !events.toString().contains("error"));
    }

    /** Runs a configuration command through BleCommandManager up to its final result. */
    private String configure(ConnectRequestInfo request) throws Exception {
        // BleCommandManager starts its service from a real set-up Activity. Robolectric only
        // records that start, so the recorded intent is run by hand below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BleCommandManager(activity).startCommandWithIntentService(request, new BleCommandManager.ScrennCfgListener() {
            @Override
            public void onBleCommandResult(int type, ResponseCommandType commandType, String msg) {
                events.add(type + " " + msg);
            }
        }, true);
        Intent intent = shadowOf(activity).getNextStartedService();
        Robolectric.buildIntentService(IntentServiceCompat.class, intent).create().startCommand(0, 1);
        final long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Scans a copy so callbacks can keep appending. Progress events, typed
            // BLE_RESULT_UPDATEING, are skipped, and the first event of any other type is the
            // final result.
            for (String event : events.toArray(new String[0])) {
                if (!event.startsWith(BleCommandManager.ScrennCfgListener.BLE_RESULT_UPDATEING + " ")) {
                    return event;
                }
            }
            assertTrue("timed out: " + events, System.currentTimeMillis() < end);
            // idleFor advances the main looper's clock by 500 ms, so delayed posts run as well as
            // ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    @Test
    public void wifiIsPushedToTheDisplayAndItsResultScanned() throws Exception {
        scale("wifi.ssid=HomeNet", "wifi.password=secret88");
        ConnectRequestInfo request = new ConnectRequestInfo(MAC, ResponseCommandType.request_config_wifi);
        request.setWifiParameter("HomeNet", "secret88");
        // With the password the scale expects, the result is BLE_RESULT_OK with its success
        // message, and the scale has joined HomeNet.
        assertEquals(BleCommandManager.ScrennCfgListener.BLE_RESULT_OK + " 配网成功", configure(request));
        assertEquals("HomeNet", scale.getJoinedSsid());

        events.clear();
        request.setWifiParameter("HomeNet", "wrong-pass");
        // The same request with another password comes back as BLE_RESULT_ERROR with the
        // router-password message, and the scale reports no joined SSID.
        assertEquals(BleCommandManager.ScrennCfgListener.BLE_RESULT_ERROR + " 路由器密码错误", configure(request));
        assertNull(scale.getJoinedSsid());
    }

    @Test
    public void displayConfigurationIsPushedAndRefreshed() throws Exception {
        scale();
        // Only the scale's MAC is set, and every other field keeps DisplayConfig's default.
        DisplayConfig config = new DisplayConfig();
        config.setScaleMacAddress(MAC);
        ConnectRequestInfo request = new ConnectRequestInfo(MAC, ResponseCommandType.request_config_display);
        request.setDisplayConfigParameter(config);
        assertEquals(BleCommandManager.ScrennCfgListener.BLE_RESULT_OK + " 刷新成功", configure(request));
        assertEquals(29, scale.getDisplayConfig().length);
        assertEquals(2, scale.getDisplayConfig()[6]); // the city id "2", after the flags and the two frequencies
    }

    @Test
    public void clientTokenIsFetchedOnceAndWrongCredentialsAreRefused() throws Exception {
        // The stub server is started on the port named by the http.proxyPort system property.
        StubServer server = StubServer.start(Integer.getInteger("http.proxyPort"));
        try {
            ClientTokenManager.OnClientTokenExpirationListener listener = new ClientTokenManager.OnClientTokenExpirationListener() {
                @Override
                public void onTokenAvailable() {
                    events.add("available");
                }

                @Override
                public void onTokenInvalid(int errorCode, String errorMessage) {
                    events.add("invalid " + errorCode + " " + errorMessage);
                }
            };
            // A wrong secret is refused with code 1001 and the app's authentication error string,
            // and no token is stored.
            ClientTokenManager.checkClientToken("akt-scale", "not-the-secret", listener);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !events.isEmpty();
                }
            });
            assertEquals("invalid 1001 " + RuntimeEnvironment.getApplication().getString(
                    com.zenmelia.ankangtong.R.string.error_client_authenticate_error), events.get(0));
            assertNull(ClientTokenManager.getClientToken());

            events.clear();
            ClientTokenManager.checkClientToken("akt-scale", "akt-scale-secret", listener);
            await(seen("available"));
            String token = ClientTokenManager.getClientToken();
            assertNotNull(token);
            // a stored token that is still good is used without asking the cloud
            server.stop();
            events.clear();
            // There is no await here: with the server stopped, the listener has already heard
            // "available" when checkClientToken returns, and the token is unchanged.
            ClientTokenManager.checkClientToken("akt-scale", "akt-scale-secret", listener);
            assertEquals("[available]", events.toString());
            assertEquals(token, ClientTokenManager.getClientToken());
        } finally {
            // Stops the server however the test ends. On the normal path this is its second stop.
            server.stop();
        }
    }
}
