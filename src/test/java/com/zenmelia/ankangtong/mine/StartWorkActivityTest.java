/*
 * Walks the booking form of StartWorkActivity for one elder from opening to a stored order,
 * waiting through Care's helpers. The form first fills from the server. The service item comes
 * from a launched item list whose result the test hands back itself. The end time is changed
 * through the time picker dialog, and the price is recomputed from whole hours. The end-time check
 * is hit before the booking succeeds, and the work order is then read back from the server to
 * confirm the saved price and times.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.Care;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Booking a service for an elder (服务预约): the form the server fills, an item from
 * ServiceActivity, the times, the hourly price and the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWorkActivityTest extends Care {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the end time of the service through its picker. */
    private static void setEnd(Activity booking, int hour, int minute) {
        booking.findViewById(R.id.service_ll_time_end).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker dialog's view is a LinearLayout whose second child is the TimePicker; the
        // cast depends on that child order.
        TimePicker time = (TimePicker) ((LinearLayout) shadowOf(picker).getView()).getChildAt(1);
        time.setHour(hour);
        time.setMinute(minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the picked time reaches the form before the caller reads or clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void booksAnHourlyServiceAtItsPrice() throws Exception {
                final Activity booking = Care.openForElder(StartWorkActivity.class);
        // The customer's name arrives from the server, so the form is read only once it shows 王秀英.
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                return text(booking, R.id.service_tv_customer).equals("王秀英");
            }
        });
        // Expected dates come from the current day, so the defaults of 08:00 and 17:00 today hold
        // whenever the test runs.
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        assertEquals(today, text(booking, R.id.service_tv_time));
        assertEquals(today + " 08:00", text(booking, R.id.service_tv_time_start));
        assertEquals(today + " 17:00", text(booking, R.id.service_tv_time_end));
        assertEquals("13900000001", text(booking, R.id.service_tv_tele));
        assertEquals("上海市静安区延平路121号", text(booking, R.id.service_et_address));

        // Submitting before an item is chosen is refused first.
        booking.findViewById(R.id.service_btn_commit).performClick();
        Care.untilToast("请选择服务项目");

        booking.findViewById(R.id.service_ll_item).performClick();
        ShadowActivity.IntentForResult forItem = shadowOf(booking).getNextStartedActivityForResult();
        // The item list is opened for this elder's customerUkey.
        assertEquals("AKT20170001", forItem.intent.getStringExtra("customerUkey"));
        Activity items = Host.launch(forItem.intent);
        ListView list = (ListView) items.findViewById(R.id.pullToRefresh);
        Care.untilRows(list, 5);
        // Row 2 ends the item screen with result code 1000; once handed back it fills 居家保洁 at 40.
        list.performItemClick(null, 2, 2);
        assertEquals(1000, shadowOf(items).getResultCode());
        shadowOf(booking).receiveResult(forItem.intent, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        assertEquals("居家保洁", text(booking, R.id.service_tv_item));
        assertEquals("40￥", text(booking, R.id.service_et_money));
        // With an item chosen, btn_search is shown; it recomputes the price from the times.
        assertTrue(booking.findViewById(R.id.btn_search).isShown());

        // 08:00 to 17:00 is nine hours; 08:00 to 12:30 counts four whole hours.
        booking.findViewById(R.id.btn_search).performClick();
        // Nine hours at 40 each gives 360.
        assertEquals("360￥", text(booking, R.id.service_et_money));
        setEnd(booking, 12, 30);
        booking.findViewById(R.id.btn_search).performClick();
        // 08:00 to 12:30 is four and a half hours; the half hour is dropped, so 4 × 40 gives 160.
        assertEquals("160￥", text(booking, R.id.service_et_money));

        // An end at 07:00 lies before the 08:00 start, and submit rejects it with the time-range
        // toast.
        setEnd(booking, 7, 0);
        booking.findViewById(R.id.service_btn_commit).performClick();
        Care.untilToast("请确认服务结束时间，不在符合服务时间段内");

        // Back to 12:30 so the booking that succeeds carries the 160 checked above.
        setEnd(booking, 12, 30);
        booking.findViewById(R.id.service_btn_commit).performClick();
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // The success dialog can appear late, so the latest dialog is polled until it is
                // showing with the success message.
                AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
                return done.isShowing() && "服务预约成功，请注意在关心列表中查看".equals(shadowOf(done).getMessage().toString());
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(booking.isFinishing());
        // Reads the work order back by consumer 1, customer 101 and item 13; the first entry must
        // hold 160 and the chosen times in yyyy-MM-dd HH:mm:ss form.
        JSONObject order = JSON.parseObject(Care.post("getWorkOrderByItem", "consumerId=1&customerId=101&serviceItemId=13"))
                .getJSONArray("object").getJSONObject(0);
        assertEquals("160", order.getString("serviceMoney"));
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(day + " 08:00:00", order.getString("serviceBegin"));
        assertEquals(day + " 12:30:00", order.getString("serviceEnd"));
    }
}
