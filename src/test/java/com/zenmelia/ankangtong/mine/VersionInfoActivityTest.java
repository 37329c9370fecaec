/*
 * Reaches VersionInfoActivity through the settings screen and accepts the update dialog, then
 * checks what follows the download. In the good case the installed file is compared byte for byte
 * with the apk field stored as base64 in stubs/server/data.json. The failing case restarts the
 * rule's server on a changed copy of that data whose fileName is gone.apk. It then expects the
 * progress dialog to close with no activity started.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.login.Stub;
import com.zenmelia.ankangtong.login.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import stubserver.StubServer;

/**
 * VersionInfoActivity, opened from the settings: the server's newer version is offered and
 * downloaded for installing.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionInfoActivityTest {
    @Rule
    public final Stub stub = new Stub();
    /**
     * Holds the changed data.json of the failing case for the length of one test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Activity setting = SettingActivityTest.open();
        setting.findViewById(R.id.version).performClick();
        Activity screen = Ui.follow(setting);
        assertEquals("V1.0", ((TextView) screen.findViewById(R.id.version)).getText().toString());

        AlertDialog offer = Ui.dialog(AlertDialog.class);
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = null;
        // Polls until the screen starts an activity or Ui.ROUNDS rounds pass; if none started,
        // install stays null and the assertions below fail.
        for (int i = 0; i < Ui.ROUNDS && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(screen).getNextStartedActivity();
            Ui.pause();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The MIME type of an Android package, which the installer opens.
        assertEquals("application/vnd.android.package-archive", install.getType());
        String apk = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8"))
                .getJSONObject("appVersion").getString("apk");
        // The file the intent points at must equal the decoded apk field of the data file.
        assertArrayEquals(Base64.getDecoder().decode(apk), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aDownloadThatFailsStartsNoInstaller() throws Exception {
        // The server offers the new version but no longer has its package.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8"));
        // Only the file name changes, so the version offer itself stays the same.
        data.getJSONObject("appVersion").put("fileName", "gone.apk");
        File file = folder.newFile("data.json");
        Files.write(file.toPath(), data.toJSONString().getBytes("UTF-8"));
        // The server restarts on the same port with stub.data pointing at the copy; clearing the
        // property in finally keeps it from outliving this start even if start throws.
        stub.server.stop();
        System.setProperty("stub.data", file.getPath());
        try {
            stub.server = StubServer.start(stub.port);
        } finally {
            System.clearProperty("stub.data");
        }

        Activity setting = SettingActivityTest.open();
        setting.findViewById(R.id.version).performClick();
        Activity screen = Ui.follow(setting);
        Ui.dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgressDialog download = Ui.dialog(ProgressDialog.class);
        // Waits at most Ui.ROUNDS rounds for the progress dialog to close.
        for (int i = 0; i < Ui.ROUNDS && download.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Ui.pause();
        }
        assertFalse(download.isShowing());
        // No started intent means the failed download launched no installer.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
