/*
 * Signs in, saves two addresses for user 1 on the stub server, the second as default, and opens
 * the address chooser with a "data" map that holds addressId 0. The test reads both rows' address
 * text, then turns on manage mode through the action bar's right text. It swipes the first row
 * left to bring out its delete button, deletes that row, and checks that both the list and the
 * server's address list are down to one entry. Rows are read from the list's laid-out children, so
 * each read waits for untilRows first.
 */
package com.zenmelia.ankangtong.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The address list: managing and deleting addresses (picking one: BuyproductActivityTest).
 */
public class ChooseadressActivityTest extends StubServerTest {
    private Activity chooser;
    private ListView list;

    @Before
    public void openTheList() {
        Host.signIn();
        // savedAddress prefixes each street with 上海市上海市静安区; only the second address is default, so
        // only row 1 gets the [默认] prefix.
        ShopHost.savedAddress("张三", "南京西路1号", false);
        ShopHost.savedAddress("李四", "康定路1号", true);
        // as the buy screen opens it
        HashMap<String, Object> data = new HashMap<>();
        data.put("addressId", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseadressActivity.class);
        intent.putExtra("data", data);
        chooser = Host.launch(intent);
        list = (ListView) chooser.findViewById(R.id.listview);
        // The rows come from the server's answer, so this waits until the adapter holds 2 and
        // layout is done; getChildAt would find nothing before that.
        ShopHost.untilRows(list, 2);
    }

    /**
     * position is the index of a laid-out child view, not an adapter position; here the two rows
     * are children 0 and 1.
     */
    private String row(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void managingAnAddressSwipesItsDeleteButtonOutAndDeletesIt() {
        assertEquals("收货地址:\t上海市上海市静安区南京西路1号", row(0, R.id.shipping_address));
        assertEquals("[默认]\t收货地址:\t上海市上海市静安区康定路1号", row(1, R.id.shipping_address));
        TextView manage = (TextView) chooser.findViewById(R.id.actionbar_right);
        assertEquals("管理", manage.getText().toString());
        // A tap dispatches down and up at the view's centre and then idles the main looper, so the
        // switch to manage mode has already happened.
        ShopHost.tap(chooser, manage);
        // The gonext view of a row is shown only once manage mode is on.
        assertTrue(list.getChildAt(0).findViewById(R.id.gonext).isShown());

        // Moves the finger 100 px to the left in ten steps; drag leaves the looper alone, so the
        // delete button can be checked straight after the swipe.
        ShopHost.drag(chooser, list.getChildAt(0).findViewById(R.id.tooproom), -100, 0);
        View delete = list.getChildAt(0).findViewById(R.id.delete);
        assertTrue(delete.isShown());
        delete.performClick();
        // The delete goes through the server, so the test waits for the list to drop from 2 rows
        // to 1.
        ShopHost.untilRows(list, 1);
        assertEquals("收货人:\t李四", row(0, R.id.ordertail_name));
        // Asks the server directly with consumerId=1, the user whose addresses were saved, so the
        // delete is seen past the screen too.
        assertEquals(1, ShopHost.ask("address/findMyAddressList", "consumerId=1").getJSONArray("object").size());
    }
}
