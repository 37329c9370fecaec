/*
 * Drives the profile screens under Robolectric with the Stub rule in place. me() logs in and opens
 * the me tab, and clickIn with Ui.follow moves from one screen to the next. Each test then changes
 * the name, the region or the avatar and checks the new value on the profile screen and on the me
 * tab. The helpers pick and showsRed poll the main looper for at most Ui.ROUNDS rounds, pausing
 * between rounds, because lists and images fill in only after answers arrive. Tests call me()
 * again after a change, so the me tab is read freshly opened.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.ProvincelistObject;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivityTest;
import com.zenmelia.ankangtong.login.Stub;
import com.zenmelia.ankangtong.login.Ui;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The "me" tab of the main screen and PersonDataActivity opened from it: the name, the region
 * and the avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDataActivityTest {
    @Rule
    public final Stub stub = new Stub();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and hands back the same activity, so a click can sit inside Ui.follow in one
     * expression.
     */
    private static Activity clickIn(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return activity;
    }

    /** The action bar's "保存". */
    private static void save(Activity edit) {
        ((AppCompatActivity) edit).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_right).performClick();
    }

    /** Logs in and opens the "me" tab. */
    static Activity me() {
        Activity login = LoginOrRegisterActivityTest.tryLogin("13800138000", "123456");
        Activity main = Ui.follow(login);
        Ui.forgetStarted(main);
        main.findViewById(R.id.rbMe).performClick();
        // Idles the main looper so the tab switch and whatever it posted have run before the
        // caller reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theNameIsChangedThroughEditinfo() {
        Activity main = me();
        assertEquals("李明", text(main, R.id.name));
        Activity person = Ui.follow(clickIn(main, R.id.gopersonal));
        assertEquals("李明", text(person, R.id.persondata_name));

        Activity edit = Ui.follow(clickIn(person, R.id.personname));
        Ui.type(edit, R.id.inputedit, "张三");
        save(edit);
        Ui.toast("修改成功");
        assertTrue(edit.isFinishing());
        // SPUtil already holds the new name right after saving, before any new login.
        assertEquals("张三", SPUtil.getString("name"));
        // the server keeps it: the next login stores it
        Ui.logIn("13800138000", "123456");
        assertEquals("张三", SPUtil.getString("name"));
    }

    @Test
    public void theNameIsNeitherEmptyNorLongerThanSix() {
        Activity person = Ui.follow(clickIn(me(), R.id.gopersonal));
        Activity edit = Ui.follow(clickIn(person, R.id.personname));
        // A single space counts as no name, so the save is refused with a toast and the editor
        // stays open.
        Ui.type(edit, R.id.inputedit, " ");
        save(edit);
        Ui.toast("请输入正确的姓名");
        // Seven characters are typed; the editor keeps only the first six, as the assertion below
        // checks, and shows the limit toast.
        Ui.type(edit, R.id.inputedit, "欧阳娜娜娜娜娜");
        Ui.toast("最多只能输入六位");
        assertEquals("欧阳娜娜娜娜", text(edit, R.id.inputedit));
        assertFalse(edit.isFinishing());
    }

    /** Waits for the region list to show name and picks it. */
    private static void pick(Activity select, String name) {
        ListView list = (ListView) select.findViewById(R.id.pullToRefresh);
        for (int i = 0; i < Ui.ROUNDS; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Matching starts at row 1, so row 0 is never taken for a region.
            for (int row = 1; row < list.getAdapter().getCount(); row++) {
                if (name.equals(((ProvincelistObject) list.getAdapter().getItem(row)).getName())) {
                    // Clicks with a null view, using the row as both position and id; the same
                    // list then shows the next level, which is why pick runs three times on one
                    // activity.
                    list.performItemClick(null, row, row);
                    return;
                }
            }
            Ui.pause();
        }
        // Reached only after Ui.ROUNDS rounds without the name, so a missing region fails instead
        // of hanging.
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void theRegionIsPickedAndShownOnTheMeTab() {
        Activity person = Ui.follow(clickIn(me(), R.id.gopersonal));
        person.findViewById(R.id.arearoom).performClick();
        Intent toSelect = Ui.next(person);
        Activity select = Host.launch(toSelect);
        pick(select, "江苏省");
        pick(select, "南京市");
        pick(select, "鼓楼区");
        assertTrue(select.isFinishing());
        // The region screen finishes with result code 2; the test then hands that same code to the
        // profile screen itself with receiveResult.
        assertEquals(2, shadowOf(select).getResultCode());

        shadowOf(person).receiveResult(toSelect, 2, null);
        Ui.toast("修改成功");
        assertEquals("江苏省", text(person, R.id.persondata_area));
        // Only the province is shown on both screens, though a city and a district were picked
        // too.
        assertEquals("江苏省", text(me(), R.id.address));
    }

    /** Waits until view shows a red picture (the one the test picked). */
    private static void showsRed(ImageView view) {
        for (int i = 0; i < Ui.ROUNDS; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Until the image loads the drawable may not be a BitmapDrawable, and that case just
            // waits another round.
            if (view.getDrawable() instanceof BitmapDrawable) {
                Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
                // For the 200 by 200 picture the centre is (100, 100); reading only the centre
                // pixel leaves scaling or cropping at the edges out of the check.
                if (shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.RED) {
                    return;
                }
            }
            Ui.pause();
        }
        throw new AssertionError("the picked picture is not shown");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePickedAvatarIsUploadedAndShownAgain() throws Exception {
        Activity person = Ui.follow(clickIn(me(), R.id.gopersonal));
        person.findViewById(R.id.persondata_customroom).performClick();
        // The avatar choice appears as a popup whose content is a list; row 1 is the entry that
        // starts ACTION_PICK, as the assertion below checks.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, 1, 1);
        Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Returns an all-red 200 by 200 bitmap under the data extra as the picker's result.
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // Polls until SPUtil holds a non-empty picturePath or Ui.ROUNDS rounds pass; the image
        // checks follow either way.
        for (int i = 0; i < Ui.ROUNDS && SPUtil.getString("picturePath").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Ui.pause();
        }
        showsRed((ImageView) person.findViewById(R.id.custom));
        // me() logs in again and reopens the me tab, so this red avatar is read from a freshly
        // opened tab.
        showsRed((ImageView) me().findViewById(R.id.custom));
    }
}
