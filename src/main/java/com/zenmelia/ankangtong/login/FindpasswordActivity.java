/*
 * Drives a password-reset screen where the user enters a phone number, asks for a verification
 * code and submits a new password twice. Button clicks go through onClick, which checks the input
 * locally and then calls ApiClient. Results come back later as EventBus events, handled by the
 * onEvent overloads, so init registers before any request can be sent and onDestroy unregisters. A
 * code string delivered by an event is kept in newCode and compared with the typed code on submit.
 * A Timer sends a message to the handler every second, which counts the resend button down and
 * then re-enables it; timer, task and the handler are shared state released in onDestroy.
 */
package com.zenmelia.ankangtong.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.MobileUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 重置密码
 */
public class FindpasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhone;
    private EditText mCode;
    private EditText mPass;
    private EditText mSurepass;
    private TextView mGetcode;
    private RadioButton mButton;

    private String phoneTxt;
    private String code;
    private String newPas;
    private String rePas;

    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Seconds left on the resend countdown; 0 means no countdown is running, and only then does a
     * code request start a new one.
     */
    private int count = 0;
    /**
     * Set by onEvent(String) when a code arrives; submission requires the typed code to equal it.
     */
    private String newCode = "";
    private String TAG = FindpasswordActivity.this.getClass()
            .getSimpleName();

    @Override
    protected void init() {
        // Registering before the views are wired means any event answering a request from this
        // screen reaches this instance.
        EventBus.getDefault().register(this);
        findView();
        setListener();
    }

    private void setListener() {
        mGetcode.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    private void findView() {
        mPhone = (EditText) getViewById(R.id.rigist_phone);
        mCode = (EditText) getViewById(R.id.register_code);
        mPass = (EditText) getViewById(R.id.register_password);
        mSurepass = (EditText) getViewById(R.id.register_resurepassword);
        mGetcode = (TextView) getViewById(R.id.register_getcode);
        mButton = (RadioButton) getViewById(R.id.rigistbutton);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_findpassword;
    }

    /**
     * Runs on the main thread, fed by the timer thread, because views may only be changed there:
     * what 0 decrements count and shows the seconds left, and what 1 stops the timer and restores
     * the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    count--;
                    mGetcode.setText(count + "s重新获取");
                    break;
                case 1:
                    // Both timer and task are cancelled and set to null so the next code request
                    // builds fresh ones; a cancelled Timer or TimerTask cannot be scheduled again.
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

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rigistbutton:
                newPas = mPass.getText()
                        .toString();
                rePas = mSurepass.getText()
                        .toString();
                phoneTxt = mPhone.getText()
                        .toString();
                // Concatenating with an empty string turns the Editable into a String, which is
                // never null.
                code = mCode.getText() + "";
                //认证用户手机号前端验证
                int validType = MobileUtils.isMobileIllegale(phoneTxt);
                // Both checks must pass: isMobileIllegale must return 3 and isMobileNO must be
                // true; otherwise a toast is shown and nothing is sent.
                if (validType != 3 || !MobileUtils.isMobileNO(phoneTxt)) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                //验证码前端验证
                if (code == null || code.isEmpty()) {
                    ToastUtils.show("请输入正确的验证码");
                    return;
                }
                if (!newCode.equals(code)) {
                    ToastUtils.show("请输入正确的验证码");
                    return;
                }
                //密码前端验证
                if (!newPas.equals(rePas)) {
                    ToastUtils.show("密码不相同");
                    mPass.setText("");
                    mSurepass.setText("");
                    return;
                }
                if (newPas.length() < 6 || newPas.length() > 12) {
                    ToastUtils.show("请正确输入6-12位密码");
                    return;
                }
                //请求接口
                ApiClient.NewResetpassword(mPhone.getText()
                        .toString(), rePas);
                break;
            case R.id.register_getcode:
                phoneTxt = mPhone.getText()
                        .toString();
                int validType2 = MobileUtils.isMobileIllegale(phoneTxt);
                if (validType2 != 3 || !MobileUtils.isMobileNO(phoneTxt)) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                // The request is sent on every valid click, but the countdown below only starts
                // when count is 0.
                ApiClient.NewgetCode(mPhone.getText().toString());
                if (count == 0) {
                    count = 60;
                    mGetcode.setBackgroundColor(getResources().getColor(R.color.codetwo));
                    mGetcode.setTextColor(Color.parseColor("#FFFFFF"));
                    mGetcode.setEnabled(false);
                    if (timer == null) {
                        timer = new Timer();
                    }
                    if (task == null) {
                        // The task runs on the Timer's background thread and only chooses which
                        // message to send. For example, with count 60 the first run happens at
                        // once and sends what 0, so the handler drops count to 59; after 60 such
                        // ticks count reaches 0 and the next run sends what 1, ending the
                        // countdown.
                        task = new TimerTask() {
                            @Override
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
                    timer.schedule(task, 0, 1000);
                }
        }
    }

    /**
     * Event方法
     */
    @Subscribe
    public void onEvent(MyError obj) {
        ToastUtils.show(obj.getMessage());
    }

    @Subscribe
    public void onEvent(Message obj) {
        ToastUtils.show("重设密码成功");
        finish();
    }

    @Subscribe
    public void onEvent(String mes) {
        // Any string other than the reset-success text is taken as the delivered verification code
        // and kept for the comparison on submit.
        if (mes.equals("重置密码成功！")) {
            ToastUtils.show("重设密码成功");
            finish();
        } else {
            ToastUtils.show("获取验证码成功");
            Log.e(TAG, "code received");
            newCode = mes;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stopping the timer and clearing queued handler messages keeps ticks from reaching the
        // views of a destroyed activity.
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
