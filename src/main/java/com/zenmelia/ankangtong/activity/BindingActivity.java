/*
 * Checks the trimmed name and number, then sends the binding request through ApiClient.addFamily
 * with the stored "newtid" value. The outcome arrives on the default EventBus: a String event
 * closes the screen with RESULT_OK, and a MyError event shows its message. Registering in init and
 * unregistering in onDestroy limit event delivery to the screen's lifetime.
 */
package com.zenmelia.ankangtong.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定老人：填写老人姓名和编号提交，成功后返回上一页（调用方在返回时刷新列表）。
 */
public class BindingActivity extends BaseActivity implements View.OnClickListener {
    private EditText mName;
    private EditText mUkey;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_binding;
    }

    @Override
    protected void init() {
        setTitle(R.string.binding_title);
        ll_left.setVisibility(View.VISIBLE);
        mName = (EditText) getViewById(R.id.binding_name);
        mUkey = (EditText) getViewById(R.id.binding_ukey);
        getViewById(R.id.binding_commit).setOnClickListener(this);
        // The screen registers before the commit button can be pressed, so it cannot miss the
        // reply.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        String name = mName.getText().toString().trim();
        String ukey = mUkey.getText().toString().trim();
        // The name is checked first, so only the first empty field is reported.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入老人姓名");
        } else if (TextUtils.isEmpty(ukey)) {
            ToastUtils.show("请输入老人编号");
        } else {
            ApiClient.addFamily(SPUtil.getString("newtid"), name, ukey);
        }
    }

    @Subscribe
    public void onEvent(String result) {
        ToastUtils.show("绑定成功");
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe
    public void onEvent(MyError myError) {
        // A null or empty message falls back to the generic failure text.
        ToastUtils.show(TextUtils.isEmpty(myError.getMessage()) ? "绑定失败" : myError.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
