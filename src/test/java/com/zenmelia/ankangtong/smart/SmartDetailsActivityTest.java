/*
 * Launches SmartDetailsActivity directly with type 2 and checks its 血压 title and text. It then
 * sends raw touch events to the scroll view to find how far a swipe to the right must go to close
 * the screen.
 */
package com.zenmelia.ankangtong.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A smart device's detail page, which nothing in the app starts: its title and text by type, and
 * a swipe to the right closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartDetailsActivityTest {

    @Test
    public void showsTheTypesTextAndASwipeRightCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartDetailsActivity.class);
        intent.putExtra("type", 2);
        Activity details = Host.launch(intent);
        assertEquals("血压", ((TextView) details.findViewById(R.id.detailsname)).getText().toString());
        assertEquals("血压：记录收缩压、舒张压和心率，按时间查看变化趋势。",
                ((TextView) details.findViewById(R.id.smartdetails)).getText().toString());

        View scroll = details.findViewById(R.id.scrollView);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp; only x moves, starting from 50.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 100, 0));
        // 70 pixels to the right, from 50 to 120, does not close the screen yet.
        assertFalse(details.isFinishing());
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 100, 0));
        // 150 pixels in all, to x 200, closes it, so the threshold lies above 70 and at most 150.
        assertTrue(details.isFinishing());
    }
}
