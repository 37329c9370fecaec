/*
 * Exercises MyBindingListActiviy and ReplaceActivity against three places that hold bindings: the
 * server, the platform reached through MiaoApplication's health manager, and the phone's
 * "devicetype-db" table, read back by rows(). Devices are set up with boundEverywhere or
 * boundLocally and the screens are launched. Once the asynchronous answers arrive, the tests check
 * list counts, toggle states and local rows. One test also checks that an answer arriving after
 * the list has finished leaves the local rows alone.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.utils.DaoMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The user's devices: unbinding one, and switching the device in use.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBindingListActiviyTest extends DeviceScreenTest {

    /**
     * Opens a new session on the "devicetype-db" database and loads every bound-device row, so
     * each call sees the current local state.
     */
    private static List<MyBindDeviceBean> rows() {
        return new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "devicetype-db", null)
                .getWritableDatabase()).newSession().getDeviceBindCategoryDao().loadAll();
    }

    @Test
    public void aDeviceOfTheUserIsUnboundOnTheServerThePlatformAndThePhone() throws Exception {
        login();
        boundEverywhere("BPM-Q1", "Q1-0001", "4G血压计", "3", "1", 1);
        Activity list = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyBindingListActiviy.class));
        pass(1);
        ListView devices = (ListView) list.findViewById(R.id.device_list_content_list);
        assertEquals(1, devices.getAdapter().getCount());
        // The click is made with a row view that the adapter builds fresh for position 0, the only
        // device in the list.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);

        // Host.follow opens the screen that the row click started.
        Activity unbinding = Host.follow(list);
        unbinding.findViewById(R.id.binding_device_btn).performClick();
        awaitToast("解绑成功");
        // A successful unbind shows the toast and finishes the screen, and the local table is then
        // empty.
        assertTrue(unbinding.isFinishing());
        assertEquals(0, rows().size());
        // A one-element array lets the anonymous listener store the platform's answer, since a
        // captured local must be final.
        final int[] state = new int[1];
        MiaoApplication.getMiaoHealthManager().checkDevice("BPM-Q1", "Q1-0001", new MiaoCheckBindListener() {
            @Override
            public void onCheckBindRespone(int result) {
                state[0] = result;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // The check answers asynchronously, so the test waits until the platform reports 1 for the
        // serial and number just unbound.
        await(new Condition() {
            @Override
            public boolean met() {
                return state[0] == 1;
            }
        });
    }

    @Test
    public void leavingAfterAPullBeforeThePlatformAnswersKeepsTheDevices() throws Exception {
        login();
        boundEverywhere("BPM-Q1", "Q1-0001", "4G血压计", "3", "1", 1);
        MyBindingListActiviy list = (MyBindingListActiviy) Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyBindingListActiviy.class));
        pass(1);
        // The pull-to-refresh callback is called directly, and the screen is finished before the
        // platform answers.
        list.onHeaderRefresh(null);
        list.finish();
        awaitAnswers();
        // The late answer must leave the single local row in place.
        assertEquals(1, rows().size());
    }

    @Test
    public void anotherMeterIsSwitchedToInUse() throws Exception {
        login();
        MyBindDeviceBean first = boundEverywhere("BPM-Q1", "Q1-0001", "4G血压计", "3", "1", 1);
        boundEverywhere("BPM-B1", "C0:4D:00:00:00:01", "蓝牙血压计", "3", "2", 2);
        final Activity replace = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ReplaceActivity.class)
                .putExtra("myDeviceBean", first).putExtra("type", 3));
        // ReplaceActivity gets the device in use and type 3, and its list then offers the one
        // other type-3 meter.
        pass(1);
        ListView others = (ListView) replace.findViewById(R.id.replace_list_content_list);
        assertEquals(1, others.getAdapter().getCount());
        // The toggle is clicked on a row view created by the adapter, so the switch goes through
        // the adapter's own listener.
        others.getAdapter().getView(0, null, others).findViewById(R.id.item_replace_tb).performClick();
        // Waits until the top toggle and name show the Bluetooth meter as the device now in use.
        await(new Condition() {
            @Override
            public boolean met() {
                return ((ToggleButton) replace.findViewById(R.id.item_replace_tb)).isChecked()
                        && "蓝牙血压计".equals(((TextView) replace.findViewById(R.id.item_replace)).getText().toString());
            }
        });
        for (MyBindDeviceBean row : rows()) {
            // After the switch, the BPM-B1 row holds status "1" and every other row holds "2"; the
            // serial serves as the failure message.
            assertEquals(row.getDevice_sn(), row.getDevice_sn().equals("BPM-B1") ? "1" : "2", row.getBindingStatus());
        }
    }

    @Test
    public void stepsAreTakenOffThisPhoneAndTheStepsScreenHasNoSource() {
        login();
        Activity replace = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ReplaceActivity.class).putExtra("type", 1));
        pass(1);
        TextView current = (TextView) replace.findViewById(R.id.item_replace);
        // With type 1 and no device passed, the screen shows this phone, "本机", as the current
        // source.
        assertEquals("本机", current.getText().toString());
        replace.findViewById(R.id.item_replace_tb).performClick();
        pass(1);
        assertEquals("未连接", current.getText().toString());
        ListView others = (ListView) replace.findViewById(R.id.replace_list_content_list);
        // Once taken off, the phone is offered first in the list of others.
        assertEquals("本机", ((MyBindDeviceBean) others.getAdapter().getItem(0)).getDevice_name());

        Activity steps = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MoveMeasureActivity.class));
        // The steps screen, opened fresh, then reports no data source.
        assertEquals("没有数据源", ((TextView) steps.findViewById(R.id.mesure_tv_device)).getText().toString());
    }

    @Test
    public void twoDevicesWhoseNumbersOverlapAreBothListed() {
        login();
        boundLocally(new MyBindDeviceBean("2101", "BPM-Q1", 2, 1, "Q1-00011", "4G血压计", 0, "", "1", "3", 1L));
        // "Q1-0001" is a prefix of "Q1-00011", and both rows must still be listed as separate
        // devices.
        boundLocally(new MyBindDeviceBean("2101", "BGM-Q1", 2, 1, "Q1-0001", "4G血糖仪", 0, "", "1", "4", 2L));
        Activity list = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyBindingListActiviy.class));
        pass(1);
        assertEquals(2, ((ListView) list.findViewById(R.id.device_list_content_list)).getAdapter().getCount());
    }

    @Test
    public void thisPhoneIsTakenBackIntoUseFromTheList() {
        login();
        Activity replace = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ReplaceActivity.class).putExtra("type", 1));
        pass(1);
        replace.findViewById(R.id.item_replace_tb).performClick();
        pass(1);
        ListView others = (ListView) replace.findViewById(R.id.replace_list_content_list);
        // Turning the phone's row back on restores it as the current source and leaves the list of
        // others empty.
        others.getAdapter().getView(0, null, others).findViewById(R.id.item_replace_tb).performClick();
        pass(1);
        assertEquals("本机", ((TextView) replace.findViewById(R.id.item_replace)).getText().toString());
        assertEquals(0, others.getCount());
    }
}
