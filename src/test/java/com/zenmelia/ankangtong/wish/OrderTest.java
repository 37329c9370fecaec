/*
 * Each test signs in, saves a default address, and creates two orders for user 1 through the stub
 * server with that address, product 11 ×2 and product 21 ×1. It cancels the second order and opens
 * the order list. Subclasses share the orders activity, its list and the unpaid order's tid.
 * openRow clicks a row, checks that an OrderDetailActivity follows, and waits for it to load.
 */
package com.zenmelia.ankangtong.wish;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.mine.OrderlistActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * A test that starts at the order list with two orders of user 1, the newer cancelled.
 */
public abstract class OrderTest extends StubServerTest {
    protected Activity orders;
    protected ListView list;
    /**
     * The tid that createOrder returned, kept so that subclasses can query the server for this
     * order.
     */
    protected String unpaid;

    /** Two orders of user 1, the newer cancelled, and the list as "我的" opens it. */
    @Before
    public void openTheOrders() {
        Host.signIn();
        // The form fragment "&addressId=<tid>" is appended to both createOrder forms, so both
        // orders ship to the same address.
        String address = "&addressId=" + ShopHost.savedAddress("王小明", "延平路121号", true);
        unpaid = ShopHost.ask("orders/createOrder", "consumerId=1&productId=11&count=2&expressType=0" + address)
                .getJSONObject("object").getString("tid");
        String cancelled = ShopHost.ask("orders/createOrder", "consumerId=1&productId=21&count=1&expressType=0" + address)
                .getJSONObject("object").getString("tid");
        ShopHost.ask("orders/cancleOrder", "consumerId=1&orderId=" + cancelled);
        orders = Host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderlistActivity.class));
        list = (ListView) orders.findViewById(R.id.listview);
        // The list fills from the server, so openRow's getChildAt needs these two rows laid out
        // first.
        ShopHost.untilRows(list, 2);
    }

    protected Activity openRow(int position) {
        // The clicked child's index is also passed as position and id, which holds while both rows
        // are on screen.
        list.performItemClick(list.getChildAt(position), position, position);
        Activity detail = Host.follow(orders);
        assertTrue(detail instanceof OrderDetailActivity);
        // The detail screen loads its order from the server, so callers get it only once the
        // product name is filled.
        ShopHost.untilText(detail, R.id.productname);
        return detail;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
