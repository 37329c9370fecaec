/*
 * Shows today's step count for the selected family member and uploads it, taking the count either
 * from a bound sport device or from the phone's cumulative step-counter sensor. init opens the
 * greenDAO database, wires the views and calls getMyData, which picks the first bound sport
 * binding or falls back to the phone. Device data comes back through a MiaoQueryApiDataListener
 * and is passed to the main-looper handler, while phone readings go through setData. Uploads and
 * history queries go out through ApiClient, and their answers return as EventBus events handled by
 * the onEvent methods while the screen is resumed. Daily baselines and the last upload are kept in
 * SPUtil preferences.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.SportBean;

import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.appconfig.MiaoApiConfig;
import com.zenmelia.ankangtong.bean.HistoryMotion;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.MyRespons;
import com.zenmelia.ankangtong.mine.FamilyListActivity;
import com.zenmelia.ankangtong.util.ActivityTaskManager;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.DeviceBindCategoryDao;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.CircleProgressView;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own sensor, click and pull-to-refresh listener; onFooterRefresh is empty, so only
 * the header pull does any work.
 */
public class MoveMeasureActivity extends BaseActivity implements SensorEventListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private SensorManager mSensorManager;
    /**
     * Holds the step-counter sensor, not an accelerometer; init asks getDefaultSensor for
     * TYPE_STEP_COUNTER.
     */
    private Sensor mAccelerometer;
    private CircleProgressView circleProgressView;
    private PullToRefreshView pulllist;
    private TextView bushu, licheng, xiaohao, time;
    private TextView rightNameTV, conectTV, bushuTV;
    /**
     * Id of the family member picked in FamilyListActivity; it stays empty until one is chosen and
     * is sent with both the history search and each upload.
     */
    private String id = "";
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Closed before init reopens it and again in onDestroy, so a repeated init does not leave the
     * earlier connection open.
     */
    private SQLiteDatabase db;
    private DeviceBindCategoryDao deviceBindCateDao;
    /**
     * The bound device whose data is shown; null means the phone sensor is the source, or that
     * there is no source when getUseDevice is false.
     */
    private MyBindDeviceBean myBindDeviceBean;
    /**
     * Only assigned in updateDeviceMessage, where it wraps the phone counters for upload.
     */
    private SportBean sportBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTaskManager.getInstance().closeAllActivity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent re-runs init, which zeroes every counter view and reselects the data
        // source.
        super.onNewIntent(intent);
        init();
    }

    @Override
    protected void init() {
        // Releases the connection left by an earlier init before a new helper opens another.
        if (db != null) {
            db.close();
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "devicetype-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        deviceBindCateDao = daoSession.getDeviceBindCategoryDao();
        pulllist = (PullToRefreshView) findViewById(R.id.device_list_pullrefresh);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        pulllist.disableScroolUp();
        tv_title.setText("开始测量");
        ll_left.setVisibility(View.VISIBLE);
        conectTV = (TextView) findViewById(R.id.mesure_tv_device);
        bushuTV = (TextView) findViewById(R.id.measure_move_bushu);
        bushuTV.setText("0");
        // getMyData runs before bushu, licheng and xiaohao are looked up; the phone path delays
        // its upload by 200 ms so those views exist when updateDeviceMessage reads them.
        getMyData();
        conectTV.setOnClickListener(this);
        circleProgressView = (CircleProgressView) findViewById(R.id.circleProgressbar);
        setCircleProgressView(0);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The step counter reports steps since the last reboot, not since this screen opened;
        // setData turns each reading into a daily count.
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        rightNameTV = (TextView) findViewById(R.id.mesure_tv_history);
        bushu = (TextView) findViewById(R.id.measure_move_bushu_tv);
        bushu.setText("0");
        licheng = (TextView) findViewById(R.id.measure_move_licheng);
        licheng.setText("0");
        xiaohao = (TextView) findViewById(R.id.measure_move_xiaohao);
        xiaohao.setText("0");
        time = (TextView) findViewById(R.id.measure_move_time);
        time.setText(DataUtils.getSystemTime());
        rightNameTV.setOnClickListener(this);
        findViewById(R.id.bind_manual_record).setOnClickListener(this);
        // Runs after getMyData so the header text reflects the source it just chose.
        setTextS();
    }
    private void getMyData() {
        List<MyBindDeviceBean> binds = new ArrayList<MyBindDeviceBean>();
        // Only bindings with function info "1" and binding status "1" count, so getDataTypeEnum
        // later resolves to DATA_SPORT.
        binds.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq("1"), DeviceBindCategoryDao.Properties.BindingStatus.eq("1")).list());
        if (binds.size() > 0) {
            // Refetches only when no device was selected or the first binding has a different
            // device number, so calling this again for the same device starts no new fetch.
            if (myBindDeviceBean == null || !myBindDeviceBean.getDevice_no().equals(binds.get(0).getDevice_no())) {
                myBindDeviceBean = binds.get(0);
                getQRCodeData();
                pulllist.enableScroolDown();
            }
        } else {
            // With no bound device and the phone source enabled, the bean is cleared so
            // onSensorChanged starts feeding setData.
            if (getUseDevice()) {
                myBindDeviceBean = null;
                // Posted to this thread's looper, so the upload runs only after init has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateDeviceMessage();
                    }
                }, 200);
            } else {
                myBindDeviceBean = null;
                // No source at all: pull-down is disabled and nothing is uploaded.
                pulllist.disableScroolDown();
            }
        }

    }

    private boolean getUseDevice() {
        // Phone-as-source switch; it reads true when the preference has never been saved.
        return SPUtil.getBoolean("getusedevice", true);
    }

    private boolean isBind() {
        return myBindDeviceBean != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on init having set mSensorManager and mAccelerometer; pausing stops callbacks,
        // but no steps are lost because the counter is cumulative and the next reading includes
        // them.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
        // Registration lasts only while resumed, so an upload or search answer posted while paused
        // does not reach the onEvent methods.
        EventBus.getDefault().register(this);
    }
   private void setTextS(){
       if (myBindDeviceBean != null) {
           // Names longer than 4 characters are cut to 3 plus "...", e.g. "Watch Pro" shows
           // "Wat..."; a 4-character name is shown whole.
           conectTV.setText(String.format(getString(R.string.mesure_top), (myBindDeviceBean.getDevice_name().length() > 4 ? myBindDeviceBean.getDevice_name().substring(0, 3)+"..." : myBindDeviceBean.getDevice_name())));
       } else {
           if (getUseDevice()) {
               conectTV.setText(String.format(getString(R.string.mesure_top), "本机"));
           }else {
               // Without any source the counters are zeroed as well.
               conectTV.setText("没有数据源");
               initTV();
           }
       }
   }
    /**
     * Used for the no-source case and for negative counts, which arise when the current reading
     * falls below the stored baseline.
     */
    private void initTV() {
        bushu.setText("0");
        bushuTV.setText("0");
       licheng.setText("0");
       xiaohao.setText("0");
        setCircleProgressView(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null) {
            db.close();
        }
    }

    private void setCircleProgressView(int progress) {
        // Guards calls made before init has looked up the view.
        if (circleProgressView != null) {
            circleProgressView.setProgress(progress);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_move_measure;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            // Only the step counter is registered in this class, so this branch just logs.
            case Sensor.TYPE_STEP_DETECTOR:
                Log.i("步数：", event.values[0] + "");
                break;
            case Sensor.TYPE_STEP_COUNTER:
                Log.i("总和：", event.values[0] + "");
                // A bound device supplies its own counts, so phone readings are ignored while one
                // is selected.
                if (!isBind()) {
                    setData((int) event.values[0]);
                }

                break;

        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void setData(int m) {
      // Does nothing when the phone source is off and no device is bound.
      if(getUseDevice()||myBindDeviceBean!=null){
          // On the first reading of a new day, the last reading stored on an earlier day becomes
          // the baseline: a stored 10000 and a first reading today of 10050 give 50 steps.
          if(!DataUtils.getTargetTime("yyyy-MM-dd",SPUtil.getLong("historymovetime")).equals(DataUtils.getTargetTime("yyyy-MM-dd",System.currentTimeMillis()))){
              SPUtil.saveInt("historysteps",SPUtil.getInt("laststeps"));
          }
          SPUtil.saveInt("laststeps",m);
          int historysteps=SPUtil.getInt("historysteps");
          // A zero baseline means no day has been recorded yet, so the first reading becomes the
          // baseline and today starts at 0.
          if(historysteps==0){
              historysteps=m;
              SPUtil.saveInt("historysteps",historysteps);
          }
          m=m-historysteps;
          SPUtil.saveLong("historymovetime",System.currentTimeMillis());
          // A reboot resets the counter below the baseline; the display is zeroed instead of
          // showing a negative count.
          if(m<0){
              initTV();
          }else  {
              // The ring uses an 8000-step goal: 4000 steps give 4000/80 = 50 percent, and 8000 or
              // more cap at 100.
              setCircleProgressView(m >= 8000 ? 100 : m / 80);
              bushuTV.setText("" + m);
              bushu.setText("" + m);
              // Distance assumes 0.7 m per step, in km: 4000 steps give 2.8, shown as "2.80";
              // calories use integer division by 43, so 4000 steps give 93, shown as "93.0".
              licheng.setText(getLiangwei(m * 0.7 / 1000));
              xiaohao.setText(getLiangwei(m / 43));
          }
      }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_manual_record://手动记录
                // Six days back plus today gives a seven-day range; the product fits in an int
                // before the cast to long.
                Long start=System.currentTimeMillis()- (long) (6 * 24 * 60 * 60 * 1000);
                // A failure returns as a MyError with the seachMotion code; onEvent(HistoryMotion)
                // opens the chart page from a result.
                ApiClient.searchMotion("", id, DataUtils.getTargetTime("yyyy-MM-dd", start), DataUtils.getTargetTime("yyyy-MM-dd", System.currentTimeMillis()), "1", "20");
                break;
            case R.id.mesure_tv_history:
                startActivityForResult(FamilyListActivity.class, "1", 1001);
                break;
            case R.id.mesure_tv_device:
                Intent intent = new Intent(this, ReplaceActivity.class);
                // type 1 and the current bean are handed to ReplaceActivity, which lets the user
                // change the data source.
                intent.putExtra("type", 1);
                if (myBindDeviceBean != null) {
                    intent.putExtra("myDeviceBean", myBindDeviceBean);
                }
                startActivityForResult(intent, ReplaceActivity.REPLACE_REQUEST_CODE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ReplaceActivity.REPLACE_REQUEST_CODE:
                // The binding table is re-read whatever resultCode is, so a binding added or
                // removed there is picked up here.
                getMyData();
                setTextS();
                break;

            case 1001:
                // Only a 1001 result carries the name and id read here.
                if (resultCode == 1001) {
                    rightNameTV.setText(data.getStringExtra("name"));
                    id = data.getStringExtra("id");
                }
                break;
        }
    }

    private void getQRCodeData() {
        // The listener checks isFinishing before touching anything, and forwards results through
        // sendMessage so views are updated on the main looper.
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData(myBindDeviceBean.getDevice_sn(), myBindDeviceBean.getDevice_no(), 0, 0, getDataTypeEnum(), new MiaoQueryApiDataListener() {
            @Override
            public <T extends DataBean> void onApiDataResponse(DataTypeEnum dataType, ArrayList<T> data) {
                if (!isFinishing()) {
                    sendMessage(1, "获取数据:" + (data == null ? 0 : data.size()));
                    // Only DATA_SPORT is handled, which is the type getDataTypeEnum yields for the
                    // function info "1" filter in getMyData.
                    if (data != null && data.size() != 0) {
                        switch (dataType) {
                            case DATA_SPORT:
                                ArrayList<SportBean> arraybean = (ArrayList<SportBean>) (ArrayList<?>) data;
                                if (arraybean.size() <= 0) {
                                    sendMessage(2, getMap(3));
                                } else {
                                    // Only the first record is shown and uploaded.
                                    sendMessage(4, arraybean.get(0));
                                }
                                break;
                        }
                        // closeDialog runs only for a non-empty response; the empty and error
                        // paths end the pull spinner through message 2 instead.
                        closeDialog();
                    } else {
                        sendMessage(2, getMap(2));
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (!isFinishing()) {
                    sendMessage(2, getMap(2));
                }
            }
        });
    }

    /**
     * Runs on the main looper so SDK callbacks from other threads can update views; message 2
     * carries a dialog map and message 4 carries a SportBean.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    ii((String) msg.obj);
                    break;
                case 2:
                    HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                    ToastUtils.show((String) map.get("content"));
                    refreshComplete();
                    break;

                case 4:
                    SportBean sportBean = (SportBean) msg.obj;
                    Log.e("得到", sportBean.getDate_time() + sportBean.getSteps() + sportBean.getDistance() + sportBean.getCalories());
                    String time = DataUtils.getTargetTime("yyyy-MM-dd", sportBean.getMeasure_time());
                    String nowtime = DataUtils.getTargetTime("yyyy-MM-dd", System.currentTimeMillis());
                    // Records not measured today are zeroed, which makes updateData skip the
                    // upload.
                    if (!time.equals(nowtime)) {
                        sportBean.setSteps(0);
                        sportBean.setDistance(0);
                        sportBean.setCalories(0);
                    }
                    if(sportBean.getSteps()<0){
                        initTV();
                    }else {
                        bushuTV.setText(sportBean.getSteps() + "");
                        // Two progress values are set in a row; the later one, on the 8000-step
                        // scale used by setData, is what stays on the ring.
                        setCircleProgressView(sportBean.getSteps() >= 2000 ? 100 : sportBean.getSteps() / 20);
                        bushu.setText(sportBean.getSteps() + "");
                        licheng.setText(sportBean.getDistance() / 1000 + "");
                        xiaohao.setText(sportBean.getCalories() + "");
                        setCircleProgressView(sportBean.getSteps() < 8000 ? sportBean.getSteps() / 80 : 100);
                        // Distance is stored back divided by 1000 so the uploaded value matches
                        // the one displayed, e.g. 2500 becomes 2.5.
                        sportBean.setDistance(sportBean.getDistance() / 1000);

                    }
                    // Method "1" marks a device record; updateDeviceMessage uses "2" for phone
                    // records.
                    updateData(sportBean, "1");
                    break;
            }
        }
    };

    /**
     * The only route by which the SDK callback reaches the views.
     */
    private void sendMessage(int code, Object msg) {
        Message message = new Message();
        message.what = code;
        message.obj = msg;
        handler.sendMessage(message);
    }

    private void updateData(SportBean sportBean, String method) {
        // A zero count is never uploaded; the refresh spinner is simply stopped.
        if (sportBean.getSteps() == 0) {
            refreshComplete();
        }else if (SPUtil.getString("lastinputtime").equals(DataUtils.getSystemTime()) && SPUtil.getString("lastinputsteps").equals(sportBean.getSteps() + "")) {
            refreshComplete();
        } else {
            // Phone records are sent with an empty device number and serial; device records carry
            // the bound device's number and serial.
            if(myBindDeviceBean==null){
                ApiClient.addMotion("110", id,DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss",sportBean.getMeasure_time()), "shanghai", "", sportBean, method,"");
            }else {
                ApiClient.addMotion("110", id,DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss",sportBean.getMeasure_time()), "shanghai", myBindDeviceBean.getDevice_no(), sportBean, method,myBindDeviceBean.getDevice_sn());
            }
        }
    }

    @Subscribe
    public void onEvent(MyRespons myRespons) {
        // Any status other than "1" shows the sync-failed dialog (map type 3), whatever the
        // request was.
        if (!myRespons.getStatus().equals("1")) {
            showMyDialog(2, getMap(3));
        } else {
            switch (myRespons.getMyRequestCode()) {
                case MiaoApiConfig.addMotion: //数据同步
                    SPUtil.saveString("lastinputtime", DataUtils.getSystemTime());
                    // The saved step count is the displayed one, which is what updateData compares
                    // against on the next attempt.
                    SPUtil.saveString("lastinputsteps", bushuTV.getText().toString().trim());
                    ToastUtil.showToast(this, "数据同步成功");
                    refreshComplete();
                    break;
                // Successful answers to other request codes also show the sync-failed dialog.
                default:
                    showMyDialog(2, getMap(3));
                    break;
            }
        }

    }

    /**
     * Builds comma-separated day labels ("MM-dd", taken from offset 5 of a "yyyy-MM-dd..." string)
     * and step counts for the chart page. An empty result opens nothing, since the trailing-comma
     * trim and get(0) assume an entry. It also needs measure times of at least 10 characters.
     */
    @Subscribe
    public void onEvent(HistoryMotion result) {
        if (result.getData().isEmpty()) {
            return;
        }
        String mydays = "";
        String mysteps = "";
        for (int i = 0; i < result.getData().size(); i++) {
            if (result.getData().get(i).getMeasureTime().length() > 13) {
                mydays = mydays + result.getData().get(i).getMeasureTime().substring(5, 10) + ",";
            } else {
                mydays = mydays + result.getData().get(i).getMeasureTime().substring(5) + ",";
            }
            mysteps = mysteps + result.getData().get(i).getStep() + ",";
        }
        // Removes the trailing comma left by the loop.
        mydays = mydays.substring(0, mydays.length() - 1);
        mysteps = mysteps.substring(0, mysteps.length() - 1);
        String starttime = result.getData().get(0).getMeasureTime();
        String endtime = result.getData().get(result.getData().size() - 1).getMeasureTime();
        Intent intent = new Intent(MoveMeasureActivity.this, MyWebActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", "2");
        intent.putExtra("functionInfo", 1);
        intent.putExtra("totalStep", result.getTotalStep());
        intent.putExtra("totalCalories", result.getTotalCalories());
        intent.putExtra("totalDistance", result.getTotalDistance());
        intent.putExtra("mydays", mydays);
        intent.putExtra("mysteps", mysteps);
        // The date parts of the first and last entries, in the order returned, become the chart's
        // start and end.
        intent.putExtra("starttime", starttime.substring(0, 10));
        intent.putExtra("endtime", endtime.substring(0, 10));
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(MyError myError) {
        // Every error stops the spinner; only addMotion and seachMotion failures show a toast.
        if (myError.getRequestCode() == MiaoApiConfig.addMotion) {
            ToastUtil.showToast(this, "数据同步失败");
            refreshComplete();
        } else {
            if (myError.getRequestCode() == MiaoApiConfig.seachMotion) {
                ToastUtil.showToast(this, "数据查询失败");
            }
            refreshComplete();
        }
    }


    /**
     * Picks dialog texts by type: 2 after a failed fetch, 3 after a failed sync; any unlisted type
     * gives an empty map.
     */
    private Map<String, String> getMap(int type) {
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case 1:
                map = getMap("设备连接失败", "请确认软件/设备工作正常或进入到连接状态", "尝试重连", "取消连接");
                break;
            case 2:
                map = getMap("获取数据失败", "请确认软件/设备工作正常", "尝试重测", "取消测量");
                break;
            case 3:
                map = getMap("数据同步失败", "数据同步失败请重试", "重新测试", "取消测量");
                break;
            case 4:
                map = getMap("获取数据失败", "未获取到数据", "重新获取", "取消");
                break;
        }
        return map;
    }

    private Map<String, String> getMap(String title, String content, String sure, String cnacel) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("sure", sure);
        // The key is spelled "cnacel"; anything reading this map must use the same spelling.
        map.put("cnacel", cnacel);
        return map;
    }

    private DataTypeEnum getDataTypeEnum() {
        DataTypeEnum dt = null;
        // parseInt throws NumberFormatException on non-numeric function info, and codes not listed
        // return null.
        switch (Integer.parseInt(myBindDeviceBean.getFunctionInfo())) {
            case 5:
                dt = DataTypeEnum.DATA_TEMPERATURE;
                break;
            case 8:
                dt = DataTypeEnum.DATA_HEART;
                break;
            case 3:
                dt = DataTypeEnum.DATA_BLOOD_PRESSURE;
                break;
            case 4:
                dt = DataTypeEnum.DATA_BLOOD_GLUCOSE;
                break;
            case 2:
                dt = DataTypeEnum.DATA_SLEEP;
                break;
            case 1:
                dt = DataTypeEnum.DATA_SPORT;
                break;
            case 7:
                dt = DataTypeEnum.DATA_SLIMMING;
                break;
        }
        return dt;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down refreshes whichever source is active: a new device fetch, an upload of the
        // phone counts, or nothing.
        if (myBindDeviceBean != null) {
            getQRCodeData();
        } else {
            if (getUseDevice()) {
                updateDeviceMessage();
            } else {
                refreshComplete();
            }
        }
    }

    private void updateDeviceMessage() {
        // Builds a live view of the counters: getters parse bushu, xiaohao and licheng at the
        // moment they are read, and setters do nothing, so updateData cannot change these values.
        sportBean = new SportBean() {
            @Override
            public String getDevice_sn() {
                return null;
            }

            @Override
            public void setDevice_sn(String device_sn) {

            }

            @Override
            public String getDevice_no() {
                return null;
            }

            @Override
            public void setDevice_no(String device_no) {

            }

            @Override
            public String getData_source() {
                return null;
            }

            @Override
            public void setData_source(String data_source) {

            }

            @Override
            public long getMeasure_time() {
                // Each read returns the current time, so the upload is stamped when addMotion's
                // time string is formatted.
                return System.currentTimeMillis();
            }

            @Override
            public void setMeasure_time(long measure_time) {

            }

            @Override
            public String getDate_time() {
                return null;
            }

            @Override
            public void setDate_time(String date_time) {

            }

            @Override
            public int getOpen_profile_id() {
                return 0;
            }

            @Override
            public void setOpen_profile_id(int open_profile_id) {

            }

            @Override
            public int getSteps() {
                return Integer.parseInt(bushu.getText().toString());
            }

            @Override
            public void setSteps(int steps) {

            }

            @Override
            public double getCalories() {
                return Double.parseDouble(xiaohao.getText().toString());
            }

            @Override
            public void setCalories(double calories) {

            }

            @Override
            public double getDistance() {
                return Double.parseDouble(licheng.getText().toString());
            }

            @Override
            public void setDistance(double distance) {

            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        };
        // Method "2" marks a phone record.
        updateData(sportBean, "2");

    }

    public void refreshComplete() {
        // Stops both header and footer spinners, whichever was active.
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
    }
    private String getLiangwei(double f){
        // Values of 10 or more get one decimal and smaller ones two: 2.8 gives "2.80", 12.34 gives
        // "12.3".
        String s = f>=10?"##0.0":"##0.00";
        DecimalFormat fnum = new DecimalFormat(s);
        String dd = fnum.format(f);
        return  dd;
    }

}
