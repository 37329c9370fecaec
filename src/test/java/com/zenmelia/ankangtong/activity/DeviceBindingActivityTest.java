/*
 * Covers binding a device reached through DeviceListActivity, in four ways: a Bluetooth scan, an
 * SN code typed in the scanner screen, authorisation on the platform's web page for a watch, and a
 * refusal when another user holds the device. bindingOf clicks the device at a tab position and
 * launches the binding screen. The tests drive the dialog it shows, then read the local device
 * database to check what was stored under the function. Screens started for results are launched
 * by hand, and each result is passed back to its caller in reverse order of starting.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DeviceBindCategoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import blehealth.HealthDevices;

/**
 * Binding a device from the device list: by Bluetooth scan, or by its SN code.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingActivityTest extends DeviceScreenTest {

    /** The binding screen of the device at position of the type's tab in the device list. */
    private static Activity bindingOf(int function, String typeName, int position) {
        Activity list = DeviceListActivityTest.open(function);
        ListView devices = DeviceListActivityTest.devicesOf(list, typeName);
        // Clicks a freshly built row view, then launches the intent the click started.
        devices.performItemClick(devices.getAdapter().getView(position, null, devices), position, position);
        return Host.launch(Host.nextIntent(list));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The list of the devices found, in the dialog's body. */
    private static ListView scanned() {
        // The dialog's container and the list inside its first child share the id
        // dialog_binding_ll, so the lookup has to start from that child.
        return (ListView) ((ViewGroup) dialog().findViewById(R.id.dialog_binding_ll)).getChildAt(0).findViewById(R.id.dialog_binding_ll);
    }

    private static void tap(int id) {
        dialog().findViewById(id).performClick();
    }

    /** Hands what the started screen returned back to the one that started it. */
    private static void returnResult(Activity caller, Intent request, Activity started) {
        // Copies the started screen's result code and intent into the caller as an activity result
        // for the original request.
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    private static List<MyBindDeviceBean> boundRows(String function) {
        // Opens the "devicetype-db" database and keeps only the bound rows whose FunctionInfo is
        // the function given, such as "3" for blood pressure.
        return new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "devicetype-db", null)
                .getWritableDatabase()).newSession().getDeviceBindCategoryDao().queryBuilder()
                .where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(function)).list();
    }

    /** Confirms the device in the dialog, and waits for the binding to be stored. */
    private static void confirmAndAwaitBound() {
        tap(R.id.dialog_binding_sure);
        await(new Condition() {
            @Override
            public boolean met() {
                // The dialog with the capture image shows up only after the binding has been
                // stored.
                return dialog().findViewById(R.id.dialog_capure_img) != null;
            }
        });
    }

    @Test
    public void aScannedMeterIsBoundOnThePlatformAndLocallyAndLeadsToMeasuring() throws Exception {
        // Sets the Bluetooth devices HealthDevices presents: one meter named BPM-B1 with its
        // readings.
        System.setProperty("ble.devices", "BPM-B1:systolic=120,diastolic=80");
        HealthDevices.install();
        Activity activity = bindingOf(3, "血压计", 0);
        activity.findViewById(R.id.binding_device_btn).performClick();
        pass(10);

        ListView found = scanned();
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("BPM-B1", found.getAdapter().getItem(0));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals("蓝牙血压计", ((TextView) dialog().findViewById(R.id.dialog_binding_name)).getText().toString());
        confirmAndAwaitBound();

        List<MyBindDeviceBean> rows = boundRows("3");
        assertEquals(1, rows.size());
        // A scanned device is stored under its MAC address, the one HealthDevices.mac gives for
        // the name, with binding status "1".
        assertEquals(HealthDevices.mac("BPM-B1"), rows.get(0).getDevice_no());
        assertEquals("1", rows.get(0).getBindingStatus());

        // A second tap on confirm, once bound, leads to measuring and finishes the binding screen.
        tap(R.id.dialog_binding_sure);
        Intent measure = Host.nextIntent(activity);
        assertEquals(MeasureActivity.class.getName(), measure.getComponent().getClassName());
        assertEquals(3, measure.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledScanOpensNoDeviceListLater() throws Exception {
        System.setProperty("ble.devices", "BPM-B1:systolic=120,diastolic=80");
        HealthDevices.install();
        Activity activity = bindingOf(3, "血压计", 0);
        activity.findViewById(R.id.binding_device_btn).performClick();
        // Cancelling straight after the scan starts; the dialog must still be hidden once the
        // scan's time has passed.
        tap(R.id.dialog_binding_cancel);
        pass(10);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aMeterIsBoundByTheSnCodeTypedInTheScanner() {
        // Position 1 in the blood-pressure tab is bound through the scanner screen rather than by
        // a Bluetooth scan.
        Activity activity = bindingOf(3, "血压计", 1);
        activity.findViewById(R.id.binding_device_btn).performClick();
        Intent scan = Host.nextIntent(activity);
        Activity capture = Host.launch(scan);
        capture.findViewById(R.id.capture_write_sn).performClick();
        Intent write = Host.nextIntent(capture);
        Activity writeSn = Host.launch(write);
        ((EditText) writeSn.findViewById(R.id.write_sn_code_sn)).setText("Q1-20170001");
        writeSn.findViewById(R.id.write_sn_code_sure).performClick();
        // Results go back in reverse: the SN screen to the scanner, then the scanner to the
        // binding screen.
        returnResult(capture, write, writeSn);
        returnResult(activity, scan, capture);

        confirmAndAwaitBound();
        List<MyBindDeviceBean> rows = boundRows("3");
        assertEquals("Q1-20170001", rows.get(0).getDevice_no());
        // device_no keeps the typed code, while device_sn holds the model BPM-Q1.
        assertEquals("BPM-Q1", rows.get(0).getDevice_sn());
    }

    @Test
    public void anSnCodeShorterThanFourCharactersIsRefused() {
        Activity writeSn = Host.launch(new Intent(RuntimeEnvironment.getApplication(), WriteSNCodeActivity.class));
        ((EditText) writeSn.findViewById(R.id.write_sn_code_sn)).setText("Q1-");
        writeSn.findViewById(R.id.write_sn_code_sure).performClick();
        assertEquals("请输入正确的SN码", ((TextView) dialog().findViewById(R.id.dialog_capure_tv)).getText().toString());
        // Refused input only shows the message dialog; the SN screen stays open.
        assertFalse(writeSn.isFinishing());
    }

    @Test
    public void aMeterBoundBySomeoneElseIsRefused() throws Exception {
        System.setProperty("ble.devices", "BPM-B1:systolic=120,diastolic=80");
        HealthDevices.install();
        login();
        // user 2 has bound the meter first
        final boolean[] done = new boolean[1];
        MiaoApplication.getMiaoHealthManager().registerUserIdentity("2", new MiaoRegisterListener() {
            @Override
            public void onRegisterSuccess() {
                // The second bind runs only after user 2's registration succeeds; onError does
                // nothing in either step, so a failure ends in a timed-out wait.
                MiaoApplication.getMiaoHealthManager().bindDevice("BPM-B1", HealthDevices.mac("BPM-B1"), new MiaoBindListener() {
                    @Override
                    public void onBindDeviceSuccess(String no) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        await(new Condition() {
            @Override
            public boolean met() {
                return done[0];
            }
        });

        Activity activity = bindingOf(3, "血压计", 0);
        activity.findViewById(R.id.binding_device_btn).performClick();
        pass(10);
        ListView found = scanned();
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        tap(R.id.dialog_binding_sure);
        await(new Condition() {
            @Override
            public boolean met() {
                TextView title = (TextView) dialog().findViewById(R.id.dialog_capure_tv);
                // The title is checked for null because the dialog on screen may not yet be the
                // message dialog.
                return title != null && "设备已被其他人绑定".equals(title.getText().toString());
            }
        });
        // A refused binding stores nothing for the function.
        assertEquals(0, boundRows("3").size());
    }

    /** The browser's part: the link of the page at url whose text is given, followed through its redirect. */
    private static String follow(String url, String linkText) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        String html = new String(page.getInputStream().readAllBytes(), "UTF-8");
        // Finds the first anchor whose text starts with linkText and captures its href.
        Matcher link = Pattern.compile("href=\"([^\"]*)\">" + linkText).matcher(html);
        assertTrue(html, link.find());
        // The href is resolved against the page URL, and "&amp;" is turned back into "&" as a
        // browser would.
        HttpURLConnection go = (HttpURLConnection) new URL(new URL(url), link.group(1).replace("&amp;", "&")).openConnection();
        // Redirects are not followed, so the Location header can be read; without one the link's
        // own URL is returned.
        go.setInstanceFollowRedirects(false);
        String location = go.getHeaderField("Location");
        return location == null ? go.getURL().toString() : new URL(go.getURL(), location).toString();
    }

    /** The binding screen of the platform's watch, authorised or refused on the platform's page. */
    private static Activity authorised(String answer) throws Exception {
        // Function 8 and its "老人类" tab lead to the platform's watch, which is bound by
        // authorisation.
        Activity activity = bindingOf(8, "老人类", 0);
        activity.findViewById(R.id.binding_device_btn).performClick();
        Intent request = Host.nextIntent(activity);
        Activity authorize = Host.launch(request);
        WebView web = (WebView) authorize.findViewById(R.id.authorize_webview);
        // Hands the URL the answer leads to to the WebView's client as a navigation; it must be
        // intercepted, returning true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, follow(shadowOf(web).getLastLoadedUrl(), answer)));
        returnResult(activity, request, authorize);
        return activity;
    }

    @Test
    public void aWatchIsBoundByAuthorisingItOnThePlatformsPage() throws Exception {
        authorised("同意授权");
        await(new Condition() {
            @Override
            public boolean met() {
                return dialog() != null && dialog().findViewById(R.id.dialog_capure_img) != null;
            }
        });
        List<MyBindDeviceBean> rows = boundRows("8");
        assertEquals("CARE-W1", rows.get(0).getDevice_sn());
        // A watch bound through the platform has a device_no made of digits only.
        assertTrue(rows.get(0).getDevice_no().matches("\\d+"));
    }

    @Test
    public void aWatchRefusedOnThePlatformsPageIsNotBound() throws Exception {
        authorised("拒绝");
        // A refusal shows the binding-failed message and stores no row for function 8.
        assertEquals("设备绑定失败", ((TextView) dialog().findViewById(R.id.dialog_capure_tv)).getText().toString());
        assertEquals(0, boundRows("8").size());
    }
}
