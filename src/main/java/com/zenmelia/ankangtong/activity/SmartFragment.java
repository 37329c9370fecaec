/*
 * Builds the home screen for smart devices: it opens a local database of device bindings, lists
 * the bound customers and routes each tile click to a measuring or binding screen. findView does
 * all setup. It opens the database and registers with EventBus, which onDestroy reverses. It
 * requests the customer list, which onEvent(BindingDetailevent) later loads into the shared static
 * list and the horizontal list adapter. Two background threads ask the health manager for device
 * types and then device lists, and add the sizes into sumerSize. mHandler then shows the total on
 * the top label. Clicks first check the login flag, then pass a numeric function code to
 * checkBind, which looks up the binding table to choose the screen.
 */
package com.zenmelia.ankangtong.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.listeners.MiaoDeviceTypeListener;
import cn.jalvovio.lib.model.BindDeviceBean;
import cn.jalvovio.lib.model.DeviceListBean;
import cn.jalvovio.lib.model.DeviceTypeBean;

import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.SmartFragmentAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.bean.BindingDetailevent;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.myinterface.MyOnClick;
import com.zenmelia.ankangtong.util.EZUtil;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.DeviceBindCategoryDao;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.HorizontalListView;
import com.zenmelia.ankangtong.view.ImageViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The bound-customer list is a static field, so every instance of this fragment reads and clears
 * the same entries.
 */
