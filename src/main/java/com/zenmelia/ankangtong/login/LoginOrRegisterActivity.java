/*
 * Signs a user in either with a phone number and password or through QQ, Sina Weibo or WeChat
 * authorization via ShareSDK. It then stores the returned profile with SPUtil and opens
 * MainActivity. Requests go out through ApiClient, and the answers come back as EventBus events:
 * Login for a password sign-in, ThirdLogon for a third-party sign-in, and MyError for a failure,
 * which can lead on to BindActivity. For a third-party sign-in, a click records the platform in
 * accountType and newaccountType, bindthird starts authorization, onComplete posts the platform
 * user ID to handle, and handle calls the server, so those fields must stay set until the reply
 * event arrives. Returning from RegisterActivity refills the form from stored credentials and
 * signs in automatically.
 */
package com.zenmelia.ankangtong.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Login;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.ThirdLogon;
import com.zenmelia.ankangtong.mine.BindActivity;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.MobileUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the ShareSDK listener for the platform chosen in bindthird. It registers with
 * EventBus in init and unregisters in onDestroy, so the onEvent subscribers fire only while this
 * instance lives.
 */
public class LoginOrRegisterActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {


    private TextView goLogin, goRegister;
    private EditText mphone, minputpassword;
    private TextView jump;
    private TextView mfindpassword, motherlogin;
    private ImageView mShareqq, mSharewx, mSharewb;
    private String phonetxt;
    private String passwordtxt;
    private Platform platform;
    private ProgressDialog progressDialog;
    /**
     * accountType (1 QQ, 2 Sina Weibo, 3 WeChat) picks which platform name onEvent(ThirdLogon)
     * stores as "name". newaccountType is the matching text sent to the server and to
     * BindActivity.
     */
    private int accountType;
    private String icon;
    /**
     * Holds the platform user ID from the latest completed authorization, so that a not-bound
     * error can pass it on to BindActivity.
     */
    private String newuserId;
    private String newaccountType;

    private String TAG = "LoginOrRegisterActivity";

    @Override
    protected void init() {
        // ShareSDK is started here and stopped in onDestroy. EventBus must be registered before
        // any login request is sent, or its reply event would have no subscriber.
        ShareSDK.initSDK(this);
        EventBus.getDefault().register(this);
        jumpNet = false;
        // AppSession.lr exposes this instance to other code; onDestroy clears it only while it
        // still points here.
        AppSession.lr = this;
        findview();
        getData();
        setlistener();
    }

    /**
     * Called only from onActivityResult. RegisterActivity saves "mobile" and "password" on
     * success, so both fields are refilled here, and setLogin runs automatically when neither
     * stored value is empty.
     */
    private void initview() {
        setTitle("");
        initsystoolbar();
        mphone.setText(SPUtil.getString("mobile"));
        minputpassword.setText(SPUtil.getString("password"));
        Log.e(TAG, SPUtil.getString("mobile") + "---------");
        if (!TextUtils.isEmpty(SPUtil.getString("mobile")) && !TextUtils.isEmpty(SPUtil.getString("password"))) {
            setLogin();
        }

    }

    private void initsystoolbar() {
        hiddenActionBar();
    }

    private void setlistener() {
        goLogin.setOnClickListener(this);
        goRegister.setOnClickListener(this);
        jump.setOnClickListener(onClickListener);
        mfindpassword.setOnClickListener(this);

        //分享
        motherlogin.setOnClickListener(this);
        mShareqq.setOnClickListener(this);
        mSharewx.setOnClickListener(this);
        mSharewb.setOnClickListener(this);
    }

