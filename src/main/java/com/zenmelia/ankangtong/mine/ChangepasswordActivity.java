/*
 * Lets the user change their password: a button click reads the old password, the new one and its
 * confirmation, checks them locally, and only then calls ApiClient.Newupdatepassword with the id
 * stored under "newtid". The reply arrives later on the default EventBus, where a String event
 * means success and a MyError means failure, so the activity registers in init and unregisters in
 * onDestroy.
 */
package com.zenmelia.ankangtong.mine;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangepasswordActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "ChangepasswordActivity";
    private EditText mOldpas;
    private EditText mNewpas;
    private EditText mNewresure;
    private RadioButton mResure;
    private String mNewpasTxt;
    private String mNewresureTxt;
    private String oldpas;

    @Override
    protected void init() {
        // Registering before anything else means no reply event is missed, and findView must run
        // before setlistener because the listener is attached to the button that findView looks
        // up.
        EventBus.getDefault().register(this);
        findView();
        setlistener();
    }

    private void setlistener() {
        mResure.setOnClickListener(this);
    }

    private void findView() {
        mOldpas = (EditText) getViewById(R.id.rigist_phone);
        mNewpas = (EditText) getViewById(R.id.register_password);
        mNewresure = (EditText) getViewById(R.id.register_resurepassword);
        mResure = (RadioButton) getViewById(R.id.rigistbutton);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_changepassword;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rigistbutton:
                mNewpasTxt = mNewpas.getText().toString();
                mNewresureTxt = mNewresure.getText().toString();
                oldpas = mOldpas.getText().toString();
                // Checks run in a fixed order: old password present, new password and confirmation
                // equal, new password different from the old one, then length. Only the first
                // failing check is reported.
                if (oldpas == null || oldpas.isEmpty()) {
                    ToastUtils.show("请输入旧密码");
                } else if (mNewpasTxt.equals(mNewresureTxt)) {
                    if (!oldpas.equals(mNewresureTxt)) {
                        // The bounds are inclusive: "abc12" (5 characters) and any 13-character
                        // entry are rejected, while "abcdef" (6 characters) is sent.
                        if (mNewpasTxt.length() >= 6 && mNewpasTxt.length() <= 12) {
                            ApiClient.Newupdatepassword(SPUtil.getString("newtid"), mOldpas.getText().toString(), mNewresureTxt);
                        } else {
                            ToastUtils.show("请正确输入6-12位密码");
                        }
                    } else {
                        ToastUtils.show("新密码与旧密码一样");
                    }
                } else {
                    ToastUtils.show("密码不相同");
                    // Both new-password fields are cleared on a mismatch so they are retyped
                    // together, and the old password is kept.
                    mNewpas.setText("");
                    mNewresure.setText("");
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(String string) {
        ToastUtils.show("修改成功");
        Log.e(TAG, "onEvent.............." + string);
        finish();
    }

    @Subscribe
    public void onEvent(MyError myError) {
        ToastUtils.show("修改密码失败");
        Log.e(TAG, "onEvent-----------------------" + myError.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
