/*
 * Shows device types as tabs of a ViewPager and opens the tab that matches the integer type code
 * passed in the intent extra "data". Types come from a local SQLite database opened through
 * DaoMaster in init; if that table is empty, getData1 fetches them from the MiaoHealth manager,
 * stores them, and posts message 1 to a main-looper handler that builds the pager. Each tab's
 * fragment reads the device DAO and the type code through the two getters, so init must set them
 * before the adapter creates any fragment. Once a week the cached device table is emptied so the
 * fragments load devices from the network again.
 */
package com.zenmelia.ankangtong.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoDeviceTypeListener;
import cn.jalvovio.lib.model.DeviceTypeBean;

import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.BindPagerAdapter;
import com.zenmelia.ankangtong.bean.MyDeviceTypeBean;
import com.zenmelia.ankangtong.util.ActivityTaskManager;
import com.zenmelia.ankangtong.util.MiaoTools;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.DeviceCategoryDao;
import com.zenmelia.ankangtong.utils.DeviceTypeCategoryDao;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class DeviceListActivity extends BaseActivity {

    private ViewPager found_pager;
    private PagerSlidingTabStrip found_tabs;
    private BindPagerAdapter adapter;
    private DeviceTypeCategoryDao productCateDao;
    private DeviceCategoryDao deviceCateDao;
    /**
     * Type beans backing the pager, filled from the database in init or rebuilt from the network
     * result in the handler.
     */
    private ArrayList<MyDeviceTypeBean> arrayList = new ArrayList<>();
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    /**
     * Code from the intent extra "data", defaulting to 0, which matches no tab branch, so the
     * pager stays on its first tab.
     */
    private int  type;
    /**
     * Raw beans from the latest network response, written by the callback and read later by
     * handler case 1.
     */
    private ArrayList<DeviceTypeBean> list = new ArrayList<>();
    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the class name so ActivityTaskManager can look this screen up;
        // onDestroy removes it with the same key.
        ActivityTaskManager.getInstance().putActivity(this.getClass().getName(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().removeActivity(this.getClass().getName());
        // The database is opened in init; the network callback checks db.isOpen() so a response
        // arriving after this point does not write to a closed database.
        if (db != null) {
            db.close();
        }
    }

    private TextView bind_sum;
    /**
     * Count read from preferences; the label that shows it only appears above 100.
     */
    private int sumerSize=0;
    @Override
    protected void init() {

        // Every DAO below shares this one writable database and session, which onDestroy closes.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "devicetype-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        productCateDao = daoSession.getDeviceTypeCategoryDao();
        deviceCateDao = daoSession.getDeviceCategoryDao();
        Long lastUpdateTime = SPUtil.getLong("lastupdatetime");
        type=getIntent().getIntExtra("data", 0);
        sumerSize=SPUtil.getInt("sumerSize");

        bind_sum = (TextView) findViewById(R.id.bind_sum);
        initTop();
        found_pager = (ViewPager) findViewById(R.id.device_list_found_pager);
        found_tabs = (PagerSlidingTabStrip) findViewById(R.id.device_list_tab_pager);
        found_tabs.setSelected(true);


        // 604800000 ms = one week
        if (lastUpdateTime + 604800000L < System.currentTimeMillis()) {
            deviceCateDao.deleteAll();
            SPUtil.saveLong("lastupdatetime", System.currentTimeMillis());
        }


        // For example a stored value of 150 shows the label with "150" substituted into the format
        // string.
        if(sumerSize>100){
            bind_sum.setVisibility(View.VISIBLE);
            bind_sum.setText(String.format(getText(R.string.smart_top_no).toString(),sumerSize+""));
        }


        // Cached types are used as they are; no network request is made in this branch.
        if (productCateDao.queryBuilder().list().size() > 0) {
            arrayList.addAll(productCateDao.queryBuilder().list());
            adapter = new BindPagerAdapter(getSupportFragmentManager(), arrayList);
            found_pager.setAdapter(adapter);
            found_tabs.setViewPager(found_pager);
            // Picks the first tab whose name fits the type code: codes 1 and 2 use the same
            // substring test, 3 and 6 the same exact name. A match returns from init, so the
            // page-change listener further down is only added when no tab matched.
            for (int j = 0; j < arrayList.size(); j++) {
                     MyDeviceTypeBean deviceTypeBean = arrayList.get(j);
                ii("名字"+deviceTypeBean.getType_name());
                        if(deviceTypeBean.getType_name().contains("手环") && type==1){
                            found_pager.setCurrentItem(j);
                            return;
                        }else if(deviceTypeBean.getType_name().contains("手环")  && type==2){
                            found_pager.setCurrentItem(j);
                            return;
                        }else if(deviceTypeBean.getType_name().equals("血压计")  && type==3){
                            found_pager.setCurrentItem(j);
                            return;
                        }
                        else if(deviceTypeBean.getType_name().equals("血糖仪")  && type==4){
                            found_pager.setCurrentItem(j);
                            return;
                        } else if(deviceTypeBean.getType_name().equals("体温计")  && type==5){
                            found_pager.setCurrentItem(j);
                            return;
                        }
                        else if(deviceTypeBean.getType_name().equals("体脂秤")  && type==7){
                            found_pager.setCurrentItem(j);
                            return;
                        }
                        else if(deviceTypeBean.getType_name().equals("血压计")  && type==6){
                            found_pager.setCurrentItem(j);
                            return;
                        }
                        else if(deviceTypeBean.getType_name().equals("老人类")  && type==8){
                            found_pager.setCurrentItem(j);
                            return;
                        }
                        else if(deviceTypeBean.getType_name().equals("血氧机")  && type==9){
                            found_pager.setCurrentItem(j);
                            return;
                        }
            }
        }else {
            // No cached types, so the pager is built later by handler case 1 once the fetch
            // succeeds.
            getData1();
        }

        // The listener only logs the selected position.
        found_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                 ii("onPageSelected"+position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * Asynchronous fetch of the type list; each bean is converted and written with
     * insertOrReplace, so a type already stored under the same key is overwritten, not duplicated.
     * Success posts message 1 and failure posts message 2.
     */
    private void getData1() {
        MiaoApplication.getMiaoHealthManager().fetchDeviceTypeList(new MiaoDeviceTypeListener() {
            @Override
            public void onDeviceTyapeResponse(ArrayList<DeviceTypeBean> deviceList) {
                // Skips the write when the activity is finishing or the database was already
                // closed.
                if (!isFinishing() && db.isOpen()) {
                    list = new ArrayList<>();
                    list = deviceList;
                    for (int i = 0; i < list.size(); i++) {
                        ii("列表数据类型---" + MiaoTools.getMyDeviceTypeBean(deviceList.get(i)).getType_name()+ MiaoTools.getMyDeviceTypeBean(deviceList.get(i)).getId());
                        productCateDao.insertOrReplace(MiaoTools.getMyDeviceTypeBean(deviceList.get(i)));
                    }
                    sendMsg(1);


                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!isFinishing()) {
                    sendMsg(2);
                }
            }
        });
    }


    /**
     * Bound to the main looper so pager and toast updates run on the UI thread, whatever thread
     * the fetch callback uses.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A fresh list replaces the one handed to any earlier adapter, converted from
                    // the raw beans stored by the callback.
                    arrayList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        arrayList.add(MiaoTools.getMyDeviceTypeBean(list.get(i)));
                    }
                    adapter = new BindPagerAdapter(getSupportFragmentManager(), arrayList);
                    found_pager.setAdapter(adapter);
                    found_tabs.setViewPager(found_pager);

                    // Same tab selection as in init, but break ends only the loop, so the handler
                    // then finishes normally.
                    for (int j = 0; j < arrayList.size(); j++) {
                        MyDeviceTypeBean deviceTypeBean = arrayList.get(j);
                        ii("名字"+deviceTypeBean.getType_name());
                        if(deviceTypeBean.getType_name().contains("手环") && type==1){
                            found_pager.setCurrentItem(j);
                            break;
                        }else if(deviceTypeBean.getType_name().contains("手环")  && type==2){
                            found_pager.setCurrentItem(j);
                            break;
                        }else if(deviceTypeBean.getType_name().equals("血压计")  && type==3){
                            found_pager.setCurrentItem(j);
                            break;
                        }
                        else if(deviceTypeBean.getType_name().equals("血糖仪")  && type==4){
                            found_pager.setCurrentItem(j);
                            break;
                        }else if(deviceTypeBean.getType_name().equals("体温计")  && type==5){
                            found_pager.setCurrentItem(j);
                            break;
                        }
                        else if(deviceTypeBean.getType_name().equals("体脂秤")  && type==7){
                            found_pager.setCurrentItem(j);
                            break;
                        }
                        else if(deviceTypeBean.getType_name().equals("血压计")  && type==6){
                            found_pager.setCurrentItem(j);
                            break;
                        }
                        else if(deviceTypeBean.getType_name().equals("老人类")  && type==8){
                            found_pager.setCurrentItem(j);
                            break;
                        }
                        else if(deviceTypeBean.getType_name().equals("血氧机")  && type==9){
                            found_pager.setCurrentItem(j);
                            break;
                        }
                    }

                    break;
                case 2:
                    // Failure toast; the pager has no adapter in this case, since it is only set
                    // after a success.
                    ToastUtil.showToast(DeviceListActivity.this,"获取设备类型列表失败，请重试");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wraps the code in a new Message; 1 builds the pager and 2 shows the failure toast.
     */
    private void sendMsg(int type) {

        Message message = new Message();
        message.what = type;
        handler.sendMessage(message);

    }

    /**
     * Sets up the title bar views inherited from BaseActivity; the right-hand text opens
     * MyBindingListActiviy.
     */
    private void initTop() {
        tv_title.setText("设备类型");
        ll_left.setVisibility(View.VISIBLE);
        tv_right.setText("我的设备");
        tv_right.setTextColor(getResources().getColor(R.color.smart_red));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyBindingListActiviy.class);

            }
        });
    }

    /**
     * Read by DeviceListFragment.onCreate, so the values are only valid after init has run.
     */
    public DeviceCategoryDao getDeviceCateDao() {
        return deviceCateDao;
    }

    public int getType() {
        return type;
    }
}