    /**
     * Handles the jump text. When the launching intent carries a "data" map whose "com" entry is
     * "main", the activity only finishes; otherwise islog is set to false and MainActivity is
     * opened without signing in.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
                Map<String, String> map = (Map<String, String>) getIntent().getSerializableExtra("data");
                if (map.get("com") != null && map.get("com").equals("main")) {

                    finish();
                    return;
                }
            }
            SPUtil.saveboolean("islog", false);
            startActivity(MainActivity.class);
        }
    };


    private void findview() {
        goLogin = (TextView) getViewById(R.id.gologin);
        goRegister = (TextView) getViewById(R.id.goregister);
        jump = (TextView) getViewById(R.id.jump);

        mphone = (EditText) getViewById(R.id.login_phone);
        minputpassword = (EditText) getViewById(R.id.login_inputpassword);
        mfindpassword = (TextView) getViewById(R.id.login_findpassword);
        motherlogin = (TextView) getViewById(R.id.login_otherlog);
        mShareqq = (ImageView) getViewById(R.id.share_qq);
        mSharewx = (ImageView) getViewById(R.id.share_wx);
        mSharewb = (ImageView) getViewById(R.id.share_wb);

    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_loginorregister;
    }

    @Override
    public void onClick(View v) {
        // A getNetworkType() of 0 blocks every action with a no-network toast. Any value other
        // than 0 or 2 still lets the click proceed, but first shows a non-Wi-Fi weak-network
        // warning.
        if (getNetworkType() != 0) {
            if (getNetworkType() != 2) {
                ToastUtils.show("您当前处于非Wifi弱网环境，请谨慎使用");
            }
            switch (v.getId()) {


                case R.id.login_findpassword:
                    startActivity(FindpasswordActivity.class);

                    break;

                case R.id.share_qq:           //qq登陆
                    // Each platform branch sets accountType and newaccountType before bindthird,
                    // because handle, onEvent(ThirdLogon) and onEvent(MyError) read them later.
                    accountType = 1;
                    newaccountType = "qq";
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    bindthird(platform);
                    break;
                case R.id.share_wx:

                    // WeChat is tried only when isWXAppInstalledAndSupported passes; otherwise
                    // that method has already shown its toast and nothing else happens.
                    if (isWXAppInstalledAndSupported()) {
                        accountType = 3;
                        newaccountType = "wechat";
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        bindthird(platform);
                    }
                    //微信登陆
                    break;
                case R.id.share_wb:


                    accountType = 2;
                    newaccountType = "sina";
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    bindthird(platform);

                    break;

                case R.id.gologin:

                    setLogin();

                    break;


                case R.id.goregister:

                    // foregister (0) is the request code that lets onActivityResult know to reload
                    // the stored credentials.
                    startActivityForResult(new Intent(ApplicationConstant.getAppContext(), RegisterActivity.class), foregister);
                    break;

                default:
                    break;
            }
        } else {
            ToastUtils.show("您当前无可用网络！");
        }
    }

    /**
     * Validates the form and sends the password login. The outcome arrives later as a Login or
     * MyError event, not as a return value.
     */
    private void setLogin() {

        //登录网络请求
        String id = JPushInterface.getRegistrationID(this);
        phonetxt = mphone.getText().toString();
        passwordtxt = minputpassword.getText().toString();



        // The number must pass both MobileUtils checks: isMobileIllegale must return exactly 3,
        // and isMobileNO must be true.
        if (MobileUtils.isMobileIllegale(phonetxt) == 3&&MobileUtils.isMobileNO(phonetxt)) {

            // Both length bounds are inclusive: a 6- or 12-character password is sent, while a 5-
            // or 13-character one only gets the toast.
            if (passwordtxt.length() >= 6 && passwordtxt.length() <= 12) {
                ApiClient.setConsumerLogin(phonetxt, passwordtxt, id);
            } else {
                ToastUtils.show("请正确输入6-12位密码");

            }

        } else {
            ToastUtils.show("请输入正确的手机号");
        }

    }


    public void getData() {

    }

