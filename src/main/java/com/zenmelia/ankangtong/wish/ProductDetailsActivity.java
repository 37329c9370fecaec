/*
 * Shows one product in two stacked panels: a summary panel (mBigroom) and a detail panel
 * (tabpager) that holds a one-page ViewPager with a web view. getData reads the product id from
 * the launching intent and asks ApiClient for details. When EventBus delivers a WishlistObjct,
 * onEvent fills the summary, the image slideshow and the web view. Swiping up on the summary
 * animates the detail panel in, and scrolling or pulling the web view back to its top animates it
 * out again. The buy button checks the stored login flag and the loaded stock before it opens the
 * purchase screen.
 */
package com.zenmelia.ankangtong.wish;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.WishlistObjct;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.mine.BuyproductActivity;
import com.zenmelia.ankangtong.util.SlidingMenu;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.MyWebView;
import com.zenmelia.ankangtong.view.SlideShowView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private TextView productname, newprice, oldprice, freight, soldnum, inventory;
    /**
     * Vertical touch positions, in pixels, for the current gesture on the summary panel; diffY is
     * latest minus begin, so it is negative when the finger moves up.
     */
    private float beginY;
    private float diffY;
    private float endY;
    private float latestY;// 记录手指滑动时的坐标
    /**
     * Reset on ACTION_DOWN so the reveal animation starts at most once per gesture, even though
     * many ACTION_MOVE events pass the threshold.
     */
    private boolean swipedUp;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Pre-inflated page views indexed by ViewPager position; it must hold as many entries as
     * mTitle has titles, because the adapter indexes it by position.
     */
    private ArrayList<View> webviews = new ArrayList<>();
    private FramentWebView webViewone;
    /**
     * Its length sets the page count (one) and its entries give the tab titles.
     */
    private String[] mTitle = new String[]{"产品详情"};
    private View mBigroom;
    private TextView buynow;
    private TextView mSeemore;
    private boolean isreturn;
    private LayoutInflater layoutInflater;
    private TextView noMoreData;
    private SlidingMenu slidingMenu;
    private View tabpager;




    private SlideShowView productIcon;
    /**
     * Always prints two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00"); //格式对象




    private int productId;
    private String orderId;
private ImageView biaoqianIcon;
    /**
     * Stays null until onEvent runs; onClick checks this before it allows a purchase.
     */
    WishlistObjct productDetailsObjct;

    @Override
    protected void init() {
        // The subscriber is registered before getData sends the request, so the detail event has a
        // receiver whenever it is posted.
        EventBus.getDefault().register(this);
        getData();
        // findView must run before setlistener and initView, because both use the view fields it
        // assigns.
        findView();
        setlistener();
        initView();

        ApplicationConstant.payAct.add(this);

    }

    /**
     * The launching intent must carry a serializable Map under "data". The request is sent only
     * when that map has a "tid"; the optional "biaoqian" value picks the tag icon.
     */
    protected void getData() {
        Map<String, String> idData = (Map<String, String>) getIntent().getSerializableExtra("data");
        if (idData.get("tid") != null) {
            orderId = idData.get("tid");
            biaoqian=idData.get("biaoqian");
            ApiClient.getProductDetails(idData.get("tid"));

        }
    }



    private String biaoqian;
    /**
     * A tag of "0" shows the recommend icon and "1" shows the hot icon. Any other value, null or
     * an empty string hides the icon.
     */
    private void initView() {
Log.i("style","biaoqian="+biaoqian);
        if (biaoqian!=null&&!biaoqian.isEmpty()){
            if (biaoqian.equals("0")){
                biaoqianIcon.setVisibility(View.VISIBLE);
                biaoqianIcon.setImageResource(R.mipmap.ic_tuijian);
            }else if (biaoqian.equals("1")){
                biaoqianIcon.setVisibility(View.VISIBLE);
                biaoqianIcon.setImageResource(R.mipmap.icon_hot2);
            }else {
                biaoqianIcon.setVisibility(View.GONE);
            }
        }else {
            biaoqianIcon.setVisibility(View.GONE);
        }

        layoutInflater = LayoutInflater.from(this);
        // The detail panel starts hidden and appears only through the swipe-up animation in
        // onTouch.
        tabpager.setVisibility(View.GONE);
        // The strike-through marks the original price, which is shown beside the current price.
        oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTabLayout = (TabLayout) findViewById(R.id.demo_tablayout);
        mTabLayout.setVisibility(View.GONE);
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mViewPager = (ViewPager) findViewById(R.id.demo_viewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        View viewone = layoutInflater.inflate(R.layout.frament_web, null);
        // The scroll callback is handed to FramentWebView so that the web view's scroll and touch
        // events reach the handler below. mPagerAdapter and onScrollChangedCallback are field
        // initializers, so both are already set when init runs.
        webViewone = new FramentWebView(viewone, null, onScrollChangedCallback);
        webviews.add(viewone);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitle[0]));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager takes the tab titles from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        noMoreData = (TextView) findViewById(R.id.no_more_data);
    }


    private void setlistener() {
        buynow.setOnClickListener(this);
        mBigroom.setOnTouchListener(this);
    }

    /**
     * Opens or closes the sliding menu. It takes a View so it can be used as a click handler.
     */
    public void toggleMenu(View v) {
        slidingMenu.toggleMenu();
    }

    private void findView() {
        mSeemore = (TextView) getViewById(R.id.seemore); // 查看详情标签
        tabpager = getViewById(R.id.tabpager); // 查看详情界面
        mBigroom = getViewById(R.id.productdetails_bigroom);
        buynow = (TextView) getViewById(R.id.buynow);
        productname = (TextView) getViewById(R.id.productdetails_name);
        newprice = (TextView) getViewById(R.id.newprice);
        oldprice = (TextView) getViewById(R.id.oldprice);
        freight = (TextView) getViewById(R.id.freight);
        soldnum = (TextView) getViewById(R.id.soldnum);
        inventory = (TextView) getViewById(R.id.inventory);
        productIcon = (SlideShowView) getViewById(R.id.product_detail_icon);
        biaoqianIcon = (ImageView) getViewById(R.id.biaoqianIcon);
        slidingMenu = (SlidingMenu) findViewById(R.id.expanded_menu);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_productdetails;
    }

    /**
     * Buying follows a fixed order of checks. If the stored "islog" flag is false (its default),
     * the login screen opens with com=main. Otherwise, if no details have arrived yet, a toast
     * explains this. If stock is zero or less, a toast reports that nothing is left. Only with
     * positive stock does BuyproductActivity open, with the id, name, first picture, price and
     * stock.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buynow:
                if (SPUtil.getBoolean("islog",false)){
                    if(productDetailsObjct!=null){

                        if(productDetailsObjct.getInventory()>0){
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("orderDetails", 1);
                            map.put("productId", productDetailsObjct.getTid());
                            map.put("productname", productDetailsObjct.getpName());
                            map.put("url", productDetailsObjct.getfPicture());
                            map.put("price", productDetailsObjct.getPrice());
                            map.put("inventory", productDetailsObjct.getInventory());

                            startActivity(BuyproductActivity.class, map);
                        }else {
                            ToastUtils.show("抱歉，已无库存！");
                        }


                    }else{
                        ToastUtils.show("无法得到产品信息进行购买！");
                    }



                }else {
                    Map<String, String> idData = new HashMap<String, String>();
                    idData.put("com", "main");
                    startActivity(LoginOrRegisterActivity.class, idData);
                }
               break;

        }

    }

    /**
     * Has one page per title. instantiateItem attaches the pre-inflated view and returns that same
     * view as the page key, which is why isViewFromObject compares by identity. destroyItem only
     * detaches the view, so the same view is attached again later instead of being rebuilt.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i("style", "wishpager");
            ((ViewPager) container).addView(webviews.get(position));
            if (webviews.get(position) != null) {
                return webviews.get(position);
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(webviews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    /**
     * Receives scroll and touch events from the detail web view. It hides the detail panel when
     * the page is scrolled back to its top, or when the user pulls down while already at the top.
     */
    MyWebView.OnScrollChangedCallback onScrollChangedCallback = new MyWebView.OnScrollChangedCallback() {

        float mCurrContentHeight = 0;
        float downY = 0;// 手指按下的坐标
        float moveY = 0;
        // Reset on each ACTION_DOWN so that one pull-down gesture starts the hide animation at
        // most once.
        boolean pulled = false;

        // 下拉显示第1个版面

        @Override
        public void onScroll(int l, int t, int oldl, int oldt) {
            // Rendered content height in pixels is content height times scale, and the visible
            // bottom edge is view height plus scroll offset. For example, content 1000 at scale 2
            // gives 2000, while a view 800 high scrolled 1000 shows up to 1800. The difference of
            // 200 is not zero, so the no-more-data label is hidden.
            float webViewContentHeight = webViewone.getWebView().getContentHeight()
                    * webViewone.getWebView().getScale();
            float webViewCurrentHeight = webViewone.getWebView().getHeight()
                    + webViewone.getWebView().getScrollY();
            System.out.println("webViewContentHeight=" + webViewContentHeight);
            System.out.println("webViewCurrentHeight=" + webViewCurrentHeight);
            if ((webViewContentHeight - webViewCurrentHeight) != 0) {
                noMoreData.setVisibility(View.GONE);
            }
            // A new vertical offset of 0 means the page is back at its top. The summary panel
            // slides in from the top while the detail panel plays dialog_bottom_out, both over 500
            // ms.
            if (t == 0) {
                mBigroom.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(
                        ProductDetailsActivity.this, R.anim.dialog_bottom_out);
                animation.setFillAfter(true);
                animation.setDuration(500);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());

                Animation bigroomanimation = AnimationUtils.loadAnimation(
                        ProductDetailsActivity.this, R.anim.slide_in_from_top);
                bigroomanimation.setFillAfter(true);
                bigroomanimation.setDuration(500);
                bigroomanimation.setInterpolator(new AccelerateDecelerateInterpolator());
                tabpager.startAnimation(animation);
                mBigroom.startAnimation(bigroomanimation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // fillAfter keeps the last animation frame applied. Hiding the panel and
                        // then clearing the animation lets it start from its normal position when
                        // it is shown next time.
                        tabpager.setVisibility(View.GONE);
                        tabpager.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }

        @Override
        public void onTouch(MotionEvent event) {
            // Pull-down is checked only while the web view is scrolled to the very top. Otherwise
            // the move is ordinary page scrolling.
            if (webViewone.getWebView().getScrollY() == 0) {// WebView滚动到顶层
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 手指按下坐标
                        downY = event.getY();
                        pulled = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveY = event.getY();
        /* 当移动的距离大于系统能识别的距离时,显示第1个版面 */
                        if (!pulled && (moveY - downY) > ViewConfiguration
                                .getTouchSlop()) {
                            pulled = true;
                            mBigroom.setVisibility(View.VISIBLE);

                            Animation animation = AnimationUtils.loadAnimation(
                                    ProductDetailsActivity.this,
                                    R.anim.dialog_bottom_out);
                            animation.setFillAfter(true);
                            animation.setDuration(500);
                            animation
                                    .setInterpolator(new AccelerateDecelerateInterpolator());
                            Animation bigroomanimation = AnimationUtils
                                    .loadAnimation(ProductDetailsActivity.this,
                                            R.anim.slide_in_from_top);
                            bigroomanimation.setFillAfter(true);
                            bigroomanimation.setDuration(500);
                            bigroomanimation
                                    .setInterpolator(new AccelerateDecelerateInterpolator());
                            tabpager.startAnimation(animation);
                            mBigroom.startAnimation(bigroomanimation);
                            animation.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    tabpager.setVisibility(View.GONE);
                                    tabpager.clearAnimation();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
            }
        }
    };




    /**
     * Touches on the summary panel detect an upward swipe. Returning true consumes every event,
     * including ACTION_DOWN, so the panel keeps receiving the ACTION_MOVE events the swipe check
     * needs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // 上滑显示第2个版面
            case R.id.productdetails_bigroom:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录手指按下时的坐标
                        beginY = event.getY();
                        swipedUp = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 记录手指滑动时的坐标
                        latestY = event.getY();
                        // 计算手指下或上滑的距离
                        diffY = latestY - beginY;
                        // The finger must move up by more than 80 pixels. For example, beginY 500
                        // and latestY 410 give diffY -90, which triggers. The detail panel becomes
                        // visible and slides in with dialog_bottom_in, while the summary slides
                        // out to the top. The summary stays VISIBLE, but fillAfter holds it at the
                        // animation's end position.
                        if (!swipedUp && diffY < 0 && Math.abs(diffY) > 80) {
                            swipedUp = true;
                            tabpager.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(
                                    this, R.anim.slide_out_to_top);
                            animation.setFillAfter(true);
                            animation.setDuration(500);
                            animation
                                    .setInterpolator(new AccelerateDecelerateInterpolator());
                            Animation bigroomanimation = AnimationUtils
                                    .loadAnimation(this, R.anim.dialog_bottom_in);
                            bigroomanimation.setFillAfter(true);
                            bigroomanimation.setDuration(500);
                            bigroomanimation
                                    .setInterpolator(new AccelerateDecelerateInterpolator());
                            tabpager.startAnimation(bigroomanimation);
                            mBigroom.startAnimation(animation);
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                }
                break;
        }
        return true;
    }


    @Subscribe
    public void onEvent(WishlistObjct productDetailsObjct) {
        this.productDetailsObjct=productDetailsObjct;
        productname.setText(productDetailsObjct.getpName());
        newprice.setText("￥"+ df.format(productDetailsObjct.getPrice()));
        oldprice.setText("￥"+df.format(productDetailsObjct.getoPrice()));
        // The grey background is only visual; onClick checks the stock again on its own.
        if(productDetailsObjct.getInventory()<=0){
            buynow.setBackgroundColor(Color.parseColor("#e0e0e0"));
        }

        inventory.setText(getResources().getString(R.string.last_number,productDetailsObjct.getInventory()));
        soldnum.setText(getResources().getString(R.string.selled,productDetailsObjct.getSoldCount()));
        freight.setVisibility(View.GONE);
        // Up to four picture URLs are collected in a fixed order, skipping null or empty ones, so
        // the slideshow may get fewer than four.
        ArrayList<String> listUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(productDetailsObjct.getfPicture()))
            listUrls.add(productDetailsObjct.getfPicture());
        if (!TextUtils.isEmpty(productDetailsObjct.getsPicture()))
            listUrls.add(productDetailsObjct.getsPicture());
        if (!TextUtils.isEmpty(productDetailsObjct.gettPicture()))
            listUrls.add(productDetailsObjct.gettPicture());
        if (!TextUtils.isEmpty(productDetailsObjct.getFoPicture()))
            listUrls.add(productDetailsObjct.getFoPicture());
        productIcon.setImgsForProductDetail(listUrls);
        // The detail text from the product is rendered as the content of the detail panel's web
        // view.
        webViewone.loadData(productDetailsObjct.getpDetail(),  "UTF-8");


        Log.i("style","wishwebview"+productDetailsObjct.getpDetail());




    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in init, so events stop arriving once the activity is
        // gone.
        EventBus.getDefault().unregister(this);//注销
    }


}
