/*
 * Runs the login screen, which signs in either with a phone number and password or through a QQ,
 * WeChat or Weibo account via ShareSDK. init registers the activity on the default EventBus, binds
 * views and listeners, prefills the fields and may start an automatic login from the launching
 * intent. Login requests go out through ApiClient, and their results come back as EventBus events:
 * a Login, a ThirdLogon or a plain String message. Third-party sign-in fetches the platform user,
 * passes it to the handler and then calls ApiClient.thirdlogin with accountType and icon. A
 * successful result is written to SPUtil, registered as the JPush alias and opens MainActivity.
 */
package com.zenmelia.ankangtong.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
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
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Login;
import com.zenmelia.ankangtong.bean.ThirdLogon;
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
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private EditText mphone, minputpassword;
    private TextView mloginbutton, mfindpassword, motherlogin;
    private ImageView mShareqq, mSharewx, mSharewb;
    private String phonetxt, passwordtxt;
    /**
     * Map read from the intent extra "data", expected to hold the keys "mobile" and "pass".
     */
    private Map<String, String> intenmap;
    /**
     * Shown by bindthird and dismissed by the handler, onError or onCancel; it stays null until
     * the first third-party attempt.
     */
    private ProgressDialog progressDialog;
    private Platform platform;
    /**
     * Set on each third-party click to 1 for QQ, 2 for Weibo or 3 for WeChat, then read later by
     * the handler and by onEvent(ThirdLogon).
     */
    private int accountType;
    /**
     * Platform avatar URL saved by onComplete only when it is non-null, so it otherwise keeps its
     * earlier value.
     */
    private String icon;

    @Override
    protected void init() {
        ShareSDK.initSDK(this);
        EventBus.getDefault().register(this);// 注册eventbus
        findView();
        setListener();
        // initView fills the fields from SPUtil first, so any intent data that getData then writes
        // replaces those saved values.
        initView();
        getData();
    }

    private void initView() {
        mphone.setText(SPUtil.getString("mobile"));
        minputpassword.setText(SPUtil.getString("password"));
    }

    private void setListener() {
        mloginbutton.setOnClickListener(this);
        mfindpassword.setOnClickListener(this);
        motherlogin.setOnClickListener(this);
        mShareqq.setOnClickListener(this);
        mSharewx.setOnClickListener(this);
        mSharewb.setOnClickListener(this);
    }

    private void findView() {
        mphone = getViewById(R.id.login_phone);
        minputpassword = getViewById(R.id.login_inputpassword);
        mloginbutton = getViewById(R.id.loginbutton);
        mfindpassword = getViewById(R.id.login_findpassword);
        motherlogin = getViewById(R.id.login_otherlog);
        mShareqq = getViewById(R.id.share_qq);
        mSharewx = getViewById(R.id.share_wx);
        mSharewb = getViewById(R.id.share_wb);
    }

    @Override
    public void onClick(View v) {
        // With no network, every click, including find password, shows a toast and returns; mobile
        // data shows a warning and continues, and Wi-Fi continues with no message.
        if(getNetworkType()!=0){
            if(getNetworkType()!=2){
                ToastUtils.show("您当前处于非Wifi弱网环境，请谨慎使用");
            }
        }  else{
            ToastUtils.show("您当前无可用网络！");
            return;
        }
        switch (v.getId()) {
            case R.id.loginbutton:
                phonetxt = mphone.getText().toString();
                passwordtxt = minputpassword.getText().toString();
                // Both MobileUtils checks must pass, and isMobileNO runs only when
                // isMobileIllegale returns 3.
                if ((MobileUtils.isMobileIllegale(phonetxt) == 3) ? MobileUtils.isMobileNO(phonetxt) : false) {
                    // Accepts 6 to 12 characters inclusive, so a 5-character password is rejected
                    // and a 12-character one is accepted.
                    if (passwordtxt.length() < 6 || passwordtxt.length() > 12) {
                        ToastUtils.show("请正确输入6-12位密码");
                        return;
                    }
                    // Sends the request only; the reply arrives as a Login or String event on
                    // EventBus.
                    ApiClient.setLogin(phonetxt, passwordtxt);
                } else
                    ToastUtils.show("请输入正确的手机号");
                break;
            case R.id.login_findpassword:
                startActivity(FindpasswordActivity.class);
                break;
            case R.id.share_qq:
                accountType = 1;
                platform = ShareSDK.getPlatform(QQ.NAME);
                bindthird(platform);
                break;
            case R.id.share_wx:
                // isWXAppInstalledAndSupported shows its own toast when it fails, so this case
                // then does nothing more.
                if (isWXAppInstalledAndSupported()) {
                    accountType = 3;
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    bindthird(platform);
                }
                break;
            case R.id.share_wb:
                accountType = 2;
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                bindthird(platform);
                break;
        }
    }

    public void bindthird(Platform platform) {
        // Clearing an existing authorization makes showUser authorize again rather than reuse the
        // stored account.
        if (platform.isValid()) {//如果授权，则取消授权，以便后续重新授权
            platform.removeAccount();
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);  //true不使用SSO授权，false使用SSO授权
        // Requests the user profile, and this activity receives the result through onComplete,
        // onError or onCancel.
        platform.showUser(null);
        progressDialog = DialogUtil.getProgressDialog(LoginActivity.this, "正在加载", false);
        progressDialog.show();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    /**
     * 成功登录后的参数，跳转界面
     */
    @Subscribe
    public void onEvent(Login login) {
        // Stores the phone-login profile, with logway "1" marking this login path, then closes the
        // screen.
        startActivity(MainActivity.class);
        SPUtil.saveString("tid", login.getId());
        SPUtil.saveString("name", login.getName());
        SPUtil.saveString("mobile", login.getMobile());
        SPUtil.saveboolean("islog", true);
        SPUtil.saveString("logway", "1");
        SPUtil.saveString("qqName", login.getQq());
        SPUtil.saveString("sinaName", login.getSina());
        SPUtil.saveString("wxName", login.getWechat());
        // Saves the text currently in the password field, not a value taken from the Login object.
        SPUtil.saveString("password", minputpassword.getText().toString());
        ToastUtils.show("登录成功");
        // The alias is the user id as a string, and the callback ignores the result.
        JPushInterface.setAlias(this, login.getId() + "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });//设置别名
        finish();
    }

    /**
     * 第三方登陆后的参数，跳转界面
     */
    @Subscribe
    public void onEvent(ThirdLogon thirdLogon) {
        startActivity(MainActivity.class);
        SPUtil.saveLong("tid", thirdLogon.getTid());
        Log.e("style", "lognaem=" + thirdLogon.getName());
        // A server name longer than 6 characters is replaced by the name for the platform used;
        // for example, a 7-character name with accountType 2 stores sinaName, and an accountType
        // outside 1 to 3 stores "空".
        if (thirdLogon.getName().length() > 6) {
            if (accountType == 1) {
                SPUtil.saveString("name", thirdLogon.getQqName());
            } else if (accountType == 2) {
                SPUtil.saveString("name", thirdLogon.getSinaName());
            } else if (accountType == 3) {
                SPUtil.saveString("name", thirdLogon.getWxName());
            } else
                SPUtil.saveString("name", "空");
        } else {
            SPUtil.saveString("name", thirdLogon.getName());
        }
        SPUtil.saveString("mobile", thirdLogon.getMobile());
        SPUtil.saveString("Location", thirdLogon.getLocation());
        SPUtil.saveString("icon", thirdLogon.getIcon());
        SPUtil.saveboolean("islog", true);
        // logway "2" marks third-party login, as opposed to "1" for phone login.
        SPUtil.saveString("logway", "2");
        SPUtil.saveString("qqAccount", thirdLogon.getQqAccount());
        SPUtil.saveString("sinaAccount", thirdLogon.getSinaAccount());
        SPUtil.saveString("wxAccount", thirdLogon.getWxAccount());
        SPUtil.saveString("qqName", thirdLogon.getQqName());
        SPUtil.saveString("sinaName", thirdLogon.getSinaName());
        SPUtil.saveString("wxName", thirdLogon.getWxName());
        SPUtil.saveString("password", minputpassword.getText().toString());
        // Replaces any picturePath that onComplete saved with the server icon, or with an empty
        // string when the server icon is null.
        if (thirdLogon.getIcon() != null) {
            SPUtil.saveString("picturePath", thirdLogon.getIcon());
        } else {
            SPUtil.saveString("picturePath", "");
        }
        ToastUtils.show("登录成功");
        JPushInterface.setAlias(this, thirdLogon.getTid() + "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });//设置别名
        finish();
    }


    /**
     * Toasts every String posted on the default bus while this activity is registered, including
     * login error messages.
     */
    @Subscribe
    public void onEvent(String mes) {
        ToastUtils.show(mes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        // Matches the register call in init, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        PlatformDb platDB = platform.getDb();//获取数平台数据DB
        // Only the user-info action set off by showUser continues; other actions are ignored and
        // leave the progress dialog open.
        if (action == Platform.ACTION_USER_INFOR) {
            Log.i("style", "第三方" + platDB.getUserIcon());
            if (platDB.getUserIcon() != null) {
                SPUtil.saveString("picturePath", platDB.getUserIcon());
                icon = platDB.getUserIcon();
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", platDB.getUserName());
            map.put("userId", platDB.getUserId());
            // Hands the name and userId to the handler as message code 1; the handler ignores the
            // code and reads only the map.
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
        // The cancel toast appears only when a dialog was created.
        if (progressDialog != null) {
            progressDialog.dismiss();
            ToastUtils.show("第三方登录已取消");
        }
    }

    /**
     * Created when the activity is constructed, so handleMessage runs on that thread's looper and
     * can touch the dialog and call ApiClient there.
     */
    Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Map<String, String> map = (Map<String, String>) msg.obj;
            // Uses the accountType and icon fields as they are when the message is handled, not as
            // they were when onComplete ran.
            ApiClient.thirdlogin(map.get("userId"), map.get("name"), accountType, icon);

        }
    };

    /**
     * 获取intent传递过来的参数
     */
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            intenmap = (Map<String, String>) intent.getSerializableExtra("data");
        }
        // Present only when the launcher passed a "data" map; the login then starts at once,
        // before any click.
        if (intenmap != null) {
            mphone.setText(intenmap.get("mobile"));
            minputpassword.setText(intenmap.get("pass"));
            ApiClient.setLogin(mphone.getText().toString(), minputpassword.getText().toString());
        }
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWXAppInstalledAndSupported() {
        // IWXAPI 是第三方app和微信通信的接口
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // The WeChat API is registered under this app id before the install and version checks.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // True only when WeChat is installed and also supports the API.
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        if (!sIsWXAppInstalledAndSupported) {
            ToastUtils.show("微信客户端未安装，请确认");
        }
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * 网络类型：0无网络，1移动网络，2wifi
     */
    @Override
    public int getNetworkType() {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        // Any active network type other than mobile or Wi-Fi, such as Ethernet, leaves netType at
        // 0, so onClick treats it as having no network.
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 2;
        }
        return netType;
    }
}
