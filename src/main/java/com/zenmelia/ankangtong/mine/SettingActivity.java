/*
 * Runs the settings screen. It shows and clears the image and cache folders, shows the saved phone
 * and QQ, Sina Weibo and WeChat names, binds or unbinds those accounts, and logs out. Tapping a
 * platform row sets accountType, newAccount, account and platform. bindthird then either opens the
 * unbind panel or asks ShareSDK for the user. onComplete hands the platform user id to handle,
 * which calls ApiClient.addbind. Replies come in as EventBus events (Thirdloginbind, String,
 * MyError) and are read against the accountType and thirdName left by the last tap, so only one
 * bind or unbind should be in progress at a time.
 */
package com.zenmelia.ankangtong.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.Thirdloginbind;
import com.zenmelia.ankangtong.finals.OtherFinals;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.util.FileSizeUtil;
import com.zenmelia.ankangtong.utils.Dataclear;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.HelpUtils;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private TextView mChangepas, cachesize, unlogin, version, mXltxt, mqqtxt, mPhonetxt, mCenceltxt, mCencelbindtxt, mWxtxt;
    private View mClearcache, mqqroom, mPhoneroom, passwordroom, mXlroom, mWxroom, mUnbindroom;
    private AlertDialog alertDialog;
    private IWXAPI api;
    private String TAG = "SettingActivity";
    /**
     * Copies of the saved names read once in initView; onClick and the event handlers read SPUtil
     * again rather than these.
     */
    private String sinaweibo;
    private String qq;
    private String wx;
    private String mobile;
    private String logway;
    /**
     * Saved display name of the platform last tapped; a non-empty value makes bindthird open the
     * unbind panel instead of authorising.
     */
    private String account;
    /**
     * Platform last tapped, passed on to cencelbindthird.
     */
    private Platform platform;
    /**
     * User name taken from the platform's PlatformDb in onComplete and saved by
     * onEvent(Thirdloginbind) once the bind is answered.
     */
    private String thirdName;
    /**
     * 1 for QQ, 2 for Sina Weibo, 3 for WeChat, set in onClick; addbind and both onEvent handlers
     * use it to pick the platform and row.
     */
    private int accountType;
    /** An unbind asked for and not yet answered: only its answer clears a row. */
    private boolean unbinding;
    /**
     * Platform key ("qq", "sina" or "wechat") sent with the unbind request.
     */
    private String newAccount;
    private ImageView goimg;

    /**
     * Confirm action of the clear-cache dialog: deletes both folders and shows "0M" without
     * measuring them again.
     */
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Dataclear.cleanApplicationData(SettingActivity.this, OtherFinals.DIR_IMG);
            Dataclear.cleanCustomCache(OtherFinals.DIR_CACHE);//清除缓存目录
            alertDialog.dismiss();
            cachesize.setText("0M");
        }
    };

    DialogInterface.OnClickListener cancelonclick = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            alertDialog.dismiss();
        }
    };
    /**
     * Takes the platform user id from msg.obj and sends the bind request on the thread that
     * created the activity, using the stored "newtid" and the current thirdName and accountType.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ApiClient.addbind((String) msg.obj, thirdName, SPUtil.getString("newtid"), accountType);
        }
    };


    @Override
    protected void init() {
        // EventBus registration comes first so that no reply to a later request is missed, and
        // ShareSDK is set up before any getPlatform call. findView must run before setlistener and
        // initView, which use the views.
        EventBus.getDefault().register(this);
        ShareSDK.initSDK(this);
        findView();
        setlistener();
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        Log.i("style", "size=" + FileSizeUtil.getFileOrFilesSize(OtherFinals.DIR_IMG, 3));
        // Both folder sizes are added and shown to two decimals with an M suffix. For example
        // 1.234 + 0.5 = 1.734 shows as "1.73M", and 0.001 formats to "0.00", which is shown as
        // "0M".
        DecimalFormat df = new DecimalFormat("0.00");
        //格式化小数
        double size = FileSizeUtil.getFileOrFilesSize(OtherFinals.DIR_IMG, 3) + FileSizeUtil.getFileOrFilesSize(OtherFinals.DIR_CACHE, 3);
        String price = String.valueOf(df.format(size));
        if (TextUtils.equals(price, "0.00")) {
            price = "0";
        }
        cachesize.setText(price + "M");

        sinaweibo = SPUtil.getString("sinaName");
        qq = SPUtil.getString("qqName");
        wx = SPUtil.getString("wxName");
        mobile = SPUtil.getString("mobile");
        logway = SPUtil.getString("logway");

        // A saved phone means it is bound: the password row is shown, the arrow hidden and the
        // phone row made unclickable.
        if (mobile != null && !mobile.isEmpty()) {
            // 手机已绑定，显示有密码
            passwordroom.setVisibility(View.VISIBLE);
            goimg.setVisibility(View.INVISIBLE);
            mPhoneroom.setClickable(false);
        }

        // Each bound platform row shows its saved name and the opean icon; unbound rows keep their
        // layout text.
        if (sinaweibo != null && !sinaweibo.isEmpty()) {
            mXltxt.setText(SPUtil.getString("sinaName"));
            HelpUtils.intiRightButton(this, mXltxt, R.mipmap.opean);
        }
        if (qq != null && !qq.isEmpty()) {
            mqqtxt.setText(SPUtil.getString("qqName"));
            HelpUtils.intiRightButton(this, mqqtxt, R.mipmap.opean);
        }
        if (wx != null && !wx.isEmpty()) {
            mWxtxt.setText(SPUtil.getString("wxName"));
            HelpUtils.intiRightButton(this, mWxtxt, R.mipmap.opean);
        }

        if (mobile != null && !mobile.isEmpty()) {
            mPhonetxt.setText(SPUtil.getString("mobile"));
        }
        // The unbind panel does not take clicks itself; its cenceltxt and cencelbindtxt children
        // do.
        mUnbindroom.setEnabled(false);
    }

    /**
     * Every view here is routed to onClick, which switches on the view id.
     */
    private void setlistener() {
        mPhoneroom.setOnClickListener(this);
        mqqroom.setOnClickListener(this);
        mXlroom.setOnClickListener(this);
        mWxroom.setOnClickListener(this);
        version.setOnClickListener(this);
        unlogin.setOnClickListener(this);
        mChangepas.setOnClickListener(this);
        mClearcache.setOnClickListener(this);
        mCenceltxt.setOnClickListener(this);
        mCencelbindtxt.setOnClickListener(this);
        mUnbindroom.setOnClickListener(this);
    }

    private void findView() {
        version = (TextView) findViewById(R.id.version);
        unlogin = (TextView) findViewById(R.id.unlogin);
        mClearcache = (View) findViewById(R.id.clear_cache);
        mChangepas = (TextView) findViewById(R.id.change_password);
        mWxtxt = (TextView) findViewById(R.id.wxtxt);
        mXltxt = (TextView) findViewById(R.id.xltxt);
        mqqtxt = (TextView) findViewById(R.id.qqtxt);
        mPhonetxt = (TextView) findViewById(R.id.phonetxt);
        cachesize = (TextView) findViewById(R.id.cachesize);
        mWxroom = (View) findViewById(R.id.setting_wx);
        mXlroom = (View) findViewById(R.id.setting_sina);
        mqqroom = (View) findViewById(R.id.setting_qq);
        mPhoneroom = (View) findViewById(R.id.setting_phone);
        mUnbindroom = (View) findViewById(R.id.unbindroom);
        passwordroom = (View) findViewById(R.id.passwordroom);
        goimg = (ImageView) findViewById(R.id.goimg);
        mCenceltxt = (TextView) findViewById(R.id.cenceltxt);
        mCencelbindtxt = (TextView) findViewById(R.id.cencelbindtxt);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                alertDialog = DialogUtil.getAlertDialog(this, "缓存清理", "是否清除缓存？", "是", "否",
                        onClickListener, cancelonclick);
                alertDialog.show();
                break;
            case R.id.change_password:
                // jumpNet is false only during this startActivity call and is set back to true
                // right after.
                jumpNet=false;
                startActivity(ChangepasswordActivity.class);
                jumpNet=true;
                break;
            case R.id.version:
                startActivity(VersionInfoActivity.class);
                break;
            case R.id.setting_wx:
                // When WeChat is missing or unsupported, the check has already shown a toast and
                // no field is changed.
                if (isWXAppInstalledAndSupported()) {
                    // All four fields are set before bindthird, because bindthird reads account
                    // and the later callbacks read accountType and newAccount.
                    accountType = 3;
                    newAccount = "wechat";
                    account = SPUtil.getString("wxName");
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    bindthird(platform);
                }
                break;
            case R.id.setting_sina:
                accountType = 2;
                newAccount = "sina";
                account = SPUtil.getString("sinaName");
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                bindthird(platform);
                break;
            case R.id.setting_qq:
                accountType = 1;
                newAccount = "qq";
                account = SPUtil.getString("qqName");
                platform = ShareSDK.getPlatform(QQ.NAME);
                bindthird(platform);
                break;
            case R.id.unlogin:
                // Logging out clears the saved login state, phone, password, picture path and
                // newtid. It then resets the JPush alias to an empty string, closes this screen
                // and the main screen if one is set, and opens the login screen.
                SPUtil.saveboolean("islog", false); // 保存登陆状态false
                SPUtil.saveString("password", ""); // 清空密码
                SPUtil.saveString("mobile", ""); // 清空手机号
                SPUtil.saveString("picturePath", ""); // 清空图片path
                SPUtil.saveString("newtid","");
                JPushInterface.setAlias(this, "", new TagAliasCallback() {

                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                    }
                });
                finish();
                if (AppSession.main!=null){
                    AppSession.main.finish();
                }
                jumpNet=false;
                startActivity(LoginOrRegisterActivity.class);
                jumpNet=true;
                break;
            case R.id.cenceltxt:
                // Closes the unbind panel without sending any request.
                mUnbindroom.setVisibility(View.GONE);
                break;
            case R.id.cencelbindtxt:
                if (platform != null) {
                }
                // Unbinds the platform chosen by the last row tap, whose newAccount is still set.
                cencelbindthird(platform);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> hashMap) {
        Log.i("style", "getName=" + platform.getName() + action);
        PlatformDb platDB = platform.getDb();
        // Only the user-info action started by showUser leads to a bind. thirdName is set before
        // the message is posted, so handle and onEvent(Thirdloginbind) see the new name.
        if (action == Platform.ACTION_USER_INFOR) {
            thirdName = platDB.getUserName();
            handle.obtainMessage(1, platDB.getUserId()).sendToTarget();
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Errors and cancels are only logged; the fields from the tap stay as they were.
        Log.i("style", "onError" + platform.getContext() + "throwable=" + throwable.getMessage() + "..." + throwable.getLocalizedMessage() + "..." + throwable.toString());

    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.i("style", "cancel");
    }

    @Subscribe
    public void onEvent(Thirdloginbind thirdloginbind) {
        Log.i(TAG, "onevent=" + thirdName);
        if (accountType == 2) {
            SPUtil.saveString("sinaAccount", thirdloginbind.getSinaAccount());
            SPUtil.saveString("sinaName", thirdName);
            ToastUtils.show("新浪微博绑定成功");
            mXltxt.setText(thirdName);
        } else if (accountType == 1) {
            SPUtil.saveString("qqAccount", thirdloginbind.getQqAccount());
            SPUtil.saveString("qqName", thirdName);
            ToastUtils.show("QQ绑定成功");
            mqqtxt.setText(thirdName);
        } else if (accountType == 3) {
            SPUtil.saveString("wxAccount", thirdloginbind.getWxAccount());
            SPUtil.saveString("wxName", thirdName);
            ToastUtils.show("微信绑定成功");
            mWxtxt.setText(thirdName);
        }
    }

    @Subscribe
    public void onEvent(String message) {
        // other texts on the bus, such as a changed password's answer, leave the rows as they are
        if (!unbinding) {
            return;
        }
        // The flag is cleared first, so a second text event cannot clear another row. For example,
        // after a Sina tap (2) the Sina name is blanked, so the next tap on that row starts a bind
        // again.
        unbinding = false;
        mUnbindroom.setVisibility(View.GONE);
        if (accountType == 2) {
            SPUtil.saveString("sinaName", "");
            ToastUtils.show("新浪微博解绑成功");
            mXltxt.setText("未绑定");
            HelpUtils.intiRightButton(this, mXltxt, 0);
        } else if (accountType == 1) {
            SPUtil.saveString("qqName", "");
            ToastUtils.show("QQ解绑成功");
            mqqtxt.setText("未绑定");
            HelpUtils.intiRightButton(this, mqqtxt, 0);
        } else if (accountType == 3) {
            SPUtil.saveString("wxName", "");
            ToastUtils.show("微信解绑成功");
            mWxtxt.setText("未绑定");
            HelpUtils.intiRightButton(this, mWxtxt, 0);
        }
    }

    @Subscribe
    public void onEvent(MyError myError) {
        unbinding = false;
        if (!TextUtils.isEmpty(myError.getMessage())) {
            ToastUtils.show(myError.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in init, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        ShareSDK.stopSDK(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 2 and data is handled: the new phone is shown and saved, and
        // the phone row is locked as in initView.
        if (requestCode == 1 && resultCode == 2 && data != null) {
            mPhonetxt.setText(data.getStringExtra("mobile"));
            SPUtil.saveString("mobile", data.getStringExtra("mobile"));
            goimg.setVisibility(View.INVISIBLE);
            mPhoneroom.setClickable(false);
        }
    }

    @SuppressLint("NewApi")
    public void bindthird(Platform platform) {
        // The unbind panel opens when the tapped platform already has a saved name; an unbound
        // platform is authorised, and its account bound to the user (handle).
        if (account != null && !account.isEmpty()) {
            mUnbindroom.setVisibility(View.VISIBLE);
        } else {
            platform.setPlatformActionListener(this);
            // showUser(null) reports back through onComplete, onError or onCancel, since this
            // activity is set as the listener just before.
            platform.showUser(null);
        }
    }

    public void cencelbindthird(Platform platform) {
        // The flag is raised before the request so that its text reply is recognised; the panel
        // closes at once, but the row itself is cleared only in onEvent(String).
        unbinding = true;
        ApiClient.Newcancelunbind(SPUtil.getString("newtid"), newAccount);
        mUnbindroom.setVisibility(View.GONE);
    }

    private boolean isWXAppInstalledAndSupported() {

        // Creates a new WeChat API object on each call and registers the app id before asking
        // whether the client is installed and supports the API.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
        boolean isWXAppInstalledAndSupported = false;
        isWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        if (!isWXAppInstalledAndSupported) {
            ToastUtils.show("微信客户端未安装，请确认");
        }

        return isWXAppInstalledAndSupported;
    }
}
