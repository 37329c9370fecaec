/*
 * Checks that in the order list only the first row shows a delete button, while the second row's
 * button is gone. Deleting the first order leaves one row on screen and one order for consumer 1
 * on the server.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.wish.OrderTest;
import com.zenmelia.ankangtong.wish.ShopHost;

import org.junit.Test;

/**
 * The order list (an order's detail: OrderDetailActivityTest).
 */
public class OrderlistActivityTest extends OrderTest {

    @Test
    public void onlyACancelledOrFinishedOrderCanBeDeleted() {
        assertEquals("紧急呼叫器", ((TextView) list.getChildAt(0).findViewById(R.id.item_ordername)).getText().toString());
        View delete = list.getChildAt(0).findViewById(R.id.delete_button);
        assertTrue(delete.isShown());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.delete_button).getVisibility());
        delete.performClick();
        ShopHost.untilToast("删除成功");
        // Waits for the list to shrink to one row before reading row 0, which by then holds the
        // order that was second.
        ShopHost.untilRows(list, 1);
        assertEquals("电子血压计", ((TextView) list.getChildAt(0).findViewById(R.id.item_ordername)).getText().toString());
        // The server's own list for consumer 1 must agree with the screen, so the delete has to
        // reach the server and not only the adapter.
        assertEquals(1, ShopHost.ask("orders/findMyOrdersList", "consumerId=1").getJSONArray("object").size());
    }
}
