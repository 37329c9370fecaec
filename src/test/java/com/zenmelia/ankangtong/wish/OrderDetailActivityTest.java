/*
 * Both tests start from OrderTest's order list, where row 0 is the cancelled order and row 1 the
 * unpaid one, and they open a row's detail screen through openRow. The unpaid order shows a pay
 * area and a cancel action. Paying ends in the payment-cancelled toast, and cancelling finishes
 * the screen and sets the order's status to -1 on the server. The cancelled order hides both and
 * refuses payment with a toast.
 */
package com.zenmelia.ankangtong.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * An order's detail screen, opened from the order list: paying, cancelling.
 */
public class OrderDetailActivityTest extends OrderTest {

    @Test
    public void anUnpaidOrdersDetailPaysUnpaidAndCancels() {
        Activity detail = openRow(1);
        assertEquals("收货人：王小明", text(detail, R.id.ordertail_name));
        assertEquals("x2", text(detail, R.id.productnum));
        // The unpaid order was created with count=2, so a total of 398.0 means 199.0 per item.
        assertEquals("合计：¥398.0", text(detail, R.id.totprice));
        assertTrue(detail.findViewById(R.id.payroom).isShown());

        detail.findViewById(R.id.commitbutton).performClick();
        // untilToast keeps idling the looper until the latest toast equals this text, because the
        // payment answer arrives later.
        ShopHost.untilToast("支付已取消");

        TextView cancel = (TextView) detail.findViewById(R.id.actionbar_right);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        // Cancelling finishes the detail screen; the success toast is read only after that.
        ShopHost.untilFinished(detail);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // The status is read from the server by the unpaid order's tid, not from the screen.
        assertEquals(-1, ShopHost.ask("orders/findOrderById", "orderId=" + unpaid).getJSONObject("object").getIntValue("orderStatus"));
    }

    @Test
    public void aCancelledOrderOffersNoCancelAndIsRefusedPayment() {
        Activity detail = openRow(0);
        assertEquals("紧急呼叫器", text(detail, R.id.productname));
        assertEquals(View.GONE, detail.findViewById(R.id.actionbar_right).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.payroom).getVisibility());
        detail.findViewById(R.id.commitbutton).performClick();
        ShopHost.untilToast("订单不能支付");
    }
}
