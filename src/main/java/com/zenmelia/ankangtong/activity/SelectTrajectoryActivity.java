/*
 * Shows, on an AMap map, the trail points recorded for one day next to a fence taken from the
 * launching intent: a circle around the bean's location, or a polygon built from the "la" vertex
 * list. intiData drops the old points, records the day, asks ApiClient for that day's trail and
 * redraws at once; the trail reply arrives through EventBus in onEvent(CustomerTrailevent), which
 * keeps it, marks the day on the calendar and redraws again. initmap is the single redraw path: it
 * clears the map, places the centre marker, draws the fence, then tests each point against it,
 * giving inside points the lv icon plus a walking route from the centre and outside points the
 * hong icon. The day changes through the title arrows or through a three-card calendar pager whose
 * pick is applied only on the confirm button.
 */
package com.zenmelia.ankangtong.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.CalendarViewAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.bean.CustomerTrailBean;
import com.zenmelia.ankangtong.bean.CustomerTrailevent;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.view.BindCalendarCard;
import com.zenmelia.ankangtong.view.CalendarUtil;
import com.zenmelia.ankangtong.view.CalendarViewPager;
import com.zenmelia.ankangtong.view.CustomDate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择轨迹
 */

public class SelectTrajectoryActivity extends BaseActivity implements AMap.OnMapClickListener, View.OnClickListener, BindCalendarCard.OnCellClickListener {
    private String TAG = SelectTrajectoryActivity.class.getSimpleName();
    /**
     * True draws a circle fence, false a polygon; read from the "shape" extra, defaulting to true.
     */
    private boolean shape;
    private MapView mapView;
    private AMap aMap;
    /**
     * Set once the first trail point has been tested in isNotCircle and never cleared here; from
     * then on setCircle fits the camera to builder instead of using a fixed zoom.
     */
    private Boolean firsttouch = false;
    private Polygon polygon;
    private BindingDetailBean bean;
    public static final LatLng SHANGHAI = new LatLng(31.238068, 121.501654);// 上海市经纬度
    private MarkerOptions markerOption;
    //日历相关属性
    private TextView monthText, cancel, success;
    private ImageView btnPreMonth, btnNextMonth;
    /**
     * Pager page the calendar starts on; updateCalendarView maps a page to a card by position % 3,
     * so page 498 is card 0 and page 499 is card 1.
     */
    private static final int INIT_INDEX = 498;
    private int mCurrentIndex = INIT_INDEX;
    private static final int TOTAL_LENGTH = 3;
    private SildeDirection mDirection = SildeDirection.NO_SILDE;
    private CalendarViewPager mViewPager;
    private CalendarViewAdapter<BindCalendarCard> adapter;
    /**
     * Trail points of the day in subStringDate; emptied by intiData and filled by onEvent.
     */
    private List<CustomerTrailBean> myList = new ArrayList<CustomerTrailBean>();
    private BindCalendarCard[] mShowViews;
    private LinearLayout my_linear;
    /**
     * Day picked in the calendar as yyyy-MM-dd, applied only when the confirm button is pressed.
     */
    private String mDate = "";
    private Circle circle;
    /**
     * Polygon vertices from the "la" extra; null when the extra is absent.
     */
    private ArrayList<LatLng> my_LatLng = new ArrayList<LatLng>();
    /**
     * Centre of the map and start point of each walking route, set by ObtainLa.
     */
    private LatLng my_LaDate;
    /**
     * Zoom setCircle uses while no trail point has been tested: 12 for radii above 2000, otherwise
     * 14.
     */
    private int proportion = 14;
    /**
     * Bounds builder shared by fence and trail drawing; it is never reset here, so its bounds grow
     * with every point included since the activity started.
     */
    private LatLngBounds.Builder builder = LatLngBounds.builder();
    /**
     * Days that returned a non-empty trail, handed to every calendar card for marking; a day
     * reported twice is appended twice.
     */
    ArrayList<CustomDate> customDates = new ArrayList<CustomDate>();
    /**
     * Day whose trail is currently requested, in the form onEvent splits on "-" into year, month
     * and day.
     */
    private String subStringDate = "";
    /**
     * Marker whose info window a map click hides: the last one added by setMarker or the last one
     * clicked.
     */
    private Marker marker;
    /**
     * When not zero, the next page change shows todaySlide instead of a left or right slide and
     * resets it to zero.
     */
    int scrollMonth = 0;

