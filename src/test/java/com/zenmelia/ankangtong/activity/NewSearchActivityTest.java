/*
 * Opens the Found tab through MainScreens, follows its search button to NewSearchActivity, and
 * drives the search field as the keyboard would. It checks the no-result view and the result list
 * against the server's articles. Search results arrive asynchronously, so waitFor idles the main
 * looper until the list and the view agree.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Searching articles from the Found tab's search button.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {
    /**
     * As a class rule, one server serves every test in the class, started before the first and
     * stopped after the last.
     */
    @ClassRule
    public static final TestRule SERVER = MainScreens.server();

    /** Types the query and presses the keyboard's action key, as the keyboard does. */
    private static void search(EditText field, String query) {
        field.setText(query);
        // Masking the IME options with IME_MASK_ACTION gives the action id the keyboard's action
        // key would send.
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void searchesByKeywordAndSaysWhenNothingMatches() throws Exception {
        MainActivity main = FoundFragmentTest.openFound(MainScreens.open(true));
        main.findViewById(R.id.iv_search).performClick();
        NewSearchActivity search = (NewSearchActivity) Host.follow(main);
        EditText field = (EditText) search.findViewById(R.id.search_news);
        final View noResult = search.findViewById(R.id.search_no_result);
        final ListView list = (ListView) search.findViewById(R.id.search_result_list);

        search(field, "");
        // An empty query shows the no-result view at once, with no wait on the server.
        assertTrue(noResult.isShown());

        search(field, "高血压");
        MainScreens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1 && !noResult.isShown();
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("高血压患者的日常注意事项", ((TextView) row.findViewById(R.id.search_tv)).getText().toString());
        // Clicking the single match starts FoundNewsActivity with that article's id, 1002.
        list.performItemClick(row, 0, 0);
        Intent detail = Host.nextIntent(search);
        assertEquals(FoundNewsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, detail.getIntExtra("ArticleId", 0));

        search(field, "没有这篇");
        MainScreens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A query with no match must both show the view and empty the list.
                return noResult.isShown() && list.getAdapter().getCount() == 0;
            }
        });
    }
}
