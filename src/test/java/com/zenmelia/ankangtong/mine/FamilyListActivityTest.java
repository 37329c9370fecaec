package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.Care;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The person picker the measure screens open (FamilyListActivity with data "1").
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyListActivityTest extends Care {
    /** Opens the picker, waits for its rows and picks the one at position. */
    private static Intent pick(final int rows, int position) {
        Activity picker = Host.launch(new Intent(RuntimeEnvironment.getApplication(), FamilyListActivity.class).putExtra("data", "1"));
        final ListView list = (ListView) picker.findViewById(R.id.listview);
        Care.untilRows(list, rows);
        Care.row(list, position).findViewById(R.id.family_bigroom).performClick();
        assertEquals(1001, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void picksTheUserHimselfOrABoundElder() throws Exception {
        // With no elder bound the user himself is offered, under his own id.
        Intent me = pick(1, 0);
        assertEquals("李明", me.getStringExtra("name"));
        assertEquals("1", me.getStringExtra("id"));

        Care.bind("王秀英", "AKT20170001");
        Care.bind("张德福", "AKT20170002");
        Intent elder = pick(2, 1);
        assertEquals("张德福", elder.getStringExtra("name"));
        assertEquals("AKT20170002", elder.getStringExtra("id"));
    }
}
