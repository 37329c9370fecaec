/*
 * Tests the buy screen that the blood pressure meter's detail screen opens, for a signed-in
 * consumer 1. Each test saves its own addresses through the stub, opens the screen with buy() and
 * waits for the receiver to show. It then reads back what was committed with lastOrder(). Alipay
 * is the pay way the screen starts with, and a commit with it ends in a "支付已取消" toast. The WeChat
 * test sets Alipay again at its end, because the next buy screen starts with whichever pay way was
 * chosen last.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.wish.ChooseadressActivity;
import com.zenmelia.ankangtong.wish.ShopHost;
import com.zenmelia.ankangtong.wish.StubServerTest;
import com.zenmelia.ankangtong.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a product: quantity, address, pay way, and the order that is committed.
 */
public class BuyproductActivityTest extends StubServerTest {

    @Before
    public void logIn() {
        // Every order and address below belongs to the user signed in here.
        Host.signIn();
    }

    /** The buy screen as the blood pressure meter's detail screen opens it. */
    private static Activity buy(final String receiver) {
        Activity details = ShopHost.product("11", "1");
        details.findViewById(R.id.buynow).performClick();
        final Activity buy = Host.follow(details);
        // The waiting condition checks the receiver's text; with an empty receiver, contains("")
        // is true at once, so buy("") returns without waiting for an address.
        ShopHost.until(new ShopHost.Condition() {
            @Override
            public boolean holds() {
                // The anonymous class needs receiver and buy declared final.
                return text(buy, R.id.ordertail_name).contains(receiver);
            }
        });
        return buy;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject lastOrder() {
        // Takes entry 0 of consumer 1's first page of orders as the latest one.
        return ShopHost.ask("orders/findMyOrdersList", "consumerId=1&nextPage=0").getJSONArray("object").getJSONObject(0);
    }

    @Test
    public void anOrderIsCommittedToTheDefaultAddressAndAlipayAnswersUnpaid() {
        ShopHost.savedAddress("张三", "南京西路1号", false);
        // The second address is the default one, so it is the one shown even though it was saved
        // last.
        ShopHost.savedAddress("王小明", "延平路121号", true);
        Activity buy = buy("王小明");
        assertEquals("[默认]收货地址：上海市上海市静安区", text(buy, R.id.shipping_address));
        assertEquals("电子血压计", text(buy, R.id.productname));

        // The quantity goes 1, then 2, then 3 with the two add taps, and back to 2 with the reduce
        // tap.
        buy.findViewById(R.id.add).performClick();
        buy.findViewById(R.id.add).performClick();
        buy.findViewById(R.id.reduction).performClick();
        assertEquals("x2", text(buy, R.id.productnum));
        // 398.0 is two units at 199.0 each.
        assertEquals("合计：¥398.0", text(buy, R.id.totprice));

        buy.findViewById(R.id.commitbutton).performClick();
        ShopHost.untilToast("支付已取消");
        JSONObject order = lastOrder();
        assertEquals("王小明", order.getString("receiveName"));
        assertEquals(2, order.getJSONArray("odList").getJSONObject(0).getIntValue("count"));
        // The status stays 1, the value this test takes as unpaid, because the payment was
        // cancelled.
        assertEquals(1, order.getIntValue("orderStatus"));
    }

    @Test
    public void theQuantityStaysBetweenOneAndTheStock() {
        ShopHost.savedAddress("王小明", "延平路121号", true);
        Activity buy = buy("王小明");
        // Reducing at 1 does nothing; the count does not drop to 0.
        buy.findViewById(R.id.reduction).performClick();
        assertEquals("x1", text(buy, R.id.productnum));
        // 119 taps take the count from 1 to 120, which is the stock.
        for (int i = 1; i < 120; i++) {
            buy.findViewById(R.id.add).performClick();
        }
        assertEquals("x120", text(buy, R.id.productnum));
        // The 121st unit is refused with a toast, and the count stays where it was.
        buy.findViewById(R.id.add).performClick();
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
        assertEquals("x120", text(buy, R.id.productnum));
    }

    @Test
    public void withoutAnAddressTheScreenAsksForOneAndRefusesTheOrder() {
        final Activity buy = buy("");
        // Without an address, the screen shows the add-address prompt in place of the receiver.
        ShopHost.until(new ShopHost.Condition() {
            @Override
            public boolean holds() {
                return buy.findViewById(R.id.onaddpadd).isShown();
            }
        });
        assertFalse(buy.findViewById(R.id.ordertail_name).isShown());
        assertTrue(buy.findViewById(R.id.productname).isShown());
        buy.findViewById(R.id.commitbutton).performClick();
        assertEquals("请选择正确的收货地址", ShadowToast.getTextOfLatestToast());
        // The order is refused on the screen, so the stub still holds no order for consumer 1.
        assertEquals(0, ShopHost.ask("orders/findMyOrdersList", "consumerId=1").getJSONArray("object").size());
    }

    @Test
    public void withoutADefaultTheFirstAddressIsTakenAndAnotherCanBeChosen() {
        ShopHost.savedAddress("张三", "南京西路1号", false);
        ShopHost.savedAddress("李四", "康定路1号", false);
        // With no default address, the first one saved (张三) is the one taken.
        Activity buy = buy("张三");

        buy.findViewById(R.id.tooproom).performClick();
        // The intent is kept so the chooser's result can be handed back for this same request.
        Intent choose = Host.nextIntent(buy);
        Activity chooser = Host.launch(choose);
        assertTrue(chooser instanceof ChooseadressActivity);
        ListView list = (ListView) chooser.findViewById(R.id.listview);
        ShopHost.untilRows(list, 2);
        // Row 1 is 李四, the second address saved.
        ShopHost.tap(chooser, list.getChildAt(1));
        assertTrue(chooser.isFinishing());
        // The chooser's result code and intent are handed to the buy screen by hand, as the
        // chooser set them when it finished.
        shadowOf(buy).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("收货人：李四", text(buy, R.id.ordertail_name));
        assertEquals("收货地址：上海市上海市静安区康定路1号", text(buy, R.id.shipping_address));

        buy.findViewById(R.id.commitbutton).performClick();
        ShopHost.untilToast("支付已取消");
        assertEquals("李四", lastOrder().getString("receiveName"));
    }

    @Test
    public void weChatIsRefusedWithoutItsClientAndItsPaymentAnswersUnpaid() {
        ShopHost.savedAddress("王小明", "延平路121号", true);
        Activity buy = buy("王小明");
        buy.findViewById(R.id.select_wxpay).performClick();
        // Without the property set below, the client is taken as missing and WeChat cannot be
        // chosen.
        assertEquals("微信客户端未安装，请确认", ShadowToast.getTextOfLatestToast());

        System.setProperty("wechat.installed", "true");
        buy.findViewById(R.id.select_wxpay).performClick();
        buy.findViewById(R.id.commitbutton).performClick();
        // A final copy of buy, so that the anonymous condition can use it.
        final Activity paying = buy;
        // A one-element array lets the condition pass out the intent it found.
        final Intent[] client = new Intent[1];
        ShopHost.until(new ShopHost.Condition() {
            @Override
            public boolean holds() {
                client[0] = Host.nextIntent(paying);
                return client[0] != null;
            }
        });
        assertEquals(WXPayEntryActivity.class.getName(), client[0].getComponent().getClassName());
        // Launching the WeChat entry screen ends in a cancelled payment, and the order is left
        // with status 1.
        Host.launch(client[0]);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lastOrder().getIntValue("orderStatus"));
        // back to Alipay, the pay way that the next buy screen starts with
        buy.findViewById(R.id.select_zfbpay).performClick();
    }
}
