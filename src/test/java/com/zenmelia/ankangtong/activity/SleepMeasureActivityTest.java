package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The night's sleep from the band: shown, uploaded and graded, and in the 7-day chart.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepMeasureActivityTest extends DeviceScreenTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theBandsNightIsShownUploadedAndCharted() throws Exception {
        final Activity activity = measuring(SleepMeasureActivity.class, "BAND-B1", "deep=120,light=300,awake=30", "2");
        await(new Condition() {
            @Override
            public boolean met() {
                return text(activity, R.id.measure_sleep).equals("睡眠充足");
            }
        });
        assertEquals("7小时30分", text(activity, R.id.sleep_tv));
        assertEquals("7小时0分", text(activity, R.id.deep_sleep_tv));

        // pulled down: the band again, and the week from the server
        ((SleepMeasureActivity) activity).onHeaderRefresh(null);
        pageFinished(activity);
        final String day = new SimpleDateFormat("MM-dd").format(new Date());
        await(new Condition() {
            @Override
            public boolean met() {
                return loaded(activity).startsWith("javascript:setChart('" + day);
            }
        });
        // uploaded on each refresh, the night is held once
        assertEquals("javascript:setChart('" + day + "','25200','27000')", loaded(activity));
    }
}
