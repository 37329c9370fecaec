/*
 * Tests ChangepasswordActivity, opened from the settings screen for user 13800138000, whose
 * password on the stub is "123456". The old password goes into the field with id rigist_phone. A
 * successful change closes the screen and the new password then logs in. Each refusal is triggered
 * in the order the screen checks them.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.login.Stub;
import com.zenmelia.ankangtong.login.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ChangepasswordActivity, opened from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangepasswordActivityTest {
    @Rule
    public final Stub stub = new Stub();

    private static Activity open() {
        // SettingActivityTest.open provides the settings screen; the change-password row then
        // starts this screen, which Ui.follow launches.
        Activity setting = SettingActivityTest.open();
        setting.findViewById(R.id.change_password).performClick();
        return Ui.follow(setting);
    }

    @Test
    public void theNewPasswordLogsIn() {
        Activity screen = open();
        assertTrue(screen instanceof ChangepasswordActivity);
        Ui.submit(screen, R.id.rigist_phone, "123456", "abcdef12", "abcdef12");
        Ui.toast("修改成功");
        assertTrue(screen.isFinishing());

        // Ui.logIn logs in with the new password, asserts that MainActivity starts and then passes
        // over the screens started so far.
        Ui.logIn("13800138000", "abcdef12");
    }

    @Test
    public void itChecksBothPasswords() {
        Activity screen = open();
        // An empty old password is refused before the new passwords are looked at.
        Ui.submit(screen, R.id.rigist_phone, "", "abcdef12", "abcdef12");
        Ui.toast("请输入旧密码");
        Ui.submit(screen, R.id.rigist_phone, "123456", "abcdef12", "abcdef13");
        Ui.toast("密码不相同");
        // New and old passwords that are equal are refused even though they match each other.
        Ui.submit(screen, R.id.rigist_phone, "123456", "123456", "123456");
        Ui.toast("新密码与旧密码一样");
        Ui.submit(screen, R.id.rigist_phone, "123456", "abcde", "abcde");
        Ui.toast("请正确输入6-12位密码");
        // Passes every check on the screen, so the failure toast comes from the stub rejecting the
        // old password.
        Ui.submit(screen, R.id.rigist_phone, "654321", "abcdef12", "abcdef12");
        Ui.toast("修改密码失败");
        assertFalse(screen.isFinishing());
    }
}
