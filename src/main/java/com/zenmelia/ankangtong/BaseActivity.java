package com.zenmelia.ankangtong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.bean.BaseModel;

import java.io.Serializable;

/**
 * 界面基类：子类给出布局（getContentViewId）并在 init 中初始化。
 * The title bar is the layout's common_title include: its title (tv_title, also set by setTitle),
 * back button (ll_left) and right-hand text action (tv_right, set by setmRighttxt).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected TextView tv_title;
    protected LinearLayout ll_left;
    protected TextView mCustomTitleTextView;
    protected TextView mRighttxt;
    protected Dialog dialog;
    private Bundle savedInstanceState;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        AppSession.base = this;
        setContentView(getContentViewId());
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        if (ll_left != null) {
            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mCustomTitleTextView = tv_title;
        mRighttxt = (TextView) findViewById(R.id.tv_right);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSession.base = this;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mCustomTitleTextView != null) {
            mCustomTitleTextView.setText(title);
        }
    }

    /**
     * Hides the screen's title bar (the common_title include).
     */
    public void hiddenActionBar() {
        View titleBar = findViewById(R.id.common_title);
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows text as the action bar's right-hand action; an empty text hides it.
     */
    public void setmRighttxt(String text, View.OnClickListener listener) {
        if (mRighttxt == null) {
            return;
        }
        mRighttxt.setText(text);
        mRighttxt.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        mRighttxt.setOnClickListener(listener);
    }

    public View getViewById(int id) {
        return findViewById(id);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Starts cls with data (a HashMap or a Serializable bean) under the "data" extra.
     */
    public void startActivity(Class<?> cls, Object data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", (Serializable) data);
        startActivity(intent);
    }

    public Context getContext() {
        return this;
    }

    public Bundle setSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * 0: no network, 1: mobile, 2: Wi-Fi.
     */
    public int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    /**
     * Opens the shared dialog whose body (R.id.dialog_binding_ll) subclasses fill for each type.
     */
    protected void showMyDialog(int type) {
        if (dialog == null) {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_binding);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    protected void showMyDialog(int type, Object msg) {
        showMyDialog(type);
    }

    protected void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void ii(String msg) {
        Log.i(getClass().getSimpleName(), msg);
    }

    public void onSuccess(BaseModel result) {
    }

    public void onFail(BaseModel res) {
    }

    public void onCancel(BaseModel res) {
    }
}
