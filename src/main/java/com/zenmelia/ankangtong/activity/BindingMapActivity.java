/*
 * Shows one customer's electronic fence on an AMap map, lets the user redraw it as a circle or a
 * polygon and save it, and plots the customer's trail points with one icon inside the fence and
 * another outside. init reads the customer and the customer list from the intent, sends the fence,
 * trail and circle-type requests, and draws the stored fence; replies come back as EventBus events
 * to the onEvent overloads. Shared state drives everything: status picks circle (true) or polygon
 * (false), save_status arms map taps for editing, lang collects tapped polygon vertices and
 * results holds the chosen circle radius. The fence must be drawn before a trail is marked, since
 * each point is tested against the circle or polygon last drawn.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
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
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.BindingMapAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.bean.CircleTypeBean;
import com.zenmelia.ankangtong.bean.CircleTypeevent;
import com.zenmelia.ankangtong.bean.CustomerTrailBean;
import com.zenmelia.ankangtong.bean.CustomerTrailevent;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.myinterface.MyOnClick;
import com.zenmelia.ankangtong.net.BaseInteractActivity;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.MyPopupMenu;
import com.zenmelia.ankangtong.utils.SPUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also the map's click listener, so taps on the map reach onMapClick once initmap has registered
 * it.
 */
public class BindingMapActivity extends BaseInteractActivity implements View.OnClickListener, AMap.OnMapClickListener {
    private MapView mapView;
    private AMap aMap;
    private BindingDetailBean bean;
    private String TAG = "BindingMapActivity";
    private ImageView map_pic, map_polygon, map_circle;
    private ListView listView;
    private BindingMapAdapter adapter;
    private TextView map_new, map_select_gj, map_center, map_radius, map_name;
    /**
     * Radius labels from the circle-type reply, shown by the popup menu; empty until that event
     * arrives.
     */
    private ArrayList list = new ArrayList<>();
    /**
     * Customers shown in the list below the map, taken from the intent extra "list".
     */
    private ArrayList<BindingDetailBean> mData = new ArrayList<>();
    /**
     * Trail points of the customer shown, replaced as a whole on each trail event and cleared by
     * newRefash.
     */
    private List<CustomerTrailBean> myList = new ArrayList<>();
    /**
     * status true means circle mode and false polygon mode; save_status true means the next map
     * tap edits the fence.
     */
    private boolean status = true, save_status = false;
    /**
     * Fallback centre used when the customer has no location or it does not parse.
     */
    public static final LatLng SHANGHAI = new LatLng(31.238068, 121.501654);// 上海市经纬度
    /**
     * Fence shapes last drawn from stored data; isNotCircle and isNotPolygon test trail points
     * against these.
     */
    private Circle circle;
    private Polygon polygon;
    private int count = 0;
    private MarkerOptions markerOption;
    /**
     * Fence centre and customer marker position, set by ObtainLa on every initmap.
     */
    private LatLng my_LaDate;
    /**
     * Vertices parsed from the stored polygon, passed to SelectTrajectoryActivity.
     */
    private ArrayList<LatLng> my_LatLng = new ArrayList<>();
    /**
     * Vertices tapped in polygon edit mode, each as "latitude:longitude", sent as a JSON array by
     * savePolygon.
     */
    private List<String> lang = new ArrayList<String>();
    private MyPopupMenu popupMenu;
    /**
     * Zoom level for the fence: 12 for a radius above 2000 m, otherwise 14; it keeps its last
     * value when there is no radius.
     */
    private int proportion = 14;
    /**
     * Bounds collecting fence vertices, the centre and trail points; newRefash replaces it so a
     * previous customer's points are dropped.
     */
    private LatLngBounds.Builder builder = LatLngBounds.builder();
    /**
     * Becomes true once a circle-mode trail has been added to builder; setCircle then fits those
     * bounds instead of using a fixed zoom.
     */
    private Boolean firsttouch = false;
    /**
     * Distance in metres from the centre to the tapped or dragged point.
     */
    private float circleReduse = 0;
    private TextView edite, clean;
    private LinearLayout my_linear;


