/*
 * Drives the family screen through Robolectric, with each screen launched by Host and the waits
 * done through the helpers of Care, which the class extends. The first test starts with no elder
 * bound and follows the prompt dialog into the binding screen, which is started for a result. It
 * checks the form's two error toasts and its success toast, then hands the result back to the
 * family screen and reads the new row in its list. The second test binds two elders beforehand,
 * selects the second row and checks that every shortcut tile starts its screen with that elder's
 * key.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.mine.ConcernTypeActivity;
import com.zenmelia.ankangtong.mine.FamilyDetailActivity;
import com.zenmelia.ankangtong.mine.StartWorkActivity;
import com.zenmelia.ankangtong.video.EZUiKitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The family screen (我的 → 我的家人): the elders bound to the user, binding one, the shortcut tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest extends Care {
    private static Activity open() {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), FamilyActivity.class));
    }

    @Test
    public void noElderBoundAsksToBindAndTheBoundElderIsListed() {
        final Activity family = open();
        // The dialog can only appear after the screen's query for bound elders has returned, so
        // the test polls for it instead of reading it at once.
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未查询到绑定的老人信息", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click only posts its work to the main looper; idling runs that work so the started
        // activity is recorded before it is read below.
        shadowOf(Looper.getMainLooper()).idle();

        // The binding screen is started for a result, so it is read from the for-result list; the
        // same intent is handed back at receiveResult below.
        ShadowActivity.IntentForResult forResult = shadowOf(family).getNextStartedActivityForResult();
        assertEquals(1003, forResult.requestCode);
        Intent next = forResult.intent;
        assertEquals(BindingActivity.class.getName(), next.getComponent().getClassName());
        Activity binding = Host.launch(next);
        ((EditText) binding.findViewById(R.id.binding_name)).setText("王秀英");
        // The errors are tried in order: no elder number first, then a number that does not match
        // the name, and last the matching one.
        binding.findViewById(R.id.binding_commit).performClick();
        Care.untilToast("请输入老人编号");
        ((EditText) binding.findViewById(R.id.binding_ukey)).setText("AKT20170002");
        binding.findViewById(R.id.binding_commit).performClick();
        // AKT20170002 is the number the second test binds to 张德福, so it does not match 王秀英.
        Care.untilToast("老人姓名与编号不符");
        ((EditText) binding.findViewById(R.id.binding_ukey)).setText("AKT20170001");
        binding.findViewById(R.id.binding_commit).performClick();
        Care.untilToast("绑定成功");
        assertTrue(binding.isFinishing());

        // Delivers RESULT_OK with no data, as the binding screen would have returned it, so that
        // the family screen reloads its list.
        shadowOf(family).receiveResult(next, Activity.RESULT_OK, null);
        final ListView list = (ListView) family.findViewById(R.id.smart_list);
        // Exactly one row is expected: the elder who was just bound.
        Care.untilRows(list, 1);
        BindingDetailBean elder = (BindingDetailBean) list.getAdapter().getItem(0);
        assertEquals("王秀英", elder.getCustomerName());
        assertTrue(elder.getFlag());
    }

    @Test
    public void theTilesOpenTheSelectedEldersScreens() throws Exception {
        Care.bind("王秀英", "AKT20170001");
        Care.bind("张德福", "AKT20170002");
        Activity family = open();
        final ListView list = (ListView) family.findViewById(R.id.smart_list);
        Care.untilRows(list, 2);
        // Picking the second elder makes the tiles work for him.
        Care.row(list, 1).findViewById(R.id.user_list_item).performClick();

        // Each row pairs a tile's view id with the activity class that a click on that tile must
        // start.
        Object[][] tiles = {
                {R.id.smart_detail, FamilyDetailActivity.class},
                {R.id.smart_careroom, StartWorkActivity.class},
                {R.id.smart_sugarroom, StartNewWorkActivity.class},
                {R.id.smart_pressureroom, RetireOrganListActivity.class},
                {R.id.smart_tz, PartyOrganActivity.class},
                {R.id.smart_movementroom, HospitalOrganActivity.class},
                {R.id.smart_temperature, ConcernTypeActivity.class},
                {R.id.smart_video, EZUiKitActivity.class},
        };
        for (Object[] tile : tiles) {
            family.findViewById((Integer) tile[0]).performClick();
            Intent next = Care.next(family, (Class<?>) tile[1]);
            // Every tile must carry the key of the elder picked above; "102" is the value expected
            // for that second row.
            assertEquals("102", next.getStringExtra("parentUnkey"));
        }
    }
}
