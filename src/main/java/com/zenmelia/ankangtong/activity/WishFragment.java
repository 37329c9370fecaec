/*
 * Shows the user's wish list in a pull-to-refresh list, caches each received item in a local
 * greenDAO Product table, and offers a side menu of product types that filters what is requested.
 * findView must run before getData, because getData reads wishfragment_lly, which only findView
 * assigns. The requests for the list and the type menu go out through ApiClient, and wishevent and
 * wishlistevent fill in the results. Both share the fields page and type with the refresh
 * callbacks. The menu is opened and closed by moving margins on layout params cached in leftto,
 * and the showmenu flag tracks which state is current.
 */
package com.zenmelia.ankangtong.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adaper.MenulistAdapter;
import com.zenmelia.ankangtong.adaper.WishAdaper;
import com.zenmelia.ankangtong.adaper.WishtwoAdaper;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.Netchan;
import com.zenmelia.ankangtong.bean.Producttypelist;
import com.zenmelia.ankangtong.bean.ProducttypelistEvent;
import com.zenmelia.ankangtong.bean.WishlistObjct;
import com.zenmelia.ankangtong.bean.Wishlistevent;
import com.zenmelia.ankangtong.finals.OtherFinals;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.Product;
import com.zenmelia.ankangtong.utils.ProductDao;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.PullToRefreshView;
import com.zenmelia.ankangtong.wish.CaptureActivity;
import com.zenmelia.ankangtong.wish.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class WishFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    public static final String TAG = "WishFragment";
    WindowManager wm;
    private View wishfragment_lly;
    private View showlly;
    LinearLayout bigroom;
    LinearLayout contentroom;
    private MenulistAdapter menulistAdapter;
    private ListView menu_listview;
    private View common_title;
    private LinearLayout.LayoutParams contentparams;
    private LinearLayout.LayoutParams pt;
    private RelativeLayout.LayoutParams lp;
    private ImageView gotwo;
    private TextView establishwish;
    private View firstroom;
    private TextView nodata;
    private PullToRefreshView pulllist;
    private ListView listView;
    private WishAdaper wishAdapter;
    private WishtwoAdaper wishtwoAdaper;
    /**
     * Set in leftto to the menu list's width; it is the upper bound for bigroom's right margin
     * during a drag.
     */
    private int max_menu_margin = 0;
    /**
     * 1 means the last move went left (diffX below zero) and -1 means it did not, zero included.
     * Only ACTION_MOVE sets it, so an ACTION_UP with no move reuses the value from the previous
     * gesture.
     */
    private int swipe_tag = 1; // 监听滑动方向标志位
    /**
     * Index of the next page to request. Refresh and a type choice reset it to 0, and each
     * wishevent adds one. At 0, wishevent rebuilds the adapter and clears feedbacks.
     */
    private int page = 0;
    private boolean showmenu = false;
    /**
     * Backing list of wishAdapter; list item clicks index into it by position.
     */
    private ArrayList<WishlistObjct> feedbacks = new ArrayList<>(0);
    private ArrayList<Product> datafeedbacks = new ArrayList<>(0);
    /**
     * Menu entries; after wishlistevent, position 0 is the "all" entry with tid -1.
     */
    ArrayList<Producttypelist> typelist = new ArrayList<>(0);
    private boolean isshowwishlist = false;

    public WishFragment() {
        super(R.layout.concern_wishfragment);
    }


    /**
     * Closes the menu and blocks dragging, so the fragment never comes back with the menu half
     * open. It relies on leftto having cached bigparams and contentparams.
     */
    @Override
    public void onPause() {
        super.onPause();
        bigroom.setEnabled(false);
        showlly(showlly);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Dragging on bigroom is allowed only while the wish list area is shown, not the first-run
        // screen.
        if (wishfragment_lly.getVisibility() == View.VISIBLE) {
            bigroom.setEnabled(true);
        } else {
            bigroom.setEnabled(false);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null) {
            db.close();
        }
    }

    private RelativeLayout.LayoutParams bigparams;
    private int wishfragmentmargin;
    private ProductDao productDao;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase db;
    /**
     * -1 selects the full wish list (getwishlist); any other value is a product type id passed to
     * findproductbytype with a page size of 10.
     */
    private int type;

    /**
     * Rebuilds the menu adapter over typelist. A click stores that entry's tid in type, resets
     * page, requests page 0 from the matching endpoint, and closes the menu.
     */
    public void setlistviewadapt() {
        menulistAdapter = new MenulistAdapter(getActivity(), typelist);
        menu_listview.setAdapter(menulistAdapter);
        menu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                type = typelist.get(position).getTid();
                page = 0;
                if (type == -1) {
                    ApiClient.getwishlist(page);
                } else {
                    ApiClient.findproductbytype(page, 10, type);
                }
                showlly(showlly);

            }
        });
    }

    /**
     * The touch fields below are shared by both touch listeners; onTouchListenerwish stores
     * vertical Y values in beginX, latestX and diffX.
     */
    private float beginX;
    private float beginX1;
    private float beginY;
    private float lastY;
    private float diffX;
    private float latestX1;
    private float latestX;
    private float latestMargin;

    /**
     * 调用大屏幕滑动
     */
    public void leftto() {
        // Caches the layout params objects, so later margin changes mutate them and reapply them.
        // The right margin that bigroom has at this moment becomes the closed-state baseline that
        // every later margin is measured from.
        setlistviewadapt();

        bigparams = (RelativeLayout.LayoutParams) bigroom.getLayoutParams();
        contentparams = (LinearLayout.LayoutParams) contentroom.getLayoutParams();
        wishfragmentmargin = bigparams.rightMargin;
        // The menu opens by its own width.
        max_menu_margin = menu_listview.getLayoutParams().width;
        bigroom.setOnTouchListener(onTouchListener);
        gotwo.setOnTouchListener(onTouchListenerwish);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void getData() {
        // The database is opened once per fragment instance and closed in onDestroy; the DAO
        // session is rebuilt on every call.
        if (db == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "product-db", null);
            db = helper.getWritableDatabase();
        }
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        productDao = daoSession.getProductDao();
        productDao.queryBuilder().where(ProductDao.Properties.Biaoqian.eq("12")).list();


        wm = getActivity().getWindowManager();
        establishwish = (TextView) findViewById(R.id.establishwish);
        firstroom = findViewById(R.id.firstroom);
        gotwo = (ImageView) findViewById(R.id.gotwo);

        showlly = findViewById(R.id.showlly);

        // These three views are looked up in the host activity, not in rootView, so they belong to
        // the activity's layout.
        menu_listview = (ListView) getActivity().findViewById(R.id.menu_listview);
        bigroom = (LinearLayout) getActivity().findViewById(R.id.mainactivity_bigroom);
        contentroom = (LinearLayout) getActivity().findViewById(R.id.mainactivity_contentroom);

        nodata = (TextView) rootView.findViewById(R.id.nodata);
        pulllist = (PullToRefreshView) rootView.findViewById(R.id.found_pullrefresh);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) rootView.findViewById(R.id.fount_content_list);
        listView.setSelector(new ColorDrawable(0)); // 去掉listview的默认背景色
        Log.i(TAG, "isshowwishlist=" + isshowwishlist + "rbWish=" + SPUtil.getBoolean("rbWish"));
        // First-run choice: firstroom is shown unless a wish list was created in this instance or
        // the saved "rbWish" flag is set.
        if (!isshowwishlist && !SPUtil.getBoolean("rbWish")) {

            wishfragment_lly.setVisibility(View.GONE);
            firstroom.setVisibility(View.VISIBLE);

        } else {
            wishfragment_lly.setVisibility(View.VISIBLE);
            firstroom.setVisibility(View.GONE);

        }
        Log.i(TAG, "重复");
        // With a non-empty cache the list shows cached Products through WishtwoAdaper. wishAdapter
        // stays null until the first wishevent, so until then item clicks open NetNullActivity.
        if (productDao.queryBuilder().list().size() > 0) {
            wishtwoAdaper = new WishtwoAdaper(getActivity(), (ArrayList<Product>) productDao.queryBuilder().list());
            listView.setAdapter(wishtwoAdaper);

        } else {
            wishAdapter = new WishAdaper(getActivity(), feedbacks);
            listView.setAdapter(wishAdapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "position" + position);
                // Passes tid and biaoqian to the details screen and saves the cover picture URL
                // under "wishselecticon".
                if (wishAdapter != null && feedbacks.size() > 0) {
                    Map<String, String> parms = new HashMap<String, String>();
                    if (feedbacks.get(position).getTid() + "" != null) {
                        parms.put("tid", feedbacks.get(position).getTid() + "");
                    }
                    parms.put("biaoqian", feedbacks.get(position).getBiaoqian());
                    SPUtil.saveString("wishselecticon", feedbacks.get(position).getCoverPicture());
                    startActivity(ProductDetailsActivity.class, parms);
                } else {
                    startActivity(new Intent(getActivity(), NetNullActivity.class));
                }


            }
        });


        establishwish.setOnClickListener(new View.OnClickListener() { // 建立第一个心愿单
            @Override
            public void onClick(View v) {
                toushowlly();
            }
        });
        // The overlay consumes every touch, so the content under it cannot be touched while the
        // menu is open, and lifting the finger closes the menu.
        showlly.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        showlly(showlly);
                        break;
                }
                return true;
            }
        });
        // Must come after the view lookups above, because leftto reads menu_listview, bigroom and
        // contentroom.
        leftto();


    }

    @Override
    protected void findView() {
        // Starts from the unfiltered list at page 0 and asks for the first 20 product types for
        // the menu.
        type = -1;
        page = 0;
        ApiClient.getwishlist(page);
        ApiClient.findproducttypelist(0, 20);
        tv_title.setText(R.string.title_wish);
        wishfragment_lly = findViewById(R.id.wishfragment_lly);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_left.setOnClickListener(this);
        iv_left.setImageResource(R.mipmap.icon_saoyisao);
        // iv_add starts disabled; toushowlly enables it and shows it once a wish list exists.
        if (wishfragment_lly.getVisibility() == View.GONE) {
            iv_add.setVisibility(View.GONE);
        }
        iv_add.setImageResource(R.mipmap.icon_gongneng);
        iv_add.setEnabled(false);
        findViewById(R.id.ll_add).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_add).setEnabled(false);
        findViewById(R.id.ll_left).setVisibility(View.GONE);


    }


    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {

    }

    /**
     * Stops both refresh indicators. It converts every item now in feedbacks, not only the new
     * ones, into a Product and writes it with insertOrReplace keyed by tid, so items already
     * stored are overwritten. Example: page 0 returns 10 items, so feedbacks holds 10 and page
     * becomes 1. A footer refresh then adds 10 more, feedbacks holds 20, all 20 are written, and
     * page becomes 2.
     */
    public void wishevent(Wishlistevent wishlistevent) {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
        if (page == 0) {//下拉刷新,先清除数据
            wishAdapter = new WishAdaper(getActivity(), feedbacks);
            listView.setAdapter(wishAdapter);
            if (feedbacks != null && feedbacks.size() > 0) {
                feedbacks.clear();
            }
        }
        feedbacks.addAll(wishlistevent.getWishlistObjcts());
        wishAdapter.notifyDataSetChanged();
        page++;
        for (int i = 0; i < feedbacks.size(); i++) {
            WishlistObjct wishlistObjct = feedbacks.get(i);
            // The image path is DIR_IMG plus the text after the last '/' of the cover URL:
            // ".../img/a.jpg" gives DIR_IMG + "a.jpg". With no '/', lastIndexOf gives -1, so the
            // whole string is used.
            Product product = new Product(Long.valueOf(wishlistObjct.getTid()), wishlistObjct.getTid(), wishlistObjct.getPrice(), wishlistObjct.getProductType().getTypeName(), wishlistObjct.getpName(), wishlistObjct.getpDetail(), wishlistObjct.getBiaoqian(), OtherFinals.DIR_IMG + wishlistObjct.getCoverPicture().substring(wishlistObjct.getCoverPicture().lastIndexOf("/") + 1));
            Log.i(TAG, OtherFinals.DIR_IMG + wishlistObjct.getCoverPicture().substring(wishlistObjct.getCoverPicture().lastIndexOf("/") + 1));
            datafeedbacks.add(product);
            productDao.insertOrReplace(product);
        }


        if (feedbacks.size() > 0) {
            nodata.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the menu contents, with the "all" entry (tid -1) always first. It needs
     * setlistviewadapt to have created menulistAdapter.
     */
    public void wishlistevent(ProducttypelistEvent producttypelistEvent) {
        if (typelist != null && typelist.size() > 0) {
            typelist.clear();
        }

        typelist.add(new Producttypelist("全　　部", -1));
        typelist.addAll(producttypelistEvent.getProducttypelists());
        menulistAdapter.notifyDataSetChanged();

    }

    public void onNetchan(Netchan netchan) {

        // Re-runs the first load: type -1, page 0, and fresh list and type requests.
        findView();
    }


    /**
     * Only stops the indicators; page is unchanged, so the next footer refresh asks for the same
     * page again.
     */
    public void onErrorEvent(MyError myError) {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: // 扫一扫
                startActivity(CaptureActivity.class);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case R.id.iv_add:
                showmenu();
                break;

        }
    }

    /**
     * Requests the page that the last wishevent advanced to, from the endpoint that matches type.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (type == -1) {
            ApiClient.getwishlist(page);
        } else {
            ApiClient.findproductbytype(page, 10, type);
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        page = 0;
        if (type == -1) {
            ApiClient.getwishlist(page);
        } else {
            ApiClient.findproductbytype(page, 10, type);
        }

    }


    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return ontouformar(event);
        }
    };

    Handler mHandler = new Handler();
    private static final int SHOW_MENU = 1;
    /**
     * 隐藏切换标识
     */
    private static final int HIDE_MENU = -1;

    /**
     * Acts only when wishAdapter exists, the cache is non-empty and firstroom is hidden. It
     * returns true in every case, so bigroom consumes all touches.
     */
    public boolean ontouformar(MotionEvent event) {
        if (wishAdapter != null && productDao.queryBuilder().list().size() > 0 && firstroom.getVisibility() == View.GONE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    beginX = event.getX();
                    diffX = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("style", "move2=" + event.getX() + "..." + event.getY());
                    latestX = event.getX();
                    diffX = latestX - beginX;
                    swipe_tag = diffX < 0 ? 1 : -1;
                    if (swipe_tag == 1) {
                        if (!showmenu) {
                            //菜单由关到开，onContent->onMenu
                            latestMargin = wishfragmentmargin + Math.abs(diffX);
                            if (latestMargin > wishfragmentmargin && latestMargin < max_menu_margin) {
                                Log.i("style", "latestMargin" + latestMargin);
                                bigparams.rightMargin = (int) latestMargin;
                                contentparams.leftMargin = (int) diffX;
                                bigroom.setLayoutParams(bigparams);
                                contentroom.setLayoutParams(contentparams);
                            }
                        }
                    } else {

                        if (showmenu) {
                            //菜单由开到关，onMenu->onContent
                            latestMargin = max_menu_margin - diffX;
                            if (latestMargin > wishfragmentmargin && latestMargin < max_menu_margin) {
                                bigparams.rightMargin = (int) latestMargin;
                                contentparams.leftMargin = (int) (wishfragmentmargin + diffX);
                                bigroom.setLayoutParams(bigparams);
                                contentroom.setLayoutParams(contentparams);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap in the top-right corner opens the menu: x beyond the right 100/540 of
                    // the display width, y under 100 px, and x moved at most 30 px. On a 1080-wide
                    // display, 1080*100/540 = 200, so x must exceed 880.
                    if (event.getX() > wm.getDefaultDisplay().getWidth() - (wm.getDefaultDisplay().getWidth() * 100 / 540) && event.getY() < 100 && event.getX() - beginX <= 30) {
                        showmenu();
                        return true;
                    }

                    if (swipe_tag == 1) {
                        if (!showmenu) {
                            //菜单由关到开，onContent->onMenu
                            if (Math.abs(diffX) > 60) {//大屏幕滑出
                                showmenu();
                            } else {//隐藏

                                showlly(showlly);

                            }
                        }
                    } else {
                        if (showmenu) {
                            //菜单由开到关，onMenu->onContent
                            if (Math.abs(diffX) > 5) {

                                showlly(showlly);

                            } else {
                                showmenu();
                            }
                        }
                    }
                    break;
            }
        }


        return true;
    }

    /**
     * On gotwo, an upward drag of more than 30 px while firstroom is visible creates the wish
     * list. toushowlly hides firstroom, so this fires at most once per gesture.
     */
    View.OnTouchListener onTouchListenerwish = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    beginX = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    latestX = event.getY();

                    diffX = latestX - beginX;
                    if (diffX < -30 && firstroom.getVisibility() == View.VISIBLE) {
                        toushowlly();
                    }


                    break;
                default:
                    break;
            }
            return true;
        }
    };

    Handler mhandler = new Handler();

    /**
     * Saves "rbWish" so that later getData calls skip the first-run screen, and enables the menu
     * icon and dragging. The list slides in from the bottom while firstroom slides out toward the
     * top, and then firstroom is hidden.
     */
    public void toushowlly() {

        isshowwishlist = true;
        SPUtil.saveboolean("rbWish", true);
        iv_add.setEnabled(true);
        bigroom.setEnabled(true);
        wishfragment_lly.setVisibility(View.VISIBLE);
        final Animation slide_out_to_left = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_top);
        // The list's fillAfter keeps its last frame; the room, GONE, keeps none, which would still be
        // drawn over the title bar. The durations override the resource values with 500 ms.
        slide_out_to_left.setDuration(500);


        final Animation slide_out_to_right = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_bottom_in);
        slide_out_to_right.setFillAfter(true);
        slide_out_to_right.setDuration(500);


        slide_out_to_right.setInterpolator(new AccelerateDecelerateInterpolator());
        slide_out_to_left.setInterpolator(new AccelerateDecelerateInterpolator());
        wishfragment_lly.startAnimation(slide_out_to_right);
        firstroom.startAnimation(slide_out_to_left);
        firstroom.setVisibility(View.GONE);
        iv_add.setVisibility(View.VISIBLE);


    }

    /**
     * Open state: bigroom's right margin becomes the menu width, the content's left margin returns
     * to the baseline to undo any drag offset, and the overlay is shown so a tap can close the
     * menu.
     */
    public void showmenu() {
        showmenu = true;
        showlly.setVisibility(View.VISIBLE);
        bigparams.rightMargin = max_menu_margin;
        bigroom.setLayoutParams(bigparams);//设置主界面的右边距为显示菜单界面的距离
        contentparams.leftMargin = wishfragmentmargin;
        contentroom.setLayoutParams(contentparams);
    }


    /**
     * Closed state: bigroom and the content are back at the baseline. The view argument is not
     * read.
     */
    public void showlly(View view) {
        showmenu = false;
        showlly.setVisibility(View.GONE);
        //菜单关闭
        bigparams.rightMargin = wishfragmentmargin;
        bigroom.setLayoutParams(bigparams);
        //菜单关闭
        contentparams.leftMargin = wishfragmentmargin;
        contentroom.setLayoutParams(contentparams);


    }


}
