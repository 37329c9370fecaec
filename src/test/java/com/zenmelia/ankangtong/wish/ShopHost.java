package com.zenmelia.ankangtong.wish;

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

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.view.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;

/**
 * Host help for the shop screens' tests: the logged-in state as login leaves it, waiting for the
 * stub server's answers, and a finger's taps and drags on the screen.
 */
public class ShopHost {

    /**
     * Opens a product's detail screen with the extra that the wish list's rows give it, and waits
     * for the product to show.
     */
    public static Activity product(String tid, String biaoqian) {
        HashMap<String, String> data = new HashMap<>();
        data.put("tid", tid);
        data.put("biaoqian", biaoqian);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("data", data);
        Activity activity = Host.launch(intent);
        untilText(activity, R.id.productdetails_name);
        return activity;
    }

    /** Asks the stub server directly, as the app's form posts do, and hands back its answer. */
    public static JSONObject ask(String path, String form) {
        try {
            return JSON.parseObject(Host.post("http://127.0.0.1:" + Integer.getInteger("http.proxyPort")
                    + "/ankangtong-manage/m/" + path, form));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** An address that user 1 saved before: 上海市上海市静安区 + street, zip 200040. */
    public static long savedAddress(String name, String street, boolean isDefault) {
        return ask("address/createAddress", "consumerId=1&provinceId=1&cityId=101&districtId=10101&zip=200040"
                + "&tel=13900000001&name=" + name + "&street=" + street + "&isdefault=" + (isDefault ? 1 : 0))
                .getJSONObject("object").getLongValue("tid");
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds, while the answers arrive. */
    public static void until(Condition condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the list holds that many rows and has laid them out. */
    public static void untilRows(final ListView list, final int rows) {
        until(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows && !list.isLayoutRequested();
            }
        });
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the activity's text view shows a text. */
    public static void untilText(final Activity activity, final int id) {
        until(new Condition() {
            @Override
            public boolean holds() {
                return ((TextView) activity.findViewById(id)).length() > 0;
            }
        });
    }

    public static void untilFinished(final Activity activity) {
        until(new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    public static void untilToast(final String toast) {
        until(new Condition() {
            @Override
            public boolean holds() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A tap at the view's centre. */
    public static void tap(Activity activity, View view) {
        drag(activity, view, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger put on the view's centre and moved by dx, dy before it is lifted; the main looper
     * is left to the caller, so that what the gesture starts can be seen before answers arrive.
     */
    public static void drag(Activity activity, View view, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(activity, down, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f);
        }
        touch(activity, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * Pulls the list's end up (dy < 0) or its top down (dy > 0), and waits until the refresh that
     * the pull started has ended.
     */
    public static void pull(Activity activity, PullToRefreshView view, int dy) {
        drag(activity, view, 0, dy);
        ViewGroup indicator = (ViewGroup) view.getChildAt(dy < 0 ? view.getChildCount() - 1 : 0);
        final TextView text = (TextView) indicator.getChildAt(1);
        if (!text.getText().toString().startsWith("正在")) {
            throw new AssertionError("no refresh: " + text.getText());
        }
        until(new Condition() {
            @Override
            public boolean holds() {
                return !text.getText().toString().startsWith("正在");
            }
        });
    }

    private static void touch(Activity activity, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
