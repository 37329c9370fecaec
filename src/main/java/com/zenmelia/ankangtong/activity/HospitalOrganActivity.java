/*
 * Shows a list of medical institutions fetched from the server beside an AMap map, and centers the
 * map on whichever entry the user taps. init wires the views, registers with EventBus, turns on
 * location, sends the request and binds the adapter; replies arrive as EventBus events, and the
 * onEvent overloads fill listdata and end the pull-to-refresh spinners. A tapped item uses its
 * stored coordinates when it has a latitude, and otherwise runs an asynchronous POI keyword search
 * on its address; both paths move the camera and add a marker. MapView lifecycle calls are
 * forwarded from onResume, onPause and onDestroy, and the location client lives only while the
 * map's location source is active.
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
import com.zenmelia.ankangtong.adapter.HospitalOrganAdapter;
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
 * 作用：医疗机构地图展示
 */
public class HospitalOrganActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Backing list shared with the adapter by reference, so onEvent changes it in place and then
     * calls notifyDataSetChanged instead of replacing it.
     */
    ArrayList<OrganBean> listdata = new ArrayList<>();
    /**
     * Goes back to 1 on refresh and is incremented by every list event, so a value of 1 means no
     * result has arrived since the last reset.
     */
    private int page = 1;

    private MapView mapView;
    private AMap aMap;
    private TextView nodata;
    private MarkerOptions markerOption;
    /**
     * Starting coordinate, replaced by each successful location fix.
     */
    private LatLng my_LaDate = new LatLng(31.221418, 121.381194);
    private PullToRefreshView pulllist;
    private ListView listView;
    /**
     * Read from the launching Intent and passed unchanged to every list request.
     */
    private String parentUnkey;
    private HospitalOrganAdapter adapter;
    /**
     * Callback handed over by the map when it activates the location source; it is null again
     * after deactivate.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Kept as a field so the latest POI search query stays referenced after poiSerch returns.
     */
    private com.amap.api.services.poisearch.PoiSearch.Query query;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_retire_map;
    }

    @Override
    protected void init() {
        tv_title.setText("医疗机构");
        ll_left.setVisibility(View.VISIBLE);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(getSavedInstanceState());
        pulllist = (PullToRefreshView) findViewById(R.id.device_list_pullrefresh);
        nodata = (TextView) findViewById(R.id.nodata);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.device_list_content_list);
        listView.setOnItemClickListener(this);

        // Stays null if the Intent carries no such extra; it is forwarded to the request as is.
        parentUnkey = getIntent().getStringExtra("parentUnkey");

        // Registration must come before getData so a fast reply event is not missed; it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);

        // Order matters: the map is set up first, the request is sent next, and the adapter is
        // bound afterwards but before any reply can be applied, because onEvent calls
        // adapter.notifyDataSetChanged.
        initMap();
        getData();
        initData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page = 1;
        getData();
    }

    private void getData() {
        // Sends the request without waiting; its result comes back through one of the onEvent
        // overloads.
        ApiClient.getPensionSector(parentUnkey, SPUtil.getString("newtid"), "4");
    }

    private void initData() {
        // The adapter is given listdata itself, so later changes to the list show up after
        // notifyDataSetChanged.
        adapter = new HospitalOrganAdapter(this, listdata);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setNoDataVisiable();
    }
    /**
     * 初始化地图操作
     */
    private void initMap() {
        // The map object is fetched only once and then reused.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Removes all markers and overlays before location is set up.
        aMap.clear();
        initLocation();//地图定位
    }


    /**
     * 初始化地图定位
     */

    private void initLocation() {

        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        // 设置定位监听
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                // The map calls activate when setMyLocationEnabled(true) turns on the location
                // layer.
                mListener = onLocationChangedListener;
                // The null check keeps repeated activate calls from creating and starting a second
                // client.
                if (mlocationClient == null) {
                    mlocationClient = new AMapLocationClient(HospitalOrganActivity.this);
                    mLocationOption = new AMapLocationClientOption();
                    mLocationOption.setNeedAddress(true);
                    // Asks for the most accurate fix when requesting a single location.
                    mLocationOption.setOnceLocationLatest(true); //设置单次精确定位
                    mlocationClient.setLocationListener(locationListener);
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置为高精度定位模式
                    mlocationClient.setLocationOption(mLocationOption);
                    mlocationClient.startLocation();//启动定位
                }
            }

            @Override
            public void deactivate() {
                // Clearing the callback and the client here lets a later activate build a fresh
                // client.
                mListener = null;
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            }
        });
        // Turning on the location layer is what makes the map call activate on the source set
        // above.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

    }

    /* 定位结果监听*/
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                // An error code of 0 is treated as success; any other code shows the error info in
                // a toast.
                if (amapLocation.getErrorCode() == 0) {
                    Log.i("WQServices", amapLocation.getAddress() + "  " + amapLocation.getLongitude() + "  " + amapLocation.getLatitude());
                    my_LaDate = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

                    // Passing the fix to the map's callback draws the blue location dot.
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                } else {
                    sb.append("定位失败\n");
                    sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                     ToastUtil.showToast(HospitalOrganActivity.this, sb.toString());
                }

            } else {
                ToastUtil.showToast(HospitalOrganActivity.this, "定位失败");
            }
        }
    };
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.e("地址",listdata.get(position).getStationAddr());

        OrganBean organBean=listdata.get(position);
        // Coordinates are stored as strings; an empty or null latitude makes the item fall back to
        // an address search.
        if(organBean.getLatitude()!=null&&!organBean.getLatitude().equals("")){
            LatLng circle_my = new LatLng(Double.valueOf(organBean.getLatitude()),
                    Double.valueOf(organBean.getLongitude()));
            // Camera target is the item's point, with zoom 16, tilt 30 and bearing 0.
            changeCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(circle_my, 16, 30, 0)));
            // Each tap adds a new marker; earlier markers stay because nothing here clears the
            // map.
            setMarker(circle_my,R.mipmap.position_img2, organBean.getStationAddr(), DataUtils.getSystemTime());
        }else {
            // The search result arrives later, so the camera moves only after the callback runs.
            poiSerch(listdata.get(position).getStationAddr(),DataUtils.getSystemTime());
        }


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

    private void setNoDataVisiable() {
        // Shows the empty-state text when the list holds no items and hides it otherwise.
        if (listdata.size() <= 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Both header and footer spinners are stopped, because any reply event may end either kind of
     * refresh.
     */
    public void refreshComplete() {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
    }

    /**
     * EventBus picks among the three onEvent overloads by the type of the posted object.
     */
    @Subscribe
    public void onEvent(List<OrganBean> orderlistevent) {
        refreshComplete();
        // Example: after a header refresh page is 1, so old items are cleared before the new list
        // is added and page becomes 2.
        if (listdata != null && listdata.size() > 0 && page == 1) {
            listdata.clear();
        } else if (orderlistevent.size() == 0 && page > 1) {// 没有更多的数据
            ToastUtil.showToast(this, "没有更多新的数据");
        }
        listdata.addAll(orderlistevent);
        setNoDataVisiable();
        adapter.notifyDataSetChanged();
        page++;
    }

    @Subscribe
    public void onEvent(String string) {
        ToastUtils.show(string);
        adapter.notifyDataSetChanged();
        refreshComplete();
    }

    @Subscribe
    public void onEvent(MyError myError) {
        ToastUtils.show(myError.getMessage());
        refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    private AMap.OnMarkerClickListener listener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returning false leaves the map's default marker-click handling, such as showing the
            // info window, in place.
            return false;
        }
    };

    private void setMarker(LatLng latLng,int resoure,String position,String date) {
        markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.visible(true);
        // The marker can be dragged; the title shows the time and the snippet shows the address.
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resoure)));
        markerOption.title("定位时间：" + date);
        markerOption.snippet("定位地址：" + position);
        markerOption.setFlat(true);
        aMap.addMarker(markerOption);
        // The same listener is set again on every call, which only replaces it with itself.
        aMap.setOnMarkerClickListener(listener);
    }

    /**
     * 改变地图镜头
     * @param update
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }
  private void poiSerch(final String keyWord,final String date){
      // The keyword is the station address, with an empty type and an empty area, so the search
      // covers the whole country.
      query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
      query.setPageNum(1);// 设置查询结果第几页
      PoiSearch poiSearch = new PoiSearch(this, query);
      poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
          @Override
          public void onPoiSearched(PoiResult poiResult, int resultCode) {
              // Only result code 1000 is handled as success; any other code shows a failure toast.
              if (resultCode == 1000) {
                  List<PoiItem> poiItems = poiResult.getPois();
                  // A successful search with no items does nothing; otherwise only the first
                  // item's position is used.
                  if (poiItems != null && poiItems.size() > 0) {
                      Log.e("坐标","横的--"+poiItems.get(0).getLatLonPoint().getLatitude()+"--"+poiItems.size()+"--"+resultCode);
                      LatLng circle_my = new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(),
                              poiItems.get(0).getLatLonPoint().getLongitude());
                      changeCamera(CameraUpdateFactory
                              .newCameraPosition(new CameraPosition(circle_my, 16, 30, 0)));
                      setMarker(circle_my,R.mipmap.position_img2, keyWord, date);
                  }
              } else {
                  ToastUtil.showToast(HospitalOrganActivity.this, "定位失败");
              }
          }

          @Override
          public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

          }
      });
      // Runs in the background and reports through the listener registered above.
      poiSearch.searchPOIAsyn();
  }
}
