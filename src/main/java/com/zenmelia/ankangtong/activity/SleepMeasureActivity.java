/*
 * Shows sleep results for the device bound to the function type in the "type" extra, with a
 * history chart drawn by a local HTML page in a WebView. init opens the local binding database and
 * picks the first bound device of that type. getData then fetches the latest reading, over
 * Bluetooth for link type 1 or through the device data API for link types 2 and 3, and asks the
 * server for the selected family member's history from six days back to today. Device callbacks
 * post codes to a main-thread Handler, which shows a reading, uploads it when it is dated today,
 * or ends the pull-to-refresh. Server replies arrive as EventBus events: a history list redraws
 * the chart, and the upload's success or error ends the refresh.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.SleepBean;

import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.appconfig.MiaoApiConfig;
import com.zenmelia.ankangtong.bean.HistorySleep;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.MyRespons;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.mine.FamilyListActivity;
import com.zenmelia.ankangtong.util.ActivityTaskManager;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.DeviceBindCategoryDao;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SleepMeasureActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private LineChartView lineChartView;
    private TextView deviceTV;
    private TextView myRightTV;
    private MyBindDeviceBean myBindDeviceBean;
    /**
     * Function type from the "type" extra, or 0 when the extra is absent; getMyData compares it as
     * a string with each binding's FunctionInfo.
     */
    private int type; //制定功能

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private DeviceBindCategoryDao deviceBindCateDao;
    private PullToRefreshView pulllist;
    /**
     * Family member id, sent with both the history search and the upload; it stays empty until
     * FamilyListActivity returns one with result code 1001.
     */
    private String id = "";
    private FramentWebView webViewone;
    /**
     * Replaced as a whole by each history event and read by getJSString to build the chart call.
     */
    private List<HistorySleep> sleepList = new ArrayList<>();

    /**
     * Holds only the entry the chart loop read last; every pass overwrites it.
     */
    private HistorySleep slepData = null;

    private TextView sleepTV;
    private TextView deepSleepTV;
    private TextView sleepStatus;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTaskManager.getInstance().closeAllActivity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first: init reads the "type" extra through getIntent, and without
        // this the reused activity would keep the old type.
        setIntent(intent);
        init();
    }

    @Override
    protected void init() {
        tv_title.setText("睡眠");
        ll_left.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("type", 0);
        // init also runs from onNewIntent, so the database opened by the previous run is closed
        // before a new one is opened.
        if (db != null) {
            db.close();
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "devicetype-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        deviceBindCateDao = daoSession.getDeviceBindCategoryDao();

        deviceTV = (TextView) findViewById(R.id.mesure_tv_device);
        myRightTV = (TextView) findViewById(R.id.mesure_tv_history);
        deviceTV.setOnClickListener(this);
        myRightTV.setOnClickListener(this);

        pulllist = (PullToRefreshView) findViewById(R.id.device_list_pullrefresh);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        pulllist.disableScroolUp();

        sleepTV = (TextView)findViewById(R.id.sleep_tv);
        deepSleepTV = (TextView)findViewById(R.id.deep_sleep_tv);

        sleepStatus = (TextView)findViewById(R.id.measure_sleep);
        // getMyData must come before getData, which does nothing unless a bound device was found.
        // The WebView is created first so that refreshData has a page to call into.
        initWebView();

        getMyData();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册EventBus订阅者
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //取消EventBus订阅者
        EventBus.getDefault().unregister(this);
    }

    private void getData(){
        if(myBindDeviceBean != null){
            // Link type 1 reads live over Bluetooth, and 2 and 3 go through the device data API.
            // Any other value skips the live reading but still requests history below.
            switch (myBindDeviceBean.getLink_type()){
                case 1:
                    getBlData();
                    break;
                case 2:
                case 3:
                    getQRCodeData();
                    break;
            }

            // Six days in milliseconds: 3600*24*1000*6 = 518,400,000, which stays within int range
            // before it is subtracted from the long clock. With today as the end date, the search
            // covers seven calendar days, asking for page 1 with up to 10 entries.
            Long c = System.currentTimeMillis()-(3600*24*1000*6);

            ApiClient.searchSleep("",id, DataUtils.getTargetTime("yyyy-MM-dd",c),DataUtils.getTargetTime("yyyy-MM-dd",System.currentTimeMillis()),"1","10");
        }
    }


    private void getBlData(){
        MiaoApplication.getMiaoHealthManager().fetchBLEConnect(myBindDeviceBean.getDevcieId(),
                myBindDeviceBean.getDevice_sn(), myBindDeviceBean.getDevice_no(), null, new MiaoConnectBleListener() {

                    /**
                     * 设备数据通讯状态回调
                     * */
                    @Override
                    public void onBleStatusChange(int i, String s) {
                        // Each callback of this listener returns early once the activity is
                        // finishing, so nothing is posted for a closing screen.
                        if (isFinishing()) {
                            return;
                        }
                        /**
                         * 更新UI
                         * 强烈建议你采用状态码来判断，文字会随服务端走备不时之需（如做国际化）
                         * */
                        switch (i) {
                            case 1: // 连接成功
                                sendMessage(5,"连接设备成功");
                                break;
                            case 2: // 准备测量
                                sendMessage(5,"开始测量");
                                break;
                            case 3: // 连接断开
                                // A dropped connection only ends the pull-to-refresh; the shown
                                // values stay as they were.
                                sendMessage(2);
                                break;
                        }
                    }

                    /**
                     * 设备凭证过期和解绑状态回调
                     * */
                    @Override
                    public void onBleDeviceMsg(int i, String s) {
                        if (isFinishing()) {
                            return;
                        }
                    }

                    /**
                     * 设备回舔的数据，以及当前测量的设备数据状态回调
                     * */
                    @Override
                    public <T extends DataBean> void onBleDataResponse(DataTypeEnum type, T t) {
                        if (isFinishing()) {
                            return;
                        }

                        /**
                         * 设备测量数据状态回调
                         * */
                        if (t == null) {
                            // An empty reading ends the refresh without changing the displayed
                            // values.
                            sendMessage(2);
                            return;
                        } else {

                            switch (type) {

                                case DATA_SLEEP:
                                    //当前测量的睡眠数据
                                    SleepBean sleepBean = (SleepBean) t;
                                    // Only sleep data is passed on; the Handler's code 4 shows it
                                    // and may upload it.
                                    sendMessage(4,sleepBean);

                                    break;
                            }

                            // The dialog is closed for any non-null reading, whatever its data
                            // type.
                            closeDialog();
                        }
                    }




                    /**
                     * 测量数据回调的数据不能满足你们的需求的回调
                     * */
                    @Override
                    public void onBleDataErr() {
                        if (isFinishing()) {
                            return;
                        }
                        sendMessage(2);
                    }
                });
    }

    /**
     * 扫码设备获取数据
     */
    private void getQRCodeData(){
        // The data type to query comes from the device's own function info through
        // getDataTypeEnum, not from the type extra.
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData(myBindDeviceBean.getDevice_sn(),
                myBindDeviceBean.getDevice_no(), 0L, 0L, getDataTypeEnum(), new MiaoQueryApiDataListener() {
                    @Override
                    public <T extends DataBean> void onApiDataResponse(DataTypeEnum type, ArrayList<T> data) {
                        if (isFinishing()) {
                            return;
                        }
                        switch (type) {
                            case DATA_SLEEP:
                                //当前测量的睡眠数据
                                ArrayList<SleepBean> sleepBeenList = (ArrayList<SleepBean>) data;
                                // Only the first entry of the returned list is shown; an empty
                                // list just ends the refresh.
                                if(sleepBeenList.size() > 0){
                                    sendMessage(4,sleepBeenList.get(0));
                                }else{
                                    sendMessage(2);
                                }

                                break;
                        }

                        closeDialog();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isFinishing()) {
                            return;
                        }
                        // The message is attached, but code 2 in the Handler only ends the refresh
                        // and does not read it.
                        sendMessage(2,msg);
                    }
                });
    }

    /**
     * Messages go to a Handler on the main looper, so the view updates run on the UI thread
     * whichever thread the device library calls back on.
     */
    private void sendMessage(int code){
        Message message = new Message();
        message.what = code;
        handler.sendMessage(message);
    }
    private void sendMessage(int code,Object obj){
        Message message = new Message();
        message.what = code;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Duration fields are strings of seconds. For "27000", 27000/3600 = 7 hours, 27000%3600 = 1800
     * and 1800/60 = 30 minutes, which gives "7小时30分". An empty field leaves its TextView as it
     * was; a null entry shows dashes in both views.
     */
    private void getSleepData(HistorySleep sleepBean){
        if(null != sleepBean){
            if(!TextUtils.isEmpty(sleepBean.getDuration())){
                String hour = Integer.parseInt(sleepBean.getDuration())/3600+"小时";
                String min = (Integer.parseInt(sleepBean.getDuration())%3600/60)+"分";
                sleepTV.setText(hour+min);
            }
            if(!TextUtils.isEmpty(sleepBean.getEffectDuration())){
                String hour = Integer.parseInt(sleepBean.getEffectDuration())/3600+"小时";
                String min = (Integer.parseInt(sleepBean.getEffectDuration())%3600/60)+"分";
                deepSleepTV.setText(hour+min);
            }
        }else{
            sleepTV.setText("--"+"小时"+"--"+"分");
            deepSleepTV.setText("--"+"小时"+"--"+"分");
        }

    }
    /**
     * A reading is shown and uploaded only when its date_time string equals
     * DataUtils.getSystemTime(); otherwise both views show dashes and code 2 ends the refresh.
     * Durations are integer seconds: 25380 gives 7 hours with 180 left over, and 180/60 = 3
     * minutes. The upload is stamped with the current time, and its reply comes back as a
     * MyRespons or MyError event.
     */
    private void sendSleepData(SleepBean sleepBean){
        //区别昨天还是今天的睡眠数据
        if(null != sleepBean){
            if(DataUtils.getSystemTime().equals(sleepBean.getDate_time())){
                String hour = sleepBean.getDuration()/3600+"小时";
                String min = (sleepBean.getDuration()%3600/60)+"分";
                sleepTV.setText(hour+min);
                hour = sleepBean.getEffect_duration()/3600 + "小时";
                min = (sleepBean.getEffect_duration()%3600/60) + "分";
                deepSleepTV.setText(hour+min);
                ApiClient.addSleep("110",id,"shanghai", sleepBean, DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()));
            }else{
                sendMessage(2,"没有数据");
                sleepTV.setText("--"+"小时"+"--"+"分");
                deepSleepTV.setText("--"+"小时"+"--"+"分");
            }
        }else{
            sleepTV.setText("--"+"小时"+"--"+"分");
            deepSleepTV.setText("--"+"小时"+"--"+"分");
        }

    }


    /**
     * Code 1 passes a string to ii, 2 ends the refresh, 3 shows a history entry and 4 shows a live
     * reading; other codes fall through unhandled.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String url = (String)msg.obj;
                    ii(url);
                    break;
                case 2:
                    refreshComplete();
                    break;
                case 3:
                    HistorySleep sleepBean = (HistorySleep) msg.obj;
                    getSleepData(sleepBean);
                    break;
                case 4:
                    SleepBean sleepBeans = (SleepBean) msg.obj;
                    sendSleepData(sleepBeans);
                    break;
            }
        }
    };

    /**
     * The chart page reaches Java through an object named "console", so a console.log(msg) call in
     * the page runs the log method below. When the page finishes loading, refreshData pushes the
     * current history into it.
     */
    private void initWebView() {
        webViewone = new FramentWebView(this, new FramentWebView.WebViewCallBack() {
            @Override
            public boolean urlCallBack(WebView web, String url) {
                return false;
            }

            @Override
            public boolean onPageFinished() {
                refreshData();
                return false;
            }
        }, null);
        webViewone.loadUrl(getUrl());
        webViewone.getWebView().getSettings().setJavaScriptEnabled(true);
        webViewone.getWebView().getSettings().setUseWideViewPort(false);
        webViewone.getWebView().getSettings().setBuiltInZoomControls(false);  //隐藏缩放按钮
        webViewone.getWebView().getSettings().setSupportZoom(false);// 不支持缩放
        webViewone.getWebView().getSettings().setDisplayZoomControls(false);
        webViewone.getWebView().addJavascriptInterface( new SleepMeasureActivity.JavaScriptInterface(), "console");
    }

    private String getUrl() {
        return "file:///android_asset/list/sleepChartFull.html";
    }

    /**
     * The JavaScript call is built now, from sleepList as it stands at this moment, and is loaded
     * 100 ms later through a Handler on the calling thread's looper.
     */
    private void refreshData(){
        final String url = getJSString();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webViewone.getWebView().loadUrl(url);
            }
        },100);

    }

    /**
     * Builds one setChart call with three comma-separated strings in list order: the month-day
     * text (characters 5 to 9 of each measure time), the effective durations and the total
     * durations. Two entries with effective 100 and 200 and total 300 and 400 give goodStr
     * "100,200" and sportStr "300,400". The trailing comma is cut only when all three strings are
     * longer than one character; an empty list yields setChart('','','').
     */
    private String getJSString() {
        String dateStr = "";
        String goodStr = "";
        String sportStr = "";
        for (int i = 0; i < sleepList.size(); i++) {
            slepData = sleepList.get(i);
            dateStr = dateStr + slepData.getMeasureTime().substring(5,10) + ",";
            goodStr = goodStr + slepData.getEffectDuration() + ",";
            sportStr = sportStr + slepData.getDuration() + ",";
        }
        if (dateStr.length() > 1 && goodStr.length() > 1 && sportStr.length() > 1) {
            dateStr = dateStr.substring(0, dateStr.length() - 1);
            goodStr = goodStr.substring(0, goodStr.length() - 1);
            sportStr = sportStr.substring(0, sportStr.length() - 1);
        }
        return "javascript:setChart('" + dateStr + "','" + goodStr + "','" + sportStr + "')";
    }


    private class JavaScriptInterface {

        public JavaScriptInterface() {
        }

        @JavascriptInterface
        public void log( String msg) {
            ii("---------------------" + msg);
        }
    }

    /**
     * Takes the first binding whose FunctionInfo equals type and whose BindingStatus is "1".
     * Pull-down refresh is allowed only when one is found, and the header text is refreshed either
     * way.
     */
    private void getMyData() {
        ArrayList<MyBindDeviceBean> list = new ArrayList<>();
        list.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(type + ""),
                DeviceBindCategoryDao.Properties.BindingStatus.eq("1")).list());
        if (list.size() > 0) {
            myBindDeviceBean = list.get(0);
            pulllist.enableScroolDown();
        } else {
            myBindDeviceBean = null;
            pulllist.disableScroolDown();
        }
        setTopData();
    }
    private void setTopData() {
        if (myBindDeviceBean != null) {
            // A name longer than four characters shows its first three plus "...", so "SleepBand"
            // becomes "Sle..."; a four-character name is shown whole.
            deviceTV.setText(String.format(getString(R.string.mesure_top), myBindDeviceBean.getDevice_name().length() > 4 ? myBindDeviceBean.getDevice_name().substring(0, 3) + "..." : myBindDeviceBean.getDevice_name()));
        } else {
            deviceTV.setText("未连接");
            // 未连接设备
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sleep_measure;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mesure_tv_device:
                Intent intent = new Intent(this, ReplaceActivity.class);
                if (myBindDeviceBean != null) {
                    intent.putExtra("myDeviceBean", myBindDeviceBean);
                }
                intent.putExtra("type", type);
                // This request reloads the device and data whatever result comes back.
                startActivityForResult(intent, ReplaceActivity.REPLACE_REQUEST_CODE);
                break;
            case R.id.mesure_tv_history:
                startActivityForResult(FamilyListActivity.class, "1", 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ReplaceActivity.REPLACE_REQUEST_CODE:
                getMyData();
                getData();
                break;

            case 1001:
                // Only a result code of 1001 carries a member. Its name goes to the header, and
                // its id is used by the history searches and uploads that follow.
                if (resultCode == 1001) {
                    myRightTV.setText(data.getStringExtra("name"));
                    id = data.getStringExtra("id");
                    getMyData();
                    getData();
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(MyRespons typeSelect) {
        // Any status other than "1" returns before the request code is checked, after ending the
        // refresh.
        if (!typeSelect.getStatus().equals("1")) {
            ToastUtils.show("返回");
            refreshComplete();
            return;
        }
        // Within a success, only the upload reply is handled: its message is shown in the
        // measurement status and the refresh ends.
        switch (typeSelect.getMyRequestCode()) {
            case MiaoApiConfig.addSleep:
                sleepStatus.setText(typeSelect.getResult().getMessage());
                refreshComplete();
                break;
            default:
                ToastUtils.show("不是");
                break;
        }
    }

    @Subscribe
    public void onEvent(MyError onError) {
        // An upload error ends the refresh; a history error only shows a toast and does not end
        // the refresh itself.
        if (onError.getRequestCode() == MiaoApiConfig.addSleep) {
            ToastUtil.showToast(this, "数据同步失败");
            refreshComplete();
        } else if (onError.getRequestCode() == MiaoApiConfig.searchSleep) {
            ToastUtil.showToast(this, "获取历史失败");
        }
    }

    /**
     * EventBus matches by class and generics are erased, so any posted List is delivered here,
     * with its elements taken as HistorySleep. The list is replaced and the chart redrawn.
     */
    @Subscribe
    public void onEvent(List<HistorySleep> list) {
        sleepList.clear();
        sleepList.addAll(list);
        refreshData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Without a bound device there is nothing to fetch, so the refresh indicator is stopped at
        // once.
        if (myBindDeviceBean != null) {
            getData();
        } else {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        // Both header and footer are completed, so the refresh ends whichever pull gesture started
        // it.
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
    }



    /**
     * 根据功能类型转化为指定的数据类型
     *
     * @return 对应的数据类型
     */
    private DataTypeEnum getDataTypeEnum() {

        DataTypeEnum dataType = null;
        // FunctionInfo is parsed as a decimal int, so "2" selects DATA_SLEEP; a value with no
        // case, such as 6, leaves dataType null.
        switch (Integer.parseInt(myBindDeviceBean.getFunctionInfo())) {

            case 1:
                dataType = DataTypeEnum.DATA_SPORT;
                break;
            case 2:
                dataType = DataTypeEnum.DATA_SLEEP;
                break;
            case 3:
                dataType = DataTypeEnum.DATA_BLOOD_PRESSURE;
                break;
            case 4:
                dataType = DataTypeEnum.DATA_BLOOD_GLUCOSE;
                break;
            case 5:
                dataType = DataTypeEnum.DATA_TEMPERATURE;
                break;
            case 7:
                dataType = DataTypeEnum.DATA_SLIMMING;
                break;
            case 8:
                dataType = DataTypeEnum.DATA_HEART;
                break;

        }

        return dataType;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database that the latest init opened.
        if (db != null) {
            db.close();
        }
        //取消EventBus订阅者
        EventBus.getDefault().unregister(this);
    }


}
