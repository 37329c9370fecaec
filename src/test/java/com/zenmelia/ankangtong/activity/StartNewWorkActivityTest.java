/*
 * Walks an elder's order screen through both ways of picking a service type: the grid with its
 * sub-list, and the search screen that returns a type as a result. The search screen is launched
 * from the intent the search bar started for a result; its result code and intent are then handed
 * back to the orders screen with receiveResult, which reloads the orders for the chosen type.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.StartServerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The elder's orders by service type (订单列表), and finding a type by name (StartNewSearchActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class StartNewWorkActivityTest extends Care {

    @Test
    public void listsTheOrdersOfATypeFoundInTheTreeOrByName() throws Exception {
                Activity orders = Care.openForElder(StartNewWorkActivity.class);
        GridView types = (GridView) orders.findViewById(R.id.gridView);
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // types is read inside the anonymous class, so it has to stay effectively final.
                return types.getAdapter().getCount() == 2;
            }
        });
        // 生活照料 → 助浴: the bath the elder had.
        types.performItemClick(null, 0, 0);
        ListView items = (ListView) orders.findViewById(R.id.device_list_cont);
        assertTrue(items.isShown());
        // The first type opens three sub-items, and item 1 is the one holding the elder's single
        // order.
        assertEquals(3, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        ListView list = (ListView) orders.findViewById(R.id.device_list_content_list);
        Care.untilRows(list, 1);
        assertTrue(list.isShown());
        assertEquals("助浴", ((StartServerBean) list.getAdapter().getItem(0)).getServiceItemName());

        orders.findViewById(R.id.ll_search).performClick();
        // The recorded intent is kept so the same one can be passed to receiveResult, which
        // matches the result to this request.
        ShadowActivity.IntentForResult forType = shadowOf(orders).getNextStartedActivityForResult();
        Activity search = Host.launch(forType.intent);
        search.findViewById(R.id.btn_search).performClick();
        // Three searches in turn: empty text, a name with no match, and a name with exactly one
        // match.
        Care.untilToast("请输入要搜索的内容");
        EditText name = (EditText) search.findViewById(R.id.search_news);
        name.setText("洗衣");
        search.findViewById(R.id.btn_search).performClick();
        Care.untilToast("未查询到搜索结果");
        name.setText("保洁");
        search.findViewById(R.id.btn_search).performClick();
        ListView found = (ListView) search.findViewById(R.id.search_result_list);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        // 1008 is the result code the search screen sets when a type is picked; the orders screen
        // receives the same code below.
        assertEquals(1008, shadowOf(search).getResultCode());

        // Nobody has booked cleaning for her yet.
        shadowOf(orders).receiveResult(forType.intent, 1008, shadowOf(search).getResultIntent());
        // Zero rows for the chosen type brings up the nodata view.
        Care.untilRows(list, 0);
        assertTrue(orders.findViewById(R.id.nodata).isShown());
    }
}
