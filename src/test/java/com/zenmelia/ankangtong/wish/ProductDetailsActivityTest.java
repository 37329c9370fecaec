/*
 * The first test takes the user's path: it launches the main screen, switches to the wish tab,
 * waits for five products, taps establishwish, and clicks the first row. It then launches the
 * intent that the click recorded and checks the name, prices, stock, label icon, four pictures,
 * and the web page shown after an upward swipe. The other two tests open the screen directly
 * through ShopHost.product with a tid and a biaoqian and press buy. Logged out, buy leads to
 * login; signed in with no stock, it gives a toast and starts nothing.
 */
package com.zenmelia.ankangtong.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A product's detail screen and its buy button.
 */
public class ProductDetailsActivityTest extends StubServerTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOfTheWishListShowsItsProductsPicturesAndText() {
        final MainActivity main = (MainActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rbWish).performClick();
        // The wish fragment's views are built after the tab click, so the condition checks for a
        // null list and adapter before counting.
        ShopHost.until(new ShopHost.Condition() {
            @Override
            public boolean holds() {
                ListView list = (ListView) main.findViewById(R.id.fount_content_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 5;
            }
        });
        ShopHost.tap(main, main.findViewById(R.id.establishwish));
        // The list is looked up inside the fragment tagged "WishFragment" rather than through the
        // activity.
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("WishFragment")
                .getView().findViewById(R.id.fount_content_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The clicked row only records the intent it starts, so the test launches it itself.
        Intent next = Host.nextIntent(main);
        Activity details = Host.launch(next);
        assertTrue(details instanceof ProductDetailsActivity);
        ShopHost.untilText(details, R.id.productdetails_name);

        assertEquals("电子血压计", text(details, R.id.productdetails_name));
        assertEquals("￥199.00", text(details, R.id.newprice));
        assertEquals("￥259.00", text(details, R.id.oldprice));
        // The inventory text holds more than the number, so only "120" is looked for.
        assertTrue(text(details, R.id.inventory).contains("120"));
        assertTrue(details.findViewById(R.id.biaoqianIcon).isShown());
        ViewGroup pictures = (ViewGroup) details.findViewById(R.id.product_detail_icon);
        // The pictures' ViewPager is the first child of product_detail_icon; its adapter counts 4.
        assertEquals(4, ((ViewPager) pictures.getChildAt(0)).getAdapter().getCount());
        // a swipe up on the panel shows the product's page
        ShopHost.drag(details, details.findViewById(R.id.productdetails_name), 0, -150);
        // drag leaves the looper to its caller, so this idle lets the swipe's panel change run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.findViewById(R.id.tabpager).isShown());
        WebView page = (WebView) details.findViewById(R.id.webview);
        // The page is loaded through loadDataWithBaseURL, whose last data the WebView's shadow
        // records.
        assertEquals("上臂式全自动电子血压计，一键测量，大屏显示。", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void buyingAsksForLoginWhenLoggedOut() {
        // No signIn here, and each test has its own stub server, so buy finds the user logged out.
        Activity details = ShopHost.product("11", "1");
        details.findViewById(R.id.buynow).performClick();
        Intent next = Host.nextIntent(details);
        assertEquals(LoginOrRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The login intent's "data" extra is a Map whose "com" is "main".
        assertEquals("main", ((Map<?, ?>) next.getSerializableExtra("data")).get("com"));
    }

    @Test
    public void buyingIsRefusedWhenOutOfStock() {
        Host.signIn();
        Activity details = ShopHost.product("32", "2");
        assertTrue(text(details, R.id.inventory).contains("0"));
        details.findViewById(R.id.buynow).performClick();
        assertEquals("抱歉，已无库存！", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that the refused buy started no screen.
        assertNull(Host.nextIntent(details));
    }
}
