/*
 * Shows a list of organisations fetched for the parentUnkey passed in the intent, beside an AMap
 * map that tracks the user's location and pins whichever organisation the user taps. init wires
 * the views, registers with EventBus, sets up the map and its location layer, starts the list
 * request and binds the adapter. The list arrives later through the EventBus onEvent handlers,
 * which fill listdata and end the pull-to-refresh animations. A tapped row either moves the camera
 * to its stored coordinates or, when it has none, runs an asynchronous POI search on its address.
 * onResume, onPause and onDestroy forward the activity's lifecycle to the MapView.
 */
package com.zenmelia.ankangtong.activity;

import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.PartyOrganAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.OrganBean;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 组织信息
 */

public class PartyOrganActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    private TextView nodata;
    private PullToRefreshView pulllist;
    private ListView listView;
    private PartyOrganAdapter adapter;
    /**
     * Backing list shared with PartyOrganAdapter. onEvent changes it in place and then notifies
     * the adapter, so it must stay the same instance.
     */
    ArrayList<OrganBean> listdata = new ArrayList<OrganBean>();
    /**
     * Starts at 1 and is reset to 1 by either refresh. The request itself carries no page
     * number; page only decides in onEvent whether an incoming list replaces or extends the shown
     * one.
     */
    private int page = 1;
    /**
     * Read once from the intent in init and sent unchanged with every list request.
     */
    private String parentUnkey;
    private PoiSearch.Query query;
    private MapView mapView;
    /**
     * The map sets this when its location layer activates and clears it on deactivate.
     * locationListener passes each successful fix through it so the map's location dot moves.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private MarkerOptions markerOption;
    private AMap aMap;
    /**
     * Starts at a fixed coordinate and is overwritten by each successful fix in locationListener.
     */
    private LatLng my_LaDate = new LatLng(31.221418, 121.381194);
    private AMapLocationClient mlocationClient = null;//初始化定位
    private AMapLocationClientOption mLocationOption = null;//初始化定位参数
    /**
     * Receives fixes from mlocationClient. Error code 0 means success: the fix is logged, stored
     * and handed to the map. Any other code, or a null fix, only shows a toast with the reason.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                if (amapLocation.getErrorCode() == 0) {
                    Log.i("WQServices", amapLocation.getAddress() + "  " + amapLocation.getLongitude() + "  " + amapLocation.getLatitude());

                    //定位成功回调信息，设置相关消息
                    my_LaDate = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    mListener.onLocationChanged(amapLocation);
                } else {
                    sb.append("定位失败\n");
                    sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                    ToastUtil.showToast(PartyOrganActivity.this, sb.toString());
                    //定位失败
                }

            } else {
                ToastUtil.showToast(PartyOrganActivity.this, "定位失败");
                //定位失败
            }
        }
    };
    /**
     * Returning false leaves the click unconsumed, so the map's default marker handling still
     * runs.
     */
    private AMap.OnMarkerClickListener listener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            return false;
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_retire_map;
    }

    @Override
    protected void init() {
        tv_title.setText("组织信息");
        ll_left.setVisibility(View.VISIBLE);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs its own onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(getSavedInstanceState());

        pulllist = (PullToRefreshView) findViewById(R.id.device_list_pullrefresh);
        nodata = (TextView) findViewById(R.id.nodata);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.device_list_content_list);
        listView.setOnItemClickListener(this);
        parentUnkey = getIntent().getStringExtra("parentUnkey");
        // Registration comes before getData, since the list reaches this activity only as an
        // EventBus event.
        EventBus.getDefault().register(this);

        initMap();

        getData();
        // initData binds the adapter to the same listdata that onEvent fills later, and shows the
        // no-data text while the list is still empty.
        initData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The footer gesture also resets page to 1, so its result replaces the list instead of
        // appending. Both gestures send the same request.
        page = 1;
        getData();
    }

    /**
     * 获取列表数据
     */
    private void getData() {
        // The call returns nothing here. This activity learns the outcome only through its
        // EventBus onEvent handlers, which also stop the refresh animations.
        ApiClient.getPensionSector(parentUnkey, SPUtil.getString("newtid"),"5");
    }

    private void initData() {
        adapter = new PartyOrganAdapter(this, listdata);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setNoDataVisiable();

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Removes all markers. This is the only place the map is cleared, so markers that
        // setMarker adds later pile up.
        aMap.clear();
        initLocation();
    }

    private void initLocation() {
        UiSettings UiSettings = aMap.getUiSettings();
        UiSettings.setMyLocationButtonEnabled(true);// 显示定位按钮
        // The map calls activate when the location layer is switched on and deactivate when it is
        // switched off. The client is built only if none exists, and deactivate destroys it so a
        // later activate builds a fresh one.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {

                mListener = onLocationChangedListener;
                if (mlocationClient == null) {
                    //初始化定位
                    mlocationClient = new AMapLocationClient(PartyOrganActivity.this);
                    //初始化定位参数
                    mLocationOption = new AMapLocationClientOption();

                    /**
                     * 设置是否返回地址信息
                     */
                    mLocationOption.setNeedAddress(true);
                    /**
                     * 设置优先返回最新的定位结果
                     */
                    mLocationOption.setOnceLocationLatest(true);
                    //设置定位回调监听
                    mlocationClient.setLocationListener(locationListener);
                    /**
                     * 设置定位模式为高精度模式
                     */
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    //给定位客户端对象设置定位参数
                    mlocationClient.setLocationOption(mLocationOption);
                    //启动定位
                    mlocationClient.startLocation();
                }
            }

            @Override
            public void deactivate() {
                mListener = null;
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            }
        });
        // 显示定位层并开始定位
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("地址", listdata.get(position).getStationAddr());
        OrganBean organBean = listdata.get(position);
        // Only latitude decides the path; longitude is not checked. When latitude is present, both
        // values must parse as doubles.
        if (organBean.getLatitude() == null || organBean.getLatitude().equals("")) {
            poiSerch(listdata.get(position).getStationAddr(), DataUtils.getSystemTime());//无坐标时按地址搜索
        } else {
            LatLng circle_my = new LatLng(Double.valueOf(organBean.getLatitude()), Double.valueOf(organBean.getLongitude()));
            // CameraPosition(target, zoom 16, tilt 30 degrees, bearing 0) centres the map on the
            // organisation.
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(circle_my, 16, 30f, 0)));
            setMarker(circle_my, R.mipmap.position_img2, organBean.getStationAddr(), DataUtils.getSystemTime());
        }


    }

    // 在地图上添加标记点
    private void setMarker(LatLng latLng, int resoure, String position, String date) {
        // Each call adds a new marker, and earlier ones stay until the map is cleared. The title
        // carries the given time and the snippet carries the address, and the map shows both in
        // the marker's info window.
        markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.visible(true);
        markerOption.draggable(true);

        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), resoure)));
        markerOption.title("定位时间：" + date + "");
        markerOption.snippet("定位地址：" + position);
        markerOption.setFlat(true);
        aMap.addMarker(markerOption);
        // Set again on every marker, always with the same listener instance.
        aMap.setOnMarkerClickListener(listener);

    }

    /* 设置无数据项的背景图片时的显示 */
    private void setNoDataVisiable() {
        // Called after every list change so the empty text follows listdata.
        if (listdata.size() <= 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Ends both header and footer animations, since the handlers do not know which gesture started
     * the request.
     */
    public void refreshComplete() {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Subscribe
    public void onEvent(List<OrganBean> orderlistevent) {
        // The animations stop first, whatever the event contains.
        refreshComplete();
        // First page replaces the list, later pages append. An empty later page only shows the
        // no-more-data toast. page rises after every result, e.g. header refresh: page 1, list
        // cleared, page becomes 2.
        if (listdata != null && listdata.size() > 0 && page == 1) {
            listdata.clear();
        } else if (orderlistevent.size() == 0 && page > 1) {
            ToastUtil.showToast(this, "没有更多新的数据");
        }
        listdata.addAll(orderlistevent);
        setNoDataVisiable();
        adapter.notifyDataSetChanged();
        page++;
    }


    /**
     * A plain string event is shown as a message and the list is redrawn without changing
     * listdata.
     */
    @Subscribe
    public void onEvent(String string) {
        ToastUtils.show(string);
        adapter.notifyDataSetChanged();
        refreshComplete();
    }

    /**
     * A failure only shows its message and stops the spinner. listdata keeps its previous
     * contents.
     */
    @Subscribe
    public void onEvent(MyError myError) {
        ToastUtils.show(myError.getMessage());
        refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        // The location client exists only if the location layer was activated and not yet
        // deactivated, hence the null check.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);

    }

    /**
     * Keyword search with no type or city limit, first page only. The listener runs
     * asynchronously. On code 1000, the search service's success code, the first POI gets the
     * camera move and a marker. An empty result does nothing, and any other code shows a failure
     * toast.
     */
    private void poiSerch(String keyWord, String date) {

        query = new PoiSearch.Query(keyWord, "", "");
        // 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询区域
        query.setPageNum(1);// 设置查询页码
        PoiSearch poiSearch = new PoiSearch(PartyOrganActivity.this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {

                if (i == 1000) {// 搜索poi的结果
                    List<PoiItem> poiItems = poiResult.getPois();// 取得poiItem数据
                    if (poiItems != null && poiItems.size() > 0) {
                        Log.e("坐标", "横的--" + poiItems.get(0).getLatLonPoint().getLatitude() + "--" + poiItems.size() + "--" + i);

                        // Only the first hit is used even when several POIs match. keyWord, the
                        // address, becomes the marker snippet.
                        LatLng circle_my = new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude());
                        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(circle_my, 16, 30f, 0)));
                        setMarker(circle_my, R.mipmap.position_img2, keyWord, date);
                    }
                } else {
                    ToastUtil.showToast(PartyOrganActivity.this, "定位失败");
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });

        poiSearch.searchPOIAsyn();
    }
}
