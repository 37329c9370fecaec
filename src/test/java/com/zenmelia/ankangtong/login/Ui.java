package com.zenmelia.ankangtong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * What a user does on the screens, and waits, running the main looper, for what the app does
 * once the stub server has answered.
 */
public class Ui {
    /** How many times a wait runs the looper, a pause apart, before it gives up (about ten seconds). */
    public static final int ROUNDS = 500;

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for the code on screen for phone and returns the code the phone receives. */
    public static String getCode(Activity screen, StubServer server, String phone) {
        Ui.type(screen, R.id.rigist_phone, phone);
        screen.findViewById(R.id.register_getcode).performClick();
        Ui.toast("获取验证码成功");
        return server.textedCode(phone);
    }

    /** A code that is not code. */
    public static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** Fills in the code and the password twice on a code screen and sends them. */
    public static void submit(Activity screen, String code, String password, String again) {
        submit(screen, R.id.register_code, code, password, again);
    }

    /** Fills in the first field and the password twice and sends them. */
    public static void submit(Activity screen, int first, String text, String password, String again) {
        type(screen, first, text);
        type(screen, R.id.register_password, password);
        type(screen, R.id.register_resurepassword, again);
        screen.findViewById(R.id.rigistbutton).performClick();
    }

    /** The next screen activity starts. */
    public static Intent next(Activity activity) {
        for (int i = 0; i < ROUNDS; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = Host.nextIntent(activity);
            if (next != null) {
                return next;
            }
            pause();
        }
        throw new AssertionError("no screen started by " + activity);
    }

    /** Logs the user in on the login screen, which opens the main screen. */
    public static void logIn(String phone, String password) {
        Activity login = LoginOrRegisterActivityTest.tryLogin(phone, password);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        forgetStarted(login);
    }

    /** Passes over the screens started so far (the host keeps one list for all activities). */
    public static void forgetStarted(Activity activity) {
        while (Host.nextIntent(activity) != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the next screen activity starts. */
    public static Activity follow(Activity activity) {
        Intent next = next(activity);
        assertNotNull(next);
        return Host.launch(next);
    }

    /** Waits until the last dialog shown is a cls and returns it. */
    public static <T> T dialog(Class<T> cls) {
        for (int i = 0; i < ROUNDS && !cls.isInstance(ShadowDialog.getLatestDialog()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    /** Waits until text has been shown as a toast. */
    public static void toast(String text) {
        for (int i = 0; i < ROUNDS && !ShadowToast.showedToast(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        assertTrue("toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }

    public static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
