/*
 * Checks MoveMeasureActivity's step display from two sources. The first is a step-counter sensor
 * added to Robolectric's SensorManager shadow. The second is a band record posted to the server
 * for a band bound on the phone. Both tests read the step, distance and calorie views around the
 * screen's sync toast. The first also follows the history button into the week's chart page.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import blehealth.HealthDevices;

/**
 * Today's steps from the phone's step counter, uploaded, and the week's history.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveMeasureActivityTest extends DeviceScreenTest {

    @Test
    public void thePhonesStepsOfTodayAreShownUploadedAndInTheWeeksChart() {
        // The counter sensor is registered with the shadow SensorManager before login and launch,
        // so it exists when the screen starts.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        login();
        Activity activity = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MoveMeasureActivity.class));

        // the counter counts from the phone's start: today's steps are the rise since the first reading
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{12000}).build());
        // Two events reach the listener: the first sets the base of 12000, and the second gives
        // 15200 - 12000 = 3200 steps.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{15200}).build());
        assertEquals("3200", ((TextView) activity.findViewById(R.id.measure_move_bushu)).getText().toString());
        // 2.24 matches 3200 steps at 0.7 m each, in kilometres.
        assertEquals("2.24", ((TextView) activity.findViewById(R.id.measure_move_licheng)).getText().toString());
        assertEquals("74.0", ((TextView) activity.findViewById(R.id.measure_move_xiaohao)).getText().toString());

        // synchronised on opening
        awaitToast("数据同步成功");

        activity.findViewById(R.id.bind_manual_record).performClick();
        // The week page receives today's count in both mysteps and totalStep.
        Intent week = next(activity);
        assertEquals(MyWebActivity.class.getName(), week.getComponent().getClassName());
        assertEquals("3200", week.getStringExtra("mysteps"));
        assertEquals("3200", week.getStringExtra("totalStep"));

        Activity chart = Host.launch(week);
        assertTrue(loaded(chart).endsWith("step_weightChart/stepsChart.html"));
        // The chart script runs only once the page finishes loading, hence pageFinished before the
        // prefix check.
        assertTrue(pageFinished(chart).startsWith("javascript:setCharts('"));
    }

    @Test
    public void theBandsStepsOfTodayOnThePlatformAreShownAndUploaded() throws Exception {
        login();
        String band = HealthDevices.mac("BAND-B1");
        // No step counter is added in this test, so the band bound here on the phone is the
        // screen's step source.
        boundLocally("2101", "BAND-B1", band, "手环", "1", 1);
        // the band's day, as its sync left it on the platform
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // measureTime is the current wall-clock time, so the record falls on today. It and the
        // device number are URL-encoded because they may hold spaces, colons or other reserved
        // characters.
        Host.post(UrlConstant.ADDMOTION, "tenantsId=aktapp&customerId=1&measurePlace=shanghai&dataSource=1&deviceSn=BAND-B1&deviceNo="
                + URLEncoder.encode(band, "UTF-8") + "&measureTime=" + URLEncoder.encode(now, "UTF-8") + "&step=5000&distance=3.5&calories=120");

        Activity activity = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MoveMeasureActivity.class));
        awaitToast("数据同步成功");
        assertEquals("5000", ((TextView) activity.findViewById(R.id.measure_move_bushu)).getText().toString());
        assertEquals("3.5", ((TextView) activity.findViewById(R.id.measure_move_licheng)).getText().toString());
        // The posted calories of 120 are shown with one decimal place, as "120.0".
        assertEquals("120.0", ((TextView) activity.findViewById(R.id.measure_move_xiaohao)).getText().toString());
    }
}
