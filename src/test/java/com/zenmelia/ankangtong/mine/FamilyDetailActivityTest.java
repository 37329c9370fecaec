/*
 * Checks the elder's profile for elder 101. Opened through Care, it shows the elder's fields once
 * loaded, and its two buttons pass the elder's keys to the care and booking screens. Opened with
 * type "typekey", it hides both buttons.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.Care;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The elder's profile, as the family screen's row button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyDetailActivityTest extends Care {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEldersProfileAndLeadsToCareAndBooking() throws Exception {
                final Activity detail = Care.openForElder(FamilyDetailActivity.class);
        // The fields are filled only after the server answers, so the test waits for the name
        // before reading the rest.
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                return text(detail, R.id.name).equals("王秀英");
            }
        });
        assertEquals("AKT20170001", text(detail, R.id.only_coding));
        assertEquals("女", text(detail, R.id.sextwotxt));
        assertEquals("1946-03-12", text(detail, R.id.borntxt));
        // Both numbers are shown in one view, joined by a comma.
        assertEquals("021-62000001,13900000001", text(detail, R.id.phone));
        assertEquals("上海市静安区延平路121号", text(detail, R.id.addrressname));
        assertEquals("静安寺派出所", text(detail, R.id.blong_police));
        // A field the record lacks says so, faded.
        String none = detail.getString(R.string.noinfor);
        assertEquals(none, text(detail, R.id.blong_property));
        // Any alpha below 1 passes, so the check only makes sure the view is faded.
        assertTrue(detail.findViewById(R.id.blong_property).getAlpha() < 1);

        detail.findViewById(R.id.concern_btn).performClick();
        // The care screen gets the elder's parent key, "101".
        assertEquals("101", Care.next(detail, ConcernTypeActivity.class).getStringExtra("parentUnkey"));
        detail.findViewById(R.id.start_work_tv).performClick();
        // The booking screen gets the elder's code, not the parent key.
        assertEquals("AKT20170001", Care.next(detail, StartWorkActivity.class).getStringExtra("customerUkey"));
    }

    @Test
    public void openedFromTheDetailTileItIsViewOnly() {
        // Launched directly with type "typekey", as from the detail tile, and never waited on,
        // since the buttons are hidden from the start.
        Activity detail = Host.launch(new Intent(RuntimeEnvironment.getApplication(), FamilyDetailActivity.class)
                .putExtra("parentUnkey", "101").putExtra("type", "typekey"));
        assertFalse(detail.findViewById(R.id.concern_btn).isShown());
        assertFalse(detail.findViewById(R.id.start_work_tv).isShown());
    }
}
