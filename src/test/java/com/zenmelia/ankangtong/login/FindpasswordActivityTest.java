/*
 * Reaches the password-reset screen from the login screen and drives it with the Ui helpers
 * against the Stub rule's server: request a code for a number, submit code and new password, read
 * the toast. A successful reset finishes the screen and the new password then logs in; a wrong
 * code or an unregistered number leaves it open.
 */
package com.zenmelia.ankangtong.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FindpasswordActivity, opened from the login screen: the SMS code, then the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class FindpasswordActivityTest {
    /**
     * One Stub per test method; Ui.getCode reads the code from its server.
     */
    @Rule
    public final Stub stub = new Stub();

    private static Activity open() {
        Activity login = LoginOrRegisterActivityTest.open();
        login.findViewById(R.id.login_findpassword).performClick();
        // Ui.follow turns the intent the click started into the next activity.
        return Ui.follow(login);
    }

    @Test
    public void theNewPasswordLogsIn() {
        Activity screen = open();
        assertTrue(screen instanceof FindpasswordActivity);
        Ui.submit(screen, Ui.getCode(screen, stub.server, "13800138000"), "newpass1", "newpass1");
        Ui.toast("重设密码成功");
        assertTrue(screen.isFinishing());

        Ui.logIn("13800138000", "newpass1");
    }

    @Test
    public void aWrongCodeOrAnUnknownNumberChangesNothing() {
        Activity screen = open();
        String code = Ui.getCode(screen, stub.server, "13700137000");
        // With a wrong code the answer is about the code, and only the right code brings out the
        // unregistered-number answer, so the code is checked first.
        Ui.submit(screen, Ui.wrong(code), "newpass1", "newpass1");
        Ui.toast("请输入正确的验证码");
        Ui.submit(screen, code, "newpass1", "newpass1");
        Ui.toast("该手机号未注册");
        assertFalse(screen.isFinishing());
    }
}
