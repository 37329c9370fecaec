/*
 * Walks the user through binding one device, taken from the "data" intent extra, by Bluetooth
 * scan, QR capture or web authorization depending on its link type. Callbacks from the
 * MiaoApplication manager post numbered messages to a main-looper Handler. That handler logs,
 * shows errors, opens the scan list or uploads the binding through ApiClient.bind. The upload
 * outcome returns as an EventBus MyRespons or MyError event; a success rewrites this device's rows
 * in a local greenDAO table and ends in a dialog that opens the matching measurement screen. One
 * base-class dialog is reused throughout with its content swapped by type, and the device_no field
 * carries the chosen device number between steps.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceBean;
import cn.jalvovio.lib.model.BindDeviceListBean;

import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.MyRespons;
import com.zenmelia.ankangtong.util.ActivityTaskManager;
import com.zenmelia.ankangtong.util.MiaoTools;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.DeviceBindCategoryDao;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.wish.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceBindingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the result codes
     * expected back are 1 for the scan and 2 for authorization.
     */
    private static final int RESULT_CODE_SCAN_CODE = 1001;
    private static final int RESULT_CODE_AUTHORIZE = 1002;

    /**
     * Device being bound, read in init and used by nearly every step; its setters change the bean
     * later handed to the measurement screen.
     */
    private MyDeviceBean myDeviceBean;
    /**
     * DAO over the local binding table on the "devicetype-db" database, opened in init; db is
     * closed in onDestroy, so DAO use must stay within the activity's life.
     */
    private DeviceBindCategoryDao deviceBindCateDao;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private RelativeLayout relativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance by class name; onDestroy removes the same key.
        ActivityTaskManager.getInstance().putActivity(this.getClass().getName(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so a MyRespons or MyError posted while the activity
        // is paused is not handled here.
        EventBus.getDefault().register(this);
    }

    /**
     * Device number shared across the flow: set from a scanned "mac", a QR result, an
     * authorization result, a bind success or an existing binding, and read when checking,
     * uploading and opening the measurement screen. Null until one of these sets it.
     */
    private String device_no;

    @Override
    protected void init() {

        // The DAO chain must exist before any dialog or event handler runs, since those query
        // deviceBindCateDao.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "devicetype-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        deviceBindCateDao = daoSession.getDeviceBindCategoryDao();

        myDeviceBean = (MyDeviceBean) getIntent().getSerializableExtra("data");
        tv_title.setText(myDeviceBean.getDevice_name());
        ll_left.setVisibility(View.VISIBLE);
        findViewById(R.id.binding_device_btn).setOnClickListener(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.binding_rl_top);
        // The cast requires binding_rl_top to sit in a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        linearParams.width = LinearLayout.LayoutParams.FILL_PARENT;
        // Banner height is w / 2 with full width, e.g. 540 for w = 1080.
        linearParams.height = w / 2;
        relativeLayout.setLayoutParams(linearParams);


        imageView = (ImageView) findViewById(R.id.device_list_img);
        // Without a description URL the text views are shown instead of the image; with one, the
        // image becomes a centred square of 0.9 * w, e.g. 972 px for w = 1080.
        if (myDeviceBean == null || TextUtils.isEmpty(myDeviceBean.getDes_url())) {
            findViewById(R.id.bindind_title).setVisibility(View.VISIBLE);
            findViewById(R.id.bindind_text).setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.bindind_title).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams((int) (w * 0.9), (int) (w * 0.9));
            linearParam.gravity = Gravity.CENTER;
            imageView.setLayoutParams(linearParam);
            displayImage(imageView, myDeviceBean.getDes_url(), 1);
        }
        // Runs after both branches, so bindind_title ends up hidden either way.
        findViewById(R.id.bindind_title).setVisibility(View.GONE);

        setImage();
    }

    /**
     * Picks the banner background from the numeric functionInfo. Non-numeric text throws
     * NumberFormatException; ids other than 1, 3, 4, 5 and 7 keep the layout's own background.
     */
    private void setImage() {
        int id = Integer.parseInt(myDeviceBean.getFunctionInfo());
        switch (id) {
            case 1:
                relativeLayout.setBackgroundResource(R.mipmap.yundong_bg);
                break;
            case 3:
                relativeLayout.setBackgroundResource(R.mipmap.blood_pressure_bg);
                break;
            case 4:
                relativeLayout.setBackgroundResource(R.drawable.blood_sugar_top);
                break;
            case 5:
                relativeLayout.setBackgroundResource(R.mipmap.temperature_top);
                break;
            case 7:
                relativeLayout.setBackgroundResource(R.mipmap.tizhong_bg);
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_binding;
    }

    @Override
    public void onClick(View view) {
        // Only the bind button is wired here. Isbind 1 starts binding by link type; 2, 3 and 4
        // show the closable message dialog (type 3) with the matching notice; any other value does
        // nothing.
        switch (view.getId()) {
            case R.id.binding_device_btn:
                switch (myDeviceBean.getIsbind()) {
                    case 1:
                        // 1：蓝牙扫描 2：扫描二维码 3：网页授权
                        switch (myDeviceBean.getLink_type()) {
                            case 1:
                                // Starts the scan and at once shows the scanning dialog; results
                                // arrive later as handler message 4.
                                checkBL();
                                showMyDialog(4);
                                break;
                            case 2:
                                // The captured code returns in onActivityResult under
                                // RESULT_CODE_SCAN_CODE.
                                startActivityForResult(CaptureActivity.class, 2, RESULT_CODE_SCAN_CODE);
                                break;
                            case 3:
                                // The device_sn goes to the web page; its outcome returns under
                                // RESULT_CODE_AUTHORIZE.
                                startActivityForResult(AuthorizeWebActivity.class, myDeviceBean.getDevice_sn(), RESULT_CODE_AUTHORIZE);
                                break;
                        }
                        break;
                    case 2:
                        showMyDialog(3, "设备不支持绑定");
                        break;
                    case 3:
                        showMyDialog(3, "设备即将上线");
                        break;
                    case 4:
                        showMyDialog(3, "设备下线");
                        break;
                }
                break;
        }
    }

    /**
     * Lets only the newest scan report: each checkBL bumps it and captures the value, and
     * cancelling bumps it again, so a callback from an older or cancelled scan sees a mismatch and
     * is dropped. Volatile so the callback sees the latest value on any thread.
     */
    private volatile int scanGeneration;

    private void checkBL() {
        final int generation = ++scanGeneration;
        // Passes the device id, device_sn and 10000 as the scan limit; the maps handed back are
        // read later by their "name" and "mac" keys.
        MiaoApplication.getMiaoHealthManager().scanBLEDevice(myDeviceBean.getDevcieId(), myDeviceBean.getDevice_sn(), 10000, new MiaoScanBleListener() {
            @Override
            public void onScanbleResponse(ArrayList<HashMap<String, String>> arraylist) {
                // Example: scan A captures 1, the user cancels (counter 2) and rescans as B
                // (counter 3); A's late result has 1 ≠ 3 and is ignored.
                if (!isFinishing() && generation == scanGeneration) {
                    sendMessage(4, arraylist);
                }
            }
        });
    }

    //1.检测是否被绑定
    private void checkDeviceBind(final String device_sn, final String deviceno) {
        // First step on the library path. Every outcome goes through sendMessage so UI work runs
        // on the main looper; message 1 only logs, message 2 opens the error dialog.
        sendMessage(1, "开始检测是被是否被绑定...");
        MiaoApplication.getMiaoHealthManager().checkDevice(device_sn, deviceno, new MiaoCheckBindListener() {
            @Override
            public void onCheckBindRespone(int resule) {
                // Callbacks arriving after finish are ignored so nothing is shown on a closing
                // activity.
                if (!isFinishing()) {
                    // 1 leads to bindDevice, 2 to an error, 3 to looking up this user's own
                    // binding; any other code leaves the waiting dialog showing.
                    switch (resule) {
                        case 1:
                            //未被绑定
                            sendMessage(1, "设备未被绑定");
                            bindDevice(device_sn, deviceno);
                            break;
                        case 2:
                            //已被别人绑定
                            sendMessage(1, "设备已被其他人绑定");
                            sendMessage(2, "设备已被其他人绑定");
                            break;
                        case 3:
                            //已被自己绑定
                            findMyBindDevice(device_sn);
                            break;
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if (!isFinishing()) {
                    sendMessage(1, "检查绑定失败 code：" + i + " msg:" + s);
                    sendMessage(2, "检查绑定失败 :" + s);
                }
            }
        });
    }

    /**
     * Recovers the device number of a device this user already bound by matching device_sn in the
     * user's SDK device list. Only the first match is used. If nothing matches, the failure
     * dialog is shown.
     */
    private void findMyBindDevice(final String device_sn) {
        // Passes 1 to fetchUserDeviceList. A match goes to message 5, which clears stale local
        // rows and uploads again.
        MiaoApplication.getMiaoHealthManager().fetchUserDeviceList(1, new MiaoUserDeviceListListener() {
            @Override
            public void onUserDeviceListResponse(BindDeviceListBean bindDeviceListBean) {
                if (!isFinishing()) {

                    if (bindDeviceListBean != null && bindDeviceListBean.getData().size() > 0) {
                        for (int i = 0; i < bindDeviceListBean.getData().size(); i++) {
                            if (((BindDeviceBean) bindDeviceListBean.getData().get(i)).getDevice_sn().equals(device_sn)) {
                                // The library's own device number replaces whatever this session
                                // had chosen.
                                device_no = ((BindDeviceBean) bindDeviceListBean.getData().get(i)).getDevice_no();
                                sendMessage(1, "绑定成功 ");
                                sendMessage(5, bindDeviceListBean.getData().get(i));
                                return;
                            }
                        }
                        sendMessage(1, "绑定失败");
                        sendMessage(2, "绑定失败");
                    } else {
                        sendMessage(1, "绑定失败");
                        sendMessage(2, "绑定失败");
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if (!isFinishing()) {
                    sendMessage(1, "绑定失败 code：" + i + " msg:" + s);
                    sendMessage(2, "绑定失败 :" + s);
                }
            }
        });
    }

    //2.绑定设备
    private void bindDevice(final String device_sn, final String deviceno) {
        // On success the returned number becomes device_no and message 3 uploads it to the app
        // server; errors log the code and show the message.
        sendMessage(1, "开始绑定设备...");
        MiaoApplication.getMiaoHealthManager().bindDevice(device_sn, deviceno, new MiaoBindListener() {
            @Override
            public void onBindDeviceSuccess(String s) {
                if (!isFinishing()) {
                    device_no = s;
                    sendMessage(1, "绑定成功 ");
                    sendMessage(3, "");
                }
            }

            @Override
            public void onError(int i, String s) {
                if (!isFinishing()) {
                    sendMessage(1, "绑定失败 code：" + i + " msg:" + s);
                    sendMessage(2, "绑定失败 :" + s);
                }
            }
        });
    }

    /**
     * Bound to the main looper so callbacks, from whatever thread, reach views only here. Codes: 1
     * log through ii, 2 error dialog, 3 server upload, 4 scan results, 5 existing library binding;
     * others are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ii(String.valueOf(msg.obj));
                    break;
                case 2:
                    showMyDialog(3, String.valueOf(msg.obj));
                    break;
                case 3:
                    myDeviceBean.setDevice_no(device_no);
                    // Reads the device_no field, so it must be set first. The outcome returns as a
                    // MyRespons or MyError event. The last argument is the time mod 1000000, e.g.
                    // 1234567890123 gives 890123.
                    ApiClient.bind("110", SPUtil.getString("newtid"), myDeviceBean.getDevice_sn(), device_no, myDeviceBean.getFunctionInfo(), System.currentTimeMillis() % 1000000);
                    break;
                case 4:
                    ArrayList<HashMap<String, String>> arraylist = (ArrayList<HashMap<String, String>>) msg.obj;
                    // An empty list shows the retry dialog (type 5), otherwise the pick list (type
                    // 6).
                    if (arraylist.size() > 0) {
                        showMyDialog(6, msg.obj);
                    } else {
                        showMyDialog(5);
                    }
                    break;
                case 5:
                    BindDeviceBean bindDeviceBean = (BindDeviceBean) msg.obj;
                    isBindInOurSys(bindDeviceBean);
                    break;
            }
        }
    };

    /**
     * Wraps type and payload for the handler; pending messages are dropped in onDestroy.
     */
    private void sendMessage(int type, Object object) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    /**
     * For a device this user already bound in the library: deletes, by primary key, local rows
     * with the same function id and device number, then uploads again through message 3 so onEvent
     * writes fresh rows.
     */
    private void isBindInOurSys(BindDeviceBean bindDeviceBean) {
        //删除本地数据库中该设备的旧绑定记录，再重新上传绑定
        ArrayList<MyBindDeviceBean> arrayList = new ArrayList<>();
        arrayList.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(myDeviceBean.getFunctionInfo()),
                DeviceBindCategoryDao.Properties.Device_no.eq(bindDeviceBean.getDevice_no())).list());
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                deviceBindCateDao.deleteByKey(arrayList.get(i).getPk());
            }
        }
        sendMessage(3, "");
    }

    private ImageView imageView;

    @Override
    protected void showMyDialog(int type) {
        showMyDialog(type, "");
    }

    /**
     * super.showMyDialog runs first, then the container is emptied and refilled by type, and the
     * dialog is shown only if not already visible, so calling again swaps content in place. Types:
     * 1 confirm, 2 waiting, 3 message with retry, 4 scanning, 5 nothing found, 6 scan list, 7
     * success; other types leave the container empty.
     */
    @Override
    protected void showMyDialog(int i, Object object) {
        super.showMyDialog(i, object);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.dialog_binding_ll);
        layout.removeAllViews();
        switch (i) {
            case 1:
                dialog.setCancelable(false);
                View view1 = LinearLayout.inflate(this, R.layout.dialog_binding_device, null);
                layout.addView(view1);
                ImageView imageView = (ImageView) view1.findViewById(R.id.dialog_binding_img);
                displayImage(imageView, myDeviceBean.getLogo(), 1);
                TextView dialogNameTV = (TextView) view1.findViewById(R.id.dialog_binding_name);
                dialogNameTV.setText(myDeviceBean.getDevice_name());
                view1.findViewById(R.id.dialog_binding_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm starts the bind check with the current device_no and swaps to
                        // the waiting dialog.
                        checkDeviceBind(myDeviceBean.getDevice_sn(), device_no);
                        showMyDialog(2);
                    }
                });

                view1.findViewById(R.id.dialog_binding_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                });
                break;
            case 2:
                dialog.setCancelable(false);
                View view2 = LinearLayout.inflate(this, R.layout.dialog_binding_device_waitting, null);
                layout.addView(view2);
                ImageView imageView2 = (ImageView) view2.findViewById(R.id.dialog_binding_loading);
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.load_dialog);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                imageView2.setAnimation(operatingAnim);

                // Cancel only closes the dialog; the pending request keeps running and its later
                // messages can open the dialog again.
                view2.findViewById(R.id.dialog_binding_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        closeDialog();
                    }
                });
                break;
            case 3:
                dialog.setCancelable(true);
                View view3 = LinearLayout.inflate(this, R.layout.dialog_binding_device, null);
                layout.addView(view3);
                ImageView imageView3 = (ImageView) view3.findViewById(R.id.dialog_binding_img);
                displayImage(imageView3, myDeviceBean.getLogo(), 1);
                TextView dialogTitle = (TextView) view3.findViewById(R.id.dialog_capure_tv);
                dialogTitle.setText((String) object);
                TextView dialogNameTV3 = (TextView) view3.findViewById(R.id.dialog_binding_name);
                dialogNameTV3.setText(myDeviceBean.getDevice_name());
                TextView dialogSureBtn = (TextView) view3.findViewById(R.id.dialog_binding_sure);
                dialogSureBtn.setText("重连");
                dialogSureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry applies only to bindable devices; link types 1 and 2 fall through
                        // to the same re-check with the current device_no, and link type 3 does
                        // nothing, leaving the dialog open.
                        if (myDeviceBean.getIsbind() != 1) {
                            closeDialog();
                            return;
                        }
                        switch (myDeviceBean.getLink_type()) {
                            case 1:

                            case 2:
                                checkDeviceBind(myDeviceBean.getDevice_sn(), device_no);
                                showMyDialog(2);
                                break;
                        }
                    }
                });
                view3.findViewById(R.id.dialog_binding_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                });
                break;
            case 4:
                dialog.setCancelable(false);
                View view4 = LinearLayout.inflate(this, R.layout.dialog_binding_device_waitting, null);
                layout.addView(view4);
                TextView dialogTitle1 = (TextView) view4.findViewById(R.id.dialog_capure_tv);
                dialogTitle1.setText("正在扫描蓝牙设备，请稍等");
                ImageView imageView4 = (ImageView) view4.findViewById(R.id.dialog_binding_loading);
                Animation operatingAnim4 = AnimationUtils.loadAnimation(this, R.anim.load_dialog);
                LinearInterpolator linBL = new LinearInterpolator();
                operatingAnim4.setInterpolator(linBL);
                imageView4.setAnimation(operatingAnim4);
                TextView dialogCancelBtn = (TextView) view4.findViewById(R.id.dialog_binding_cancel);
                dialogCancelBtn.setText("取消扫描");
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Invalidates the running scan so checkBL drops its result.
                        scanGeneration++;
                        closeDialog();
                    }
                });
                break;
            case 5:
                dialog.setCancelable(true);
                View view5 = LinearLayout.inflate(this, R.layout.dialog_binding_scan_bl, null);
                layout.addView(view5);
                view5.findViewById(R.id.dialog_binding_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a fresh scan with a new generation.
                        checkBL();
                        showMyDialog(4);
                    }
                });
                view5.findViewById(R.id.dialog_binding_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                });
                break;
            case 6:
                dialog.setCancelable(false);
                View view6 = LinearLayout.inflate(this, R.layout.dialog_binding_bl_list, null);
                layout.addView(view6);
                ListView listView = (ListView) view6.findViewById(R.id.dialog_binding_ll);
                // Names are added in list order, so ListView position i maps to arraylist index i;
                // an entry without "name" adds null.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_binding_bl, R.id.dialog_binding_name);
                final ArrayList<HashMap<String, String>> arraylist = (ArrayList<HashMap<String, String>>) object;
                for (int i1 = 0; i1 < arraylist.size(); i1++) {
                    adapter.add(arraylist.get(i1).get("name"));
                }
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The picked entry's "mac" becomes device_no before the confirm dialog.
                        device_no = arraylist.get(i).get("mac");
                        showMyDialog(1);
                    }
                });

                view6.findViewById(R.id.dialog_binding_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                });
                break;

            case 7:
                dialog.setCancelable(false);
                View viewLast = LinearLayout.inflate(this, R.layout.dialog_binding_device_success, null);
                layout.addView(viewLast);
                viewLast.findViewById(R.id.dialog_binding_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes by functionInfo: "1" also clears the getusedevice flag, "2" and
                        // "9" have their own screens, any other id opens MeasureActivity. "type"
                        // carries the id as an int, so it must be numeric.
                        myDeviceBean.setDevice_no(device_no);
                        Class aclass;
                        if (myDeviceBean.getFunctionInfo().equals("1")) {
                            SPUtil.saveboolean("getusedevice", false);
                            aclass = MoveMeasureActivity.class;
                        } else if (myDeviceBean.getFunctionInfo().equals("2")) {
                            aclass = SleepMeasureActivity.class;
                        } else if (myDeviceBean.getFunctionInfo().equals("9")) {
                            aclass = BloodOxySpo2hActivity.class;
                        } else {
                            aclass = MeasureActivity.class;
                        }
                        Intent intent = new Intent(DeviceBindingActivity.this, aclass);
                        intent.putExtra("data", MiaoTools.getMyBindDeviceBean(myDeviceBean));
                        intent.putExtra("type", Integer.parseInt(myDeviceBean.getFunctionInfo()));
                        startActivity(intent);
                        closeDialog();
                        finish();
                    }
                });
                break;

        }
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Server accepted the binding. Demotes only the first local row of this function with status
     * "1" to "2", then writes one row per entry in the comma-separated function list, marking "1"
     * only for this device's function. Example: list "3,4" with function "4" writes 3 as "2" and 4
     * as "1".
     */
    @Subscribe
    public void onEvent(MyRespons myRespons) {
        //上传绑定设备成功
        ArrayList<MyBindDeviceBean> arrayList = new ArrayList<>();
        MyBindDeviceBean myBindDeviceBean = new MyBindDeviceBean();
        arrayList.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(myDeviceBean.getFunctionInfo()),
                DeviceBindCategoryDao.Properties.BindingStatus.eq("1")).list());
        if (arrayList.size() > 0) {
            myBindDeviceBean = arrayList.get(0);
            myBindDeviceBean.setBindingStatus("2");
            deviceBindCateDao.insertOrReplace(myBindDeviceBean);
        }
        myBindDeviceBean = MiaoTools.getMyBindDeviceBean(myDeviceBean);
        String[] is = myDeviceBean.getFunctionList().split(",");

        for (int i = 0; i < is.length; i++) {
            myBindDeviceBean.setFunctionInfo(is[i]);
            if (is[i].equals(myDeviceBean.getFunctionInfo())) {
                myBindDeviceBean.setBindingStatus("1");
            } else {
                myBindDeviceBean.setBindingStatus("2");
            }
            // Key is time mod 1000000 plus the index, so rows from one pass differ even when the
            // clock has not advanced, e.g. 890123 then 890124; insertOrReplace overwrites any row
            // already holding a key.
            myBindDeviceBean.setPk(System.currentTimeMillis() % 1000000 + i);
            deviceBindCateDao.insertOrReplace(myBindDeviceBean);
        }
        showMyDialog(7);
    }

    /**
     * Server rejected the binding: toasts the server message, then logs and opens the error dialog
     * through the handler.
     */
    @Subscribe
    public void onEvent(MyError myError) {
        //上传绑定设备失败
        ToastUtil.showToast(this, myError.getMessage() + ",绑定失败");
        sendMessage(1, "绑定失败");
        sendMessage(2, "绑定失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CODE_SCAN_CODE:
                // Only result code 1 counts; the captured number then goes through the confirm
                // dialog and the bind check.
                if (resultCode == 1) {
                    device_no = data.getStringExtra("device_no");
                    ii(device_no);
                    showMyDialog(1);
                }
                break;
            case RESULT_CODE_AUTHORIZE:
                // Result -2 and -1 show messages; 1 skips the library check and uploads the
                // returned number directly; 0, the default when the extra is absent, does nothing.
                if (resultCode == 2) {
                    int result = data.getIntExtra("result", 0);
                    String value = data.getStringExtra("device_no");
                    switch (result) {
                        case -2:
                            showMyDialog(3, "设备绑定失败");
                            break;
                        case -1:
                            showMyDialog(3, "页面错误");
                            break;
                        case 1:
                            device_no = value;
                            sendMessage(1, "绑定成功 ");
                            sendMessage(3, "");
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().removeActivity(this.getClass().getName());
        // Drops queued messages so none reaches views after destruction; the database is closed
        // last.
        handler.removeCallbacksAndMessages(null);
        db.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

}
