/*
 * Checks the care tab of the main screen: the row of bound elders, a row click leading to that
 * elder's fence with the whole list attached, the care-room button, and tearing the screen down
 * while a delayed message is queued. elders() clicks the tab and waits until the first child of
 * smart_list holds the expected number of children, then returns that inner group. In the first
 * test the elders are bound after the main screen is launched but before the tab is opened.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BindingDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The care tab (看护): the user's elders, each leading to its fence.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartFragmentTest extends Care {

    /** Opens the main screen on the care tab and waits for the row of elders. */
    private static ViewGroup elders(final Activity main, final int count) {
        main.findViewById(R.id.rbSmart).performClick();
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // findViewById returns null until the tab's layout is in the tree, so the check
                // guards before reading its first child.
                ViewGroup row = (ViewGroup) main.findViewById(R.id.smart_list);
                return row != null && ((ViewGroup) row.getChildAt(0)).getChildCount() == count;
            }
        });
        // Returns the inner group holding one child per elder, not smart_list itself.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.smart_list)).getChildAt(0);
    }

    private static Activity main() {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void listsTheEldersAndOpensTheirFences() throws Exception {
        final Activity main = main();
        Care.bind("王秀英", "AKT20170001");
        Care.bind("张德福", "AKT20170002");
        ViewGroup row = elders(main, 2);
        assertTrue(Care.text(row, "张德福") != null);

        // Child 1 is the second elder bound above, whose name the next lines expect in the extras.
        row.getChildAt(1).performClick();
        Intent fence = Care.next(main, BindingMapActivity.class);
        // The extra one carries the tapped elder with its flag set, and list carries both bound
        // elders.
        BindingDetailBean one = (BindingDetailBean) fence.getSerializableExtra("one");
        assertEquals("张德福", one.getCustomerName());
        assertTrue(one.getFlag());
        assertEquals(2, ((ArrayList<?>) fence.getSerializableExtra("list")).size());

        // The care room opens the first elder's fence, on the list asked for again.
        main.findViewById(R.id.smart_careroom).performClick();
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // The intent is polled instead of read once, since the care room starts its screen
                // only after asking for the list.
                Intent next = Host.nextIntent(main);
                return next != null && "王秀英".equals(((BindingDetailBean) next.getSerializableExtra("one")).getCustomerName());
            }
        });
    }

    @Test
    public void leavingBeforeTheDeviceCountShowsLeavesItUnshown() throws Exception {
        ActivityController<? extends Activity> screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        elders(screen.get(), 0);
        // mHandler is read by field name from the fragment tagged SmartFragment, to watch its
        // queue.
        final Handler count = ReflectionHelpers.getField(((MainActivity) screen.get()).getSupportFragmentManager()
                .findFragmentByTag("SmartFragment"), "mHandler");
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // Per the test name, the queued what-0 message is the delayed device count;
                // waiting for it means the screen is destroyed with that message still pending.
                return count.hasMessages(0);
            }
        });
        // Destroying the screen, then running the main looper two seconds on, delivers the pending
        // message after teardown; the test passes if nothing throws.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void withoutEldersTheCareRoomAsksToBindOne() {
        Activity main = main();
        elders(main, 0);
        main.findViewById(R.id.smart_careroom).performClick();
        // With zero elders the care room shows this toast instead of starting a screen.
        Care.untilToast("请先去绑定老人");
    }
}