    /**
     * Chosen circle radius in whole metres as text; "0" means none chosen yet, and saveCircle
     * refuses to save then.
     */
    private String results = "0";


    @Override
    protected void init() {
        // Registering before the requests go out lets the onEvent handlers below receive their
        // replies.
        EventBus.getDefault().register(this);
        // The customer passed as "one"; it is used at once, so it must be present.
        bean = (BindingDetailBean) getIntent().getSerializableExtra("one");
        Log.e(TAG, bean.getCustomerName() + "-----" + bean.getSquareRadius());
        mData = (ArrayList<BindingDetailBean>) getIntent().getSerializableExtra("list");
        ApiClient.getCustomerFence(SPUtil.getString("newtid"), bean.getId());
        ApiClient.getCustomerTrail(bean.getId(), DataUtils.getSystemTime());
        ApiClient.getCircleType();
        // Sets status from the stored fence before initmap, which draws according to status.
        CircleOrPolygon();

        // intiView must run before initmap, since initmap uses mapView and the image views found
        // here.
        intiView();
        intiAdapter();
        initmap();


    }

    private void intiAdapter() {
        listView = (ListView) findViewById(R.id.map_list);
        // The adapter reports item clicks by position in mData through myonClick.
        adapter = new BindingMapAdapter(this, mData);
        listView.setAdapter(adapter);
        adapter.setOnClickListener(myonClick);


    }

    /**
     * v is a position in mData. A request goes out only when the clicked customer differs by id;
     * the labels are rewritten in any case, and a radius of "1500" shows as 1.5km.
     */
    private MyOnClick myonClick = new MyOnClick() {

        @Override
        public void onClick(int v) {
            adapter.notifyDataSetChanged();
            if (!bean.getId().equals(mData.get(v).getId())) {
                bean = mData.get(v);
                newRefash(SPUtil.getString("newtid"), bean.getId());
            }
            Log.e(TAG, bean.getCustomerName() + "name------------");
            map_name.setText(bean.getCustomerName());
            map_center.setText(bean.getCustomerAddress());
            if (!TextUtils.isEmpty(bean.getCircleRadius())) {
                map_radius.setText(radiusLabel(bean.getCircleRadius()));
            }

        }
    };

