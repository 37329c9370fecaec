/*
 * Tests the article and banner detail screen, reached the way a user reaches it: through the Found
 * tab that FoundFragmentTest.openFound opens. openArticle taps the first article row, follows the
 * started intent and waits, in loaded, until the server's title shows. Reopening an article means
 * launching the same intent again, which lets the tests see what the server or the preferences
 * kept between openings. The share test switches the share platforms on through system properties,
 * which clearSettings removes after every test.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.util.PreferencesUtil;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * An article's or a banner's detail, opened from the Found tab: font size, like, share.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundNewsActivityTest {
    @ClassRule
    public static final TestRule SERVER = MainScreens.server();
    /**
     * These properties are the names the share test sets; those that start with "wechat" get
     * "true" and the rest get "u1".
     */
    private static final String[] SHARE_SETTINGS = {"wechat.installed", "sharesdk.Wechat.userId",
            "sharesdk.WechatMoments.userId", "sharesdk.SinaWeibo.userId"};

    @After
    public void clearSettings() {
        // Cleared after each test so that no test sees share settings left behind by an earlier
        // one.
        for (String name : SHARE_SETTINGS) {
            System.clearProperty(name);
        }
    }

    /** The first article of the Found tab's first page, opened as a tap opens it. */
    private static FoundNewsActivity openArticle(boolean loggedIn) throws Exception {
        MainActivity main = FoundFragmentTest.openFound(MainScreens.open(loggedIn));
        ListView list = (ListView) main.findViewById(R.id.fount_content_list);
        // Headers come first in the list, so the position equal to the header count is the first
        // article.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return loaded((FoundNewsActivity) Host.follow(main));
    }

    private static FoundNewsActivity loaded(final FoundNewsActivity news) throws Exception {
        MainScreens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail is filled in from the server after launch, so an empty title means it
                // has not loaded yet.
                return text(news, R.id.article_title).length() > 0;
            }
        });
        return news;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails here if an earlier click has already closed the popup, and not later with a
        // missing view.
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private static void waitForToast(final String text) throws Exception {
        MainScreens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static int zanIcon(Activity news) {
        // getCreatedFromResId gives the resource id that the icon was inflated from, so it can be
        // compared with R.mipmap and R.drawable ids.
        return shadowOf(((ImageView) news.findViewById(R.id.found_news_zan)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likeAndUnlikeAreSentAndKeptByTheServer() throws Exception {
        FoundNewsActivity news = openArticle(true);
        assertEquals("老年人冬季养生要点", text(news, R.id.article_title));
        assertEquals("2024-05-02", text(news, R.id.article_date));
        news.findViewById(R.id.ln_zan).performClick();
        waitForToast("点赞成功");

        // Opened again, the article is liked, and a tap takes the like back.
        FoundNewsActivity again = loaded((FoundNewsActivity) Host.launch(news.getIntent()));
        assertEquals(R.mipmap.ic_zan_sel, zanIcon(again));
        // the read count is the server's, which counts this second reading
        assertEquals(Integer.parseInt(text(news, R.id.article_readCount)) + 1,
                Integer.parseInt(text(again, R.id.article_readCount)));
        // A second tap on a liked article sends the unlike, and the third opening must show the
        // plain icon again.
        again.findViewById(R.id.ln_zan).performClick();
        waitForToast("取消点赞成功");
        FoundNewsActivity third = loaded((FoundNewsActivity) Host.launch(news.getIntent()));
        assertEquals(R.drawable.found_news_zan, zanIcon(third));
    }

    @Test
    public void likeAsksForLoginWhenLoggedOut() throws Exception {
        FoundNewsActivity news = openArticle(false);
        news.findViewById(R.id.ln_zan).performClick();
        assertEquals(LoginOrRegisterActivity.class.getName(), Host.nextIntent(news).getComponent().getClassName());
    }

    @Test
    public void fontSizeIsSavedForTheNextArticle() throws Exception {
        FoundNewsActivity news = openArticle(true);
        // 120 is the zoom before any choice is saved; rbBigger and then OK must store 150 under
        // "font_size".
        assertEquals(120, ((WebView) news.findViewById(R.id.news_content)).getSettings().getTextZoom());
        news.findViewById(R.id.iv_font).performClick();
        popup(R.id.rbBigger).performClick();
        popup(R.id.share_ok).performClick();
        // The default of 0 makes the check fail if nothing was saved.
        assertEquals(150, PreferencesUtil.getIntPreferences(news, "font_size", 0));
        FoundNewsActivity again = loaded((FoundNewsActivity) Host.launch(news.getIntent()));
        assertEquals(150, ((WebView) again.findViewById(R.id.news_content)).getSettings().getTextZoom());
    }

    @Test
    public void sharesToWeChatMomentsAndWeiboWithEditedText() throws Exception {
        for (String name : SHARE_SETTINGS) {
            System.setProperty(name, name.startsWith("wechat") ? "true" : "u1");
        }
        FoundNewsActivity news = openArticle(true);
        news.findViewById(R.id.ln_share).performClick();
        popup(R.id.rbShareWx).performClick();
        waitForToast("分享成功");
        // Both shares show the same toast, so it is reset; otherwise the next wait would pass on
        // the old toast.
        ShadowToast.reset();
        popup(R.id.rbSharePyq).performClick();
        waitForToast("分享成功");
        ShadowToast.reset();

        popup(R.id.rbShareWb).performClick();
        // Weibo sharing goes first through ShareActivity, where the text can be edited before it
        // is sent.
        Activity edit = Host.follow(news);
        assertTrue(edit instanceof ShareActivity);
        assertEquals("老年人冬季养生要点", text(edit, R.id.sharetitle));
        ((EditText) edit.findViewById(R.id.edittext)).setText("值得一看");
        edit.findViewById(R.id.sharebutton).performClick();
        assertTrue(edit.isFinishing());
        waitForToast("分享成功");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
        String log = logs.get(logs.size() - 1).msg;
        // The last ShareSDK log line must be a SinaWeibo share that holds the title, two tabs and
        // the edited text, followed by a link that starts with http.
        assertTrue(log, log.startsWith("SinaWeibo share") && log.contains("老年人冬季养生要点\t\t值得一看 http"));
    }

    @Test
    public void aBannerOpensItsDetailWithoutLike() throws Exception {
        MainActivity main = FoundFragmentTest.openFound(MainScreens.open(true));
        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager)
                ((android.view.ViewGroup) main.findViewById(R.id.slideshowView)).getChildAt(0);
        banners.getChildAt(0).performClick();
        // The banner's intent is read from the application's record of started activities and then
        // launched by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FoundNewsActivity news = loaded((FoundNewsActivity) Host.launch(intent));
        assertEquals("安康通居家养老服务", text(news, R.id.article_title));
        // A banner detail has no like, so its icon must be hidden.
        assertEquals(View.GONE, news.findViewById(R.id.found_news_zan).getVisibility());
    }
}
