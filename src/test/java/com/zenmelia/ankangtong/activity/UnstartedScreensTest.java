/*
 * Opens, by explicit intent, screens that no other screen starts, against the shared server rule
 * from MainScreens. One test binds an elder with a direct POST, opens the messages screen showing
 * its empty view, then makes the phoneList call itself and waits for one row in the list. The
 * other clicks through the controls of two plain screens and checks that none of the clicks closes
 * them.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.apiClient.UrlConstant;
import com.zenmelia.ankangtong.utils.DataUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Screens that nothing in the app starts, opened by the host: each does what its code does.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    /**
     * A class rule, so one server from MainScreens.server() serves both tests.
     */
    @ClassRule
    public static final TestRule SERVER = MainScreens.server();

    private static Activity open(Class<? extends Activity> cls) {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    @Test
    public void foundActivityListsTheCareMessagesThatArrive() throws Exception {
        // The arguments after the URL are name and value pairs in turn.
        MainScreens.post(UrlConstant.saveBind, "consumerId", MainScreens.USER,
                "customerName", "王秀英", "customerUkey", "AKT20170001");
        Activity found = open(FoundActivity.class);
        assertEquals(View.VISIBLE, found.findViewById(R.id.no_data).getVisibility());
        final ListView list = (ListView) found.findViewById(R.id.concern_list);
        // The test makes this request itself with an empty second argument and today's date, and
        // the wait below expects the screen's list to gain one row from it.
        ApiClient.phoneList(MainScreens.USER, "", DataUtils.getSystemTime());
        MainScreens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void textAndUpdateCenterScreensOpenWithTheirControls() {
        Activity text = open(TextActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) text.findViewById(android.R.id.content)).getChildAt(0);
        // Starts at index 1, so the first child is never clicked; with the 4 children checked
        // below, children 1 to 3 are.
        for (int i = 1; i < root.getChildCount(); i++) {
            root.getChildAt(i).performClick();
        }
        assertEquals(4, root.getChildCount());
        assertFalse(text.isFinishing());

        Activity center = open(UpdateCenterActivity.class);
        assertEquals("中心点修改", ((TextView) center.findViewById(R.id.tv_title)).getText().toString());
        center.findViewById(R.id.update_city).performClick();
        center.findViewById(R.id.update_street).performClick();
        // Neither the city nor the street click may finish the screen.
        assertFalse(center.isFinishing());
    }
}
