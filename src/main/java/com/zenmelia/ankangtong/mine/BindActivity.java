/*
 * Binds a phone number and password to an account identified by a type and value passed in the
 * launching Intent. Tapping the code button validates the number, asks ApiClient for an SMS code
 * and starts a 60-second countdown. A Timer drives the countdown by posting to the UI-thread
 * Handler. Results come back as EventBus events: a String carries the expected code, a Login ends
 * the flow by saving the profile and opening MainActivity, and a MyError is shown as a toast. The
 * bind button can only succeed after the String event has arrived, because the typed code is
 * compared with it.
 */
package com.zenmelia.ankangtong.mine;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Login;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.ClearEditText;
import com.zenmelia.ankangtong.view.MobileUtils;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindActivity extends BaseActivity implements View.OnClickListener {

    private View mFindpassword;
    private EditText mPhone;
    private TextView mGetcode;
    private String phonetxt;
    private String passwordtxt;
    private String resurepasswordtxt;
    private EditText mCode;
    private ClearEditText register_password;
    private ClearEditText register_resurepassword;
    private RadioButton mButton;
    private String code;
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Seconds left in the resend countdown; zero means no countdown is running, and that is the
     * only state in which a new one starts.
     */
    private int count = 0;
    private String TAG = "BindActivity";

    /**
     * Code delivered by the String event; it stays null until then, so every bind attempt before
     * it arrives fails the code check.
     */
    private String newCode;

    /**
     * Account type and value read from the Intent in init and forwarded unchanged to Newbindphone.
     */
    private String type;
    private String value;


    /**
     * Runs on the main thread that built the activity, so the timer thread reaches the views only
     * through these messages: what 0 ticks the countdown, what 1 ends it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Decrementing here rather than in the task keeps count changes on the UI
                    // thread; with count set to 60 the first tick shows 59 and the sixtieth shows
                    // 0.
                    count--;
                    mGetcode.setText(count + "s" + "重新获取");
                    break;
                }
                case 1: {
                    // A cancelled java.util.Timer cannot schedule again, so both are nulled here
                    // and the next code request builds fresh ones.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    mGetcode.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    mGetcode.setTextColor(Color.parseColor("#FFFFFF"));
                    mGetcode.setText("获取验证码");
                    mGetcode.setEnabled(true);
                    break;
                }
            }
        }

    };

    @Override
    protected void init() {
        // Registered for the whole life of the screen and unregistered in onDestroy, so code,
        // login and error events arrive even while it is in the background.
        EventBus.getDefault().register(this);
        findView();
        setListener();
        type = getIntent().getStringExtra("type");
        value = getIntent().getStringExtra("value");

    }

    private void setListener() {
        mGetcode.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    private void findView() {
        mPhone = (EditText) getViewById(R.id.rigist_phone);
        mCode = (EditText) getViewById(R.id.register_code);
        register_password = (ClearEditText) getViewById(R.id.register_password);
        register_resurepassword = (ClearEditText) getViewById(R.id.register_resurepassword);
        mGetcode = (TextView) getViewById(R.id.register_getcode);
        mButton = (RadioButton) getViewById(R.id.rigistbutton);
        mFindpassword = (View) getViewById(R.id.activiy_findpassword);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_getcode: {
                phonetxt = mPhone.getText().toString();
                // Both MobileUtils checks must pass; otherwise nothing is requested and a toast
                // asks for a valid number.
                if (MobileUtils.isMobileIllegale(phonetxt) == 3 && MobileUtils.isMobileNO(phonetxt)) {
                    // The request goes out on every valid tap, but the countdown below starts only
                    // when count is 0, and the button stays disabled while it runs.
                    ApiClient.NewgetCode(phonetxt);
                    if (count == 0) {
                        count = 60;
                        mGetcode.setBackgroundColor(Color.parseColor("#5d6573"));
                        mGetcode.setTextColor(Color.parseColor("#FFFFFF"));
                        mGetcode.setEnabled(false);
                        if (timer == null) {
                            timer = new Timer();
                        }
                        if (task == null) {
                            task = new TimerTask() {
                                public void run() {
                                    Message msg = new Message();
                                    if (count > 0) {
                                        msg.what = 0;
                                    } else if (count == 0) {
                                        msg.what = 1;
                                    }
                                    handler.sendMessage(msg);
                                }
                            };
                        }
                        // Fires at once and then every second: while count is above 0 the task
                        // posts what 0, and once the Handler has brought it to 0 the next run
                        // posts what 1, so the button re-enables about 60 seconds after the tap.
                        timer.schedule(task, 0, 1000);
                    }
                } else {
                    ToastUtils.show("请输入正确的手机号");
                }


                break;
            }
            case R.id.rigistbutton: {
                phonetxt = mPhone.getText().toString();
                passwordtxt = register_password.getText().toString();
                resurepasswordtxt = register_resurepassword.getText().toString();
                code = mCode.getText().toString();
                if (MobileUtils.isMobileIllegale(phonetxt) == 3 && MobileUtils.isMobileNO(phonetxt)) {
                    // Checks run in a fixed order (code, then password match, then length), and
                    // only the first failure is reported.
                    if (code == null || code.isEmpty() || !code.equals(newCode)) {
                        ToastUtils.show("请输入正确的验证码");

                    } else if (!passwordtxt.equals(resurepasswordtxt)) {
                        ToastUtils.show("密码不相同");
                        // A mismatch clears both password fields so they are typed again together.
                        register_password.setText("");
                        register_resurepassword.setText("");
                    } else if (passwordtxt.length() < 6 || passwordtxt.length() > 12) {
                        ToastUtils.show("请正确输入6-12位密码");
                    } else {
                        // Sends the phone and code freshly read from the fields; the outcome
                        // arrives later as a Login or MyError event.
                        ApiClient.Newbindphone(mPhone.getText().toString(), type, value, mCode.getText().toString(), passwordtxt);
                    }
                } else {
                    ToastUtils.show("请输入正确的手机号");
                }

                break;
            }
        }
    }


    /**
     * Any String posted on the default bus is taken as the verification code, and a later one
     * replaces it.
     */
    @Subscribe
    public void onEvent(String mes) {

        ToastUtils.show("获取验证码成功");
        Log.e(TAG, "code：received");
        newCode = mes;

    }

    /**
     * Persists the returned account into SPUtil, marks the user logged in with login way "1",
     * stores the password that was just typed, and sets the JPush alias to the account id; the
     * alias result callback does nothing.
     */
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
        SPUtil.saveString("password", register_password.getText().toString());

        ToastUtils.show("登录成功");
        JPushInterface.setAlias(this,""+login.getId(),new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });

        // Closes this screen after MainActivity has been started, so back does not return to
        // binding.
        finish();
    }


    @Subscribe
    public void onEvent(MyError myError) {
        ToastUtils.show(myError.getMessage());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters, stops the countdown, and drops pending Handler messages so no tick touches
        // views after destruction.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        handler.removeCallbacksAndMessages(null);

    }
}