    private void intiView() {
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate with the saved state before getMap is used in initmap.
        mapView.onCreate(getsavedInstanceState());
        // tv_title, ll_left, ll_success and iv_success are inherited views; iv_success is the save
        // button handled in onClick.
        tv_title.setText(getResources().getString(R.string.map_wl_title));
        ll_left.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.VISIBLE);
        map_pic = (ImageView) findViewById(R.id.map_pic);
        map_polygon = (ImageView) findViewById(R.id.map_polygon);
        map_circle = (ImageView) findViewById(R.id.map_circle);
        map_new = (TextView) findViewById(R.id.map_new);
        map_select_gj = (TextView) findViewById(R.id.map_select_gj);
        map_center = (TextView) findViewById(R.id.map_center);
        map_radius = (TextView) findViewById(R.id.map_radius);
        map_name = (TextView) findViewById(R.id.map_name);
        edite = (TextView) findViewById(R.id.edit);
        clean = (TextView) findViewById(R.id.clear);
        my_linear = (LinearLayout) findViewById(R.id.my_linear);
        map_name.setText(bean.getCustomerName());
        map_center.setText(bean.getCustomerAddress());
        map_polygon.setOnClickListener(this);
        map_circle.setOnClickListener(this);
        map_new.setOnClickListener(this);
        map_select_gj.setOnClickListener(this);
        map_center.setOnClickListener(this);
        map_radius.setOnClickListener(this);
        iv_success.setOnClickListener(this);
        edite.setOnClickListener(this);
        clean.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_polygon:
                // Polygon mode: the parsed vertices are dropped and initmap redraws with status
                // false, which goes through setPolygon.
                status = false;
                my_LatLng.clear();
                aMap.clear();
                setImageResoure(map_polygon, map_circle);
                map_polygon.setImageResource(R.mipmap.ic_baifang);
                map_circle.setImageResource(R.mipmap.ic_heiyuan);
                my_linear.setVisibility(View.VISIBLE);
                map_radius.setVisibility(View.GONE);
                initmap();
                Log.e(TAG, status + "map_polygon-------status");
                aMap.addMarker(new MarkerOptions().position(my_LaDate)
                        .icon(BitmapDescriptorFactory.defaultMarker(240.0F)));
                break;
            case R.id.map_circle:
                aMap.clear();
                map_polygon.setImageResource(R.mipmap.ic_heifang);
                map_circle.setImageResource(R.mipmap.ic_baiyuan);
                setImageResoure(map_circle, map_polygon);
                my_linear.setVisibility(View.VISIBLE);
                map_radius.setVisibility(View.GONE);
                // Resets status from the stored fence. Only a customer whose stored shape is a
                // circle, or has none, is redrawn; for a stored polygon the map stays cleared with
                // just the centre marker, and status is then forced to circle mode.
                CircleOrPolygon();
                if (status) {
                    initmap();
                }
                status = true;
                aMap.addMarker(new MarkerOptions().position(my_LaDate)
                        .icon(BitmapDescriptorFactory.defaultMarker(240.0F)));
                Log.e(TAG, status + "----map_circle-------status");
                break;
            case R.id.map_new:
                newRefash(SPUtil.getString("newtid"), bean.getId());
                break;
            case R.id.map_select_gj:
                Log.e(TAG, my_LatLng.size() + "my_LatLng.size-------------");
                // Resets status to the stored shape, so "shape" tells the next screen whether the
                // saved fence is a circle (true) or a polygon.
                CircleOrPolygon();
                Intent intent = new Intent(this, SelectTrajectoryActivity.class);
                intent.putExtra("shape", status);
                intent.putExtra("data", bean);
                intent.putExtra("la", my_LatLng);
                startActivity(intent);
                break;
            case R.id.map_radius:
                // Arms editing and opens the radius label menu.
                editPolygon();
                save_status = true;
                showPopup();
                break;
            case R.id.edit:
                editPolygon();
                save_status = true;

                break;
            case R.id.clear:
                // Removes all drawn shapes and tapped vertices, keeping only the centre marker;
                // only circle mode is re-armed for a new tap.
                aMap.clear();
                lang.clear();
                aMap.addMarker(new MarkerOptions().position(my_LaDate)
                        .icon(BitmapDescriptorFactory.defaultMarker(240.0F)));
                if (status) {
                    save_status = true;
                }

                break;

            case R.id.iv_success:
                // Saving disarms editing first, so later taps do nothing until edit is pressed
                // again.
                save_status = false;
                if (status) {
                    saveCircle();
                } else {
                    Log.e(TAG, lang.size() + "size-------------");
                    // A polygon needs at least three tapped points; with fewer a toast asks for
                    // three and nothing is sent.
                    if (!(lang.size() < 3)) {
                        savePolygon();
                    } else {
                        Toast.makeText(this, "至少请选择三个点", Toast.LENGTH_LONG).show();

                    }
                }