    @Override
    protected void init() {
        // Registered before the first request so the trail reply can be received; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(getSavedInstanceState());// 此方法必须重写
        shape = getIntent().getBooleanExtra("shape", true);
        bean = (BindingDetailBean) getIntent().getSerializableExtra("data");
        my_LatLng = getIntent().getParcelableArrayListExtra("la");
        // Views are bound before initmap and intiCalendar use them; intiData then requests today's
        // trail, which draws the map a second time with an empty list.
        intiView();
        initmap();
        intiCalendar();
        intiData(DataUtils.getSystemTime());
    }


    /**
     * Points are appended, not replaced, so several replies for the same day add up until intiData
     * clears the list. For a non-empty day, subStringDate is split into year, month and day, so it
     * must hold three integer parts, or parsing throws.
     */
    @Subscribe
    public void onEvent(CustomerTrailevent bean) {
        // A reply for a day left before it arrived is dropped: its points carry another date.
        if (!bean.getBeanListView().isEmpty() && !bean.getBeanListView().get(0).getSendDate().startsWith(subStringDate)) {
            return;
        }
        myList.addAll(bean.getBeanListView());
        // A day without a trail is not marked in the calendar; intiData has already redrawn the map.
        if (myList.isEmpty()) {
            return;
        }
        Log.e(TAG, myList.get(0).getLatitude() + "getLatitude---------" + myList.size());
        String[] date=subStringDate.split("-");
        CustomDate customDate=new CustomDate();
        customDate.setYear(Integer.parseInt(date[0]));
        customDate.setMonth(Integer.parseInt(date[1]));
        customDate.setDay(Integer.parseInt(date[2]));
        customDates.add(customDate);
        // Both are rebuilt from scratch: fresh calendar cards carrying customDates, then a cleared
        // map with the new points classified against the fence.
        intiCalendar();
        initmap();
    }

    @Subscribe
    public void onEvent(String mes) {
        Log.e(TAG, mes + "-----------");
    }

    @Subscribe
    public void onEvent(MyError myError) {
        Log.i(TAG, "1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    /**
     * 控件初始化
     */
    private void intiView() {
        // The title holds the shown day as text; the arrow buttons read it back to compute the
        // next query day.
        tv_title.setText(DataUtils.getSystemTime());
        ll_left.setVisibility(View.VISIBLE);
        ll_calendar.setVisibility(View.VISIBLE);
        ll_btn_right.setVisibility(View.VISIBLE);
        ll_btn_left.setVisibility(View.VISIBLE);
        my_linear = (LinearLayout) findViewById(R.id.my_linear);
        monthText = (TextView) findViewById(R.id.tvCurrentMonth);
        btnPreMonth = (ImageView) findViewById(R.id.btnPreMonth);
        btnNextMonth = (ImageView) findViewById(R.id.btnNextMonth);
        cancel = (TextView) findViewById(R.id.cancel);
        success = (TextView) findViewById(R.id.success);
        btnPreMonth.setOnClickListener(this);
        btnNextMonth.setOnClickListener(this);
        cancel.setOnClickListener(this);
        success.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        iv_btn_left.setOnClickListener(this);
        iv_btn_right.setOnClickListener(this);
    }

    /**
     * 初始化日历
     */
    private void intiCalendar() {
        mViewPager = (CalendarViewPager) findViewById(R.id.vp_calendar);
        mViewPager.setScanScroll(false);
        // Three new cards are made on every call and replace the adapter; setViewPager then
        // returns the pager to mCurrentIndex.
        BindCalendarCard[] views = new BindCalendarCard[TOTAL_LENGTH];
        for (int i = 0; i < TOTAL_LENGTH; i++) {
            views[i] = new BindCalendarCard(this.getApplicationContext(), this);
            // Cards receive marked days only once at least one day has a trail.
            if (customDates.size() > 0) {
                views[i].setStatusDates(customDates);
                views[i].update(false, false, false);
            }
        }
        adapter = new CalendarViewAdapter<>(views);
        setViewPager();
        // The header shows the current month from CalendarUtil until changeDate sets it from a
        // card.
        int year = CalendarUtil.getYear();
        int month = CalendarUtil.getMonth();
        CalendarUtil.getCurrentMonthDay();
        Spanned text = Html.fromHtml(getResources().getString(R.string.year_month, year, String.format("%02d", month)));
        monthText.setText(text);
    }


    /**
     * 初始化地图参数
     */
    private void initmap() {
        Log.e(TAG, bean.getLocationY() + "---------" + bean.getLocationX() + "intiMap.........");
        ObtainLa();// 获取当前我的小孩位置
        // 初始化地图
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnMapClickListener(this);
        // Clearing removes the fence, markers and walking routes of the previous draw, so every
        // redraw starts from an empty map.
        aMap.clear();
        // 添加一个marker
        aMap.addMarker(new MarkerOptions().position(my_LaDate).icon(BitmapDescriptorFactory.defaultMarker(240.0F)));
        // Zoom 16 with a 30 degree tilt; setCircle or setPolygon then moves the camera again.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(my_LaDate, 16f, 30f, 0)));
        // The shape is drawn first, so the trail is classified against the fence on this map.
        if (shape) {
            setCircle();
            isNotCircle();//判断轨迹是否存在绑定的范围内;
        } else {
            setPolygon();
            isNotPolygon();
        }
    }

    /**
     * On the first draw with points, firsttouch is still false here, so the camera zooms to
     * proportion; isNotCircle then sets firsttouch, and every later redraw fits the camera to all
     * points in builder with 300 pixels of padding.
     */
    private void setCircle() {
        ObtainLa();
        Log.e(TAG, bean.getLocationY() + "---------" + bean.getLocationX() + "setCircle.........");
        if (!TextUtils.isEmpty(bean.getCircleRadius())) {
            // The radius text may carry a decimal part, as Double.valueOf below also
            // accepts. Above 2000 the zoom drops to 12, so "3000" gives 12 and "800"
            // gives 14. An empty radius keeps the previous zoom.
            if (2000 < Double.parseDouble(bean.getCircleRadius())) {
                proportion = 12;
            } else {
                proportion = 14;
            }
        }
        builder.include(my_LaDate);
        if (!TextUtils.isEmpty(bean.getCircleRadius())) {
            circle = aMap.addCircle(new CircleOptions()
                    .center(my_LaDate)
                    .radius(Double.valueOf(bean.getCircleRadius()))
                    .strokeColor(getResources().getColor(R.color.map_bk))
                    .fillColor(getResources().getColor(R.color.map_ra))
                    .strokeWidth(25));
        } else {
            // A blank radius falls back to a 500 metre circle.
            circle = aMap.addCircle(new CircleOptions()
                    .center(my_LaDate)
                    .radius(500)
                    .strokeColor(getResources().getColor(R.color.map_bk))
                    .fillColor(getResources().getColor(R.color.map_ra))
                    .strokeWidth(25));
        }
        if (firsttouch) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(my_LaDate,
                    proportion));
        }

    }

