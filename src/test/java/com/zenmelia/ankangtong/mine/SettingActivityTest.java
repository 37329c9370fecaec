/*
 * Opens SettingActivity after a phone login and checks the image cache size and clearing, binding
 * and unbinding of third-party accounts, and logout. The Weibo account to bind is given through
 * sharesdk.SinaWeibo system properties, which signOut clears after every test so a bound account
 * does not carry into the next. open() is also used by VersionInfoActivityTest to reach the
 * version screen.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.finals.OtherFinals;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivityTest;
import com.zenmelia.ankangtong.login.Stub;
import com.zenmelia.ankangtong.login.Ui;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SettingActivity of a user logged in by phone: the cache, third-party accounts and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public final Stub stub = new Stub();

    @After
    public void signOut() {
        System.clearProperty("sharesdk.SinaWeibo.userId");
        System.clearProperty("sharesdk.SinaWeibo.userName");
    }

    static Activity open() {
        Ui.logIn("13800138000", "123456");
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theCacheIsMeasuredAndCleared() throws IOException {
        File dir = new File(OtherFinals.DIR_IMG);
        // mkdirs first, so listFiles does not return null when nothing has created the folder yet.
        dir.mkdirs();
        for (File left : dir.listFiles()) { // what screens opened before this test stored
            left.delete();
        }
        FileOutputStream out = new FileOutputStream(new File(dir, "1.jpg"));
        // 1536 KiB is 1,572,864 bytes; divided by 1024 twice that is 1.5, which the screen shows
        // with two decimals as 1.50M.
        out.write(new byte[1536 * 1024]);
        out.close();
        Activity setting = open();
        assertEquals("1.50M", text(setting, R.id.cachesize));

        setting.findViewById(R.id.clear_cache).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the clear dialog, then idles so whatever the clear posted has run before the
        // size is read again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After clearing, the label reads 0M with no decimals and the folder is empty.
        assertEquals("0M", text(setting, R.id.cachesize));
        assertEquals(0, dir.list().length);
    }

    @Test
    public void weiboIsBoundAndQqUnbound() {
        // The Weibo account that the Sina row will bind, set before the screen opens.
        System.setProperty("sharesdk.SinaWeibo.userId", "WB3003");
        System.setProperty("sharesdk.SinaWeibo.userName", "明微博");
        Activity setting = open();
        // The QQ label starts with the account name QQ1001 while Weibo starts as 未绑定.
        assertEquals("QQ1001", text(setting, R.id.qqtxt));
        assertEquals("未绑定", text(setting, R.id.xltxt));

        setting.findViewById(R.id.setting_sina).performClick();
        Ui.toast("新浪微博绑定成功");
        assertEquals("明微博", text(setting, R.id.xltxt));
        // a changed password's answer unbinds nothing
        setting.findViewById(R.id.change_password).performClick();
        Ui.submit(Ui.follow(setting), R.id.rigist_phone, "123456", "abcdef12", "abcdef12");
        Ui.toast("修改成功");
        assertEquals("明微博", text(setting, R.id.xltxt));

        setting.findViewById(R.id.setting_qq).performClick();
        // Clicking the bound QQ row shows the unbind panel; the unbind itself comes from the
        // panel's cencelbindtxt view.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.unbindroom).getVisibility());
        setting.findViewById(R.id.cencelbindtxt).performClick();
        Ui.toast("QQ解绑成功");
        assertEquals("未绑定", text(setting, R.id.qqtxt));

        // A fresh SettingActivity must show the same state, so the bind and the unbind were kept
        // and not only drawn on the first screen.
        Activity again = Host.launch(new Intent(setting, SettingActivity.class));
        assertEquals("明微博", text(again, R.id.xltxt));
        assertEquals("未绑定", text(again, R.id.qqtxt));

        // the bound Weibo account now logs the user in
        Activity login = LoginOrRegisterActivityTest.open();
        login.findViewById(R.id.share_wb).performClick();
        assertEquals(MainActivity.class.getName(), Ui.next(login).getComponent().getClassName());
        // The Weibo login leads to MainActivity and stores newtid as 1.
        assertEquals("1", SPUtil.getString("newtid"));
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheLoginScreen() {
        Activity setting = open();
        setting.findViewById(R.id.unlogin).performClick();

        // Logout starts the login screen, finishes settings, and leaves islog false with password
        // and newtid empty in SPUtil.
        assertEquals(LoginOrRegisterActivity.class.getName(), Host.nextIntent(setting).getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertFalse(SPUtil.getBoolean("islog"));
        assertEquals("", SPUtil.getString("password"));
        assertEquals("", SPUtil.getString("newtid"));
    }
}