                break;
        }
    }

    /**
     * A stored circle radius wins over stored polygon data; with neither, circle mode is chosen
     * and setCircle draws a 500 m default.
     */
    private void CircleOrPolygon() {
        if (!TextUtils.isEmpty(bean.getCircleRadius())) {
            status = true;
        } else if (!TextUtils.isEmpty(bean.getSquareRadius())) {
            status = false;
        } else {
            status = true;
        }

    }

    /**
     * Starts a fresh edit: clears the map and the tapped vertices, tells the user what to tap for
     * the current mode, and restores the blue (hue 240) centre marker.
     */
    private void editPolygon() {
        aMap.clear();
        lang.clear();
        if (status) {
            Toast.makeText(this, "请在地图上选择一个点,长按控制半径", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请在地图上至少选择三个点", Toast.LENGTH_SHORT).show();
        }
        aMap.addMarker(new MarkerOptions().position(my_LaDate)
                .icon(BitmapDescriptorFactory.defaultMarker(240.0F)));
    }

    private void savePolygon() {
        Log.e(TAG, JSONObject.toJSONString(my_LatLng.toString()) + "-------------json--" + JSONObject.toJSONString(lang) + "-----arr");
        Log.e(TAG, bean.getId() + "id-------" + bean.getCustomerName() + "---" + bean.getSquareRadius());
        // Vertices go as a JSON array such as ["31.2:121.5","31.3:121.6"], and the centre as
        // longitude then latitude.
        ApiClient.saveFenceSquare(SPUtil.getString("newtid"), bean.getId(), JSONObject.toJSONString(lang), my_LaDate.longitude + "", my_LaDate.latitude + "");
    }

    private void saveCircle() {
        map_radius.getText().toString();
        String result = results;
        Log.e(TAG, result + "---------" + bean.getId() + "-----" + bean.getCustomerName());

        // "0" is the untouched value of results, so a circle is saved only after editCircle has
        // set a radius.
        if (!"0".equals(result)) {
            // With a stored location and a new radius, the stored LocationX (longitude) and
            // LocationY (latitude) are sent; ObtainLa may already have cut LocationX at its first
            // comma.
            if (!TextUtils.isEmpty(bean.getLocationY()) && !TextUtils.isEmpty(bean.getLocationX()) && !result.equals(bean.getCircleRadius())) {
                ApiClient.saveFenceCircle(SPUtil.getString("newtid"), bean.getId(), result, bean.getLocationX() + "", bean.getLocationY() + "");
            } else {
                // Otherwise the centre shown on the map is sent, longitude first.
                if (TextUtils.isEmpty(bean.getCircleRadius()) && TextUtils.isEmpty(result)) {
                    Log.e(TAG, my_LaDate.longitude + "-----------" + my_LaDate.latitude);
                    ApiClient.saveFenceCircle(SPUtil.getString("newtid"), bean.getId(), result, my_LaDate.longitude + "", my_LaDate.latitude + "");

                } else {
                    // The same radius again, or no stored location: saved around the centre shown.
                    ApiClient.saveFenceCircle(SPUtil.getString("newtid"), bean.getId(), result, my_LaDate.longitude + "", my_LaDate.latitude + "");
                }

            }
        } else {
            showToast("请选择电子围栏的半径");


        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_binding_map;
    }

    @Override
    public void onSuccess(BaseModel res) {
    }

    /**
     * Clearing the map and the track first means the fence and trail replies redraw onto an empty
     * map, without the track of the customer shown before.
     */
    private void newRefash(String consumerId, String customerId) {
        Log.e(TAG, "newRefash........." + bean.getId());
        aMap.clear();
        myList.clear();
        // A new builder and firsttouch false make the next setCircle zoom to the centre until the
        // new trail arrives.
        builder = LatLngBounds.builder();
        firsttouch = false;
        ApiClient.getCustomerFence(consumerId, customerId);
        ApiClient.getCustomerTrail(customerId, DataUtils.getSystemTime());
    }

    /**
     * The fence's radius, stored in metres, as a label in kilometres: 500 gives 0.5km.
     */
    private String radiusLabel(String metres) {
        // Non-numeric input makes Double.valueOf throw NumberFormatException.
        return new DecimalFormat("0.###").format(Double.valueOf(metres) / 1000) + "km";
    }

    private void showPopup() {
        // Built from the labels in list; empty if the circle-type reply has not arrived yet.
        popupMenu = new MyPopupMenu(this, list);
        popupMenu.showLocation(R.id.my_view);
        popupMenu.setOnItemClickListener(new MyPopupMenu.OnItemClickListener() {
            @Override
            public void onClick(MyPopupMenu.MENUITEM menuitem, String string) {
                // Only the label text changes here; saveCircle reads results, which only
                // editCircle sets.
                map_radius.setText(string);
            }
        });

    }

    @Subscribe
    public void onEvent(BindingDetailBean my) {
        bean = my;
        if (!TextUtils.isEmpty(bean.getCircleRadius())) {
            status = true;
            map_radius.setText(radiusLabel(bean.getCircleRadius()));
        } else if (!TextUtils.isEmpty(bean.getSquareRadius())) {
            status = false;
        } else {
            status = true;
        }
        Log.e(TAG, bean.getLocationX() + "----------------" + status);
        initmap();
        // The redrawn map has lost the track if it came first: it is marked again.
        markTrack();
    }

    @Subscribe
    public void onEvent(CustomerTrailevent bean) {
        // Requires circle or polygon to be drawn already, since every trail point is tested
        // against it. A refresh's track replaces the one shown.
        myList.clear();
        myList.addAll(bean.getBeanListView());
        Log.e(TAG, (myList.isEmpty() ? "" : myList.get(0).getLatitude()) + "getLatitude---------" + myList.size());
        markTrack();
    }

    /**
     * Each trail point is tested against the shape of the current mode, so that shape must have
     * been drawn first.
     */
    private void markTrack() {
        if (status) {
            isNotCircle();
        } else {
            isNotPolygon();
        }
    }

    @Subscribe
    public void onEvent(CircleTypeevent bean) {
        List<CircleTypeBean> circleTypeBeen = bean.getWishlistObjcts();
        // Cleared first so a repeated reply does not duplicate labels.
        list.clear();
        for (int i = 0; i < circleTypeBeen.size(); i++) {
            list.add(circleTypeBeen.get(i).getLabel());
            Log.e(TAG, circleTypeBeen.get(i).getLabel() + "lable--------");
        }
    }

    /**
     * Any String event is taken as a successful save: edit state is dropped and fence and trail
     * are fetched again.
     */
    @Subscribe
    public void onEvent(String mes) {
        Log.e(TAG, mes + "mes-----------");
        lang.clear();
        my_LatLng.clear();
        newRefash(SPUtil.getString("newtid"), bean.getId());
        showToast("电子围栏设置成功");
    }

    @Subscribe
    public void onEvent(MyError myError) {
        Log.e(TAG, myError.getMessage());
        // A "no data found" message is ignored; other errors are shown only with code 2 and
        // otherwise just logged.
        if (!"未查询到数据!".equals(myError.getMessage())) {
            if (myError.getCode() == 2) {
                showToast(myError.getMessage());
            }
        }
    }

    private void isNotCircle() {
        Log.e(TAG, "isNotCircle............" + myList.size());
        LatLng circle_my;
        for (int i = 0; i < myList.size(); i++) {
            // Trail coordinates arrive as strings and are parsed here; a non-numeric value throws
            // NumberFormatException.
            circle_my = new LatLng(Double.valueOf(myList.get(i).getLatitude()), Double.valueOf(myList.get(i).getLongitude()));
            // Points inside the drawn circle get R.mipmap.lv, points outside R.mipmap.hong.
            if (circle.contains(circle_my)) {
                Log.e(TAG, "存在范围内。。。。。");
                setMarker(circle_my, R.mipmap.lv);
            } else {
                setMarker(circle_my, R.mipmap.hong);
                Log.e(TAG, "不存在范围内。。。。。");
            }
            builder.include(circle_my);
            // Makes the next setCircle fit the camera to the centre and all trail points.
            firsttouch = true;
        }

    }

    private void isNotPolygon() {
        Log.e(TAG, "isNotPolygon............" + myList.size());
        LatLng circle_my;
        for (int i = 0; i < myList.size(); i++) {
            circle_my = new LatLng(Double.valueOf(myList.get(i).getLatitude()), Double.valueOf(myList.get(i).getLongitude()));
            // Same test as isNotCircle, against the drawn polygon; firsttouch is left unchanged
            // here.
            if (polygon.contains(circle_my)) {
                Log.e(TAG, "存在范围内。。。。。");
                setMarker(circle_my, R.mipmap.lv);
            } else {
                setMarker(circle_my, R.mipmap.hong);
                Log.e(TAG, "不存在范围内。。。。。");
            }
            builder.include(circle_my);

        }

    }


    private void initmap() {
        // The AMap object is fetched once and reused on every redraw.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        ObtainLa();
        Log.e(TAG, my_LaDate.latitude + "---------" + my_LaDate.longitude + "intiMap.........");
        aMap.clear();
//      监听
        aMap.setOnMapClickListener(this);
        // First move: centre at zoom 14 with a 30 degree tilt; the move below then applies
        // proportion.
        CameraPosition cameraPosition = new CameraPosition(my_LaDate, 14,
                30, 0);
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(cameraPosition);
        changeCamera(cameraUpdate);
        // Example: radius "2500" gives zoom 12 and "800" gives 14; with no radius proportion is
        // left as it was.
        if (!TextUtils.isEmpty(bean.getCircleRadius())) {
            // Radii are in metres and may carry a decimal part. A fence wider than 2000 m gets
            // zoom 12 so it fits.
            if (2000 < Double.parseDouble(bean.getCircleRadius())) {
                proportion = 12;
            } else {
                proportion = 14;
            }
        }
        Log.e(TAG, proportion + "proportion---------------");
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(my_LaDate, proportion));
        if(!TextUtils.isEmpty(bean.getCustomerSexName())){
            // "男" (male) selects the male picture; any other value, or none, the female one.
            if (bean.getCustomerSexName().equals("男")) {
                map_pic.setImageResource(R.mipmap.male);

            } else {
                map_pic.setImageResource(R.mipmap.female);
            }

        }else {
            map_pic.setImageResource(R.mipmap.female);
        }
        // Circle mode draws through setCircle and polygon mode through setPolygon, updating the
        // shape buttons to match.
        if (status) {
            map_polygon.setImageResource(R.mipmap.ic_heifang);
            map_circle.setImageResource(R.mipmap.ic_baiyuan);
            setCircle();
            setImageResoure(map_circle, map_polygon);
            status = true;
            my_linear.setVisibility(View.VISIBLE);
            map_radius.setVisibility(View.GONE);
        } else {
            setImageResoure(map_polygon, map_circle);
            map_polygon.setImageResource(R.mipmap.ic_baifang);
            map_circle.setImageResource(R.mipmap.ic_heiyuan);
            my_linear.setVisibility(View.VISIBLE);
            map_radius.setVisibility(View.GONE);
            setPolygon();


        }
        // The centre marker is added last so it sits on top of the fence.
        aMap.addMarker(new MarkerOptions().position(my_LaDate)
                .icon(BitmapDescriptorFactory.defaultMarker(240.0F)));


    }

    private void ObtainLa() {
        // LocationX is longitude and LocationY latitude; if either is missing the Shanghai centre
        // is used.
        if ((TextUtils.isEmpty(bean.getLocationX())) || (TextUtils.isEmpty(bean.getLocationY()))) {
            my_LaDate = new LatLng(SHANGHAI.latitude, SHANGHAI.longitude);
            return;
        }
        // A value like "121.5,31.2" is cut to "121.5", and the cut value is written back into
        // bean.
        if (bean.getLocationX().contains(",")) {
            String[] dx = bean.getLocationX().split(",");
            bean.setLocationX(dx[0]);
        }
        try {
            // Unparsable text also falls back to the Shanghai centre.
            my_LaDate = new LatLng(Double.valueOf(bean.getLocationY()), Double.valueOf(bean.getLocationX()));
        } catch (NumberFormatException e) {
            my_LaDate = new LatLng(SHANGHAI.latitude, SHANGHAI.longitude);
        }
    }

    private void setMarker(LatLng latLng, int resoure) {
        markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.visible(true);
        markerOption.draggable(true);
        // The icon bitmap is decoded from resources for every marker added.
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), resoure)));
        markerOption.setFlat(true);
        aMap.addMarker(markerOption);
    }

    private void setPolygon() {
        my_LatLng.clear();
        Log.e(TAG, "setPolygon------------" + TextUtils.isEmpty(bean.getSquareRadius()));
        if (!TextUtils.isEmpty(bean.getSquareRadius())) {
            PolygonOptions pOption = new PolygonOptions();
            String arr = bean.getSquareRadius();

            // Parses the "lat:lng" format savePolygon sends: ["31.2:121.5","31.3:121.6"] loses its
            // brackets and splits on commas into "31.2:121.5" with its quotes, then each part
            // splits on ":" and the quotes are stripped, giving LatLng(31.2, 121.5).
            String[] ar = arr.replaceAll("'", "").replace("[", "").replace("]", "").split(",");
            String[] la;
            for (int i = 0; i < ar.length; i++) {
                Log.e(TAG, ar[i].toString() + "arr--------");
                la = ar[i].split(":");
                Log.e(TAG, la[0].toString().replaceAll("\"", "") + "arr--------" + la[1].toString().replaceAll("\"", ""));
                // la[0] is latitude and la[1] longitude, the order onMapClick stores them in.
                my_LatLng.add(new LatLng(Double.valueOf(la[0].replaceAll("\"", "").toString()), Double.valueOf(la[1].replaceAll("\"", "").toString())));
            }
            for (int i = 0; i < my_LatLng.size(); i++) {
                pOption.add(new LatLng(my_LatLng.get(i).latitude, my_LatLng.get(i).longitude));
                Log.e(TAG, my_LatLng.get(i).toString() + "paixu........" + my_LatLng.size());
                // Vertices join builder, though the camera below is centred on my_LaDate with
                // proportion rather than fitted to them.
                builder.include(my_LatLng.get(i));
            }
            polygon = aMap.addPolygon(pOption.strokeWidth(4)
                    .strokeColor(getResources().getColor(R.color.map_ra)).fillColor(getResources().getColor(R.color.map_ra)));
            builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(my_LaDate, proportion));
            aMap.addMarker(new MarkerOptions().position(my_LaDate)
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0F)));
        } else {
            // With no polygon data the map is left empty and polygon keeps whatever it held
            // before; initmap adds the centre marker afterwards.
            aMap.clear();
        }

    }

    private void setCircle() {
        Log.e(TAG, "setCircle------------------------");
        // A complete stored circle is drawn with its stored radius in metres; any other case draws
        // a 500 m circle around my_LaDate.
        if (!TextUtils.isEmpty(bean.getLocationX()) && !TextUtils.isEmpty(bean.getLocationY())
                && !TextUtils.isEmpty(bean.getCircleRadius())) {
            Log.e(TAG, bean.getCircleRadius() + "-----------" + bean.getId() + "id-------" + bean.getLocationY() + "----" + bean.getLocationX());
            circle = aMap.addCircle(new CircleOptions()
                    .center(my_LaDate)
                    .radius(Double.valueOf(bean.getCircleRadius()))
                    .strokeColor(getResources().getColor(R.color.map_bk))
                    .fillColor(getResources().getColor(R.color.map_ra))
                    .strokeWidth(25));
        } else {
            if (TextUtils.isEmpty(bean.getCircleRadius()) && !TextUtils.isEmpty(bean.getLocationX()) && !TextUtils.isEmpty(bean.getLocationY())) {
                circle = aMap.addCircle(new CircleOptions()
                        .center(my_LaDate)
                        .radius(500)
                        .strokeColor(getResources().getColor(R.color.map_bk))
                        .fillColor(getResources().getColor(R.color.map_ra))
                        .strokeWidth(25));
                Log.e(TAG, "jinlai..............");
            } else {
                circle = aMap.addCircle(new CircleOptions()
                        .center(my_LaDate)
                        .radius(500)
                        .strokeColor(getResources().getColor(R.color.map_bk))
                        .fillColor(getResources().getColor(R.color.map_ra))
                        .strokeWidth(25));
            }

        }
        // The centre always joins builder; once a circle-mode trail is in it, the camera fits all
        // of them with 300 pixels of padding.
        builder.include(my_LaDate);
        if (firsttouch) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(my_LaDate, proportion));
        }


    }

    /**
     * 移动到指定的位置
     *
     * @param update 设定好的位置信息
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    /**
     * MapView must get the activity's lifecycle calls forwarded, here and in the methods below.
     */
    @Override
    protected void onResume() {// 必须要写
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {// 必须要写
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {// 必须要写
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "stop..........." + bean.getCustomerName() + bean.getFlag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Clears the flag on the customer shown, then unregisters so no more events reach this
        // closed activity.
        bean.setFlag(false);
        my_LatLng.clear();
        Log.e(TAG, "onDestroy..........." + bean.getCustomerName() + bean.getFlag());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.e(TAG, latLng.toString() + "----LatLng" + latLng.latitude + "---" + latLng.longitude + "---size" + my_LatLng.size());
        // Taps count only while editing is armed by edit, clear or the radius label.
        if (save_status) {
            if (status) {
                // Circle mode takes a single tap: the radius is set from it and editing is
                // disarmed, and dragging the red marker afterwards resets the radius where the
                // drag ends.
                editCircle(latLng);
                save_status = false;
                aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
                    // 当marker开始被拖动时回调此方法, 这个marker的位置可以通过getPosition()方法返回。
                    @Override
                    public void onMarkerDragStart(Marker marker) {

                    }

                    // 在marker拖动过程中回调此方法, 这个marker的位置可以通过getPosition()方法返回。
                    @Override
                    public void onMarkerDrag(Marker marker) {

                    }

                    // 当marker拖动结束时回调此方法, 按新位置重新绘制半径。
                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        editCircle(marker.getPosition());
                    }
                });
            } else {

                // Polygon mode stays armed, so each tap adds a red marker and one vertex to lang
                // until the fence is saved.
                aMap.addMarker(new MarkerOptions().position(latLng).title("北京")
                        .snippet("DefaultMarker").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

                lang.add(latLng.latitude + ":" + latLng.longitude);
                new MarkerOptions().position(my_LaDate);
            }
        }

    }

    /**
     * 点击按钮改变背景
     *
     * @param textView1
     * @param textView2
     */
    public void setImageResoure(ImageView textView1, ImageView textView2) {

        // The first view gets background_binding_gray and the second background_binding.
        textView1.setBackgroundResource(R.drawable.background_binding_gray);
        textView2.setBackgroundResource(R.drawable.background_binding);

    }

    private void editCircle(LatLng lating) {
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(my_LaDate)
                .icon(BitmapDescriptorFactory.defaultMarker(240.0F)));
        // Straight-line distance in metres between the centre and the point.
        circleReduse = AMapUtils.calculateLineDistance(my_LaDate, lating);

        String str = "" + circleReduse;
        // Cuts the float's text at the decimal point: 1234.56 gives "1234", so results becomes
        // "1234" and the circle radius 1234 m.
        str = str.substring(0, str.indexOf("."));
        Integer it = new Integer(str);
        int t = it.intValue();
        results = "" + t;
        aMap.addMarker(new MarkerOptions().position(lating).title("长按移动半径").snippet("半径：" + str + "m")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).setFlat(true).draggable(true));
        // Returning false keeps the map's default marker-click handling, so the radius snippet can
        // still be shown.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        // The edited circle is drawn around the fixed centre; only its radius follows the tap.
        aMap.addCircle(new CircleOptions()
                .center(my_LaDate)
                .radius(t)
                .strokeColor(getResources().getColor(R.color.map_bk))
                .fillColor(getResources().getColor(R.color.map_ra))
                .strokeWidth(25));
    }
}