    //绘制多边形
    private void setPolygon() {
        PolygonOptions pOption = new PolygonOptions();
        // 添加坐标，顺时针/逆时针添加均可
        if (my_LatLng != null && my_LatLng.size() > 0) {
            for (int i = 0; i < my_LatLng.size(); i++) {
                pOption.add(my_LatLng.get(i));
                Log.e(TAG, my_LatLng.get(i).toString() + "la------------");
                builder.include(my_LatLng.get(i));
            }
            polygon = aMap.addPolygon(pOption.strokeWidth(4)
                    .strokeColor(getResources().getColor(R.color.map_ra)).fillColor(getResources().getColor(R.color.map_ra)));
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300));
        }
    }

    /**
     * subStringDate is set before the request so onEvent can match the reply to this day. The map
     * is redrawn with an empty list, showing only the centre marker and fence until the reply
     * comes.
     */
    private void intiData(String date) {
        myList.clear();
        subStringDate = date;
        ApiClient.getCustomerTrail(bean.getId(), date);//获取当天的轨迹
        Log.e(TAG, shape + "形状-------------");
        initmap();
    }

    /**
     * Latitude and longitude text must parse as numbers. Inside points start a route search before
     * their marker is added, so the click listener setMarker installs replaces the one
     * walkRouteData sets.
     */
    private void isNotCircle() {
        Log.e(TAG, "isNotCircle............" + myList.size());
        for (int i = 0; i < myList.size(); i++) {
            LatLng latLng = new LatLng(Double.valueOf(myList.get(i).getLatitude()), Double.valueOf(myList.get(i).getLongitude()));
            if (circle.contains(latLng)) {
                Log.e(TAG, "存在范围内。。。。。");
                walkRouteData(latLng);
                setMarker(latLng, R.mipmap.lv, i);//存在绑定范围内

            } else {
                setMarker(latLng, R.mipmap.hong, i);//不存在绑定范围内
                Log.e(TAG, "不存在范围内。。。。。");
            }
            builder.include(latLng);
            firsttouch = true;
        }
    }

    /**
     * Same test as isNotCircle against the polygon; without a polygon every point gets the lv
     * icon, no route is searched and builder is not extended.
     */
    private void isNotPolygon() {
        Log.e(TAG, "isNotPolygon............" + myList.size());
        for (int i = 0; i < myList.size(); i++) {
            LatLng circle_my = new LatLng(Double.valueOf(myList.get(i).getLatitude()), Double.valueOf(myList.get(i).getLongitude()));
            if (polygon != null) {
                if (polygon.contains(circle_my)) {
                    Log.e(TAG, "isNotPolygon 存在范围内。。。。。");
                    walkRouteData(circle_my);
                    setMarker(circle_my, R.mipmap.lv, i);//存在绑定范围内
                } else {
                    setMarker(circle_my, R.mipmap.hong, i);//不存在绑定范围内
                    Log.e(TAG, "isNotPolygon 不存在范围内。。。。。");
                }
                builder.include(circle_my);
            } else {
                setMarker(circle_my, R.mipmap.lv, i);
            }

        }
    }

    /**
     * position must index myList, since the title and snippet take its send date and location; the
     * click listener is installed again on each call.
     */
    private void setMarker(LatLng latLng, int resoure, int position) {
        Log.e(TAG, "setMarker.........");
        markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.visible(true);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resoure)));
        markerOption.title("定位时间：" + myList.get(position).getSendDate());
        markerOption.snippet("定位地址：" + myList.get(position).getLocation());
        markerOption.setFlat(true);
        marker = aMap.addMarker(markerOption);
        aMap.setOnMarkerClickListener(listener);
    }

    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();// 此方法必须重写
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();// 此方法必须重写
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();// 此方法必须重写
        // Unregistered so no later trail reply reaches the destroyed activity.
        EventBus.getDefault().unregister(this);
        BindCalendarCard.resetClickDay();//清空所点击的天数
        Log.e(TAG, "ondestroy..........");
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_trajectory;
    }

    /**
     * Left empty; this screen takes its trail data from onEvent.
     */
    @Override
    public void onSuccess(BaseModel res) {

    }

    @Override
    public void onMapClick(LatLng point) {
        // Only the info window of the marker field is hidden; other open windows stay as they are.
        if (marker != null) {
            marker.hideInfoWindow();
            Log.e(TAG, "markerOption..............");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPreMonth:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                break;
            case R.id.btnNextMonth:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                break;
            case R.id.cancel://取消日历选择
                my_linear.setVisibility(View.GONE);
                break;
            case R.id.success://确定所选事件
                // The map is first redrawn with the old points; when a day was picked, intiData
                // then drops them, requests that day and redraws again.
                aMap.clear();
                initmap();
                if (!TextUtils.isEmpty(mDate)) {
                    intiData(mDate);
                    tv_title.setText(mDate);
                }
                my_linear.setVisibility(View.GONE);
                break;
            case R.id.iv_btn_left:
                // The title text is shifted by -1 through DataUtils.addLessDate and then used as
                // the query day, so it must stay in the yyyy-MM-dd form onEvent splits.
                String str1 = DataUtils.addLessDate(tv_title.getText().toString(), -1);
                tv_title.setText(str1);
                aMap.clear();
                initmap();
                intiData(tv_title.getText().toString());
                break;
            case R.id.iv_btn_right:
                // Same as the left arrow with +1.
                String str = DataUtils.addLessDate(tv_title.getText().toString(), 1);
                tv_title.setText(str);
                aMap.clear();
                initmap();
                intiData(tv_title.getText().toString());
                break;
            case R.id.iv_calendar:
                my_linear.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void clickDate(CustomDate date) {
        StringBuffer day = new StringBuffer();
        day.append(date.year);
        if (date.month < 10) {
            day.append("-0" + date.month);
        } else {
            day.append("-" + date.month);
        }
        if (date.day < 10) {
            day.append("-0" + date.day);
        } else {
            day.append("-" + date.day);
        }
        mDate = "";
        mDate = day.toString();
        Log.e(TAG, day.toString() + "day---------");
    }

    @Override
    public void changeDate(CustomDate date) {
        // Month is padded to two digits, so month 4 shows as "04".
        Spanned text = Html.fromHtml(getResources().getString(R.string.year_month, date.year, String.format("%02d", date.month)));
        monthText.setText(text);
        StringBuffer month = new StringBuffer();
        month.append(date.year);
        if (date.month < 10) {
            month.append("-0" + date.month);
        } else {
            month.append("-" + date.month);
        }
    }


    /**
     * 判断滑动方向
     *
     * @param position
     */
    private void measureDirection(int position) {
        // A larger page index means RIGHT, a smaller one LEFT, and an equal index keeps the
        // previous direction; mCurrentIndex then follows the page.
        if (position > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;

        } else if (position < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
        }
        mCurrentIndex = position;

    }

    /**
     * 更新日历视图
     *
     * @param position
     */

    private void updateCalendarView(int position) {
        // The card is picked by position % 3, so page 499 uses card 1, and slides one month in the
        // stored direction; before any page change, with NO_SILDE, nothing moves.
        mShowViews = adapter.getAllItems();

        if (mDirection == SildeDirection.RIGHT) {
            if (scrollMonth == 0) {
                mShowViews[position % mShowViews.length].rightSlide();
            } else {
                mShowViews[position % mShowViews.length].todaySlide();
                scrollMonth = 0;
            }

        } else if (mDirection == SildeDirection.LEFT) {
            if (scrollMonth == 0) {
                mShowViews[position % mShowViews.length].leftSlide();
            } else {
                mShowViews[position % mShowViews.length].todaySlide();
                scrollMonth = 0;
            }

        }

    }


    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        // Returning to mCurrentIndex keeps a rebuilt adapter on the page the pager was last on.
        mViewPager.setCurrentItem(mCurrentIndex);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                //位置的判断
                measureDirection(position);
                updateCalendarView(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 获取当前我的小孩位置
     */
    private void ObtainLa() {
        // 经纬度不为空、则显示新位置
        if (!TextUtils.isEmpty(bean.getLocationX()) && !TextUtils.isEmpty(bean.getLocationY())) {
            my_LaDate = new LatLng(Double.valueOf(bean.getLocationY()), Double.valueOf(bean.getLocationX()));
        } else {
            my_LaDate = SHANGHAI;
        }


    }

    /**
     * Records the clicked marker so a map click can hide its info window; returning false leaves
     * the default click handling to AMap.
     */
    private AMap.OnMarkerClickListener listener = new AMap.OnMarkerClickListener() {
        // marker 对象被点击时回调的接口
        // 返回 true 则表示接口已响应事件，否则返回false
        @Override
        public boolean onMarkerClick(Marker marker2) {
            marker = marker2;
            return false;
        }
    };
    /**
     * Result of the latest successful walking search.
     */
    private WalkRouteResult mWalkRouteResult;

    /**
     * 从当前位置步行到 endargo 的路线
     * endargo  结束点
     */
    private void walkRouteData(LatLng endargo) {
        // This listener is replaced right away by setMarker, which both classifying loops call
        // after this method.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // marker 对象被点击时回调的接口
            // 返回 true 则表示接口已响应事件，否则返回false
            @Override
            public boolean onMarkerClick(Marker marker) {

                return false;
            }
        });
        RouteSearch routeSearch;
        routeSearch = new RouteSearch(this);
        LatLonPoint startpoint = new LatLonPoint(my_LaDate.latitude, my_LaDate.longitude);
        LatLonPoint endpoint = new LatLonPoint(endargo.latitude, endargo.longitude);
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startpoint, endpoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        routeSearch.calculateWalkRouteAsyn(query);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

                // 1000 is the AMap search success code; any other code shows the second toast
                // text.
                if (errorCode == 1000) {
                    if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                        if (walkRouteResult.getPaths().size() > 0) {
                            mWalkRouteResult = walkRouteResult;
                            WalkPath walkPath = mWalkRouteResult.getPaths()
                                    .get(0);
                            // Only the first returned path is drawn, from the result's start to
                            // its target position.
                            WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                                    SelectTrajectoryActivity.this, aMap, walkPath,
                                    mWalkRouteResult.getStartPos(),
                                    mWalkRouteResult.getTargetPos());
                            walkRouteOverlay.removeFromMap();
                            walkRouteOverlay.addToMap();
                            walkRouteOverlay.zoomToSpan();
                        } else if (walkRouteResult != null && walkRouteResult.getPaths() == null) {
                            ToastUtil.showToast(SelectTrajectoryActivity.this, "对不起，没有搜索到相关数据！");
                        }

                    } else {
                        // A null result or null path list shows a toast; an empty path list draws
                        // nothing.
                        ToastUtil.showToast(SelectTrajectoryActivity.this, "对不起，没有搜索到相关数据！");
                    }

                } else {
                    ToastUtil.showToast(SelectTrajectoryActivity.this, "没有搜索其他到相关路线！");
                }

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult,
                                             int errorCode) {

            }

            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult,
                                           int errorCode) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

            }
        });


    }

    /**
     * Slide direction of the calendar pager, written by measureDirection and read by
     * updateCalendarView.
     */
    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }

}
