/*
 * Sends a care message to the elder that Care sets up. The send button is tapped three times:
 * first with no type, then with no text, then with both. The type comes from a popup list, and the
 * message then appears in today's phone list on the stub as the type followed by "提醒-" and the
 * text.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.Care;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * A care message (关爱提醒) to an elder: its type and text, sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcernTypeActivityTest extends Care {

    @Test
    public void sendsACareMessageOnceTypeAndTextAreGiven() throws Exception {
                Activity concern = Care.openForElder(ConcernTypeActivity.class);
        // With nothing chosen, the type is refused before the text is checked.
        concern.findViewById(R.id.bind_ok).performClick();
        Care.untilToast("请选择关爱类型");

        concern.findViewById(R.id.bind_name).performClick();
        // The popup is found through the shadow application, which keeps the latest one shown.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) types.getContentView();
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 of the three types is "运动"; picking it closes the popup and sets the label.
        list.performItemClick(null, 1, 1);
        assertFalse(types.isShowing());
        assertEquals("运动", ((TextView) concern.findViewById(R.id.bind_name)).getText().toString());

        concern.findViewById(R.id.bind_ok).performClick();
        Care.untilToast("请输入关爱内容");
        ((EditText) concern.findViewById(R.id.note_text)).setText("饭后散步半小时");
        concern.findViewById(R.id.bind_ok).performClick();
        Care.untilToast("发送成功");
        assertTrue(concern.isFinishing());
        // Today's date in the JVM's default zone, in yyyy-MM-dd form, the date the phone list is
        // asked for.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(Care.post("phoneList", "consumerId=1&date=" + today).contains("运动提醒-饭后散步半小时"));
    }
}
