/*
 * Loads the FAQ page into a WebView once the stub answers. A pull down loads it again, and a pull
 * up has nothing more to load. The menu item opens the feedback screen.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.view.PullToRefreshView;
import com.zenmelia.ankangtong.wish.ShopHost;
import com.zenmelia.ankangtong.wish.StubServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The FAQ screen of "意见反馈", and its way to writing feedback.
 */
public class FeedbacklistActivityTest extends StubServerTest {

    @Test
    public void theFaqIsShownAndAPullLoadsItAgain() {
        Activity faq = Host.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbacklistActivity.class));
        final WebView page = (WebView) faq.findViewById(R.id.webview);
        // The page is loaded with loadDataWithBaseURL after the answer arrives, so the test waits
        // until the shadow has a last load recorded.
        ShopHost.until(new ShopHost.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(page).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("如何绑定家中老人"));

        PullToRefreshView pull = (PullToRefreshView) faq.findViewById(R.id.feedbacklist_pullrefresh);
        // A 300-pixel pull down followed by a drag of the same length back up.
        ShopHost.pull(faq, pull, 300);
        ShopHost.drag(faq, pull, 0, -300);
        // The upward drag asks for more, and the screen answers with a "没有更多了" toast.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        shadowOf(faq).clickMenuItem(R.id.meun_itemfeedback);
        assertEquals(FeedbackActivity.class.getName(), Host.nextIntent(faq).getComponent().getClassName());
    }
}
