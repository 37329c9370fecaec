/*
 * Registers a new account with a phone number, a verification code and a password. Tapping the
 * get-code text calls ApiClient.NewgetCode and starts a 60-second countdown: a Timer thread posts
 * a message each second, and handler updates the text on the main thread. Replies come back as
 * EventBus events. A String is either the registration success message or, for any other text, the
 * code to compare against; a MyError is shown as a toast. On success the phone number and password
 * are saved with SPUtil so that LoginOrRegisterActivity can refill its form.
 */
package com.zenmelia.ankangtong.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.MobileUtils;
import com.zenmelia.ankangtong.webActivity.AgreementActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mphone, mcode, mpassword, mresure, mRegistername;
    private TextView mgetcode;
    private TextView mareement;
    private CheckBox mcheckbox;
    private RadioButton mrigistbutton;
    private String phonetxt, resurepasswordtxt;
    private String passwordtxt;
    private String code;

    private String TAG = "RegisterActivity";

    //倒计时部分
    private Timer timer = null;

    private TimerTask task = null;
    /**
     * Seconds left in the countdown; 0 means no countdown is running and a tap may start one. The
     * click handler and handler change it on the main thread, while the timer task reads it.
     */
    private int count = 0;
    /**
     * Holds the last String event that was not the success message; registration requires the
     * typed code to equal it.
     */
    private String newCode;


    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();

        setlistener();

    }


    private void setlistener() {

        mgetcode.setOnClickListener(this);

        mareement.setOnClickListener(this);
        mrigistbutton.setOnClickListener(this);
    }


    private void findView() {

        mphone = (EditText) getViewById(R.id.rigist_phone);           //手机号
        mcode = (EditText) getViewById(R.id.register_code);           //验证码
        mpassword = (EditText) getViewById(R.id.register_password);   //密码
        mresure = (EditText) getViewById(R.id.register_resurepassword); //再次输入密码
        mgetcode = (TextView) getViewById(R.id.register_getcode);     //获取验证码
        mareement = (TextView) getViewById(R.id.user_agreement);      //用户协议

        mcheckbox = (CheckBox) getViewById(R.id.checkbox);            //勾选框

        mrigistbutton = (RadioButton) getViewById(R.id.rigistbutton); //注册按钮
        mRegistername = (EditText) getViewById(R.id.register_name);   //注册时的姓名

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.register_getcode:          //获取验证码部分


                phonetxt = mphone.getText().toString();
                // The code request goes out on every valid tap, but a new countdown starts only
                // when count is 0.
                if (MobileUtils.isMobileIllegale(phonetxt) == 3&&MobileUtils.isMobileNO(phonetxt)) {
                    //执行获取验证码的网络请求的步骤
                    ApiClient.NewgetCode(mphone.getText().toString());

                    if (count == 0) {
                        count = 60;
                        mgetcode.setBackgroundColor(getResources().getColor(R.color.codetwo));
                        mgetcode.setTextColor(Color.parseColor("#FFFFFF"));
                        mgetcode.setEnabled(false);
                        // Timer and task are recreated after handler case 1 sets them to null,
                        // because a cancelled Timer or an already scheduled TimerTask cannot be
                        // scheduled again.
                        if (timer == null) {
                            timer = new Timer();
                        }
                        if (task == null) {
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    // Runs on the Timer thread, so it only picks the message type:
                                    // 0 while seconds remain, 1 once count reaches 0. The change
                                    // itself happens in handler.
                                    if (count > 0) {
                                        msg.what = 0;
                                    } else if (count == 0) {
                                        msg.what = 1;

                                    }

                                    handler.sendMessage(msg);

                                }
                            };
                        }
                        // With a delay of 0 and a period of 1000 ms, the first tick comes at once
                        // and takes count from 60 to 59. After 60 ticks, the next one sends 1 and
                        // resets the button, about 60 seconds after the tap.
                        timer.schedule(task, 0, 1000);
                    }

                } else {

                    ToastUtils.show("请输入正确的手机号");
                }


                break;

            case R.id.rigistbutton:    //注册按钮

                phonetxt = mphone.getText().toString();
                passwordtxt = mpassword.getText().toString();
                resurepasswordtxt = mresure.getText().toString();
                code = mcode.getText().toString();


                // Checks run in order: phone number, code, matching passwords, then a length of 6
                // to 12 inclusive. Only the first failing check produces a toast.
                if (MobileUtils.isMobileIllegale(phonetxt) == 3&&MobileUtils.isMobileNO(phonetxt)) {
                    if (code != null && !code.isEmpty() && code.equals(newCode)) {

                                if (passwordtxt.equals(resurepasswordtxt)) {

                                    if (passwordtxt.length() >= 6 && passwordtxt.length() <= 12) {
                                        ApiClient.NewsetRegister(phonetxt, mRegistername.getText().toString(), passwordtxt);
                                    } else {
                                        ToastUtils.show("请正确输入6-12位密码");
                                    }

                                } else if (!passwordtxt.equals(resurepasswordtxt)) {
                                    ToastUtils.show("密码不相同");
                                    mpassword.setText("");
                                    mresure.setText("");
                                }
                            } else{
                        ToastUtils.show("请输入正确的验证码");
                    }
                } else {
                    ToastUtils.show("请输入正确的手机号");
                }


                break;


            case R.id.user_agreement:
                startActivity(AgreementActivity.class);  //用户协议
                break;
            default:

                break;
        }
    }

    @Subscribe
    public void onEvent(MyError myError) {

        ToastUtils.show(myError.getMessage());
    }

    @Subscribe
    public void onEvent(String mes) {
        // Only this exact text counts as registration success; every other String event is stored
        // as the verification code.
        if (mes.equals("注册成功！")) {
            ToastUtils.show("注册成功");
            // Saves the confirm field, which equalled the password when registration was sent,
            // along with the phone number, for LoginOrRegisterActivity to refill its form.
            SPUtil.saveString("password", mresure.getText().toString());

            SPUtil.saveString("mobile", mphone.getText().toString());
            startActivity(LoginOrRegisterActivity.class);
            ApplicationConstant.getApplicationConstant().loginMiao();
            finish();
        } else {
            ToastUtils.show("获取验证码成功");

            Log.e(TAG, "code received");

            newCode = mes;
        }
    }


    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case 0:

                    // The decrement happens here on the main thread, so the text shows the seconds
                    // left, for example 59 after the first tick.
                    count--;

                    mgetcode.setText(count + "s重新获取");

                    break;

                case 1:

                    // Case 1 stops and drops both timer objects, then restores the button's color,
                    // text and clickability.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();

                        task = null;
                    }
                    mgetcode.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    mgetcode.setTextColor(Color.parseColor("#FFFFFF"));
                    mgetcode.setText("获取验证码");
                    mgetcode.setEnabled(true);

                    break;

                default:
                    break;

            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and drops queued messages so handler does not touch the views after
        // destruction; EventBus is unregistered last.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
