/*
 * Checks MainActivity's tab bar and back handling against the stub server. shown finds the
 * fragment that is visible in the main content container, and tab reads one button of the tab bar.
 * The tests check the five tab labels and icons, the switching of fragments, and that a logged-out
 * tap on Mine leads to login. They also check the double-Back exit window, and that events posted
 * while only the first tab is open make no subscriber throw. The last of these registers the test
 * object itself with the default EventBus to collect the exceptions that EventBus reports.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.ComeMessage;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: its five tabs from the stored tab configuration, switching fragments, the
 * login that the Mine tab asks for, and leaving with Back twice.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @ClassRule
    public static final TestRule SERVER = MainScreens.server();
    /**
     * Filled through onEvent only while the last test is registered with the bus; an empty list
     * means no subscriber threw.
     */
    private final List<Throwable> failures = new ArrayList<>();

    @Subscribe
    public void onEvent(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    private static RadioButton tab(MainActivity main, int i) {
        return (RadioButton) ((RadioGroup) main.findViewById(R.id.tab_menu)).getChildAt(i);
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a visible fragment in the main content container counts, so hidden tab
            // fragments are skipped; null is returned when none is shown.
            if (f.getId() == R.id.main_content && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsComeFromTheConfigurationAndSwitchFragments() throws Exception {
        MainActivity main = MainScreens.open(true);
        String[] labels = {"关爱", "发现", "心愿", "康护", "我的"};
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], tab(main, i).getText().toString());
            assertTrue(tab(main, i).isShown());
            // Index 1 of the compound drawables is the top icon of each tab.
            assertNotNull(tab(main, i).getCompoundDrawables()[1]);
        }
        assertTrue(shown(main) instanceof ConcernFragment);
        Fragment concern = shown(main);

        tab(main, 1).performClick();
        MainScreens.pump(300);
        assertTrue(shown(main) instanceof FoundFragment);
        tab(main, 4).performClick();
        MainScreens.pump(300);
        assertTrue(shown(main) instanceof MineFragment);
        // Back on the first tab, the fragment placed at the start is shown again.
        tab(main, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checking identity shows the first fragment is shown again and not rebuilt.
        assertTrue(shown(main) == concern);
    }

    @Test
    public void mineTabAsksForLoginWhenLoggedOut() throws Exception {
        MainActivity main = MainScreens.open(false);
        tab(main, 4).performClick();
        Intent login = Host.nextIntent(main);
        assertEquals(LoginOrRegisterActivity.class.getName(), login.getComponent().getClassName());
        // The tap on Mine only starts login; the first tab stays checked and its fragment stays
        // shown.
        assertTrue(tab(main, 0).isChecked());
        assertTrue(shown(main) instanceof ConcernFragment);
    }

    @Test
    public void backTwiceWithinTwoAndAHalfSecondsLeaves() throws Exception {
        MainActivity main = MainScreens.open(false);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only shows the toast and starts the window.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2600 ms is past the 2.5 s window, so the next Back counts as a new first press and
        // starts the window again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // 2000 ms is inside the new window, so the third Back finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void eventsForTabsNotYetOpenedAreLetPass() throws Exception {
        MainActivity main = MainScreens.open(true);
        // Registering before posting lets onEvent receive any exception that a subscriber of these
        // events throws.
        EventBus.getDefault().register(this);
        try {
            EventBus.getDefault().post(new MyError(500, "服务器错误"));
            EventBus.getDefault().post(new ComeMessage());
        } finally {
            // Unregistered in finally so that the test object does not stay on the default bus for
            // later tests.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(new ArrayList<Throwable>(), failures);
        assertFalse(main.isFinishing());
    }
}
