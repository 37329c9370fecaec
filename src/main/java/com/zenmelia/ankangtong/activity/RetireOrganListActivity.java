/*
 * Shows a pull-to-refresh list of organizations beside an AMap map that follows the device
 * location and marks the place of a tapped row. init wires the views, starts the map and its
 * location source, sends the list request and then binds the adapter to listdata. Replies come
 * back through EventBus handlers, which clear or extend listdata according to page and refresh the
 * list and its empty view. A tapped row moves the camera to its stored coordinates or, when it has
 * none, runs an asynchronous POI keyword search on its address and uses the first hit. The map
 * view follows the activity lifecycle, and onDestroy unregisters from the bus and releases the map
 * and location client.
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
import com.zenmelia.ankangtong.adapter.RetireOrganAdapter;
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

public class RetireOrganListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    private PullToRefreshView pulllist;
    private TextView nodata;
    private ListView listView;
    private RetireOrganAdapter adapter;
    ArrayList<OrganBean> listdata = new ArrayList<>();
    private String parentUnkey;
    private int page = 1;
    private MapView mapView;
    private AMap aMap;
    private PoiSearch.Query query;
    /**
     * Starting coordinate; each successful location fix overwrites it.
     */
    private LatLng my_LaDate = new LatLng(31.221418, 121.381194);
    /**
     * Set when the map activates the location source and cleared on deactivate; successful fixes
     * are forwarded through it so the map can show the device position.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private MarkerOptions markerOption;
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                StringBuffer buffer = new StringBuffer();
                // An error code of 0 means a usable fix; any other code shows the client's error
                // info in a toast.
                if (amapLocation.getErrorCode() == 0) {
                    Log.i("WQServices", amapLocation.getAddress() + "  " + amapLocation.getLongitude() + "  " + amapLocation.getLatitude());
                    //解析定位结果，
                    my_LaDate = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    mListener.onLocationChanged(amapLocation);
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    buffer.append("定位失败" + "\n");
                    buffer.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                    ToastUtil.showToast(RetireOrganListActivity.this, buffer.toString());
                }
            } else {
                ToastUtil.showToast(RetireOrganListActivity.this, "定位失败");
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_retire_map;
    }

    @Override
    protected void init() {
        tv_title.setText(R.string.organ_retire);
        ll_left.setVisibility(View.VISIBLE);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get its onCreate call with the saved state before initMap asks it for
        // the map.
        mapView.onCreate(getSavedInstanceState());

        pulllist = (PullToRefreshView) findViewById(R.id.device_list_pullrefresh);
        nodata = (TextView) findViewById(R.id.nodata);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.device_list_content_list);
        listView.setOnItemClickListener(this);

        // Sent with every list request made by getData.
        parentUnkey = getIntent().getStringExtra("parentUnkey");
        // Registration comes before getData so the reply handlers below are already subscribed.
        EventBus.getDefault().register(this);
        initMap();
        // The request goes out before the adapter is bound; the adapter wraps listdata itself, so
        // rows added later appear once it is notified.
        getData();
        initData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to page 1 makes the next non-empty response replace the shown rows.
        page = 1;
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The request carries no page, so the whole list comes again and replaces the rows.
        page = 1;
        getData();
    }

    private void getData() {
        // Nothing is returned here; the rows and messages reach this activity only through the
        // onEvent handlers below.
        ApiClient.getPensionSector(parentUnkey, SPUtil.getString("newtid"), "3");
    }

    private void initData() {
        adapter = new RetireOrganAdapter(this, listdata);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setNoDataVisiable();
    }

    //初始化地图，添加点
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Removes any markers and overlays before the location layer is set up.
        aMap.clear();
        initLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // The map calls activate when its location layer is turned on; the client is built once,
        // and deactivate destroys and nulls it so a later activate builds a fresh one.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                mListener = onLocationChangedListener;
                if (mlocationClient == null) {
                    // 初始化定位
                    mlocationClient = new AMapLocationClient(RetireOrganListActivity.this);

                    //初始化定位参数
                    mLocationOption = new AMapLocationClientOption();

                    //设置返回地址信息
                    mLocationOption.setNeedAddress(true);

                    //设置是否返回最近3s 内精度最高的一次定位结果
                    mLocationOption.setOnceLocationLatest(true);
                    //设置定位监听
                    mlocationClient.setLocationListener(locationListener);

                    //设置定位模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                    //设置定位参数
                    mlocationClient.setLocationOption(mLocationOption);

                    // 启动定位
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
        // Enabled after the source is set, so turning on the location layer activates the source
        // above.
        aMap.setMyLocationEnabled(true);
    }

    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.e("地址", listdata.get(i).getStationAddr());
        OrganBean organBean = listdata.get(i);
        // Only latitude decides the path; longitude is then parsed as given, so both must be
        // decimal strings for Double.valueOf.
        if (organBean.getLatitude() != null && !organBean.getLatitude().equals("")) {    //有经纬度，不需要请求搜索地址
            LatLng circle_my = new LatLng(Double.valueOf(organBean.getLatitude()),
                    Double.valueOf(organBean.getLongitude()));
            // Zoom 16, tilt 30 and bearing 0, the same view the POI search path uses.
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(circle_my, 16, 30, 0)));
            // Each tap adds a new marker; only the clear in initMap removes them, so earlier
            // markers stay on the map.
            setMarker(circle_my, R.mipmap.position_img2, organBean.getStationAddr(), DataUtils.getSystemTime());
        } else {
            poiSerch(organBean.getStationAddr(), DataUtils.getSystemTime());
        }
    }

    /*设置Mark*/
    private void setMarker(LatLng latLng, int resoure, String position, String date) {
        markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.visible(true);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), resoure)));
        markerOption.title("定位时间：" + date);
        markerOption.snippet("定位地址：" + position);
        markerOption.setFlat(true);
        aMap.addMarker(markerOption);
        // Sets the same listener instance again on every call.
        aMap.setOnMarkerClickListener(listener);
    }

    private AMap.OnMarkerClickListener listener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returning false leaves the click unconsumed, so the map's default marker handling
            // still runs.
            return false;
        }
    };

    private void setNoDataVisiable() {
        // An empty list shows the nodata text and hides nothing else.
        if (listdata.size() <= 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新完毕
     */
    public void refreshComplete() {
        // Both ends are completed because one reply handler serves header and footer refreshes
        // alike.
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

    /* 请求成功的返回 subscribe: */
    @Subscribe
    public void onEvent(List<OrganBean> orderlistevent) {
        refreshComplete();
        // page is 1 only for the first response after opening or after a pull, so only that
        // response replaces the list; every later one is appended.
        if (listdata != null && listdata.size() > 0 && page == 1) {
            // A page 1 reply only clears when rows already exist; into an empty list it is just
            // appended.
            listdata.clear();
        } else if (orderlistevent.size() == 0 && page > 1) {
            // Reached only when page was not reset by a refresh before this reply and the reply is
            // empty.
            ToastUtil.showToast(this, "没有更多新的数据");
        }
        // Example: first reply with 5 rows at page 1 and an empty list adds 5 and page becomes 2;
        // a pull resets page to 1, so a 4-row reply clears the 5 and leaves 4.
        listdata.addAll(orderlistevent);
        setNoDataVisiable();
        adapter.notifyDataSetChanged();
        // page advances after every response, including an empty one.
        page++;
    }

    /* 返回提示信息 subscribe: */
    @Subscribe
    public void onEvent(String string) {
        // Any String posted on the default bus lands here as a toast and ends the refresh
        // spinners.
        ToastUtils.show(string);
        adapter.notifyDataSetChanged();
        refreshComplete();
    }

    /* 请求失败的返回 subscribe: */
    @Subscribe
    public void onEvent(MyError myError) {
        // Failures only show the message and end the refresh; listdata and page stay as they were.
        ToastUtils.show(myError.getMessage());
        refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus deliveries to a destroyed activity.
        EventBus.getDefault().unregister(this);
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        if (null != mlocationClient) {
            // Releases the location client if deactivate has not already nulled it.
            mlocationClient.onDestroy();
        }
    }

    private void poiSerch(final String position, final String date) {
        // Keyword query on the address with empty type and city arguments, asking for the first
        // result page.
        query = new PoiSearch.Query(position, "", "");
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // 1000 为搜索成功
                if (rCode == 1000) {
                    List<PoiItem> poiItems = poiResult.getPois();
                    // A successful search with no POIs does nothing: no camera move, marker or
                    // toast.
                    if (poiItems != null && poiItems.size() > 0) {
                        Log.e("坐标", "横的--" + poiItems.get(0).getLatLonPoint().getLatitude() + "--" + poiItems.size() + "--" + rCode);
                        // Only the first POI is used for the camera and marker.
                        LatLng circle_my = new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(),
                                poiItems.get(0).getLatLonPoint().getLongitude());
                        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(circle_my, 16, 30, 0)));
                        setMarker(circle_my, R.mipmap.position_img2, position, date);
                    }
                } else {
                    ToastUtil.showToast(RetireOrganListActivity.this, "定位失败");
                }

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // The search runs asynchronously; the camera moves and the marker is added later in the
        // callback.
        poiSearch.searchPOIAsyn();
    }
}
