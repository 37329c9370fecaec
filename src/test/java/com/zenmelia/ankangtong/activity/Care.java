package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.login.Stub;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Base of the family and care screens' tests: each test has its own stub server and user 1
 * signed in as login stores it. With help for binding an elder on the server, waiting for the
 * server's answers and finding rows and views.
 */
public abstract class Care {
    @Rule
    public final Stub stub = new Stub();

    @Before
    public void signIn() {
        Host.signIn();
    }

    /** Binds an elder of stubs/server/data.json to user 1, as BindingActivity does. */
    public static void bind(String name, String ukey) throws Exception {
        post("customerBind", "consumerId=1&customerName=" + URLEncoder.encode(name, "UTF-8") + "&customerUkey=" + ukey);
    }

    /** The elders bound to user 1, as the care tab's list holds them. */
    public static ArrayList<BindingDetailBean> elders() throws Exception {
        return new ArrayList<BindingDetailBean>(JSON.parseObject(post("customerList", "consumerId=1"))
                .getJSONArray("object").toJavaList(BindingDetailBean.class));
    }

    /** Asks the stub server's app interface directly, as a check of what the app stored there. */
    public static String post(String call, String form) throws Exception {
        return Host.post("http://127.0.0.1:" + Integer.getInteger("http.proxyPort") + "/app-manage/appInterface/" + call,
                form);
    }

    /** A finger's tap on a view at (x, y). */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Binds 王秀英 (id 101) and opens the screen for her, as the family screen's tiles do. */
    public static Activity openForElder(Class<? extends Activity> screen) throws Exception {
        bind("王秀英", "AKT20170001");
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("parentUnkey", "101").putExtra("customerUkey", "AKT20170001"));
    }

    public interface Condition {
        boolean holds();
    }

    /** Lets the main looper run until the condition holds (the server answers on other threads). */
    public static void until(Condition condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    public static void untilToast(final String text) {
        until(new Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The next screen the activity started, or fails. */
    public static Intent next(Activity activity, Class<?> screen) {
        Intent next = Host.nextIntent(activity);
        if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
            fail("expected " + screen.getSimpleName() + ", got " + next);
        }
        return next;
    }

    public static void untilRows(final ListView list, final int rows) {
        until(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == rows;
            }
        });
    }

    /** The list's row at position, laid out on a phone-sized screen. */
    public static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The first view under root showing exactly this text. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
