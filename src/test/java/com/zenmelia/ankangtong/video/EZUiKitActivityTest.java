/*
 * Tests EZUiKitActivity, the camera list, against camera-cloud data held in files and system
 * properties. Before each test, account copies stubs/ezviz/devices.json into a temporary folder
 * and points ezviz.devices at the copy, so adding a camera changes only that copy. signOut clears
 * both properties afterwards. Tests that need a session set ezviz.accessToken and expect it to be
 * gone once the screen is left. open waits for two rows, and an added camera makes three.
 */
package com.zenmelia.ankangtong.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.scan.main.CaptureActivity;
import com.videogo.ui.realplay.EZDeviceSettingActivity;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.Care;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The cameras (关爱看护) from the EZVIZ camera cloud: the list, live view, settings, adding one,
 * signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class EZUiKitActivityTest extends Care {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void account() throws Exception {
        // The account's devices, in a copy that adding a camera may change.
        File devices = folder.newFile("devices.json");
        // REPLACE_EXISTING because newFile has already created the empty target file.
        Files.copy(new File("stubs/ezviz/devices.json").toPath(), devices.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("ezviz.devices", devices.getPath());
    }

    @After
    public void signOut() {
        System.clearProperty("ezviz.devices");
        System.clearProperty("ezviz.accessToken");
    }

    private static Activity open(Intent intent) {
        Activity cameras = Host.launch(intent);
        // Waits for both rows so callers can use rows 0 and 1 straight away.
        Care.untilRows((ListView) cameras.findViewById(R.id.device_list_content_list), 2);
        return cameras;
    }

    private static ViewGroup row(Activity cameras, int position) {
        return (ViewGroup) Care.row((ListView) cameras.findViewById(R.id.device_list_content_list), position);
    }

    @Test
    public void playsAndSetsUpTheEldersCameras() throws Exception {
        System.setProperty("ezviz.accessToken", "at.1");
        // From the family screen's tile, whose screen is left for good when the user goes back.
        ActivityController<EZUiKitActivity> controller = Robolectric.buildActivity(EZUiKitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EZUiKitActivity.class).putExtra("parentUnkey", "101")).setup();
        // Built through an ActivityController so the test can destroy the activity later and watch
        // what follows.
        Activity cameras = controller.get();
        Care.untilRows((ListView) cameras.findViewById(R.id.device_list_content_list), 2);

        // One camera plays at once; a better picture chosen there shows in the list.
        row(cameras, 0).findViewById(R.id.item_play_btn).performClick();
        ShadowActivity.IntentForResult play = shadowOf(cameras).getNextStartedActivityForResult();
        assertEquals(EZRealPlayActivity.class.getName(), play.intent.getComponent().getClassName());
        Activity live = Host.launch(play.intent);
        // Choosing 高清 on the live screen sets its result; handing it back must leave device 0's
        // first camera at video level 2.
        Care.text(live.getWindow().getDecorView(), "高清").performClick();
        shadowOf(cameras).receiveResult(play.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        EZDeviceInfo livingRoom = (EZDeviceInfo) ((ListView) cameras.findViewById(R.id.device_list_content_list)).getAdapter().getItem(0);
        assertEquals(2, livingRoom.getCameraInfoList().get(0).getVideoLevel());

        // Of two cameras the user picks one.
        row(cameras, 1).findViewById(R.id.item_play_btn).performClick();
        // Row 1's device has two cameras, so its play button shows a chooser dialog first; item 1
        // opens 门口.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(1);
        EZCameraInfo door = Care.next(cameras, EZRealPlayActivity.class).getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        assertEquals("门口", door.getCameraName());

        row(cameras, 1).findViewById(R.id.tab_setdevice_btn).performClick();
        // The settings screen gets the device info nested inside the intent's Bundle extra.
        EZDeviceInfo bedroom = Care.next(cameras, EZDeviceSettingActivity.class).getBundleExtra("Bundle").getParcelable("com.videogo.EXTRA_DEVICE_INFO");
        assertEquals("D10000002", bedroom.getDeviceSerial());

        // Leaving the elder's cameras signs out of the camera cloud.
        cameras.findViewById(R.id.ll_left).performClick();
        assertTrue(cameras.isFinishing());
        // After destroy the token is polled, since clearing it may finish later than the call
        // returns.
        controller.destroy();
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                return System.getProperty("ezviz.accessToken") == null;
            }
        });
    }

    /** The screen opens without a camera cloud session as well. */
    @Test
    public void aCameraAddedByItsCodeJoinsTheList() throws Exception {
        Activity cameras = open(new Intent(RuntimeEnvironment.getApplication(), EZUiKitActivity.class));
        // iv_calendar opens CaptureActivity; the first child of its content is a form whose
        // children are a text field and a button.
        cameras.findViewById(R.id.iv_calendar).performClick();
        Activity scan = Host.launch(Care.next(cameras, CaptureActivity.class));
        ViewGroup form = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("D10000003");
        form.getChildAt(1).performClick();
        // Submitting D10000003 closes the scanner, and the list grows to three rows.
        assertTrue(scan.isFinishing());
        Care.untilRows((ListView) cameras.findViewById(R.id.device_list_content_list), 3);
    }

    @Test
    public void aPullFromTheTopReloadsTheList() throws Exception {
        EZUiKitActivity cameras = (EZUiKitActivity) open(new Intent(RuntimeEnvironment.getApplication(), EZUiKitActivity.class));
        // The device is added through the SDK alone; calling onHeaderRefresh, as a pull from the
        // top would, must then bring in the third row.
        EZOpenSDK.getInstance().addDevice("D10000003");
        cameras.onHeaderRefresh(null);
        Care.untilRows((ListView) cameras.findViewById(R.id.device_list_content_list), 3);
    }

    @Test
    public void signingOutAsksFirst() {
        System.setProperty("ezviz.accessToken", "at.1");
        Activity cameras = open(new Intent(RuntimeEnvironment.getApplication(), EZUiKitActivity.class));
        // With a session the back area asks first; confirming finishes the screen and clears the
        // token.
        cameras.findViewById(R.id.ll_left).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出!", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Activity screen = cameras;
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                return screen.isFinishing();
            }
        });
        assertNull(System.getProperty("ezviz.accessToken"));
    }
}
