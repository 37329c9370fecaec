/*
 * Starts the launcher three ways, set by the stored flags isFirst and islog, and checks where each
 * leads: the five-page guide to login, the one-page splash to login after three seconds, and
 * straight to the main screen when logged in. A StubServer is started once for the class on the
 * port given by the http.proxyPort system property and stopped after all tests. The first test
 * also polls shared preferences until a background thread has stored the tab configuration.
 */
package com.zenmelia.ankangtong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.bean.AppConfigEventList;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The start: the manifest's launcher as the host opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Shared by every test of the class, set in startServer and stopped in stopServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Integer.getInteger reads the system property and gives null when it is unset.
        server = StubServer.start(Integer.getInteger("http.proxyPort"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String nextScreen(Activity activity) {
        Intent next = Host.nextIntent(activity);
        // Null means no screen has been started yet, which the splash test uses to check that
        // nothing moved on at 2.9 seconds.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freshInstallShowsTheGuideAndTheLastPageLeadsToLogin() throws Exception {
        Activity activity = Host.launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_loading);
        assertEquals(5, pager.getAdapter().getCount());

        // The tab configuration of myConfig.txt is stored by a background thread.
        AppConfigEventList config = null;
        // Up to 100 polls 50 ms apart, about five seconds in all; null means not stored yet.
        for (int i = 0; i < 100 && config == null; i++) {
            Thread.sleep(50);
            config = (AppConfigEventList) SPUtil.getObjectFromShare("APPCONFIG");
        }
        assertNotNull(config);
        assertEquals(5, config.getList().size());
        assertEquals("gx", config.getList().get(0).getPathMarks());
        assertEquals("5", config.getList().get(4).getSort());

        // Only the last page reacts to a tap.
        pager.setCurrentItem(4, false);
        // Running the pending main-thread work lays out the pager on the last item before its
        // pages are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Every attached page is clicked, not just item 4, so a reaction from any other page would
        // show up too.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertFalse(SPUtil.getBoolean("isFirst"));

        Activity login = Host.follow(activity);
        assertTrue(login instanceof LoginOrRegisterActivity);
        assertTrue(login.findViewById(R.id.gologin).isShown());
        assertTrue(login.findViewById(R.id.login_phone).isShown());
    }

    @Test
    public void laterStartShowsTheSplashAndLeadsOnAfterThreeSeconds() {
        // isFirst false skips the guide, leaving a single page.
        SPUtil.saveboolean("isFirst", false);
        // Frames advance the clock only as the test says, so the splash's zoom doesn't run it on.
        ShadowChoreographer.setPaused(true);
        Activity activity = Host.launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_loading);
        assertEquals(1, pager.getAdapter().getCount());

        // The three-second delay is bracketed: at 2900 ms nothing is started, and after 200 ms
        // more, 3100 ms in all, login is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextScreen(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginOrRegisterActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void loggedInLeadsToTheMainScreen() {
        SPUtil.saveboolean("isFirst", false);
        SPUtil.saveboolean("islog", true);
        Activity activity = Host.launch();
        // Three seconds reaches the same delay; with islog true the next screen is the main one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Activity main = Host.follow(activity);
        assertTrue(main instanceof MainActivity);
        assertTrue(main.findViewById(R.id.tab_menu).isShown());
    }
}