    @Subscribe
    public void onEvent(Login login) {
        startActivity(MainActivity.class);
        SPUtil.saveString("newtid", login.getId());
        SPUtil.saveString("name", login.getName());
        SPUtil.saveString("mobile", login.getMobile());
        SPUtil.saveboolean("islog", true);
        SPUtil.saveString("logway", "1");

        SPUtil.saveString("qqName", login.getQq());
        SPUtil.saveString("sinaName", login.getSina());
        SPUtil.saveString("wxName", login.getWechat());
        SPUtil.saveString("tenantsId",login.getTenantsId());

        // The password is read from the edit text at the moment the event arrives, not from the
        // Login bean.
        SPUtil.saveString("password", minputpassword.getText().toString());
        ToastUtils.show("登录成功");
        // Sets the push alias to the server user ID; the callback result is ignored.
        JPushInterface.setAlias(LoginOrRegisterActivity.this, "" + login.getId(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
        // islog was written as true just above, so this reads it back before starting the
        // application's services.
        if (SPUtil.getBoolean("islog")) {
            ApplicationConstant applicationConstant = (ApplicationConstant) getApplication();
            applicationConstant.startService();
            applicationConstant.startBindService();

        }
        ApplicationConstant.getApplicationConstant().loginMiao();
        finish();
    }

    @Subscribe
    public void onEvent(final ThirdLogon thirdLogon) {


        SPUtil.saveLong("tid", thirdLogon.getTid());
        Log.i("style", "lognaem=" + thirdLogon.getName());


        // A server name longer than 6 characters is replaced by the name from the platform just
        // used. For example, a 10-character name after a QQ login (accountType 1) stores
        // getQqName(), while a name of 6 characters or fewer is stored as it is.
        if (thirdLogon.getName().length() > 6) {
            if (accountType == 1) {
                SPUtil.saveString("name", thirdLogon.getQqName());
            } else if (accountType == 2) {
                SPUtil.saveString("name", thirdLogon.getSinaName());
            } else if (accountType == 3) {
                SPUtil.saveString("name", thirdLogon.getWxName());
            } else {
                SPUtil.saveString("name", "空");
            }
        } else {
            SPUtil.saveString("name", thirdLogon.getName());
        }

        SPUtil.saveString("mobile", thirdLogon.getMobile());
        SPUtil.saveString("Location", thirdLogon.getLocation());
        SPUtil.saveString("icon", thirdLogon.getIcon());


        SPUtil.saveboolean("islog", true);
        SPUtil.saveString("logway", "2");

        SPUtil.saveString("qqAccount", thirdLogon.getQqAccount());
        SPUtil.saveString("sinaAccount", thirdLogon.getSinaAccount());
        SPUtil.saveString("wxAccount", thirdLogon.getWxAccount());

        SPUtil.saveString("qqName", thirdLogon.getQqName());
        SPUtil.saveString("sinaName", thirdLogon.getSinaName());
        SPUtil.saveString("wxName", thirdLogon.getWxName());

        SPUtil.saveString("password", minputpassword.getText().toString());
        // When there is no icon, picturePath is set to an empty string, so an earlier avatar path
        // is overwritten rather than kept.
        if (thirdLogon.getIcon() != null) {
            SPUtil.saveString("picturePath", thirdLogon.getIcon());
        } else {
            SPUtil.saveString("picturePath", "");
        }
        ToastUtils.show("登录成功");

        // The alias here uses the tid, where password login uses getId().
        JPushInterface.setAlias(LoginOrRegisterActivity.this, "" + thirdLogon.getTid(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });


        startActivity(MainActivity.class);

        finish();


    }


    @Subscribe
    public void onEvent(MyError error) {
        Log.e(TAG, error.getMessage() + "mes------------");
        if (error.getMessage().contains("登录失败，该用户未绑定")) {
            Log.e(TAG, "mes contains........");
            Intent intent = new Intent(this, BindActivity.class);
            intent.putExtra("type", newaccountType);
            intent.putExtra("value", newuserId);
            startActivity(intent);
        } else {
            Log.e(TAG, " ToastUtilsshow........");
            ToastUtils.show(error.getMessage());
        }

    }


    /**
     * Removing a still-valid stored account forces a fresh authorization each time. showUser(null)
     * then asks for the current user's profile, which is answered in onComplete, onError or
     * onCancel, and the progress dialog stays up until one of those paths dismisses it.
     */
    public void bindthird(Platform platform) {


        if (platform.isValid()) {
            platform.removeAccount();
        }

        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);
        progressDialog = DialogUtil.getProgressDialog(this, "正在加载", false);
        progressDialog.show();


    }

    /**
     * Registers with WeChat and returns true only when the client is installed and
     * isWXAppSupportAPI also reports support.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        if (!sIsWXAppInstalledAndSupported) {
            ToastUtils.show("微信客户端未安装，请确认");
        }
        return sIsWXAppInstalledAndSupported;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        PlatformDb platDB = platform.getDb();

        if (i == 8) {        //第三方授权登录成功，取到了用户信息

            Log.i("style", "第三方" + platDB.getUserIcon());
            if (platDB.getUserIcon() != null) {
                SPUtil.saveString("picturePath", platDB.getUserIcon());

                icon = platDB.getUserIcon();

            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", platDB.getUserName());
            map.put("userId", platDB.getUserId());
            newuserId = platDB.getUserId();

            handle.obtainMessage(1, map).sendToTarget();

        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.show("第三方登录失败，请检查您的网络状态！");

    }

    @Override
    public void onCancel(Platform platform, int i) {
        // The cancel toast shows only when a dialog exists, that is, after bindthird has run at
        // least once.
        if (progressDialog != null) {
            progressDialog.dismiss();
            ToastUtils.show("第三方登录已取消");
        }
    }

    /**
     * This Handler is created with the activity on the main thread, so handleMessage runs there.
     * It dismisses the progress dialog and sends the third-party login with newaccountType and the
     * posted userId.
     */
    Handler handle = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Map<String, String> map = (Map<String, String>) msg.obj;
            ApiClient.setThirdConsumerLogin(newaccountType, map.get("userId"));

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        EventBus.getDefault().unregister(this);
        // The shared reference is cleared only when a later instance has not already replaced it.
        if (AppSession.lr == this) {
            AppSession.lr = null;
        }
    }

    private int foregister = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so any return from RegisterActivity, including pressing
        // back, reloads the stored credentials.
        if (requestCode == foregister) {
            initview();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
