/*
 * Checks the Found tab of MainActivity against the stub server. page reads the list of one
 * ViewPager page by its index, tabs reads the tab strip, and check asserts the tab names, the
 * header rows, the article titles and the banner count. The test opens the tab online, switches to
 * the third type and opens an article. It then cuts off the network, relaunches the activity and
 * expects the same content from the database and NetNullActivity on a tap. openFound is also used
 * by FoundNewsActivityTest.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.fragment.PagerFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The Found tab: article types as tabs, each type's articles, the banners, and all of it kept in
 * the database for when there is no network.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {
    @ClassRule
    public static final TestRule SERVER = MainScreens.server();

    private static ListView page(MainActivity main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.found_pager);
        // Asks the pager's adapter for the fragment at position i, so a page can be read by its
        // index whatever page is on screen; the fragment's view must already exist.
        PagerFragment f = (PagerFragment) pager.getAdapter().instantiateItem(pager, i);
        return (ListView) f.getView().findViewById(R.id.fount_content_list);
    }

    /** Opens the Found tab and waits until its tabs and the first page's articles show. */
    static MainActivity openFound(final MainActivity main) throws Exception {
        ((RadioGroup) main.findViewById(R.id.tab_menu)).getChildAt(1).performClick();
        // Gives the tab switch looper time before the polling starts.
        MainScreens.pump(100);
        MainScreens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 4 on the first page is its 2 header rows plus 2 articles, because
                // getCount here includes the headers.
                return tabs(main).getChildCount() == 3 && page(main, 0).getAdapter().getCount() == 4;
            }
        });
        // Extra looper time after the condition holds, so work still pending on the page runs
        // before the callers assert.
        MainScreens.pump(200);
        return main;
    }

    private static ViewGroup tabs(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_pager)).getChildAt(0);
    }

    private static String title(ListView list, int row) {
        // getView builds a fresh row for a position that counts the header rows, so with two
        // headers, row 2 is the first article.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.found_content_title))
                .getText().toString();
    }

    private static void check(MainActivity main) {
        String[] names = {"全部", "健康养生", "防病知识"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs(main).getChildAt(i)).getText().toString());
        }
        ListView all = page(main, 0);
        // Two headers: the page's head and the banners.
        assertEquals(2, all.getHeaderViewsCount());
        // Rows 2 and 3 are the two articles that come after the two headers.
        assertEquals("老年人冬季养生要点", title(all, 2));
        assertEquals("高血压患者的日常注意事项", title(all, 3));
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.slideshowView)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
    }

    @Test
    public void typesArticlesAndBannersAreShownAndKeptForOffline() throws Exception {
        final MainActivity main = openFound(MainScreens.open(true));
        check(main);

        // A type's tab shows that type's articles.
        tabs(main).getChildAt(2).performClick();
        MainScreens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = page(main, 2);
                // On the third type's page a count of 2 is one header plus one article, which is
                // why the title is read from row 1.
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("高血压患者的日常注意事项", title(page(main, 2), 1));

        // An article opens its detail.
        ListView all = page(main, 0);
        // Position 3 is the second article, so the detail intent must carry that article's id,
        // 1002.
        all.performItemClick(null, 3, 0);
        Intent detail = Host.nextIntent(main);
        assertEquals(FoundNewsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, detail.getIntExtra(PagerFragment.ARTICLE_ID, 0));

        // Without a network, the tab shows what was kept, and an article leads to NetNullActivity.
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String port = System.getProperty("http.proxyPort");
        // The proxy port is also moved so that requests no longer reach the stub server as they
        // did before; the earlier value is saved so it can be restored.
        System.setProperty("http.proxyPort", "9");
        try {
            MainActivity offline = (MainActivity) Host.launch(new Intent(app, MainActivity.class));
            ((RadioGroup) offline.findViewById(R.id.tab_menu)).getChildAt(1).performClick();
            MainScreens.pump(1000);
            check(offline);
            // Row 2 is the first kept article; with no network, a tap is expected to open
            // NetNullActivity and not the detail screen.
            page(offline, 0).performItemClick(null, 2, 0);
            assertEquals(NetNullActivity.class.getName(), Host.nextIntent(offline).getComponent().getClassName());
        } finally {
            // System properties last for the rest of the JVM, so the port is put back even when an
            // assertion fails.
            System.setProperty("http.proxyPort", port);
        }
    }
}
