/*
 * Covers the Concern tab of MainActivity against one server shared by the whole class. Elders are
 * followed by posting saveBind for MainScreens.USER before the screen opens, or before a pull-down
 * when a reload is under test. Each check then polls through MainScreens.waitFor until the adapter
 * count, a view's visibility or a drawing matches. The calendar test reads the current month
 * card's drawing as text from the shadow canvas and taps cells at coordinates worked out from the
 * weekday of the month's first day.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.CalendarViewAdapter;
import com.zenmelia.ankangtong.apiClient.UrlConstant;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.view.CalendarViewPager;
import com.zenmelia.ankangtong.view.MyNewCalendarCard;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * The Concern tab: the day's care messages of the elders the user follows, the calendar of visit
 * records, pulling down to reload, and the login link.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcernFragmentTest {
    /**
     * A class rule, so the server is started once for all tests here, and data posted in one test
     * may still be there in the next.
     */
    @ClassRule
    public static final TestRule SERVER = MainScreens.server();

    /**
     * Binds the elder to MainScreens.USER on the server; rows appear only for elders followed this
     * way.
     */
    private static void follow(String ukey, String name) throws Exception {
        MainScreens.post(UrlConstant.saveBind, "consumerId", MainScreens.USER,
                "customerName", name, "customerUkey", ukey);
    }

    /**
     * Polls until the adapter's count is exactly rows; a higher count never satisfies it.
     */
    private static void waitForRows(final ListView list, final int rows) throws Exception {
        MainScreens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDaysCareMessagesAndPullingDownReloads() throws Exception {
        follow("AKT20170001", "王秀英");
        MainActivity main = MainScreens.open(true);
        ListView list = (ListView) main.findViewById(R.id.concern_list);
        waitForRows(list, 1);
        // The adapter can hold a row before the list has a child view for it, so time is pumped
        // before getChildAt(0) is read.
        MainScreens.pump(200);
        View row = list.getChildAt(0);
        assertEquals("王秀英", text(row, R.id.concern_item_name));
        assertEquals("08:30:00", text(row, R.id.concern_item_time));
        assertEquals("系统/用药", text(row, R.id.concern_item_title));
        assertEquals("王秀英老人，请按时服用降压药。", text(row, R.id.concern_item_detail));
        // Opened signed in, so the login link stays hidden, and with one message the no-data view
        // does too.
        assertEquals(View.GONE, main.findViewById(R.id.concerngolog).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_data).getVisibility());

        // This elder is followed after the tab has loaded, so the second row can only come from
        // the reload the pull-down starts.
        follow("AKT20170002", "张德福");
        MainScreens.pullDown(main.findViewById(R.id.concern_pullrefresh));
        waitForRows(list, 2);
    }

    @Test
    public void withNoMessagesTheNoDataViewShows() throws Exception {
        // Nobody is followed in this test, so the server has no messages to return.
        MainActivity main = MainScreens.open(true);
        final View noData = main.findViewById(R.id.no_data);
        MainScreens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE;
            }
        });
        // The list and the no-data view take turns: once the no-data view shows, the list is gone.
        assertEquals(View.GONE, main.findViewById(R.id.concern_list).getVisibility());
    }

    @Test
    public void loggedOutTheLinkLeadsToLogin() throws Exception {
        MainActivity main = MainScreens.open(false);
        View link = main.findViewById(R.id.concerngolog);
        assertTrue(link.isShown());
        link.performClick();
        Intent login = Host.nextIntent(main);
        assertEquals(LoginOrRegisterActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries a HashMap in "data" whose "com" entry is "main".
        assertEquals("main", ((HashMap<?, ?>) login.getSerializableExtra("data")).get("com"));
    }

    @Test
    public void theCalendarMarksVisitDaysAndAPickedDayReloads() throws Exception {
        follow("AKT20170001", "王秀英");
        // An order for the current system date gives the calendar one visit day to mark.
        MainScreens.post(UrlConstant.START_ORDER, "customerUkey", "AKT20170001",
                "serviceDate", DataUtils.getSystemTime(), "serviceItemName", "助浴");
        MainActivity main = MainScreens.open(true);
        // The add button shows the calendar panel, my_linear.
        main.findViewById(R.id.iv_add).performClick();
        MainScreens.pump(500);
        assertTrue(main.findViewById(R.id.my_linear).isShown());

        CalendarViewPager pager = (CalendarViewPager) main.findViewById(R.id.vp_calendar);
        // The adapter holds three cards used in turn, so the current page index mod 3 picks the
        // one shown; page 4, for example, is card 1.
        final MyNewCalendarCard card = ((CalendarViewAdapter<MyNewCalendarCard>) pager.getAdapter())
                .getAllItems()[pager.getCurrentItem() % 3];
        MainScreens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drawing(card).contains("icon_star");
            }
        });
        String drawn = drawing(card);
        // The first and last positions of "icon_star" coincide only when it is drawn exactly once,
        // so only the visit day is marked.
        assertEquals(drawn.indexOf("icon_star"), drawn.lastIndexOf("icon_star"));

        // Tap the first of the month, then confirm.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday as 1, so subtracting 1 gives a Sunday-first column; a month
        // starting on a Wednesday (4) gives column 3, tapped at x = 3.5 cells.
        int col = first.get(Calendar.DAY_OF_WEEK) - 1;
        float cell = card.getWidth() / 7f;
        long t = SystemClock.uptimeMillis();
        // y = cell / 2 hits the middle of the first row, taking rows to be as tall as a column is
        // wide.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (col + 0.5f) * cell, cell / 2, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (col + 0.5f) * cell, cell / 2, 0));
        main.findViewById(R.id.success).performClick();
        // Year, zero-padded month and day 01 in the Chinese date form that caretxt shows once a
        // day is confirmed.
        String day = String.format("%1$tY年%1$tm月01日", first);
        assertEquals(day, ((TextView) main.findViewById(R.id.caretxt)).getText().toString());
        assertTrue(main.findViewById(R.id.caretxt).isShown());

        // Back to today on the same month: the picked day is no longer marked, only today.
        main.getSupportFragmentManager().findFragmentByTag(ConcernFragment.TAG).getView().findViewById(R.id.iv_today).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888));
        card.draw(canvas);
        // One circle painted after returning to today means the picked day's mark is gone and only
        // today's remains.
        assertEquals(1, shadowOf(canvas).getCirclePaintHistoryCount());
    }

    /**
     * Robolectric's shadow canvas records draw calls as text, which lets a test search for the
     * bitmap names that were drawn.
     */
    private static String drawing(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }
}