@SuppressLint("ValidFragment")
public class SmartFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "SmartFragment";
    /**
     * A care-room click sets this flag. The next bound-customer event then opens the map screen
     * with the fresh list and clears the flag.
     */
    private boolean status = false;

    private ImageViewScroll imauto_scr;
    /**
     * Opened in findView and closed in onDestroy. checkBind queries it through deviceBindCateDao.
     */
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private DeviceBindCategoryDao deviceBindCateDao;
    /**
     * Stays hidden until mHandler receives a message with a positive count.
     */
    private TextView deviceTV;
    private BindDeviceBean bindDevice;

    /**
     * The layout resource goes to BaseFragment, which inflates it before findView runs.
     */
    public SmartFragment() {
        super(R.layout.smart_fragment);
    }

    /**
     * Nothing is loaded here. All requests start from findView.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        // The database file name is fixed, so every instance of this fragment opens the same
        // binding table.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "devicetype-db", null);

        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        deviceBindCateDao = daoSession.getDeviceBindCategoryDao();

        // This must be matched by the unregister in onDestroy, or events keep reaching a destroyed
        // fragment.
        EventBus.getDefault().register(this);//初始化EventBus

        // Because the list is static, this drops customers left by an earlier instance. The list
        // is refilled only in onEvent(BindingDetailevent), not by the return of the next call.
        list.clear();
        ApiClient.bindingCustomerList(SPUtil.getString("newtid"));
        Log.e(TAG, SPUtil.getString("newtid") + "newid.................." + list.size());
        tv_title.setText(R.string.title_smart);
        tv_title.setTextColor(getResources().getColor(R.color.black));
        findViewById(R.id.common_title).setVisibility(View.VISIBLE);
        // imageList1 must be filled before it is passed to the scroll view on the following lines.
        initViewPagerData();
        imauto_scr = (ImageViewScroll) findViewById(R.id.imauto_scr);
        imauto_scr.setDate(imageList1);

        takecareroom = findViewById(R.id.smart_rl_lrkh);//录入客户
        bloodOxyroom = findViewById(R.id.smart_oxy_spo2h);//血氧
        careroom = findViewById(R.id.smart_careroom);
        sugarroom = findViewById(R.id.smart_sugarroom);
        pressureroom = findViewById(R.id.smart_pressureroom);
        ecgroom = findViewById(R.id.smart_ecgroom);
        movementroom = findViewById(R.id.smart_movementroom);
        sleeproom = findViewById(R.id.smart_sleeproom);

        smart_careimg = (ImageView) findViewById(R.id.smart_careimg);
        smart_sugarimg = (ImageView) findViewById(R.id.smart_sugarimg);
        smart_pressureimg = (ImageView) findViewById(R.id.smart_pressureimg);
        smart_ecgimg = (ImageView) findViewById(R.id.smart_ecgimg);
        smart_movementimg = (ImageView) findViewById(R.id.smart_movementimg);
        smart_sleepimg = (ImageView) findViewById(R.id.smart_sleepimg);
        smart_lrkh = (ImageView) findViewById(R.id.smart_lrkh);
        smart_spo2h = (ImageView) findViewById(R.id.smart_spo2h);
        linearLayoutSmartButtom = (LinearLayout) findViewById(R.id.linear_smart_buttom);
        relativeSmartTop = (RelativeLayout) findViewById(R.id.relative_smart_top);

        careroom_add = (RelativeLayout) findViewById(R.id.careroom_add);//添加客户
        listView = (HorizontalListView) findViewById(R.id.smart_list);
        tv_right.setText("添加设备");
        tv_right.setTextColor(getResources().getColor(R.color.smart_red));


        deviceTV = (TextView) findViewById(R.id.mesure_tv_device);
        // Reset to zero here, so the else branch runs and the label starts hidden. It becomes
        // visible only when mHandler handles a message.
        sumerSize = 0;
        if (sumerSize > 0) {
            deviceTV.setText(String.format(getText(R.string.smart_top_no).toString(), "" + sumerSize));
        } else {
            deviceTV.setVisibility(View.GONE);
        }
        // This needs every view found above. Calling it earlier would set listeners on null
        // references.
        setListener();
        relativeSmartTop = (RelativeLayout) findViewById(R.id.relative_smart_top);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) relativeSmartTop.getLayoutParams();

        param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Integer arithmetic. With w = 1080, the height is 1080 * 13 / 25 = 14040 / 25 = 561
        // pixels.
        param.height = w * 13 / 25;
        relativeSmartTop.setLayoutParams(param);

        // First pass: fetch the device types, then one device list per type with argument 1. Each
        // list size is added to sumerSize. This pass never posts to mHandler, so its counts appear
        // only inside a later total from the second pass.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MiaoApplication.getMiaoHealthManager().fetchDeviceTypeList(new MiaoDeviceTypeListener() {
                    @Override
                    public void onDeviceTyapeResponse(ArrayList<DeviceTypeBean> device_types) {
                        // One list request per type. For example, three types produce three
                        // separate callbacks, each adding its own size.
                        for (int i = 0; i < device_types.size(); i++) {
                            MiaoApplication.getMiaoHealthManager().fetchDeviceList(device_types.get(i).getId(), 1, new MiaoDeviceListListener() {
                                @Override
                                public void onDeviceLisResponse(DeviceListBean deviceList) {

                                    // Counts are added only while the activity is alive and not
                                    // finishing. Responses that arrive after leaving the screen
                                    // are dropped, and so is a list with no data.
                                    if (getActivity() != null && !getActivity().isFinishing() && deviceList != null && deviceList.getData() != null) {
                                        ii(" 条数 " + deviceList.getData().size());
                                        sumerSize += deviceList.getData().size();

                                    }
                                }

                                @Override
                                public void onError(int errorNum, String errorMessage) {

                                    if (getActivity() != null && getActivity().isFinishing()) {

                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(int errorNum, String errorMessage) {
                    }
                });

            }

        }).start();


        // Second pass: it sleeps 3000 ms, then repeats the type and list requests with argument 2.
        // If the sleep is interrupted, the trace is printed and the requests still run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MiaoApplication.getMiaoHealthManager().fetchDeviceTypeList(new MiaoDeviceTypeListener() {
                    @Override
                    public void onDeviceTyapeResponse(ArrayList<DeviceTypeBean> device_types) {
                        for (int i = 0; i < device_types.size(); i++) {
                            MiaoApplication.getMiaoHealthManager().fetchDeviceList(device_types.get(i).getId(), 2, new MiaoDeviceListListener() {
                                @Override
                                public void onDeviceLisResponse(DeviceListBean deviceList) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        // The running total also includes whatever the first pass
                                        // has added so far.
                                        sumerSize += deviceList.getData().size();
                                        ii(" 条数二 " + sumerSize);

                                        // Every response that leaves a positive total posts that
                                        // total 1000 ms later. Responses adding 4 and then 3 post
                                        // 4 and then 7, so the label ends at 7.
                                        Message message = new Message();
                                        if (sumerSize > 0) {
                                            message.arg1 = sumerSize;
                                            mHandler.sendMessageDelayed(message, 1000);
                                        }

                                    }
                                }

                                @Override
                                public void onError(int errorNum, String errorMessage) {

                                    if (getActivity() != null && getActivity().isFinishing()) {

                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(int errorNum, String errorMessage) {
                    }
                });

            }

        }).start();

    }

    private int sumerSize;
    private View careroom;
    private View sugarroom;//血糖
    private View pressureroom;//压力
    private View movementroom;//运动
    private View sleeproom;//睡眠
    private View bloodOxyroom;//血氧
    private ImageView smart_careimg;
    private ImageView smart_sugarimg;
    private ImageView smart_pressureimg;
    private ImageView smart_ecgimg;
    private ImageView smart_movementimg;
    private ImageView smart_spo2h;
    private ImageView smart_sleepimg;
    private LinearLayout linearLayoutSmartButtom;
    private RelativeLayout relativeSmartTop;
    private RelativeLayout careroom_add;
    private HorizontalListView listView;
    private View ecgroom;
    private View takecareroom;
    private ImageView smart_lrkh;


    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * fragment. It saves the current sumerSize, which may already be larger than msg.arg1, and
     * displays msg.arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SPUtil.saveInt("sumerSize", sumerSize);
            deviceTV.setVisibility(View.VISIBLE);
            deviceTV.setText(String.format(getText(R.string.smart_top_no).toString(), "" + msg.arg1));
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    private SmartFragmentAdapter adapter;
    /**
     * Item click from the adapter: marks the chosen customer and opens the map with that customer
     * and the whole list. A valid index means the list is non-empty, so the log's get(0) has an
     * entry.
     */
    private MyOnClick myonClick = new MyOnClick() {
        @Override
        public void onClick(int i) {
            BindingDetailBean one = list.get(i);
            one.setFlag(true);
            Intent intent = new Intent(ApplicationConstant.getAppContext(), BindingMapActivity.class);
            intent.putExtra("one", one);
            intent.putExtra("list", list);
            startActivity(intent);

            Log.e(TAG, one + "name------------" + list.get(0).getCircleRadius());

        }
    };

    /**
     * Filled only by onEvent(BindingDetailevent) and read by the click handlers and
     * setBindingIntent.
     */
    private static ArrayList<BindingDetailBean> list = new ArrayList<>(); //获取绑定的老人信息
    /**
     * Builds a new adapter on every call, so each event rebinds the list view to the current
     * contents of list.
     */
    private void intiAdapter() {
        adapter = new SmartFragmentAdapter(ApplicationConstant.getAppContext(), list);
        adapter.setOnClickListener(myonClick);
        listView.setAdapter(adapter);
    }
    @Override
    public void onSuccess(BaseModel res) {

    }

    /**
     * Several of these ids have no case in onClick. smart_more, for example, passes the login
     * check and then does nothing. Setting the same listener twice on a view just replaces it.
     */
    private void setListener() {
        careroom.setOnClickListener(this);
        sugarroom.setOnClickListener(this);
        pressureroom.setOnClickListener(this);
        movementroom.setOnClickListener(this);
        sleeproom.setOnClickListener(this);
        bloodOxyroom.setOnClickListener(this);
        takecareroom.setOnClickListener(this);
        ecgroom.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        findViewById(R.id.smart_tz).setOnClickListener(this);
        findViewById(R.id.smart_oxy_spo2h).setOnClickListener(this);
        findViewById(R.id.smart_rl_lrkh).setOnClickListener(this);
        findViewById(R.id.smart_more).setOnClickListener(this);
        findViewById(R.id.smart_temperature).setOnClickListener(this);
    }

    @Override
    protected void refreshView() {

        Log.e(TAG, "refreshView..........");

    }

    /**
     * Replaces the shared list with the event's customers. A null payload leaves the list empty
     * and does not rebuild the adapter. If the care flag is set, it opens the map, or shows the
     * bind-first toast when the list is empty.
     */
    @Subscribe
    public void onEvent(BindingDetailevent bean) {
        list.clear();
        if (bean.getWishlistObjcts() != null) {
            list.addAll(bean.getWishlistObjcts());
            intiAdapter();
            BindingDetailBean one = list.isEmpty() ? null : list.get(0);
        }
        if (status) {
            setBindingIntent();
            status = false;
        }
    }

    @Subscribe
    public void onEvent(String mes) {
        Log.e(TAG, mes + "-----------");

    }

    @Subscribe
    public void onEvent(MyError mye) {
        Log.i(TAG, "1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    /**
     * Without the "islog" flag, every click opens the login screen with com=main. Otherwise the
     * view id maps to a function code: movement 1, sleep 2, pressure 3, sugar 4, temperature 5,
     * fat 7, ECG 8, oxygen 9. checkBind does nothing for code 8.
     */
    @Override
    public void onClick(View v) {
        if (!SPUtil.getBoolean("islog", false)) {
            Map<String, String> map = new HashMap();
            map.put("com", "main");
            startActivity(LoginOrRegisterActivity.class, map);
        } else {
            switch (v.getId()) {
                // A non-empty list is requested again, and status makes the resulting event open
                // the map. An empty list goes straight to setBindingIntent, which shows the toast.
                case R.id.smart_careroom:
                    status = true;
                    if (list.size() > 0) {
                        ApiClient.bindingCustomerList(SPUtil.getString("newtid"));
                    } else {
                        setBindingIntent();
                    }
                    break;
                case R.id.smart_sugarroom:
                    checkBind(4);
                    break;
                case R.id.smart_pressureroom:
                    checkBind(3);
                    break;
                case R.id.smart_tz://脂肪
                    checkBind(7);
                    break;
                case R.id.smart_movementroom:
                    checkBind(1);
                    break;
                case R.id.smart_temperature://体温
                    checkBind(5);
                    break;
                case R.id.tv_right:
                    startActivity(DeviceListActivity.class);
                    break;
                case R.id.smart_sleeproom:
                    checkBind(2);
                    break;
                case R.id.smart_rl_lrkh://录入客户
                    EZUtil.goToEZLoginAgain(getActivity());
                    break;
                case R.id.smart_oxy_spo2h://血氧
                    checkBind(9);
                    break;
                case R.id.smart_ecgroom://心电
                    checkBind(8);
                    break;

            }
        }
    }


    private ArrayList<ImageView> imageList1 = new ArrayList<ImageView>();
    /**
     * One ImageView is built per entry, so the banner has three pages.
     */
    private int[] ids = new int[]{R.drawable.smart_top, R.mipmap.pressure_top, R.mipmap.sport_top};

    private ProgressDialog progressDialog;
    /**
     * Runs on the main looper and handles what codes 1000, 1001 and 1002. For 1000 it opens a
     * measuring screen with the bound device from the bundle, using the movement screen for type
     * 1. For 1001 it opens the movement screen for type 1 and the bind screen otherwise. For 1002
     * it shows a failure toast. The two sendMessage helpers are the shown posters.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000://跳转
                    MyBindDeviceBean bindDeviceBean = (MyBindDeviceBean) msg.getData().getSerializable("bindDeviceBean");
                    switch (msg.getData().getInt("type ")){
                        case 1:
                            Intent intent=new Intent(getActivity(),MoveMeasureActivity.class);
                            intent.putExtra("data",bindDeviceBean);
                            intent.putExtra("type",msg.getData().getInt("type "));
                            startActivity(intent);
                            break;
                        default:
                            intent=new Intent(getActivity(), MeasureActivity.class);
                            intent.putExtra("data",bindDeviceBean);
                            intent.putExtra("type",msg.getData().getInt("type "));
                            startActivity(intent);
                            break;
                    }
                    break;
                case 1001://跳绑定
                    switch (msg.getData().getInt("type ")){
                        case 1:
                            startActivity(MoveMeasureActivity.class);
                            break;
                        default:
                            startActivity(DeviceBindActivity.class,msg.getData().getInt("type"));
                    }
                    break;
                case 1002:
                    ToastUtil.showToast(getActivity(),"获取数据失败，请重试.");
                    break;
            }
        }
    };
    /**
     * The list is cleared first, so calling this again does not duplicate the banner pages.
     */
    private void initViewPagerData() {
		/* 准备数据 */
        imageList1.clear();
        for (int i = 0; i < ids.length; i++) {
            ImageView imageview = new ImageView(getActivity());
            imageview.setImageResource(ids[i]);
            imageList1.add(imageview);
        }

    }

    /**
     * Adds the function code as the "type" extra and slides the new screen in from the right.
     */
    public void mstartActivity(Intent intent, int type) {
        intent.putExtra("type", type);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removing pending messages keeps a delayed count update from touching deviceTV after destroy.
     * Closing db ends DAO access, so checkBind must not run afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (db != null) {
            db.close();
        }

    }

    /**
     * newY is the parent height minus the bar's top minus its height, so the bar's bottom meets
     * the parent's bottom. With a parent of 1000, top 600 and height 200, it moves down 200.
     * translationX goes back to 0. Both animations run together over 500 ms, and the add-customer
     * area is then shown.
     */
    private void moveDown() {
        ViewGroup parentView = (ViewGroup) linearLayoutSmartButtom.getParent();
        int newY = parentView.getHeight() - linearLayoutSmartButtom.getTop()
                - linearLayoutSmartButtom.getHeight();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(linearLayoutSmartButtom,
                "translationX", 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(linearLayoutSmartButtom,
                "translationY", newY);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(animatorX, animatorY);
        set.start();
        Log.e(TAG, "moveDown--------window:"+ ((ViewGroup)linearLayoutSmartButtom.getParent()).getHeight()+",top:"+linearLayoutSmartButtom.getTop()+",bottom:"+linearLayoutSmartButtom.getBottom()+",picHeight:"+linearLayoutSmartButtom.getHeight());
        careroom_add.setVisibility(View.VISIBLE);
    }

    private void sendMessage(int type) {
        Message message =new Message();
        message.what=type;
        handler.sendMessage(message);
    }
    /**
     * The bundle must carry the keys that handler reads for what code 1000 or 1001.
     */
    private void sendMessage(int type,Bundle bundle) {
        Message message =new Message();
        message.what=type;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Always opens the map with the first customer flagged, together with the full list. An empty
     * list shows a toast asking the user to bind an elderly person first.
     */
    private void setBindingIntent() {
        if (list != null) {
            if (list.size()>0) {
                BindingDetailBean one = list.get(0);
                one.setFlag(true);
                Intent intent = new Intent(ApplicationConstant.getAppContext(), BindingMapActivity.class);
                intent.putExtra("one", one);
                intent.putExtra("list", list);
                startActivity(intent);
            } else {
                showToast("请先去绑定老人");
            }
        }
    }

    /**
     * Codes 8 and 6 do nothing. Other codes are matched as strings, so 4 becomes "4". If rows
     * exist with status "1", the first bound record goes to the matching screen, except oxygen,
     * which gets only the code. Rows with no "1" status open the same screens without data. No
     * rows at all opens movement, sleep, or else the bind screen with the code. For example,
     * checkBind(3) with no rows opens DeviceBindActivity with 3.
     */
    private void checkBind(int functionInfo) {
        if (functionInfo !=8 && functionInfo !=6){
            bindDevice = null;
            // This local list hides the static customer list for the rest of the method.
            ArrayList<MyBindDeviceBean> list=new ArrayList<MyBindDeviceBean>();
            if (deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(""+functionInfo)).list().size()>0){
                list.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(""+functionInfo),DeviceBindCategoryDao.Properties.BindingStatus.eq("1")).list());
                if (list.size()>0){
                    switch (functionInfo){
                        case 1:  //运动
                            Intent intent=new Intent(getActivity(),MoveMeasureActivity.class);
                            intent.putExtra("data",list.get(0));
                            intent.putExtra("type",functionInfo);
                            startActivity(intent);
                            break;
                        case 2:  //睡眠
                            intent=new Intent(getActivity(),SleepMeasureActivity.class);
                            intent.putExtra("data",list.get(0));
                            intent.putExtra("type",functionInfo);
                            startActivity(intent);
                            break;
                        case 9: //发往血氧界面
                            intent=new Intent(getActivity(),BloodOxySpo2hActivity.class);
                            intent.putExtra("type",functionInfo);
                            startActivity(intent);
                            break;
                        default:
                            intent=new Intent(getActivity(), MeasureActivity.class);
                            intent.putExtra("data",list.get(0));
                            intent.putExtra("type",functionInfo);
                            startActivity(intent);
                    }
                }else{
                    switch (functionInfo){
                        case 1:
                            startActivity(MoveMeasureActivity.class);
                            break;
                        case 2:
                            Intent intent=new Intent(getActivity(),SleepMeasureActivity.class);
                            intent.putExtra("type",functionInfo);
                            startActivity(intent);
                            break;
                        case 9: //发往血氧界面
                            intent=new Intent(getActivity(),BloodOxySpo2hActivity.class);
                            intent.putExtra("type",functionInfo);
                            startActivity(intent);
                            break;
                        default:
                            intent=new Intent(getActivity(), MeasureActivity.class);
                            intent.putExtra("type",functionInfo);
                            startActivity(intent);
                            break;
                    }
                }
            }else{
                switch (functionInfo){
                    case 1:
                        startActivity(MoveMeasureActivity.class);
                        break;
                    case 2:
                        Intent intent=new Intent(getActivity(),SleepMeasureActivity.class);
                        intent.putExtra("type",functionInfo);
                        startActivity(intent);
                        break;
                    default:
                        startActivity(DeviceBindActivity.class,functionInfo);
                }

            }
        }
    }
    /**
     * Safe to call when no dialog was ever created. It dismisses only a dialog that is showing.
     */
    private void closeMyDialog(){
        if (progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    /**
     * Creates the dialog once and reuses it. It is shown only if not already visible, so repeated
     * calls do not stack dialogs.
     */
    private void showMyLoadDialog(){
        if (progressDialog==null){
            progressDialog= DialogUtil.getProgressDialog(getActivity(),"正在加载",true);
        }
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
    }
}
