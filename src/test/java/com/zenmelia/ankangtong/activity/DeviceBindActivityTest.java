/*
 * Checks both ways of starting the blood-pressure function, 3, from DeviceBindActivity. The
 * measure button must open DeviceListActivity with the same function. Manual entry first asks for
 * a person, simulated here as a result with request code 1001. It then opens MyWebActivity for
 * that person's id with the function both as an int and as text.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A function's start: measuring with a device, or entering values by hand for a person chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindActivityTest extends DeviceScreenTest {

    @Test
    public void pressureLeadsToTheMetersAndToEntryByHandForThePersonChosen() {
        login();
        Activity activity = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DeviceBindActivity.class).putExtra("data", 3));
        activity.findViewById(R.id.bind_device_measure).performClick();
        Intent devices = Host.nextIntent(activity);
        assertEquals(DeviceListActivity.class.getName(), devices.getComponent().getClassName());
        assertEquals(3, devices.getIntExtra("data", 0));

        activity.findViewById(R.id.bind_manual_record).performClick();
        Intent family = Host.nextIntent(activity);
        // Feeds the result back as if the person picker had returned the chosen id under request
        // code 1001.
        shadowOf(activity).receiveResult(family, 1001, new Intent().putExtra("id", "AKT20170002"));
        Intent entry = Host.nextIntent(activity);
        assertEquals(MyWebActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("AKT20170002", entry.getStringExtra("id"));
        // The function travels twice: as the int "functionInfo" and as the string "type".
        assertEquals(3, entry.getIntExtra("functionInfo", 0));
        assertEquals("3", entry.getStringExtra("type"));
    }
}
