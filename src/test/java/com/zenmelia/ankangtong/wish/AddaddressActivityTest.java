/*
 * Drives the address screens after Host.signIn: adding from the address chooser, editing from the
 * managed list, and the checks on save. Typing sets text straight into the fields, and saving
 * clicks the action bar's right view. refused and saved read the latest toast; saved also waits
 * for the screen to finish and returns the first address listed for consumer 1. pick waits on the
 * region picker, whose row 0 is the level's prompt, so a level with n regions shows n + 1 rows.
 */
package com.zenmelia.ankangtong.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * Adding and editing an address, with the region picker and the form's checks.
 */
public class AddaddressActivityTest extends StubServerTest {

    @Before
    public void logIn() {
        Host.signIn();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void save(Activity activity) {
        activity.findViewById(R.id.actionbar_right).performClick();
    }

    /** Saves, and sees the save refused with that message. */
    private static void refused(Activity activity, String message) {
        save(activity);
        // Read right after the click with no wait, so a refusal must raise its toast before save
        // returns.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Saves, sees the screen close with that message, and hands back the address stored. */
    private static JSONObject saved(Activity activity, String message) {
        save(activity);
        // The toast is read only once the screen has finished, so it is the last one raised before
        // closing.
        ShopHost.untilFinished(activity);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        return ShopHost.ask("address/findMyAddressList", "consumerId=1").getJSONArray("object").getJSONObject(0);
    }

    /** Picks the row with this name once the picker shows the level's regions, that many; gives its row. */
    private static int pick(Activity picker, final String prompt, final int regions, final String name) {
        final ListView list = (ListView) picker.findViewById(R.id.pullToRefresh);
        // A one-element array lets the anonymous Condition leave the found row for the click
        // below.
        final int[] row = new int[1];
        ShopHost.until(new ShopHost.Condition() {
            @Override
            public boolean holds() {
                // Scans from row 1; a match counts only when row 0 shows this level's prompt and
                // there are regions + 1 rows, e.g. 3 for 请选择省 with 2, so rows left from the
                // previous level are not taken.
                for (row[0] = 1; row[0] < list.getChildCount(); row[0]++) {
                    if (text(list.getChildAt(row[0]), R.id.delectregionlist_name).equals(name)) {
                        return text(list.getChildAt(0), R.id.selectfor).equals(prompt)
                                && list.getChildCount() == regions + 1;
                    }
                }
                return false;
            }
        });
        // Unlike the region picker in PersonDataActivityTest, the click passes the row's own view.
        list.performItemClick(list.getChildAt(row[0]), row[0], row[0]);
        return row[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewAddressTakesThePickedRegionAndTheZipTyped() {
        Activity chooser = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ChooseadressActivity.class));
        chooser.findViewById(R.id.commitbutton).performClick();
        Activity add = Host.follow(chooser);
        assertEquals("新增收货地址", add.getTitle().toString());
        type(add, R.id.consignee_namedit, "王小明");
        type(add, R.id.consignee_phonenumedit, "13912345678");
        type(add, R.id.consignee_zipcodedit, "200041");
        type(add, R.id.detailsaddress, "延平路121号");

        add.findViewById(R.id.consignee_cityselect).performClick();
        Intent region = Host.nextIntent(add);
        Activity picker = Host.launch(region);
        // 上海市 is picked as both province and city, then 静安区 from two districts; together they read
        // 上海市上海市静安区.
        pick(picker, "请选择省", 2, "上海市");
        pick(picker, "请选择市", 1, "上海市");
        pick(picker, "请选择区", 2, "静安区");
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the add screen by the test itself.
        shadowOf(add).receiveResult(region, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海市上海市静安区", text(add, R.id.consignee_cityselect));
        // The zip typed before picking survives the region result and is what gets saved.
        assertEquals("200041", text(add, R.id.consignee_zipcodedit));

        JSONObject saved = saved(add, "添加成功");
        assertEquals("静安区", saved.getString("districtName"));
        assertEquals("200041", saved.getString("zip"));
        assertEquals("13912345678", saved.getString("tel"));
    }

    @Test
    public void aSecondTapOnTheProvinceIsNotTakenForTheCity() {
        Activity picker = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SelectregionActivity.class));
        int row = pick(picker, "请选择省", 2, "上海市");
        ListView list = (ListView) picker.findViewById(R.id.pullToRefresh);
        // A second tap on the province row while it still shows must not count as the city; the
        // city level is then picked as usual.
        list.performItemClick(list.getChildAt(row), row, row);
        pick(picker, "请选择市", 1, "上海市");
        pick(picker, "请选择区", 2, "静安区");
        assertTrue(picker.isFinishing());
        assertEquals(101, SPUtil.getLong("cityId"));
    }

    @Test
    public void theFormIsCheckedForNameThenPhoneThenRegion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddaddressActivity.class);
        intent.putExtra("chooseadress", 2);
        Activity add = Host.launch(intent);
        // With every field empty the name is reported first; a ten-digit phone is refused next,
        // and with a valid phone the missing region is reported.
        refused(add, "请输入收货人姓名");
        type(add, R.id.consignee_namedit, "王小明");
        type(add, R.id.consignee_phonenumedit, "1391234567");
        refused(add, "请输入正确的手机号");
        type(add, R.id.consignee_phonenumedit, "13912345678");
        refused(add, "请选择省市区");
    }

    @Test
    public void anEditIsCheckedForZipAndStreetThenSavedAndTheScreenCloses() {
        // One saved address gives the managing list the single row used below.
        ShopHost.savedAddress("李四", "康定路1号", false);
        // as the profile's address entry opens the list: managing
        HashMap<String, Object> data = new HashMap<>();
        data.put("jumpfrom", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseadressActivity.class);
        intent.putExtra("data", data);
        Activity chooser = Host.launch(intent);
        ListView list = (ListView) chooser.findViewById(R.id.listview);
        ShopHost.untilRows(list, 1);
        // The row's tooproom view opens the edit screen, titled 修改收货地址 and filled from the saved
        // address.
        ShopHost.tap(chooser, list.getChildAt(0).findViewById(R.id.tooproom));
        Activity edit = Host.follow(chooser);
        assertEquals("修改收货地址", edit.getTitle().toString());
        assertEquals("李四", text(edit, R.id.consignee_namedit));
        assertEquals("上海市上海市静安区", text(edit, R.id.consignee_cityselect));

        // Four digits are refused as a zip; the six-digit one is accepted.
        type(edit, R.id.consignee_zipcodedit, "2000");
        refused(edit, "请输入正确的邮编");
        type(edit, R.id.consignee_zipcodedit, "200041");
        // Clearing the street makes it the next check to fail.
        type(edit, R.id.detailsaddress, "");
        refused(edit, "请输入详细地址");
        type(edit, R.id.detailsaddress, "新闸路2号");
        JSONObject saved = saved(edit, "修改成功");
        assertEquals("新闸路2号", saved.getString("street"));
        assertEquals("200041", saved.getString("zip"));
    }
}
