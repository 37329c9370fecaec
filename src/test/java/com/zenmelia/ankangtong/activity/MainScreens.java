package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.login.Stub;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.rules.ExternalResource;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * Test help for the main screen's tabs: the way from the start to MainActivity, waiting for the
 * stub server's answers, and requests that set up the server's state as another screen would.
 */
public class MainScreens {
    /** The stub server's first user (stubs/server/data.json). */
    public static final String USER = "1";

    /** The stub server for a test class's run: {@code @ClassRule}. */
    public static ExternalResource server() {
        return new Stub();
    }

    /**
     * A fresh install's start: the guide stores the tab configuration, and its last page leads on,
     * to MainActivity when logged in, else through the login screen's "skip".
     */
    public static MainActivity open(boolean loggedIn) throws Exception {
        Activity loading = Host.launch();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPUtil.getObjectFromShare("APPCONFIG") != null;
            }
        });
        if (loggedIn) {
            SPUtil.saveboolean("islog", true);
            SPUtil.saveString("newtid", USER);
        }
        ViewPager pager = (ViewPager) loading.findViewById(R.id.vp_loading);
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        Activity next = Host.follow(loading);
        if (!loggedIn) {
            next.findViewById(R.id.jump).performClick();
            next = Host.follow(next);
        }
        assertTrue(next instanceof MainActivity);
        pump(300);
        return (MainActivity) next;
    }

    /** Lets the main looper run while the stub server answers, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    public static void pump(int millis) throws Exception {
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger drawn down over the view, from near its top. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 120; y <= 820; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 820, 0));
    }

    /** Posts a form to the stub server, as the screen that owns the request would. */
    public static void post(String url, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        Host.post(url, body.toString());
    }
}
