/*
 * Runs a blood-oxygen measurement screen. On init it opens the local greenDAO device-binding
 * database and picks the first bound device whose function info equals the "type" extra. The
 * measure button then fetches readings either over BLE (link type 1) or through the vendor API
 * (link types 2 and 3). Listener callbacks post Messages to a main-looper Handler, which swaps
 * dialogs, feeds readings into BloodOxygenWeb and uploads them with ApiClient. Server replies
 * return as EventBus events, delivered only between onResume and onPause. A background countdown
 * shares showType and time with the dialogs and raises a connection-failure dialog after 90
 * seconds of measuring.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.Spo2Bean;

import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.appconfig.MiaoApiConfig;
import com.zenmelia.ankangtong.bean.BloodOxygenBean;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.MyRespons2;
import com.zenmelia.ankangtong.device.deviceManage.BloodOxygenWeb;
import com.zenmelia.ankangtong.mine.FamilyListActivity;
import com.zenmelia.ankangtong.util.ActivityTaskManager;
import com.zenmelia.ankangtong.util.MiaoTools;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.DeviceBindCategoryDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 血氧
 */
public class BloodOxySpo2hActivity extends BaseActivity implements View.OnClickListener {
    /**
     * textView shows the bound device (or the not-connected text) and opens device replacement;
     * rightNameTV shows the family member name returned from FamilyListActivity.
     */
    private TextView textView, rightNameTV;
    /**
     * 会话
     */
    private DaoSession daoSession;
    /**
     * 数据库操作对象
     */
    private DeviceBindCategoryDao deviceBindCateDao;
    /**
     * Opened in init and closed both before init reopens it and in onDestroy.
     */
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private MyBindDeviceBean myBindDeviceBean;
    /**
     * Function-info code from the "type" extra, default 0; it filters the binding query, and the
     * value 9 makes the history button search blood-oxygen records.
     */
    private int type;
    private RelativeLayout topRl;
    private ImageView imageView;
    /**
     * Type of the last dialog shown through showMyDialog; the timeout thread keeps counting only
     * while it stays 1.
     */
    private int showType;
    /**
     * Last non-log message code handled by the handler, kept only for logging.
     */
    private int msgType;
    /**
     * Family member id from the 1001 result; it stays empty until one is chosen and is sent with
     * both the search and the add API calls.
     */
    private String id = "";
    /**
     * Seconds left in the measurement countdown; onBleDataErr sets it to 0 so the countdown loop
     * stops after its current sleep.
     */
    private int time;
    /**
     * 是否手动关闭设备
     */
    private boolean closeWithHand = false;
    /**
     * 是否开始搜索血氧
     */
    private boolean issearchBOxy = false;
    /**
     * Replaced wholesale by each history result delivered to onEvent(List).
     */
    private List<BloodOxygenBean> spo2BeenList = new ArrayList<>();
    private BloodOxygenWeb webView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_measure;
    }

    @Override
    protected void init() {
        // init also runs from onNewIntent, so any handle from an earlier call is closed before a
        // new one is opened.
        if (db != null) {
            db.close();
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "devicetype-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        deviceBindCateDao = daoSession.getDeviceBindCategoryDao();
        tv_title.setText("开始测量");
        ll_left.setVisibility(View.VISIBLE);
        // type must be read before getMyData, because the binding query filters on it.
        type = getIntent().getIntExtra("type", 0);
        getMyData();
        imageView = (ImageView) findViewById(R.id.measure_sugarimg);
        textView = (TextView) findViewById(R.id.mesure_tv_device);
        textView.setOnClickListener(this);
        findViewById(R.id.mesure_tv_device).setOnClickListener(this);
        // setData depends on the device chosen by getMyData just above.
        setData();
        topRl = (RelativeLayout) findViewById(R.id.measure_rl_top);
        rightNameTV = (TextView) findViewById(R.id.mesure_tv_history);
        rightNameTV.setOnClickListener(this);
        findViewById(R.id.measure_get_data).setOnClickListener(this);
        findViewById(R.id.get_data_write).setOnClickListener(this);
        findViewById(R.id.measure_ll_measure).setOnClickListener(this);
        setImage();
        findViewById(R.id.get_data_write).setVisibility(View.VISIBLE);
        findViewById(R.id.measure_get_data).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.get_data_write)).setText("查看历史记录");
        webView = new BloodOxygenWeb(BloodOxySpo2hActivity.this);
    }

    private void getMyData() {
        List<MyBindDeviceBean> deviceIdList = new ArrayList<>();
        // Matches rows whose FunctionInfo equals type as a string and whose BindingStatus is "1";
        // the first row wins. With no match the bean is null, so setData shows "not connected" and
        // the measure button does nothing.
        deviceIdList.addAll(deviceBindCateDao.queryBuilder()
                .where(DeviceBindCategoryDao.Properties.FunctionInfo.eq("" + type), DeviceBindCategoryDao.Properties.BindingStatus.eq("1"))
                .list());
        if (deviceIdList.size() > 0) {
            myBindDeviceBean = deviceIdList.get(0);
        } else {
            myBindDeviceBean = null;
        }
    }

    private void setData() {
        if (myBindDeviceBean != null) {
            // Names longer than 4 characters are cut to their first 3 plus "...", so "Oximeter"
            // becomes "Oxi..."; names of 4 or fewer characters are shown whole.
            textView.setText(String.format(getString(R.string.mesure_top),
                    myBindDeviceBean.getDevice_name().length() > 4 ? myBindDeviceBean.getDevice_name()
                            .substring(0, 3) + "..." : myBindDeviceBean.getDevice_name()));
        } else {
            textView.setText("未连接");
        }
    }

    private void setImage() {
        topRl.setBackgroundResource(R.mipmap.spo2h_bg);
        imageView.setImageResource(R.mipmap.spo2h_img1);
    }

    private void searchBloodOxy() {
        // Start is now minus 6 days, so together with today's end date the range covers 7 calendar
        // days; run on the 10th, it asks for the 4th through the 10th.
        Long start = System.currentTimeMillis() - 6 * 24 * 60 * 60 * 1000L;
        String startCome = DataUtils.getTargetTime("yyyy-MM-dd", start);
        String endTime = DataUtils.getTargetTime("yyyy-MM-dd", System.currentTimeMillis());
        // The result arrives later as an EventBus List<BloodOxygenBean> in onEvent.
        ApiClient.bloodoxygensearch(id, startCome, endTime, "1", "20");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mesure_tv_device:// 切换设备
                Intent toReplaceIntent = new Intent(this, ReplaceActivity.class);
                if (myBindDeviceBean != null) {
                    toReplaceIntent.putExtra("myDeviceBean", myBindDeviceBean);
                }
                toReplaceIntent.putExtra("type", type);
                // Request codes must match the cases in onActivityResult.
                startActivityForResult(toReplaceIntent, ReplaceActivity.REPLACE_REQUEST_CODE);
                break;
            case R.id.mesure_tv_history:
                // onActivityResult reads the chosen name and id only when both the request code
                // and the result code are 1001.
                startActivityForResult(FamilyListActivity.class, "1", 1001);
                break;
            case R.id.measure_ll_measure:// 开始测量
                // measure dereferences the bound device, so the click is ignored when none is
                // bound.
                if (myBindDeviceBean != null) {
                    measure();
                }
                break;
            case R.id.get_data_write:
                // Setting the flag before the search lets onEvent(List) know it should open the
                // web view; for other types the button only closes the dialog.
                if (type == 9) {
                    issearchBOxy = true;
                    searchBloodOxy();
                } else {
                    closeDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示测量相关的dialog
     *
     * @param type 1：测量中   2：错误提示
     */
    @Override
    protected void showMyDialog(int type) {
        // A null message makes the measuring dialog show its default text.
        showMyDialog(type, null);
    }

    @Override
    protected void showMyDialog(int type, Object msg) {
        super.showMyDialog(type);
        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.dialog_binding_ll);
        // The shared dialog container is emptied first, so repeated calls replace the content
        // instead of stacking layouts.
        ll.removeAllViews();
        View view;
        // Recording the type here is what stops the timeout thread once an error dialog replaces
        // the measuring one.
        this.showType = type;
        switch (type) {
            case 1:// 测量中
                view = LinearLayout.inflate(BloodOxySpo2hActivity.this, R.layout.dialog_binding_device_waitting, null);
                ll.addView(view);
                TextView tv = (TextView) view.findViewById(R.id.dialog_capure_tv);
                // For type 1 the message must be a String or null; null or empty falls back to the
                // default "measuring, don't turn off the device" text.
                if (TextUtils.isEmpty((String) msg)) {
                    tv.setText("正在测量中，请不要关闭设备！");
                } else {
                    tv.setText((String) msg);
                }
                ImageView iv = (ImageView) view.findViewById(R.id.dialog_binding_loading);
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.load_dialog);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                iv.setAnimation(operatingAnim);
                TextView cancel = (TextView) view.findViewById(R.id.dialog_binding_cancel);
                cancel.setText("取消测量");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                        quitMeasure();
                    }
                });
                break;
            case 2:// 错误提示
                view = LinearLayout.inflate(this, R.layout.dialog_binding_scan_bl, null);
                ll.addView(view);
                ImageView iv_capure = (ImageView) view.findViewById(R.id.dialog_capure_img);
                TextView tv_title = (TextView) view.findViewById(R.id.dialog_binding_name);
                TextView tv_content = (TextView) view.findViewById(R.id.dialog_binding_content);
                TextView tv_sure = (TextView) view.findViewById(R.id.dialog_binding_sure);
                TextView tv_cnacel = (TextView) view.findViewById(R.id.dialog_binding_cancel);
                iv_capure.setImageResource(R.mipmap.cuowu);
                // For type 2 the message must be a Map holding the keys title, content, sure and
                // cnacel, as built by getMap.
                Map<String, String> map = (HashMap<String, String>) msg;
                tv_title.setText(map.get("title"));
                tv_content.setText(map.get("content"));
                tv_sure.setText(map.get("sure"));
                tv_cnacel.setText(map.get("cnacel"));
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry runs measure again, which reshows the measuring dialog in the same
                        // container.
                        measure();
                    }
                });
                tv_cnacel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                        quitMeasure();
                    }
                });
                break;
        }
        // Shown only when it isn't already visible and the activity isn't finishing.
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 退出测量
     */
    private void quitMeasure() {
        if (myBindDeviceBean != null) {
            switch (myBindDeviceBean.getLink_type()) {
                case 1:// 蓝牙
                    // The flag is set before disconnecting, so the status code 3 caused by this
                    // disconnect isn't reported as a connection failure.
                    closeWithHand = true;
                    ((TextView) findViewById(R.id.measure_tv)).setText("开始测量");
                    MiaoApplication.getMiaoHealthManager().disConnectAll();
                    break;
                case 2:
                    break;
                case 3:
                    break;
            }
        }
    }

    /**
     * 开始测量
     */
    private void measure() {
        // Link type 1 is BLE and 2 and 3 use the API; any other value does nothing. The caller
        // must make sure a device is bound.
        switch (myBindDeviceBean.getLink_type()) {
            case 1:// 蓝牙
                showMyDialog(1);
                getBlData(null);
                break;
            case 2:// 二维码
            case 3:
                showMyDialog(1);
                getQRCodeData();
                break;
        }
    }

    /**
     * 获取蓝牙数据
     */
    private void getBlData(HashMap map) {
        // The countdown starts before the connection attempt, and closeWithHand is reset so
        // failures during this attempt do produce the error dialog.
        startTimeout();
        closeWithHand = false;
        MiaoApplication.getMiaoHealthManager().fetchBLEConnect(myBindDeviceBean.getDevcieId(), myBindDeviceBean.getDevice_sn(), myBindDeviceBean.getDevice_no(), map, new MiaoConnectBleListener() {
            @Override
            public void onBleDeviceMsg(int i, String s) {
                if (!isFinishing()) {

                }
            }

            @Override
            public void onBleStatusChange(int code, String msg) {
                if (!isFinishing()) {
                    // Code 1 messages are only logged by the handler.
                    sendMessage(1, "蓝牙状态改变 code：" + code + " msg:" + msg);
                    switch (code) {
                        case 1:// 连接成功
                            // Codes 1 and 2 refresh the measuring dialog's text through message 5.
                            sendMessage(5, "连接设备成功");
                            break;
                        case 2:
                            sendMessage(5, "开始测量");
                            break;
                        case 3:// 连接失败
                            if (!closeWithHand) {
                                sendMessage(2, getMap(1));
                            }
                            break;
                    }
                }
            }

            @Override
            public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T t) {
                if (!isFinishing()) {
                    // A null payload is reported as a data-fetch failure.
                    if (null == t) {
                        sendMessage(2, getMap(2));
                    } else {
                        switch (dataTypeEnum) {
                            case DATA_SPO2:
                                Spo2Bean spo2Bean = (Spo2Bean) t;
                                if (spo2Bean != null) {
                                    sendMessage(1, "心率:" + spo2Bean.getHeart_rate() + "\n血氧:" + spo2Bean.getBlood_oxygen() + "\n时间:" + DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss", spo2Bean.getMeasure_time()));
                                    // Message 12 pushes the reading into the web view and uploads
                                    // it; message 10 then runs quitMeasure, which sets
                                    // closeWithHand before disconnecting so no failure dialog
                                    // follows.
                                    sendMessage(12, spo2Bean);
                                    sendMessage(10);
                                } else {
                                    sendMessage(2, getMap(4));
                                }
                                break;
                        }
                        // Once the dialog is closed, the timeout thread's isShowing check keeps it
                        // from raising the connection-failure dialog.
                        closeDialog();
                    }
                }
            }

            @Override
            public void onBleDataErr() {
                // Unlike the other callbacks this one doesn't check isFinishing; zeroing time ends
                // the countdown loop.
                sendMessage(2, getMap(2));
                time = 0;
            }
        });
    }

    /**
     * 获取二维码数据
     */
    private void getQRCodeData() {
        // The data type comes from getDataTypeEnum and is null unless the device's function info
        // is 9.
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData(myBindDeviceBean.getDevice_sn(), myBindDeviceBean.getDevice_no(), 0, 0, getDataTypeEnum(), new MiaoQueryApiDataListener() {
            @Override
            public <T extends DataBean> void onApiDataResponse(DataTypeEnum typeEnum, ArrayList<T> dataList) {
                if (!isFinishing()) {
                    sendMessage(1, "获取数据:" + (dataList == null ? 0 : dataList.size()));
                    // A null or empty list is treated as a failure, so message 13 always carries
                    // at least one reading.
                    if (dataList == null || dataList.size() == 0) {
                        sendMessage(2, getMap(2));
                    } else {
                        switch (typeEnum) {
                            case DATA_SPO2:
                                List<Spo2Bean> slBeen = (List<Spo2Bean>) (List) dataList;
                                sendMessage(13, slBeen);
                                break;
                        }
                        closeDialog();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if (!isFinishing()) {
                    sendMessage(2, getMap(2));
                }
            }
        });
    }

    private DataTypeEnum getDataTypeEnum() {
        DataTypeEnum t = null;
        // Function info must be an integer string, or parseInt throws NumberFormatException; only
        // 9 maps to a type.
        switch (Integer.parseInt(myBindDeviceBean.getFunctionInfo())) {
            case 9:// 血氧
                t = DataTypeEnum.DATA_SPO2;
                break;
        }
        return t;
    }

    /**
     * 测量超时监听线程
     */
    private void startTimeout() {
        // Each loop pass decrements and then sleeps one second, giving about 90 seconds; the loop
        // also ends early once showType leaves 1, for example when error dialog 2 is shown.
        time = 90 * (1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    time--;
                    try {
                        // An interrupt is ignored, and the loop goes on to its exit check.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    if (time <= 0 || showType != 1) {
                        break;
                    }
                }
                if (!isFinishing()) {
                    // After the loop, the connection-failure dialog appears only if the measuring
                    // dialog is still showing.
                    if (showType == 1 && null != dialog && dialog.isShowing()) {
                        sendMessage(2, getMap(1));
                        ii("startTimeout");
                    }
                }
            }
        }).start();
    }

    /**
     * 弹框显示的文字
     */
    private Map<String, String> getMap(int type) {
        // Codes 1 to 5 select the dialog texts; any other code returns an empty map, so the error
        // dialog's texts would be null.
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case 1:
                map = getMap("设备连接失败", "请确认设备工作正常或进入到连接状态", "尝试重连", "取消连接");
                break;
            case 2:
                map = getMap("获取数据失败", "请确认正确测量", "尝试重测", "取消测量");
                break;
            case 3:
                map = getMap("数据同步失败", "数据同步失败请重试", "重新测试", "取消测量");
                break;
            case 4:
                map = getMap("获取数据失败", "未获取到数据", "重新获取", "取消");
                break;
            case 5:
                map = getMap("获取数据失败", "获取用户个人体征信息失败", "重新获取", "取消");
                break;
        }
        return map;
    }

    private Map<String, String> getMap(String title, String content, String sure, String cnacel) {
        Map<String, String> map = new HashMap<>();
        // These keys must match the ones read in showMyDialog case 2.
        map.put("title", title);
        map.put("content", content);
        map.put("sure", sure);
        map.put("cnacel", cnacel);
        return map;
    }

    /**
     * 发送不带内容的消息
     */
    private void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * 测量相关
     *
     * @param what 1：显示接收到的数据  2：弹框形式显示错误内容
     */
    private void sendMessage(int what, Object msgText) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = msgText;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Log messages (code 1) leave msgType unchanged, so the codes 5, 1, 12 in turn set it
            // to 5, 5, 12.
            msgType = msg.what == 1 ? msgType : msg.what;
            ii("" + msgType);
            switch (msg.what) {
                case 1:// 显示接收到的数据
                    ii((String) msg.obj);
                    break;
                case 2:// 错误内容
                    showMyDialog(2, msg.obj);
                    break;
                case 5:
                    // Reuses the measuring dialog with new status text, which keeps showType at 1
                    // and the countdown running.
                    showMyDialog(1, (String) msg.obj);
                    break;
                case 10:// 结束测量
                    quitMeasure();
                    ((TextView) findViewById(R.id.measure_tv)).setText("开始测量");
                    break;
                case 11:
                    closeDialog();
                    ((TextView) findViewById(R.id.measure_tv)).setText("结束测量");
                    break;
                case 12:
                    Spo2Bean spo2Bean = (Spo2Bean) msg.obj;
                    // The reading goes to the web view first, then to the server; the server's
                    // reply comes back as a MyRespons2 or MyError event.
                    BloodOxySpo2hActivity.this.webView.getJSString(spo2Bean);
                    // The literal "shanghai" is passed as the location argument.
                    ApiClient.bloodoxygenadd(id, "shanghai", spo2Bean, myBindDeviceBean.getDevice_no(), myBindDeviceBean.getDevice_sn());
                    break;
                case 13:
                    List<Spo2Bean> spo2s = (List<Spo2Bean>) msg.obj;
                    for (int i = 0; i < spo2s.size(); i++) {
                        BloodOxySpo2hActivity.this.webView.getJSString(spo2s.get(i));
                    }
                    // Every reading is pushed into the web view but only the first is uploaded;
                    // three readings mean three getJSString calls and one upload.
                    ApiClient.bloodoxygenadd(id, "shanghai", spo2s.get(0), myBindDeviceBean.getDevice_no(), myBindDeviceBean.getDevice_sn());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks ActivityTaskManager to close every activity it tracks before this screen continues.
        ActivityTaskManager.getInstance().closeAllActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the calls balanced and limits event
        // delivery to when the screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored before init so that init reads its "type" extra.
        setIntent(intent);
        init();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects any BLE device and then closes the database opened in init.
        quitMeasure();
        if (db != null) {
            db.close();
        }
    }

    @Subscribe
    public void onEvent(List<BloodOxygenBean> result) {
        closeDialog();
        spo2BeenList.clear();
        // The list is refreshed on every result, but the web view opens only for a search started
        // from the history button.
        spo2BeenList.addAll(result);
        if (issearchBOxy) {
            // Clearing the flag first keeps later results from reopening the page.
            issearchBOxy = false;
            Intent intent = new Intent(BloodOxySpo2hActivity.this, BloodOxyWebActivity.class);
            intent.putExtra("datatem", MiaoTools.getSpo2Json(result));
            startActivity(intent);
        }
    }

    /**
     * 服务器返回的响应内容
     */
    @Subscribe
    public void onEvent(MyRespons2 deviceRespons) {
        // Any status other than "1" shows a sync-failure dialog with the server's info text, and
        // its retry button measures again.
        if (!deviceRespons.getStatus().equals("1")) {
            showMyDialog(2, getMap("数据同步失败", deviceRespons.getInfo(), "重新测试", "取消测量"));
        } else {
            closeDialog();
        }
    }

    /**
     * 错误信息
     *
     * @param myError 错误对象
     */
    @Subscribe
    public void onEvent(final MyError myError) {
        // Whatever the request code, the error's message is shown as a toast.
        if (myError.getRequestCode() == MiaoApiConfig.addBloodOxy) {
            ToastUtil.showToast(BloodOxySpo2hActivity.this, myError.getMessage());
        }
        if (myError.getRequestCode() == MiaoApiConfig.searchBloodOxy) {
            ToastUtil.showToast(BloodOxySpo2hActivity.this, myError.getMessage());
        } else {
            ToastUtil.showToast(BloodOxySpo2hActivity.this, myError.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ReplaceActivity.REPLACE_REQUEST_CODE: // 选择设备
                // The replacement screen may change the binding, so the device is queried again
                // and the label refreshed.
                getMyData();
                setData();
                break;
            case 1001:
                // name and id are read from data only when FamilyListActivity returns result code
                // 1001.
                if (resultCode == 1001) {
                    rightNameTV.setText(data.getStringExtra("name"));
                    id = data.getStringExtra("id");
                }
                break;
        }
    }
}
