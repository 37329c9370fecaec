/*
 * Shows one news article or banner in detail, chosen by the ArticleId or BannerId intent extra,
 * and lets the user like it, change its text size and share it. requestArticle starts a
 * BaseAsyncTask, and its reply comes back to onSuccess, keyed by interface code, which fills the
 * header and the in-page WebView or switches to a separate web page view. Scroll callbacks from
 * the scroll view and from that web page both fade the title bar and show or hide the bottom bar.
 * Sharing fills one ShareObj that share() sends through ShareSDK; Weibo goes through ShareActivity
 * and finishes in onEvent, and ShareSDK results reach handleMessage through UIHandler.
 */
package com.zenmelia.ankangtong.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.FoundArticleInfo;
import com.zenmelia.ankangtong.bean.FounderBanner;
import com.zenmelia.ankangtong.bean.ShareObj;
import com.zenmelia.ankangtong.bean.ShareSnObj;
import com.zenmelia.ankangtong.finals.InterfaceFinals;
import com.zenmelia.ankangtong.finals.OtherFinals;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.net.BaseInteractActivity;
import com.zenmelia.ankangtong.util.PreferencesUtil;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.BitmapUtil;
import com.zenmelia.ankangtong.view.MyScrollView;
import com.zenmelia.ankangtong.view.MyWebView;
import com.zenmelia.ankangtong.view.RoundedDrawable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks for the font button and the bottom bar, receives ShareSDK share results as a
 * PlatformActionListener, and receives those results again as messages through Handler.Callback.
 */
