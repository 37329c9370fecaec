/*
 * Lets the user choose which device is bound for one device type taken from the intent. A local
 * greenDAO table records devices and their binding status, where "1" means bound and "2" unbound.
 * getMyData reads the table, shows the bound device at the top with a toggle and lists the others
 * below through a Handler message to the adapter. The toggle sends enable or disable requests
 * through ApiClient. Their results arrive as EventBus events that rewrite the status in the table
 * and then read it again. For type 1, the SharedPreferences flag getusedevice stands for using the
 * phone itself ("本机").
 */
package com.zenmelia.ankangtong.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.ReplaceAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.EventNotice;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.MyRespons;
import com.zenmelia.ankangtong.util.ActivityTaskManager;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.DeviceBindCategoryDao;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 更换设备界面
 */

public class ReplaceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * REPLACE_REQUEST_CODE has the same value as BIND, and REPLACE_RESULT_CODE the same as UNBIND.
     * BIND and UNBIND are matched against the request codes that MyRespons and MyError carry.
     */
    public static final int REPLACE_REQUEST_CODE = 1000;
    public static final int REPLACE_RESULT_CODE = 1001;
    public static final int BIND = 1000;   //绑定设备
    public static final int UNBIND = 1001;   //解绑设备
    private ToggleButton toggleButton;
    private TextView textView;
    private ListView listView;
    private ReplaceAdapter replaceAdapter;
    /**
     * Opened in init and closed in onDestroy; the DAO below works only between the two.
     */
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private DeviceBindCategoryDao deviceBindCateDao;
    private MyBindDeviceBean myBindDeviceBean;
    private ArrayList<MyBindDeviceBean> deviceBeanList = new ArrayList<MyBindDeviceBean>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_replace;
    }

    /**
     * Device category from the intent, 0 if absent. Every query filters FunctionInfo by its string
     * form, and the value 1 turns on the phone-as-device handling.
     */
    private int type;

    @Override
    protected void init() {
        // Closes every activity that ActivityTaskManager tracks before this one registers itself,
        // leaving this screen as the only entry there.
        ActivityTaskManager.getInstance().closeAllActivity();
        //获取可以使用的数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "devicetype-db",
                null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        deviceBindCateDao = daoSession.getDeviceBindCategoryDao();
        ActivityTaskManager.getInstance().putActivity(getClass().getName(), this);
        if (getIntent().hasExtra("myDeviceBean")) {
            myBindDeviceBean = (MyBindDeviceBean) getIntent().getSerializableExtra("myDeviceBean");
        }
        type = getIntent().getIntExtra("type", 0);
        tv_title.setText("更换设备");
        ll_left.setVisibility(View.VISIBLE);
        tv_right.setText("添加设备");
        tv_right.setOnClickListener(this);
        tv_right.setTextColor(getResources().getColor(R.color.smart_red));
        textView = (TextView) findViewById(R.id.item_replace);
        toggleButton = (ToggleButton) findViewById(R.id.item_replace_tb);
        toggleButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.replace_list_content_list);
        replaceAdapter = new ReplaceAdapter(this, deviceBeanList);
        listView.setAdapter(replaceAdapter);
        listView.setOnItemClickListener(this);
        // The first load runs 200 ms later on the main handler, and onDestroy removes it if the
        // activity ends first.
        handler.postDelayed(new Runnable() {
            public void run() {
                getMyData();
            }
        }, 200);

    }

    private void setCur() {
        if (myBindDeviceBean != null) {
            textView.setText(myBindDeviceBean.getDevice_name());
            toggleButton.setVisibility(View.VISIBLE);
            // A status other than "1" or "2" leaves the toggle as it was.
            if (myBindDeviceBean.getBindingStatus().equals("1")) {
                toggleButton.setChecked(true);
            } else if (myBindDeviceBean.getBindingStatus().equals("2")) {
                toggleButton.setChecked(false);
            }
        } else {
            // With no bound device, type 1 falls back to the phone itself while the getusedevice
            // flag is set.
            if (type == 1 && getUseDevice()) {
                toggleButton.setVisibility(View.VISIBLE);
                textView.setText("本机");
                toggleButton.setChecked(true);
            } else {
                toggleButton.setVisibility(View.GONE);
                textView.setText("未连接");
            }
        }
        findViewById(R.id.replace_ll_top).setVisibility(View.VISIBLE);
    }

    private boolean getUseDevice() {
        // Defaults to true, so a type-1 user who has never bound anything starts on the phone
        // itself.
        return SPUtil.getBoolean("getusedevice", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and unregistered in onPause, so responses posted while the
        // screen is paused do not reach it.
        EventBus.getDefault().register(this);
    }

    private void getMyData() {
        ArrayList<MyBindDeviceBean> current = new ArrayList<>();
        // The first bound row of this type becomes the current device.
        current.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(type + ""),
                DeviceBindCategoryDao.Properties.BindingStatus.eq("1")).list());
        if (current.size() > 0) {
            myBindDeviceBean = current.get(0);
            // A bound device of type 1 takes over from the phone, so the flag is turned off.
            if (type == 1 && getUseDevice()) {
                SPUtil.saveboolean("getusedevice", false);
            }
        } else {
            myBindDeviceBean = null;
        }
        setCur();
        deviceBeanList.clear();
        // Lists every row of this type, bound or not. The current device is taken out of this list
        // below.
        deviceBeanList.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(type + "")).list());
        if (deviceBeanList == null || deviceBeanList.size() < 0) {
            findViewById(R.id.replace_ll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.replace_ll).setVisibility(View.VISIBLE);
            if (!getUseDevice() && type == 1) {
                // While the phone is not in use, it appears as a selectable entry with status "2".
                // This entry lives only in the list, never in the table.
                MyBindDeviceBean mb = new MyBindDeviceBean();
                mb.setDevice_name("本机");
                mb.setBindingStatus("2");
                deviceBeanList.add(mb);
            }
            for (int i = 0; i < deviceBeanList.size(); i++) {
                // Because of the break, only the first bound entry is removed, the same single
                // device picked as current above.
                if (deviceBeanList.get(i).getBindingStatus().equals("1")) {
                    deviceBeanList.remove(i);
                    if (deviceBeanList.size() <= 0) {
                        findViewById(R.id.replace_ll).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.replace_ll).setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
            Message message = new Message();
            // For both 1 and 2, handleMessage pushes the list to the adapter; the value only
            // records whether any entry is left.
            message.what = deviceBeanList.size() > 0 ? 1 : 2;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                startActivity(DeviceListActivity.class, type);
                break;
            case R.id.item_replace_tb:   //绑定或解绑设备
                // The toggle's checked state has already flipped when onClick runs, so it holds
                // the user's new choice. For the phone itself no request is sent: the flag is
                // saved and the view is rebuilt locally.
                if (type == 1 && getUseDevice()) {
                    SPUtil.saveboolean("getusedevice", toggleButton.isChecked());
                    getMyData();
                } else {
                    // For a real device, myBindDeviceBean must be set. Its device number, serial,
                    // function info and primary key identify it in the request.
                    if (toggleButton.isChecked()) {
                        ApiClient.enableDevice("110", SPUtil.getString("newtid"), myBindDeviceBean.getDevice_no(), myBindDeviceBean.getDevice_sn(), myBindDeviceBean.getFunctionInfo(), "" + myBindDeviceBean.getPk());
                    } else {
                        ApiClient.disableDevice("110", SPUtil.getString("newtid"), myBindDeviceBean.getDevice_no(), myBindDeviceBean.getDevice_sn(), myBindDeviceBean.getFunctionInfo(), "" + myBindDeviceBean.getPk());
                    }
                }
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Subscribe
    public void onEvent(MyRespons myRespons) {
        ArrayList<MyBindDeviceBean> current = new ArrayList<>();
        MyBindDeviceBean old = new MyBindDeviceBean();
        switch (myRespons.getMyRequestCode()) {
            // The previous bound row is demoted before the row whose Pk equals the response id is
            // promoted. In the other order, the first query could find the newly bound row and
            // demote it.
            case BIND:    //绑定设备
                // Binding a real device of type 1 stops use of the phone.
                if (type == 1) {
                    SPUtil.saveboolean("getusedevice", false);
                }
                current.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(type + ""),
                        DeviceBindCategoryDao.Properties.BindingStatus.eq("1")).list());
                if (current.size() > 0) {
                    old = current.get(0);
                    old.setBindingStatus("2");
                    deviceBindCateDao.insertOrReplace(old);
                }
                current.clear();
                current.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(type + ""),
                        DeviceBindCategoryDao.Properties.Pk.eq(myRespons.getId())).list());
                if (current.size() > 0) {
                    old = current.get(0);
                    old.setBindingStatus("1");
                    deviceBindCateDao.insertOrReplace(old);
                }
                break;
            case UNBIND:  //解绑设备
                current.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.FunctionInfo.eq(type + ""),
                        DeviceBindCategoryDao.Properties.Pk.eq(myRespons.getId())).list());
                if (current.size() > 0) {
                    old = current.get(0);
                    old.setBindingStatus("2");
                    deviceBindCateDao.insertOrReplace(old);
                }
                break;
        }
        // Reloads after either result so the header, toggle and list match the updated table.
        getMyData();
    }

    @Subscribe
    public void onEvent(EventNotice eventNotice) {
        // An EventNotice unbinds the current device through the server. With none bound there is
        // nothing to unbind, so the view is only reloaded.
        if (myBindDeviceBean != null) {
            ApiClient.disableDevice("110", SPUtil.getString("newtid"), myBindDeviceBean.getDevice_no(), myBindDeviceBean.getDevice_sn(), myBindDeviceBean.getFunctionInfo(), "" + myBindDeviceBean.getPk());
        } else {
            getMyData();
        }
    }

    @Subscribe
    public void onEvent(MyError myError) {
        // A failed unbind of type 1 clears the phone flag. Every failure then reloads from the
        // unchanged table, which resets the toggle, and shows a failure toast.
        switch (myError.getRequestCode()) {
            case UNBIND:
                if (type == 1) {
                    SPUtil.saveboolean("getusedevice", false);
                }
                break;
        }
        getMyData();
        ToastUtils.show("设置失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().removeActivity(getClass().getName());
        // Drops the delayed first load and any pending list message so neither touches the adapter
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (db != null) {
            db.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound to the main looper, so adapter updates run on the UI thread whichever thread getMyData
     * ran on.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                case 2:
                    replaceAdapter.setContentList(deviceBeanList);
                    replaceAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    ToastUtil.showToast(ReplaceActivity.this, "获取绑定设备失败");
                    break;
            }

        }
    };
}
