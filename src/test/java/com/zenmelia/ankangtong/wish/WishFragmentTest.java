/*
 * Before each test this launches the main screen and switches to the wish tab. It waits for the
 * fragment's establishwish view to exist, taps it, and waits for five products. One test checks
 * the listing, a pull at the list's end that adds no rows, and the products kept in the local
 * product-db. Another opens the type menu, whose width shifts the main layout, and picks a type
 * that narrows the list to one product. The last starts the capture screen and, with the
 * capture.text property set, checks that it toasts what was read and finishes.
 */
package com.zenmelia.ankangtong.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.bean.WishlistObjct;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.Product;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The wish tab: the product list, the type menu and the scan icon.
 */
public class WishFragmentTest extends StubServerTest {
    private Activity main;
    private View wish;
    private ListView list;

    @Before
    public void openWishTab() {
        main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rbWish).performClick();
        // The fragment's views appear only after the tab click is handled on the looper, so the
        // test waits for establishwish to exist.
        ShopHost.until(new ShopHost.Condition() {
            @Override
            public boolean holds() {
                return main.findViewById(R.id.establishwish) != null;
            }
        });
        wish = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("WishFragment").getView();
        ShopHost.tap(main, wish.findViewById(R.id.establishwish));
        list = (ListView) wish.findViewById(R.id.fount_content_list);
        // untilRows waits for 5 adapter rows and a finished layout, polling up to 300 times with
        // 20 ms sleeps.
        ShopHost.untilRows(list, 5);
    }

    /**
     * This reads the adapter's item, not a child view, so it works for rows that are not laid out.
     */
    private String row(int position) {
        return ((WishlistObjct) list.getAdapter().getItem(position)).getpName();
    }

    @Test
    public void productsAreListedPagedAndKeptInTheProductDb() {
        assertTrue(wish.findViewById(R.id.wishfragment_lly).isShown());
        assertEquals("电子血压计", row(0));
        // the pull at the list's end asks for page 1, which the five products don't reach
        list.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        // A drag of -600 px pulls the end up; pull fails unless the indicator text starts with 正在,
        // then waits until it no longer does.
        ShopHost.pull(main, (PullToRefreshView) wish.findViewById(R.id.found_pullrefresh), -600);
        assertEquals(5, list.getAdapter().getCount());

        // Opens the product-db database through the generated DAO classes and loads every kept
        // Product row.
        List<Product> kept = new DaoMaster(new DaoMaster.DevOpenHelper(main, "product-db", null)
                .getReadableDatabase()).newSession().getProductDao().loadAll();
        assertEquals(5, kept.size());
        // Row 0 of the database matches row 0 of the list, so the kept order follows the listing.
        assertEquals("电子血压计", kept.get(0).getPName());
        assertEquals("健康监测", kept.get(0).getTypeName());
    }

    @Test
    public void theTypeMenuOpensAndListsTheProductsOfAType() {
        final ListView menu = (ListView) main.findViewById(R.id.menu_listview);
        ShopHost.until(new ShopHost.Condition() {
            @Override
            public boolean holds() {
                // The type menu belongs to the main activity, not the fragment, and fills from the
                // server; the test waits until it holds 4 types.
                return menu.getAdapter().getCount() == 4;
            }
        });
        View add = wish.findViewById(R.id.iv_add);
        assertTrue(add.isShown());
        ShopHost.tap(main, add);
        View bigroom = main.findViewById(R.id.mainactivity_bigroom);
        // While the menu is open, bigroom's right margin equals the menu's width.
        assertEquals(menu.getLayoutParams().width,
                ((RelativeLayout.LayoutParams) bigroom.getLayoutParams()).rightMargin);

        // Picks the third type (index 2), whose single product the list then shows.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        ShopHost.untilRows(list, 1);
        assertEquals("紧急呼叫器", row(0));
        // Both margins back at 0 show that picking a type also closed the menu.
        assertEquals(0, ((RelativeLayout.LayoutParams) bigroom.getLayoutParams()).rightMargin);
        assertEquals(0, ((LinearLayout.LayoutParams) main.findViewById(R.id.mainactivity_contentroom)
                .getLayoutParams()).leftMargin);
    }

    @Test
    public void theScanIconOpensTheCaptureScreen() {
        View scan = wish.findViewById(R.id.iv_left);
        assertTrue(scan.isShown());
        // the slid-out first-run room keeps no animation, with which it would still be drawn over the title
        assertNull(wish.findViewById(R.id.firstroom).getAnimation());
        ShopHost.tap(main, scan);
        // The tap only records the capture intent, so the test launches it below with the property
        // set.
        Intent capture = Host.nextIntent(main);
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // what the camera reads is shown
        System.setProperty("capture.text", "AKT-QR-0001");
        // The finally clears capture.text even when an assertion fails, so no later test sees it.
        try {
            Activity scanned = Host.launch(capture);
            assertEquals("AKT-QR-0001", ShadowToast.getTextOfLatestToast());
            // The capture screen finishes itself after it shows the text it read.
            assertTrue(scanned.isFinishing());
        } finally {
            System.clearProperty("capture.text");
        }
    }
}
