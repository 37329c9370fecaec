/*
 * Drives RegisterActivity in Robolectric against the stub server that the Stub rule starts for
 * each test, acting through the Ui helpers. One test walks the whole path: from the login screen's
 * register button, through the SMS code and its countdown, and back to the login screen, which
 * then logs the new user in. Another checks each refusal, in the order the screen makes them. The
 * last one follows the agreement link.
 */
package com.zenmelia.ankangtong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.webActivity.AgreementActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * RegisterActivity, opened from the login screen: the SMS code, then the account.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * The number the first test registers, later compared with what SPUtil keeps under "mobile".
     */
    private static final String PHONE = "13900139000";
    /**
     * The port comes from the http.proxyPort system property; if it is unset, Integer.getInteger
     * returns null and unboxing it throws before any test runs.
     */
    @Rule
    public final Stub stub = new Stub();

    @Test
    public void registeringLeadsBackToTheLoginScreenWhichLogsTheNewUserIn() {
        Activity login = LoginOrRegisterActivityTest.open();
        login.findViewById(R.id.goregister).performClick();
        Intent toRegister = Host.nextIntent(login);
        Activity register = Host.launch(toRegister);

        // Ui.getCode types the phone, taps get-code, waits for the success toast and then asks the
        // stub server which code it texted to that phone.
        String code = Ui.getCode(register, stub.server, PHONE);
        TextView getCode = (TextView) register.findViewById(R.id.register_getcode);
        // Once a code has been sent, the button stays disabled while the countdown runs.
        assertFalse(getCode.isEnabled());
        // the countdown's first second comes from its own timer thread
        for (int i = 0; i < Ui.ROUNDS && !getCode.getText().toString().matches("\\d+s重新获取"); i++) {
            // Each round runs the queued main-looper work and then sleeps 20 ms, so the timer
            // thread has time to post; it gives up after Ui.ROUNDS (500) rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Ui.pause();
        }
        // A label such as "59s重新获取" matches: one or more digits followed by the fixed text.
        assertTrue(getCode.getText().toString().matches("\\d+s重新获取"));

        Ui.type(register, R.id.register_name, "王芳");
        Ui.submit(register, code, "abc12345", "abc12345");
        // Ui.next polls the looper until the register screen starts something, and here that is
        // the login screen again.
        assertEquals(LoginOrRegisterActivity.class.getName(), Ui.next(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
        assertEquals(PHONE, SPUtil.getString("mobile"));

        // The login screen gets RESULT_CANCELED for the register request, and it still starts
        // MainActivity under the new user's saved name.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), Ui.next(login).getComponent().getClassName());
        assertEquals("王芳", SPUtil.getString("name"));
    }

    @Test
    public void registerChecksTheCodeThePasswordsAndTheNumber() {
        Activity register = Host.launch(new Intent(LoginOrRegisterActivityTest.open(), RegisterActivity.class));
        // Ten digits, one short of a full number, so the screen refuses before any request is
        // made.
        Ui.type(register, R.id.rigist_phone, "1390013900");
        register.findViewById(R.id.register_getcode).performClick();
        Ui.toast("请输入正确的手机号");

        // This number already has an account on the stub, so every check can pass except the last
        // one.
        String code = Ui.getCode(register, stub.server, "13800138000");
        // Ui.wrong returns "000000", or "111111" when the real code is "000000", so the result
        // never equals the code.
        Ui.submit(register, Ui.wrong(code), "abc12345", "abc12345");
        Ui.toast("请输入正确的验证码");
        Ui.submit(register, code, "abc12345", "abc12346");
        Ui.toast("密码不相同");
        // Mismatched passwords also clear the password field.
        assertEquals("", ((TextView) register.findViewById(R.id.register_password)).getText().toString());
        // Five characters, one below the six-to-twelve range.
        Ui.submit(register, code, "abc12", "abc12");
        Ui.toast("请正确输入6-12位密码");
        Ui.submit(register, code, "abc12345", "abc12345");
        Ui.toast("该手机号已注册");
    }

    @Test
    public void theAgreementOpensFromIt() {
        Activity register = Host.launch(new Intent(LoginOrRegisterActivityTest.open(), RegisterActivity.class));
        register.findViewById(R.id.user_agreement).performClick();

        // Ui.follow waits for the intent the tap started and launches it.
        Activity agreement = Ui.follow(register);
        assertTrue(agreement instanceof AgreementActivity);
        assertEquals(agreement.getString(R.string.agreement_title), agreement.getTitle().toString());
    }
}
