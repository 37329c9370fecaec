package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Blood oxygen from the oximeter: charted, uploaded, and in the 7-day history.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodOxySpo2hActivityTest extends DeviceScreenTest {

    @Test
    public void theOximetersReadingIsChartedUploadedAndInTheHistory() throws Exception {
        Activity activity = measuring(BloodOxySpo2hActivity.class, "SPO2-B1", "spo2=96,pulse=75", "9");
        assertTrue(loaded(activity).endsWith("bloodoxygen/bloodOxygenChartFull.html"));
        pageFinished(activity);
        activity.findViewById(R.id.measure_ll_measure).performClick();
        pass(2);
        assertTrue(loaded(activity), loaded(activity).matches("javascript:setChart\\('.*',',,,,96'\\)"));

        // the upload is in the history
        pass(1);
        activity.findViewById(R.id.get_data_write).performClick();
        Intent history = next(activity);
        assertEquals(BloodOxyWebActivity.class.getName(), history.getComponent().getClassName());
        assertTrue(history.getStringExtra("datatem"), history.getStringExtra("datatem").contains("\"hot\":\"96\""));
        assertTrue(history.getStringExtra("datatem").contains("血氧正常"));

        Activity page = Host.launch(history);
        assertTrue(loaded(page).endsWith("bloodoxygen/thermometerList.html"));
        assertTrue(pageFinished(page).startsWith("javascript:load({array:[{"));
    }
}
