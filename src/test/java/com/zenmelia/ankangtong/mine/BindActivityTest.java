/*
 * Tests the Weibo login that has no account yet. The test simulates the Weibo user through a
 * system property, so each test sets it before it taps and the @After method clears it. After a
 * phone is bound, the app is logged in, and a second Weibo login goes straight to the main screen
 * and restores the same id. A wrong code or a wrong password binds nothing.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivityTest;
import com.zenmelia.ankangtong.login.Stub;
import com.zenmelia.ankangtong.login.Ui;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BindActivity, opened by a Weibo login whose account no user has: binds a phone to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
    @Rule
    public final Stub stub = new Stub();

    @After
    public void signOut() {
        // Clears the property so that no later test sees a Weibo user.
        System.clearProperty("sharesdk.SinaWeibo.userId");
    }

    /**
     * Sets the Weibo user id and then taps the Weibo button on a freshly opened login screen,
     * which then starts the next screen.
     */
    private static Activity weiboLogin() {
        System.setProperty("sharesdk.SinaWeibo.userId", "WB2002");
        Activity login = LoginOrRegisterActivityTest.open();
        login.findViewById(R.id.share_wb).performClick();
        return login;
    }

    @Test
    public void aBoundPhoneLogsInAndTheAccountThenLogsInAlone() {
        // The id WB2002 has no account, so the login screen opens BindActivity.
        Activity screen = Ui.follow(weiboLogin());
        assertTrue(screen instanceof BindActivity);
        Ui.submit(screen, Ui.getCode(screen, stub.server, "13600136000"), "abc12345", "abc12345");

        assertEquals(MainActivity.class.getName(), Ui.next(screen).getComponent().getClassName());
        assertTrue(SPUtil.getBoolean("islog"));
        // The id is kept so the second login can be shown to bring back the same one.
        String id = SPUtil.getString("newtid");
        assertEquals("13600136000", SPUtil.getString("mobile"));

        // both the bind screen and the login screen under it started the main screen
        Ui.forgetStarted(screen);
        SPUtil.saveString("newtid", "");
        Activity again = weiboLogin();
        assertEquals(MainActivity.class.getName(), Ui.next(again).getComponent().getClassName());
        assertEquals(id, SPUtil.getString("newtid"));
    }

    @Test
    public void aWrongCodeOrPasswordBindsNothing() {
        Activity screen = Ui.follow(weiboLogin());
        String code = Ui.getCode(screen, stub.server, "13800138000");
        // The wrong code is refused first, before the password is even checked.
        Ui.submit(screen, Ui.wrong(code), "123456", "123456");
        Ui.toast("请输入正确的验证码");
        // The right code with a password the stub rejects for this number; the screen stays open
        // and newtid stays empty.
        Ui.submit(screen, code, "654321", "654321");
        Ui.toast("密码错误");
        assertFalse(screen.isFinishing());
        assertEquals("", SPUtil.getString("newtid"));
    }
}
