/*
 * Drives MeasureActivity through DeviceScreenTest's helpers. measuring(...) opens the screen with
 * a device serial, a reading string in which "|" separates successive readings, and a type. Each
 * button's effect is checked on the intent it starts, read back with next(...). The tests cover
 * blood pressure, body fat for a chosen person, a temperature run ended by hand, and a failure
 * with the Bluetooth adapter off. Later results are compared with what "获取数据" brings back, so the
 * order of clicks within each test matters.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/**
 * Measuring with a bound Bluetooth device: the device stand-in's readings reach the result page
 * and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureActivityTest extends DeviceScreenTest {
    /** The result page that measuring opens. */
    private static Intent measure(Activity activity) {
        // Pressing the measure row takes one reading and starts the result page; the class-name
        // check stops a wrong screen with matching extras from passing.
        activity.findViewById(R.id.measure_ll_measure).performClick();
        Intent result = next(activity);
        assertEquals(MyWebActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    @Test
    public void bloodPressureFromTheMeterIsUploadedAndIsTheLastValue() throws Exception {
        Activity activity = measuring(MeasureActivity.class, "BPM-B1", "systolic=146,diastolic=93,pulse=78|systolic=128,diastolic=84,pulse=72", "3");
        // The first reading of the string, 146/93/78, goes to the first measurement.
        assertEquals(146, measure(activity).getIntExtra("High_press", 0));
        // measured again: the meter's next reading
        Intent result = measure(activity);
        // A second press takes the next reading in the string, so 128/84/72 replaces the first
        // values.
        assertEquals(128, result.getIntExtra("High_press", 0));
        assertEquals(84, result.getIntExtra("Low_press", 0));
        assertEquals(72, result.getIntExtra("Heart_rate", 0));
        assertEquals("血压正常", result.getStringExtra("message"));

        // "获取数据": the last values the server holds
        activity.findViewById(R.id.measure_get_data).performClick();
        Intent last = next(activity);
        // The lookup returns the second reading, 128 and 72, because both measurements were made
        // before it.
        assertEquals("1", last.getStringExtra("type"));
        assertEquals(128, last.getIntExtra("High_press", 0));
        assertEquals(72, last.getIntExtra("Heart_rate", 0));

        // entry by hand: the pressure entry page
        activity.findViewById(R.id.get_data_write).performClick();
        Intent entry = next(activity);
        assertEquals("3", entry.getStringExtra("type"));
        assertEquals(3, entry.getIntExtra("functionInfo", 0));
    }

    @Test
    public void reopenedForAnotherMeasurementItTakesThatMeasurementsDevice() throws Exception {
        Activity activity = measuring(MeasureActivity.class, "BPM-B1", "systolic=146,diastolic=93,pulse=78", "3");
        // The bound serial "BPM-B1" is shown cut to its first three characters, followed by "...".
        assertEquals("当前设备：BPM...", ((TextView) activity.findViewById(R.id.mesure_tv_device)).getText().toString());
        // the glucose measurement, for which no device is bound
        ReflectionHelpers.callInstanceMethod(activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class,
                new Intent(activity, MeasureActivity.class).putExtra("type", 4)));
        // Activity.onNewIntent is protected, hence the reflective call above; with type 4 the
        // label falls back to "未连接".
        assertEquals("未连接", ((TextView) activity.findViewById(R.id.mesure_tv_device)).getText().toString());
    }

    @Test
    public void bodyFatOfThePersonChosenIsMeasuredWithTheirBodyDataAndUploaded() throws Exception {
        final Activity activity = measuring(MeasureActivity.class, "SCALE-B1", "weight=61.4,fat=13.8,muscle=27.5,bone=2.9,water=59.2,bmr=1640", "7");
        // the person measured: 王秀英 (156 cm), chosen from the family list
        activity.findViewById(R.id.mesure_tv_history).performClick();
        Intent pick = Host.nextIntent(activity);
        // The family list's choice is delivered as the result of request code 1001, carrying the
        // person's id and name as the list screen would return them.
        shadowOf(activity).receiveResult(pick, 1001, new Intent().putExtra("id", "AKT20170001").putExtra("name", "王秀英"));
        assertEquals("王秀英", ((TextView) activity.findViewById(R.id.mesure_tv_history)).getText().toString());

        Intent result = measure(activity);
        // The body values come from the single scale reading; 1.56 squared is 2.4336, and 61.4 /
        // 2.4336 ≈ 25.23 gives the bmi of 25.2.
        assertEquals("61.4", result.getStringExtra("weight"));
        assertEquals("13.8", result.getStringExtra("bodyFat"));
        // 44.8 matches the scale's muscle 27.5 as a share of the 61.4 weight: 27.5 / 61.4 × 100 ≈
        // 44.79, rounded to one place.
        assertEquals("44.8", result.getStringExtra("muscle"));
        assertEquals("2.9", result.getStringExtra("bone"));
        // 61.4 kg at 1.56 m
        assertEquals("25.2", result.getStringExtra("bmi"));
        assertEquals("3", result.getStringExtra("code1"));

        // "获取数据": the last values the server holds
        activity.findViewById(R.id.measure_get_data).performClick();
        Intent last = next(activity);
        assertEquals("61.4", last.getStringExtra("weight"));
        assertEquals("3", last.getStringExtra("code1"));

        // the result page: the weight's change from the last time (none yet) and the values
        Activity page = Host.launch(result);
        assertTrue(loaded(page).endsWith("weight/weight.html"));
        // Java evaluates the message argument loaded(page) first, so a failure shows what was
        // loaded before the page finished; the contains check runs after pageFinished and sees the
        // script it triggered.
        assertTrue(loaded(page), pageFinished(page).startsWith("javascript:setNum(2,'") && loaded(page).contains("'61.4','25.2','13.8','44.8','2.9'"));
    }

    @Test
    public void temperatureRunsUntilEndedThenIsUploadedAndShownInTheHistory() throws Exception {
        // the second reading 11 s after the first: the screen takes one reading each 10 s of the wall clock
        final Activity activity = measuring(MeasureActivity.class, "TMP-B1", "temperature=36.6|temperature=38.1,after=11", "5");
        // One view serves as both the start and the stop label, so its text tells whether the run
        // is going.
        TextView button = (TextView) activity.findViewById(R.id.measure_tv);
        activity.findViewById(R.id.measure_ll_measure).performClick();
        // Thirteen seconds cover the second reading, due 11 s after the first. The label still
        // reads "结束测量" because the run goes on until the row is pressed again.
        pass(13);
        assertEquals("结束测量", button.getText().toString());

        activity.findViewById(R.id.measure_ll_measure).performClick();
        // pass(0) lets the stop's queued work run before the label and the toast are checked.
        pass(0);
        assertEquals("开始测量", button.getText().toString());
        awaitToast("同步数据成功");

        activity.findViewById(R.id.get_data_write).performClick();
        Intent history = next(activity);
        String held = history.getStringExtra("datatem");
        // The run keeps its highest and lowest readings, 38.1 and 36.6, which the history page
        // receives as "hot" and "low".
        assertTrue(held, held.contains("\"hot\":\"38.1\",\"low\":\"36.6\""));
    }

    @Test
    public void withBluetoothOffTheMeasurementFails() throws Exception {
        Activity activity = measuring(MeasureActivity.class, "BPM-B1", "systolic=128,diastolic=84,pulse=72", "3");
        // The adapter is switched off after the screen opened with its device bound, so the
        // failure comes from the measurement itself.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity.findViewById(R.id.measure_ll_measure).performClick();
        pass(2);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("获取数据失败", ((TextView) dialog.findViewById(R.id.dialog_binding_name)).getText().toString());
        // A failed reading starts no result page.
        assertNull(Host.nextIntent(activity));
    }
}
