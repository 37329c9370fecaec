/*
 * Shows one bound device and unbinds it in two stages: pressing the button sends a server request
 * through ApiClient, and a MyRespons on the EventBus then triggers the unbind on the
 * MiaoHealthManager. Listener results become what-codes 1 or 2 for a main-looper Handler. On 1 it
 * toasts, deletes the device's local greenDAO rows and finishes; on 2 it only toasts failure. init
 * opens the database and registers on the bus, and onDestroy undoes both.
 */
package com.zenmelia.ankangtong.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.MyRespons;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.DeviceBindCategoryDao;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UnBindingActivity extends BaseActivity implements View.OnClickListener{

    //uI
    private ImageView imageView;
    private TextView textView;
    private TextView btn;
    //数据库
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private DeviceBindCategoryDao deviceBindCateDao;
    //数据
    private MyBindDeviceBean myBindDeviceBean;
    private ProgressDialog progressDialog;
    /**
     * Runs on the main looper, so the toast, the row delete and finish() happen on the main thread
     * whatever thread the listener calls back on; codes other than 1 and 2 are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.show("解绑成功");
                    deleteDevice();
                    finish();
                    break;
                case 2:
                    ToastUtils.show("解绑失败");
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bubinding;
    }

    @Override
    protected void init() {

        EventBus.getDefault().register(this);
        // Every later step reads this bean, so the screen needs the "data" extra to hold a
        // MyBindDeviceBean.
        myBindDeviceBean = (MyBindDeviceBean) getIntent().getSerializableExtra("data");

        tv_title.setText(myBindDeviceBean.getDevice_name());
        ll_left.setVisibility(View.VISIBLE);

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "devicetype-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        deviceBindCateDao = daoSession.getDeviceBindCategoryDao();

        imageView = (ImageView) findViewById(R.id.device_list_img);
        textView = (TextView) findViewById(R.id.device_list_tv_name);
        btn = (TextView) findViewById(R.id.binding_device_btn);

        displayImage(imageView,myBindDeviceBean.getLogo(),1);
        textView.setText(myBindDeviceBean.getDevice_name());
        btn.setOnClickListener(this);

    }

    /**
     * Any MyRespons posted on the default bus while this activity is registered counts as the
     * server stage succeeding, and starts the health manager unbind.
     */
    @Subscribe
    public void onEvent(MyRespons myRespons) {
        closeMyDialog();
        unBindDevice();

    }

    /**
     * A server error ends the flow here, and the health manager is not called.
     */
    @Subscribe
    public void onEvent(MyError myError) {
        closeMyDialog();
        ToastUtils.show("解绑失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding_device_btn:
                showMyDialg();
                // Sends the fixed "110", the stored "newtid", and the device number and serial;
                // the outcome arrives only through the two onEvent methods.
                ApiClient.relieveBind("110",SPUtil.getString("newtid"),myBindDeviceBean.getDevice_no(),myBindDeviceBean.getDevice_sn());
                break;
        }
    }


    /**
     * Creates the dialog once and reuses it; does nothing while the activity is finishing or if
     * the dialog is already showing.
     */
    private void showMyDialg() {
        if(!isFinishing()){
            if(progressDialog==null){
                progressDialog = getProgressDialog(this,"正在解绑",false);
            }
            if(!progressDialog.isShowing()){
                progressDialog.show();
            }
        }
    }

    private void closeMyDialog(){
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * With isCancelAble false the dialog cannot be cancelled by the user, so only closeMyDialog
     * ends it here.
     */
    public static ProgressDialog getProgressDialog(Context context, String msg, boolean isCancelAble){
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(false);
        dialog.setMessage(msg);
        dialog.setCancelable(isCancelAble);
        return dialog;
    }




    private void unBindDevice(){
        MiaoApplication.getMiaoHealthManager().unbindDevice(myBindDeviceBean.getDevice_sn(), myBindDeviceBean.getDevice_no(), new MiaoUnBindListener() {
            @Override
            public void onUnBindResponse(int i) {
                if(!isFinishing()){
                    // Result 1 is success; finish() is only requested here, and the queued message
                    // 1 still reaches the handler for the toast and delete.
                    if(i==1){
                        finish();
                        sendMessage(1);
                    } else {
                        sendMessage(2);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

                if(!isFinishing()){
                    ii(i + s);
                    // Error code 10081 is handled like success, with the same delete and finish;
                    // every other code reports failure.
                    if(i==10081){
                        sendMessage(1);
                    } else {
                        sendMessage(2);
                    }
                }
            }
        });
    }

    private void sendMessage(int what){
        sendMessage(what,"");
    }

    private void sendMessage(int what, Object obj){
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }


    /**
     * Collects every row whose Device_no matches and deletes each by primary key, so duplicate
     * rows for one device all go; with no match nothing changes.
     */
    private void deleteDevice(){

        ArrayList<MyBindDeviceBean> list = new ArrayList<>();
        list.addAll(deviceBindCateDao.queryBuilder().where(DeviceBindCategoryDao.Properties.Device_no.eq(myBindDeviceBean.getDevice_no())).list());

        for(int i=0; i<list.size(); i++){
            deviceBindCateDao.deleteByKey(list.get(i).getPk());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(db!=null){
            db.close();
        }
    }
}
