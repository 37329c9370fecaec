package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.MyDeviceBean;
import com.zenmelia.ankangtong.bean.MyDeviceTypeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The platform's device types as tabs, each with its devices; a device leads to binding.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest extends DeviceScreenTest {

    /** The list of the devices in the type's tab, once loaded. */
    static ListView devicesOf(final Activity activity, final String typeName) {
        final ListView[] list = new ListView[1];
        await(new Condition() {
            @Override
            public boolean met() {
                for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (f.getView() != null && ((MyDeviceTypeBean) f.getArguments().getSerializable("data")).getType_name().equals(typeName)) {
                        list[0] = (ListView) f.getView().findViewById(R.id.device_list_content_list);
                    }
                }
                return list[0] != null && list[0].getAdapter().getCount() > 0;
            }
        });
        return list[0];
    }

    /** The device list screen opened for a function (the "data" extra). */
    static Activity open(int function) {
        login();
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class).putExtra("data", function));
    }

    @Test
    public void typesAreTabsAndTheFunctionsTypeShowsItsDevicesLeadingToBinding() {
        Activity activity = open(3);
        ListView list = devicesOf(activity, "血压计");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.device_list_found_pager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("血压计", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent binding = Host.nextIntent(activity);
        assertEquals(DeviceBindingActivity.class.getName(), binding.getComponent().getClassName());
        MyDeviceBean device = (MyDeviceBean) binding.getSerializableExtra("data");
        assertEquals("BPM-B1", device.getDevice_sn());
        assertEquals("3", device.getFunctionInfo());
    }

    @Test
    public void aDeviceNotYetOnlineCannotBeBound() {
        Activity activity = open(8);
        ListView list = devicesOf(activity, "老人类");
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("设备即将上线", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextIntent(activity));
    }
}
