/*
 * Types a phone number and a password into the older login screen and presses its button, against
 * the Stub rule's server. The right password starts the main screen, stores tid and name in shared
 * preferences and finishes the login screen; a wrong one shows the server's message and starts
 * nothing.
 */
package com.zenmelia.ankangtong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LoginActivity, the old login screen, against the old API.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final Stub stub = new Stub();

    private static Activity tryLogin(String password) {
        // The number is the same each time, so only the password decides the server's answer.
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Ui.type(login, R.id.login_phone, "13800138000");
        Ui.type(login, R.id.login_inputpassword, password);
        login.findViewById(R.id.loginbutton).performClick();
        return login;
    }

    @Test
    public void itLogsIn() {
        Activity login = tryLogin("123456");

        assertEquals(MainActivity.class.getName(), Ui.next(login).getComponent().getClassName());
        // This screen stores the user id under tid, where LoginOrRegisterActivity uses newtid.
        assertEquals("1", SPUtil.getString("tid"));
        assertEquals("李明", SPUtil.getString("name"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersAnswer() {
        Activity login = tryLogin("654321");

        Ui.toast("手机号或密码错误");
        // Host.nextIntent gives null when the screen started nothing.
        assertNull(Host.nextIntent(login));
    }
}