public class FoundNewsActivity extends BaseInteractActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    public String TAG = "FoundNewsActivity";

    // 服务器地址前缀
    private static final String BASE_URL = "http://203.0.113.10:8888/manage/";

    private View title;
    private ImageView articleImg;
    private TextView articleTitle;
    private TextView articleDate;
    private TextView articleReadCount;
    /**
     * main_scroll is the scroll view that holds the header and the in-page WebView; its scroll
     * offset drives the title bar fade.
     */
    private MyScrollView article_content, main_scroll;
    private LinearLayout bottom_navi;
    private WebView webView;
    private ImageView found_news_zan, found_news_share;

    // 偶数次点击为点赞，奇数次点击为取消点赞
    private int count = 0;
    /**
     * Settings of the in-page WebView; the font popup changes their text zoom directly, so a new
     * zoom shows as soon as a size is picked.
     */
    private WebSettings webSettings;

    private ImageView iv_font, iv_share;
    private ImageView iv_zan;
    private LinearLayout ll_font;
    private PopupWindow popupFont;
    private TextView fontOk;
    /**
     * Text zoom percentage; the font popup sets it to 80, 100, 120, 150 or 200, and init loads the
     * saved value, with 120 when none is stored.
     */
    private int fontSize;
    private PopupWindow popupShare;
    private RadioGroup font_group;
    private RadioButton font_smallest, font_smaller, font_normal, font_bigger, font_bigggest;
    private RadioGroup share_group;
    private TextView shareCancel;
    private LinearLayout ln_zan, ln_share;

    /**
     * Value of what on every message built by onComplete, onError and onCancel; arg1 then holds 1
     * for success, 0 for error and 2 for cancel, and arg2 holds the action.
     */
    private static final int MSG_ACTION_CALLBACK = 1;
    private static final int MSG_TOAST = 3;

    /**
     * Created together with the share popup and reused for every share; the share buttons
     * overwrite its fields, and share(), shareImagePath and onEvent read them.
     */
    private ShareObj shareObj;

    /**
     * Keeps the throwable from onError, because that message's obj holds the platform;
     * handleMessage reads it in the error case.
     */
    private Throwable logThrowable;
    /**
     * Holder for an external article page; onSuccess shows either it or main_scroll, never both.
     */
    private View webview;
    /**
     * Set only by the article reply; it stays null when the screen shows a banner, and the like
     * and share handlers test it to choose what to use.
     */
    private FoundArticleInfo articleInfo;
    private FounderBanner foundBanner;

    /**
     * Runs once to set up the screen; the like, font and share actions depend on the lookups and
     * listeners made here, and the request for content is started last.
     */
    @Override
    protected void init() {
        // 注册eventbus
        EventBus.getDefault().register(this);
        title = findViewById(R.id.common_title);
        title.setBackgroundColor(TITLEBAR_0);

        iv_left.setImageResource(R.mipmap.details_back);
        ll_left.setVisibility(View.VISIBLE);
        ll_font = (LinearLayout) findViewById(R.id.ll_font);
        ll_font.setVisibility(View.VISIBLE);
        iv_font = (ImageView) findViewById(R.id.iv_font);
        iv_font.setOnClickListener(this);
        iv_font = (ImageView) findViewById(R.id.iv_font);
        iv_font.setImageResource(R.mipmap.btn_android);
        main_scroll = (MyScrollView) findViewById(R.id.article_content);
        webview = findViewById(R.id.webview);
        articleImg = (ImageView) findViewById(R.id.article_img);
        articleTitle = (TextView) findViewById(R.id.article_title);
        articleDate = (TextView) findViewById(R.id.article_date);
        articleReadCount = (TextView) findViewById(R.id.article_readCount);
        found_news_zan = (ImageView) findViewById(R.id.found_news_zan);
        found_news_share = (ImageView) findViewById(R.id.found_news_share);

        webView = (WebView) findViewById(R.id.news_content);
        ln_zan = (LinearLayout) findViewById(R.id.ln_zan);
        ln_zan.setOnClickListener(this);
        ln_share = (LinearLayout) findViewById(R.id.ln_share);
        ln_share.setOnClickListener(this);
        webSettings = webView.getSettings();

        // 设置支持缩放
        webSettings.setSupportZoom(true);
        // The stored size is applied before any content loads, so the article opens at the size
        // saved from the last font popup confirm.
        fontSize = PreferencesUtil.getIntPreferences(this, "font_size", 120);
        webSettings.setTextZoom(fontSize);
        webSettings.setDefaultTextEncodingName("UTF-8");

        main_scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
            }
        });

        main_scroll.setFillViewport(true);
        // Sets the title bar colour from the new offset and shows the bottom bar when oldT - t
        // exceeds MAX_DISTANCE; with -1 that means staying put or scrolling back up (oldT 300, t
        // 280 gives 20, so it shows), and any downward scroll (oldT 280, t 300 gives -20) hides
        // it.
        main_scroll.setOnScrollChangedCallback(new MyScrollView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t, int oldL, int oldT) {
                titleBarColor(title, t);
                if ((oldT - t) > MAX_DISTANCE) {
                    if (bottom_navi.getVisibility() == View.GONE) {
                        bottom_navi.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bottom_navi.getVisibility() == View.VISIBLE) {
                        bottom_navi.setVisibility(View.GONE);
                    }
                }
            }
        });

        bottom_navi = (LinearLayout) findViewById(R.id.bottom_navi);
        iv_zan = (ImageView) findViewById(R.id.found_news_zan);
        iv_share = (ImageView) findViewById(R.id.found_news_share);
        // A missing extra reads as 0, so no article request is made.
        int articleId = getIntent().getIntExtra("ArticleId", 0);

        if (articleId != 0) {
            requestArticle(articleId + "", 0);
        }

        // Banner mode hides the like button, because like requests send the ArticleId extra as the
        // model id.
        String bannerId = getIntent().getStringExtra("BannerId");
        if (!TextUtils.isEmpty(bannerId)) {
            found_news_zan.setVisibility(View.GONE);
            requestArticle(bannerId, 1);
        }

    }

    /**
     * Builds the request parameters and starts the task that fetches an article (requestType 0) or
     * a banner (any other value); the parsed BaseModel reaches onSuccess with the matching
     * interface code.
     */
    public void requestArticle(String tid, int requestType) {
        // 资讯 轮播图详情
        Type t = new TypeToken<BaseModel<FoundArticleInfo>>() {
        }.getType();
        // Both Gson types are built on every call, but only the one for the chosen request is
        // passed on.
        Type tBanner = new TypeToken<BaseModel<FounderBanner>>() {
        }.getType();

        HashMap<String, String> datas = new HashMap<String, String>();
        String userId = SPUtil.getString("newtid");

        // currentId is sent only when a user id is stored, so a guest's request carries modelId
        // alone.
        if (!TextUtils.isEmpty(userId)) {
            datas.put("currentId", "" + userId);
        }
        datas.put("modelId", tid);
        if (requestType == 0) {
            BaseAsyncTask<FoundArticleInfo> task = new BaseAsyncTask<FoundArticleInfo>(FoundNewsActivity.this, t, InterfaceFinals.FOUNT_NEWS_CONTENT_REQUEST, true);
            task.execute(datas);
        }else{
            BaseAsyncTask<FounderBanner> bannerTask = new BaseAsyncTask<FounderBanner>(FoundNewsActivity.this, tBanner, InterfaceFinals.FOUNT_BANNER_BY_ID, true);
            bannerTask.execute(datas);
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.found_news;
    }

    @Override
    public void onClick(View v) {

        // Only the font button and the two bottom bar items register this listener.
        int id = v.getId();

        switch (id) {

            case R.id.iv_font: {
                popupFontSettings();
                break;
            }


            // Guests are sent to login. For a logged-in user, the parity of count picks the
            // action: even likes, odd cancels. onSuccess seeds count from ispoint, so the first
            // tap matches the server state. With ispoint "1", count is 1, so the tap cancels and
            // count becomes 2, and the next tap likes again.
            case R.id.ln_zan: {
                if (SPUtil.getBoolean("islog", false)) {
                    if (articleInfo!=null){
                        if (count % 2 == 0) {
                            // 点赞
                            addPoint();
                        } else {
                            canclePoint();
                        }
                    }else{
                        ToastUtils.show("无法获得数据，请重新获取");
                    }
                    count++;
                } else {
                    // The login screen receives com = main as its extra.
                    Map<String, String> map = new HashMap<>();
                    map.put("com", "main");
                    startActivity(LoginOrRegisterActivity.class, map);
                }
            }
            break;
            case R.id.ln_share: {
                popupShare();
            }
            break;

        }
    }

    /**
     * Changes the icon and sends the like (interface code 6) or its cancel (7) for this article.
     * onSuccess cases 6 and 7 also update articleInfo's ispoint, and only when the server returns
     * code 1.
     */
    private void addPoint() {
        // The icon changes before the server answers; onSuccess sets it again only when the reply
        // confirms.
        found_news_zan.setImageResource(R.mipmap.ic_zan_sel);
        requestPoint(InterfaceFinals.FOUNT_ADD_POINT);
    }

    /**
     * Mirror of addPoint: it restores the plain icon and sends the cancel request.
     */
    private void canclePoint() {
        found_news_zan.setImageResource(R.drawable.found_news_zan);
        requestPoint(InterfaceFinals.FOUNT_CANCEL_POINT);
    }

    /**
     * Sends currentId and modelId to the given interface; the reply comes back to onSuccess under
     * the same code.
     */
    private void requestPoint(int infCode) {
        Type t = new TypeToken<BaseModel<String>>() {
        }.getType();
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("currentId", SPUtil.getString("newtid"));
        // The model id comes from the intent extra, not from articleInfo, so it is 0 when the
        // screen was opened for a banner.
        datas.put("modelId", getIntent().getIntExtra("ArticleId", 0) + "");
        BaseAsyncTask<String> task = new BaseAsyncTask<String>(FoundNewsActivity.this, t, infCode, false);
        task.execute(datas);
    }

    /**
     * Builds the font popup on first use and reuses it after that. Each call checks the radio
     * button that matches fontSize, shows the popup at the bottom and dims the window to
     * DEFAULT_POPUP_BG.
     */
    public void popupFontSettings() {
        if (popupFont == null) {
            popupFont = new PopupWindow();
            // 140dp is converted to pixels for the popup height; the width is the full display
            // width.
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140,
                    getResources().getDisplayMetrics());

            WindowManager wm = this.getWindowManager();

            int width = wm.getDefaultDisplay().getWidth();

            popupFont.setWidth(width);
            popupFont.setHeight(h);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.found_font_pop, null);

            font_group = (RadioGroup) view.findViewById(R.id.font_menu);

            // Each choice is applied to the WebView at once as a preview, but fontOk alone saves
            // it, so dismissing with back keeps the new zoom on this screen while the stored size
            // stays as it was.
            font_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rbSmallest:
                            fontSize = 80;
                            webSettings.setTextZoom(80);
                            break;
                        case R.id.rbSmaller:
                            fontSize = 100;
                            webSettings.setTextZoom(100);
                            break;
                        case R.id.rbNormal:
                            fontSize = 120;
                            webSettings.setTextZoom(120);
                            break;
                        case R.id.rbBigger:
                            fontSize = 150;
                            webSettings.setTextZoom(150);
                            break;
                        case R.id.rbBiggest:
                            fontSize = 200;
                            webSettings.setTextZoom(200);
                            break;
                    }
                }
            });

            fontOk = (TextView) view.findViewById(R.id.share_ok);

            fontOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the chosen size for later screens, closes the popup and restores full
                    // window opacity.
                    PreferencesUtil.setPreferences(FoundNewsActivity.this, "font_size", fontSize);
                    popupFont.dismiss();
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = DEFAULT_BG;
                    getWindow().setAttributes(lp);
                }
            });
            popupFont.setContentView(view);
            popupFont.setOutsideTouchable(false);
            // 拦截事件，而且控制其点击边缘的时候不会被关闭
            ColorDrawable dw = new ColorDrawable();
            popupFont.setBackgroundDrawable(dw);
            // 可以点击，如果为false点击弹出窗口将不会被触发
            popupFont.setTouchable(true);
            popupFont.setFocusable(false);// 不能再第一次点击就获得焦点
        }

        // 状态的改变
        int checkId = font_group.getCheckedRadioButtonId();
        // check() fires the listener above, which applies the same zoom again; a fontSize outside
        // the five values leaves the current check as it is.
        switch (fontSize) {
            case 80:

                font_group.check(R.id.rbSmallest);
                break;
            case 100:
                font_group.check(R.id.rbSmaller);
                break;
            case 120:
                font_group.check(R.id.rbNormal);
                break;
            case 150:
                font_group.check(R.id.rbBigger);

                break;
            case 200:
                font_group.check(R.id.rbBiggest);
                break;
        }

        // The popup is placed at the bottom of the window that holds webView.
        popupFont.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = DEFAULT_POPUP_BG;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the share popup and the shared ShareObj on first use, then shows the popup at the
     * bottom and dims the window, like the font popup.
     */
    public void popupShare() {
        if (popupShare == null) {
            popupShare = new PopupWindow();
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                    getResources().getDisplayMetrics());
            WindowManager wm = this.getWindowManager();

            int width = wm.getDefaultDisplay().getWidth();

            popupShare.setWidth(width);
            popupShare.setHeight(h);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.found_share_pop, null);

            share_group = (RadioGroup) view.findViewById(R.id.share_menu);

            share_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {


                    // Articles share notOfficeUrl when it is non-empty and shareUrl otherwise; in
                    // banner mode shareurl stays null, and the banner's own shareUrl is used
                    // instead.
                    String shareurl=null;
                    if (articleInfo!=null){
                        if (articleInfo.getNotOfficeUrl()!=null&&!articleInfo.getNotOfficeUrl().isEmpty()){
                            shareurl=articleInfo.getNotOfficeUrl();
                        }else{
                            shareurl=articleInfo.getShareUrl();
                        }
                    }
                    switch (checkedId) {
                        // Article fields take priority over banner fields; if neither has loaded,
                        // shareObj keeps whatever the last share put in it. The icon and platform
                        // name are always set before share().
                        case R.id.rbShareWx:
                            Log.e(TAG, "shareurl=" + shareurl);
                            if (articleInfo!=null){
                                shareObj.setTitle(articleInfo.getTitle());
                                shareObj.setUrl(shareurl);
                                shareObj.setContent(articleInfo.getContent());
                                shareObj.setImageUrl(articleInfo.getUrl());
                            }else if(foundBanner!=null){
                                shareObj.setTitle(foundBanner.getTitle());
                                shareObj.setUrl(foundBanner.getShareUrl());
                                shareObj.setContent(foundBanner.getContent());
                                shareObj.setImageUrl(foundBanner.getUrl2());
                            }

                            shareObj.setIcon(R.mipmap.logo);
                            shareObj.setPlatName(Wechat.NAME);
                            share();
                            // clearCheck calls this listener again with -1, which matches no case,
                            // so no second share starts.
                            group.clearCheck(); // 不让其特殊显示
                            break;
                        case R.id.rbSharePyq:
                            Log.e(TAG, "shareurl=" + shareurl);
                            if (articleInfo!=null){
                                shareObj.setTitle(articleInfo.getTitle());
                                shareObj.setUrl(shareurl);
                                shareObj.setContent(articleInfo.getContent());
                                shareObj.setImageUrl(articleInfo.getUrl());
                            }else if(foundBanner!=null){
                                shareObj.setTitle(foundBanner.getTitle());
                                shareObj.setUrl(foundBanner.getShareUrl());
                                shareObj.setContent(foundBanner.getContent());
                                shareObj.setImageUrl(foundBanner.getUrl2());
                            }
                            shareObj.setIcon(R.mipmap.logo);
                            shareObj.setPlatName(WechatMoments.NAME);
                            share();
                            group.clearCheck();
                            break;
                        case R.id.rbShareWb:
                            Log.e(TAG, "shareurl=" + shareurl);
                            if (articleInfo!=null){
                                shareObj.setTitle(articleInfo.getTitle());
                                shareObj.setUrl(shareurl);
                                shareObj.setContent(articleInfo.getContent());
                                shareObj.setImageUrl(articleInfo.getUrl());
                            }else if(foundBanner!=null){
                                shareObj.setTitle(foundBanner.getTitle());
                                shareObj.setUrl(foundBanner.getShareUrl());
                                shareObj.setContent(foundBanner.getContent());
                                shareObj.setImageUrl(foundBanner.getUrl2());
                            }
                            shareObj.setIcon(R.mipmap.logo);
                            shareObj.setPlatName(SinaWeibo.NAME);
                            share();
                            group.clearCheck();
                            break;

                    }
                }
            });

            shareCancel = (TextView) view.findViewById(R.id.share_cancel);

            shareCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupShare.dismiss();
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = DEFAULT_BG;
                    getWindow().setAttributes(lp);
                }
            });
            popupShare.setContentView(view);
            // Created only here, so shareObj exists only once the share popup has been opened.
            shareObj = new ShareObj();
        }
        popupShare.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = DEFAULT_POPUP_BG;
        getWindow().setAttributes(lp);
    }

    /**
     * Back closes an open share popup first, then an open font popup, restoring full window
     * opacity each time, and leaves the screen only when neither popup is showing.
     */
    @Override
    public void onBackPressed() {
        if (popupShare != null && popupShare.isShowing()) {
            popupShare.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = DEFAULT_BG;
            getWindow().setAttributes(lp);
        } else if (popupFont != null && popupFont.isShowing()) {
            popupFont.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = DEFAULT_BG;
            getWindow().setAttributes(lp);
        } else
            super.onBackPressed();
    }

    // topBar的背景渐变
    private static final float DEFAULT_BG = 1.0f;
    /**
     * Window alpha while a popup is showing; DEFAULT_BG restores full opacity when it closes.
     */
    private static final float DEFAULT_POPUP_BG = 0.7f;

    /**
     * The title bar fades from transparent white to opaque white as the page scrolls.
     */
    private static final int TOOLBAR_0_COLOR = 0x00ffffff;
    private static final int TOOLBAR_300_COLOR = 0xffffffff;
    /**
     * TITLEBAR_0 is the offset at or below which the bar is fully transparent, and init also uses
     * it as the starting colour; TITLEBAR_300 is the offset above which it is opaque.
     */
    private static final int TITLEBAR_0 = 0;
    private static final int TITLEBAR_300 = 500;
    /**
     * Threshold for oldT - t in both scroll callbacks.
     */
    private static final int MAX_DISTANCE = -1;

    /**
     * toolbar的背景颜色渐变
     *
     * @param toolbar
     * @param scorllY
     */
    private void titleBarColor(View toolbar, int scorllY) {
        // At offset 0 or less the bar is transparent; above 500 it is opaque white with the
        // alternate back and font icons. Between them the colour is interpolated: offset 250 gives
        // fraction 0.5, so alpha becomes (int)(0.5 * 255) = 127, and the colour is 0x7fffffff.
        if (scorllY <= TITLEBAR_0) {
            toolbar.setBackgroundColor(TOOLBAR_0_COLOR);
            iv_left.setImageResource(R.mipmap.details_back);
            iv_font.setImageResource(R.mipmap.btn_android);
        } else if (scorllY > TITLEBAR_300) {

            toolbar.setBackgroundColor(TOOLBAR_300_COLOR);
            iv_left.setImageResource(R.drawable.arrow_bak);
            iv_font.setImageResource(R.drawable.font_change);
        } else {
            int color = evaluate(Math.abs(scorllY / (float) TITLEBAR_300), TOOLBAR_0_COLOR, TOOLBAR_300_COLOR);
            toolbar.setBackgroundColor(color);
            iv_left.setImageResource(R.mipmap.details_back);
            iv_font.setImageResource(R.mipmap.btn_android);
        }
    }

    /**
     * 自定义颜色渐变
     *
     * @param fraction        百分比
     * @param startValueColor 开始颜色
     * @param endValueColor   结束颜色
     * @return
     */
    private int evaluate(float fraction, int startValueColor, int endValueColor) {
        // Interpolates each channel linearly, start + fraction * (end - start), with the product
        // cut toward zero; a fraction from 0 to 1 keeps every channel in 0..255.
        int startInt = startValueColor;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = endValueColor;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // The four channels are shifted back into ARGB positions and combined with OR.
        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                (int) ((startB + (int) (fraction * (endB - startB))));
    }

    /**
     * Handles task replies by interface code; any other code is ignored.
     */
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.FOUNT_NEWS_CONTENT_REQUEST:
                // 资讯详情
                articleInfo = (FoundArticleInfo) res.getObject();
                // isOffice "0" means the article is an external page: it loads notOfficeUrl in a
                // FramentWebView that reports scrolling through onScrollChangedCallback, with a
                // fixed text zoom of 105 instead of the user's font size.
                if (articleInfo.getIsOffice().equals("0")) {
                    // 展示webView
                    webview.setVisibility(View.VISIBLE);
                    main_scroll.setVisibility(View.GONE);
                    // This local webView hides the field; the field is still the in-page WebView
                    // that the popups anchor to and that the font popup zooms.
                    final FramentWebView webView = new FramentWebView(FoundNewsActivity.this, null, onScrollChangedCallback);
                    webView.loadUrl(articleInfo.getNotOfficeUrl());
                    webView.getWebView().getSettings().setTextZoom(105);
                    webView.getWebView().getSettings().setSupportZoom(true);
                    webView.getWebView().getSettings().setUseWideViewPort(false);
                    webView.getWebView().getSettings().setBuiltInZoomControls(false);
                } else {
                    //展示资讯详情正文
                    main_scroll.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                    // The image path is relative and gets BASE_URL put in front; displayImage
                    // skips the load when the path is empty.
                    displayImage(articleImg, BASE_URL + articleInfo.getUrl(), 5);
                    articleTitle.setText(articleInfo.getTitle());
                    // Only the text before the first space of createTime is shown, which drops the
                    // time part.
                    articleDate.setText(articleInfo.getCreateTime().substring(0, articleInfo.getCreateTime().indexOf(" ")));
                    articleReadCount.setText(articleInfo.getWatchCount());
                    // webview展示正文
                    StringBuffer content = new StringBuffer();
                    content.append("<html>");
                    content.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head>");
                    content.append(articleInfo.getContent());
                    content.append("</html>");
                    Log.e(TAG, content.toString()+"-------------------");
                    // The article HTML is wrapped with a UTF-8 meta header and loaded with no base
                    // URL.
                    webView.loadDataWithBaseURL(null,content.toString(),"text/html", "UTF-8",  null);
                }
                // "1" means the current user has already liked this article, so the next tap
                // cancels the like.
                if ("1".equals(articleInfo.getIspoint())) {
                    found_news_zan.setImageResource(R.mipmap.ic_zan_sel);
                    count = 1;
                } else {
                    found_news_zan.setImageResource(R.drawable.found_news_zan);
                    count = 0;
                }
                break;
            case InterfaceFinals.FOUNT_BANNER_BY_ID:
                //展示轮播图详情正文
                main_scroll.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                // Banner content is wrapped without a meta header and loaded with about:blank as
                // both the base and history URL.
                foundBanner = (FounderBanner) res.getObject();
                displayImage(articleImg, BASE_URL + foundBanner.getUrl2(), 5);
                articleTitle.setText(foundBanner.getTitle());
                articleDate.setText(foundBanner.getCreateTime().substring(0, foundBanner.getCreateTime().indexOf(" ")));
                articleReadCount.setText(foundBanner.getWatchCount());

                // webview展示正文
                StringBuffer contents = new StringBuffer();
                contents.append("<html>");
                contents.append(foundBanner.getContent());
                contents.append("</html>");
                Log.e(TAG, contents.toString()+"//////////////////////////");
                webView.loadDataWithBaseURL("about:blank", contents.toString(), null, "UTF-8", "about:blank");

                break;
            case InterfaceFinals.FOUNT_ADD_POINT:
                // 点赞成功
                if (res.getCode() == 1) {
                    found_news_zan.setImageResource(R.mipmap.ic_zan_sel);
                    showToast("点赞成功");
                    articleInfo.setIspoint("1");
                }
                break;
            case InterfaceFinals.FOUNT_CANCEL_POINT:
                // 取消点赞
                if (res.getCode() == 1) {
                    showToast("取消点赞成功");
                    articleInfo.setIspoint("0");
                    found_news_zan.setImageResource(R.drawable.found_news_zan);
                }
                break;
        }

    }

    /**
     * Addresses that start with http, which also covers https, are used as they are; any other
     * value has BASE_URL put in front, so a relative a/b.html becomes BASE_URL + a/b.html.
     */
    private String shareLink(String url) {
        return url != null && url.startsWith("http") ? url : BASE_URL + url;
    }

    /**
     * The local image path is DIR_IMG plus the last segment of the image URL, or null when the
     * share has no image.
     */
    private String shareImagePath() {
        String imageUrl = shareObj.getImageUrl();
        // For x/y/pic.jpg this gives DIR_IMG + pic.jpg, the same file name displayImage saves a
        // loaded image under.
        return imageUrl == null ? null : OtherFinals.DIR_IMG + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
    }

    /**
     * Gets the ShareSDK platform named in shareObj and removes any stored account before sharing.
     * Weibo opens ShareActivity with shareObj, and onEvent sends it when a ShareSnObj event
     * arrives; the two WeChat targets are sent here. Results come back through onComplete, onError
     * and onCancel.
     */
    private void share() {
        // 判断是否存在
        Platform plat = ShareSDK.getPlatform(this, shareObj.getPlatName());
        if (plat.isValid()) {
            plat.removeAccount();
        }
        // 默认分享文字，有链接时分享网页
        int shareType = 1;
        if (!TextUtils.isEmpty(shareObj.getUrl())) {
            shareType = 4;
        }

        // The listener is set before sharing so that this activity receives the result.
        plat.setPlatformActionListener(this);

        if (SinaWeibo.NAME.equals(shareObj.getPlatName())) { // 如果是新浪微博，打开文字编辑页面
            startActivity(ShareActivity.class, shareObj);
        } else if (Wechat.NAME.equals(shareObj.getPlatName())) {
            Wechat.ShareParams wechatSp = new Wechat.ShareParams();
            wechatSp.setShareType(shareType);
            // A relative share URL gets BASE_URL prepended here; a complete address is used as is.
            wechatSp.setUrl(shareLink(shareObj.getUrl()));
            // Both WeChat targets share the same fixed text; the title, link and image come from
            // shareObj.
            wechatSp.setText("--身安康通，新通达（来自"+"#安康通Android版#"+"）");
            wechatSp.setTitle(shareObj.getTitle());
            wechatSp.setImagePath(shareImagePath());

            plat.share(wechatSp);

        } else if (WechatMoments.NAME.equals(shareObj.getPlatName())) {
            WechatMoments.ShareParams momentsSp = new WechatMoments.ShareParams();
            momentsSp.setShareType(shareType);
            momentsSp.setUrl(shareLink(shareObj.getUrl()));
            momentsSp.setTitle(shareObj.getTitle());
            momentsSp.setText("--身安康通，新通达（来自"+"#安康通Android版#"+"）");
            // This log line builds the URL from BASE_URL directly rather than through shareLink.
            Log.i("style", BASE_URL + shareObj.getUrl()+ "imgurl="+shareImagePath());
            momentsSp.setImagePath(shareImagePath());
            plat.share(momentsSp);
        }
    }

    /**
     * Success carries the result map in obj; UIHandler passes the message to handleMessage on this
     * activity.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = res;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Errors carry the platform in obj and keep the throwable in logThrowable for handleMessage.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 0;
        msg.arg2 = action;
        msg.obj = platform;
        logThrowable = t;

        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    /**
     * Cancel carries the platform in obj.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;

        UIHandler.sendMessage(msg, this);
    }

    /**
     * Turns share results into toasts. On success it also finishes every activity held in
     * ApplicationConstant.creationActs and homeAct. It returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ACTION_CALLBACK:
                switch (msg.arg1) {
                    case 1:
                        showToast("分享成功");


                        // 达到销毁 creationActs 和homeAct的集合
                        for (int i = 0; i < ApplicationConstant.creationActs.size(); i++) {
                            ApplicationConstant.creationActs.get(i).finish();
                        }
                        for (int i = 0; i < ApplicationConstant.homeAct.size(); i++) {
                            ApplicationConstant.homeAct.get(i).finish();
                        }
                        break;

                    case 0:
                        // msg.obj is the Platform object put there by onError, so this is its
                        // class name. When it matches neither name, the two checks on
                        // logThrowable's text decide which toast, if any, appears; otherwise a
                        // generic failure toast is shown.
                        String expName = msg.obj.getClass().getSimpleName();

                        if (!"WechatClientNotExistException".equals(expName)
                                && !"WechatTimelineNotSupportedException".equals(expName)) {
                            if (logThrowable.toString().contains("WechatClientNotExistException")) {
                                showToast(getString(R.string.wechat_client_inavailable));
                            }
                            // A Throwable with no message prints as just its class name, so this
                            // matches a bare Throwable.
                            if (logThrowable.toString().equals("java.lang.Throwable")) {
                                showToast("新浪微博异常请重试"+logThrowable.getLocalizedMessage()+"  "+logThrowable.getMessage());
                            }
                            break;
                        }
                        showToast(logThrowable.toString() + "失败");
                        break;
                    case 2:
                        showToast("取消");
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Sends the Weibo share once ShareSnObj arrives: the text comes from the event, and the title,
     * link and image come from shareObj as the share popup left it. With EventBus's default thread
     * mode, it runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(ShareSnObj shareSnObj) {
        // 判断是否存在
        Platform plat = ShareSDK.getPlatform(this, shareObj.getPlatName());
        if (plat.isValid()) {
            plat.removeAccount();
        }
        int shareType = 1;
        if (!TextUtils.isEmpty(shareObj.getUrl())) {
            shareType = 4;
        }

        plat.setPlatformActionListener(this);
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setShareType(shareType);
        sp.setText(shareSnObj.getContent());
        sp.setTitle(shareObj.getTitle());
        sp.setUrl(shareLink(shareObj.getUrl()));
        Log.e(TAG, "shareType=" + shareType);
        // These log lines build the URL from BASE_URL directly rather than through shareLink.
        Log.e(TAG, "title=" + shareObj.getTitle());
        Log.e(TAG, "url="+BASE_URL + shareObj.getUrl());
        Log.e(TAG, BASE_URL + shareObj.getUrl()+ "imgurl="+shareImagePath());
        sp.setImagePath(shareImagePath());
        plat.share(sp);
    }

    @Override
    protected void onDestroy() {
        // The unregister matches the register in init, so this activity gets no events after it is
        // destroyed.
        super.onDestroy();
        // 取消注册eventbus
        EventBus.getDefault().unregister(this);
    }


    // 网页滚动时标题栏渐变并显示或隐藏底部导航
    MyWebView.OnScrollChangedCallback onScrollChangedCallback = new MyWebView.OnScrollChangedCallback() {
        @Override
        public void onScroll(int l, int t, int oldL, int oldT) {
            titleBarColor(title, t);

            if ((oldT - t) > MAX_DISTANCE) {
                // 上一次的滑动距离和这次的滑动距离的差，阈值为MAX_DISTANCE
                if (bottom_navi.getVisibility() == View.GONE) {
                    bottom_navi.setVisibility(View.VISIBLE);
                }
            } else {
                if (bottom_navi.getVisibility() == View.VISIBLE) {
                    bottom_navi.setVisibility(View.GONE);
                }
            }
        }

        // Touch events from the web page are ignored.
        @Override
        public void onTouch(MotionEvent ev) {
        }
    };

    /**
     * Loads the image through ImageLoader with memory and disk caching in RGB_565, and skips the
     * load when url is only BASE_URL, meaning the relative path was empty. Failures and cancels
     * are ignored.
     */
    @Override
    public void displayImage(final ImageView imageView, final String url, final int radius) {
        if (url.equals(BASE_URL)) {

        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .resetViewBeforeLoading(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).build();
            // loadImage is not bound to a view, so the target ImageView is captured and set by
            // hand when loading completes.
            ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {  //Listener参数，可以对加载图片进行监听。
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageView.setImageDrawable(new RoundedDrawable(loadedImage, radius, 0));
                    // The bitmap is written to DIR_IMG under the last segment of its URL, unless
                    // that file already exists; shareImagePath builds the same path when sharing.
                    if (!new File(OtherFinals.DIR_IMG + imageUri.substring(imageUri.lastIndexOf("/") + 1)).exists()) {
                        BitmapUtil.saveBitmap2file(loadedImage, OtherFinals.DIR_IMG + imageUri.substring(imageUri.lastIndexOf("/") + 1));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }
    }

}
