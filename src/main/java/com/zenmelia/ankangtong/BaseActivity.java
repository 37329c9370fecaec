package com.zenmelia.ankangtong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.activity.NetNullActivity;
import com.zenmelia.ankangtong.apiClient.ImageViewUtils;
import com.zenmelia.ankangtong.bean.BaseModel;

import java.io.Serializable;

/**
 * 界面基类：子类给出布局（getContentViewId）并在 init 中初始化。
 * The title bar is the layout's common_title include (tv_title, ll_left, tv_right, ...), or, for the
 * screens whose theme has one, the action bar: setTitle, setmRighttxt and the options menu go
 * to whichever the screen has.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected TextView tv_title;
    protected TextView tv_right;
    protected LinearLayout ll_left;
    protected ImageView iv_left;
    protected ImageView iv_search;
    protected LinearLayout ll_btn_left;
    protected ImageView iv_btn_left;
    protected LinearLayout ll_calendar;
    protected ImageView iv_calendar;
    protected LinearLayout ll_success;
    protected ImageView iv_success;
    protected LinearLayout ll_btn_right;
    protected ImageView iv_btn_right;
    protected TextView mCustomTitleTextView;
    protected TextView mRighttxt;
    protected Dialog dialog;
    /** Screen width in pixels. */
    protected int w;
    /** While true, startActivity opens NetNullActivity instead when there is no network. */
    protected boolean jumpNet = true;
    /** While true, a touch outside the focused text field hides the soft keyboard. */
    protected boolean isdispt = true;
    private Bundle savedInstanceState;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        AppSession.base = this;
        w = getResources().getDisplayMetrics().widthPixels;
        setContentView(getContentViewId());
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        ll_btn_left = (LinearLayout) findViewById(R.id.ll_btn_left);
        iv_btn_left = (ImageView) findViewById(R.id.iv_btn_left);
        ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
        iv_calendar = (ImageView) findViewById(R.id.iv_calendar);
        ll_success = (LinearLayout) findViewById(R.id.ll_success);
        iv_success = (ImageView) findViewById(R.id.iv_success);
        ll_btn_right = (LinearLayout) findViewById(R.id.ll_btn_right);
        iv_btn_right = (ImageView) findViewById(R.id.iv_btn_right);
        if (ll_left != null) {
            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHomeClick();
                }
            });
        }
        mCustomTitleTextView = tv_title;
        mRighttxt = tv_right;
        initActionBar();
        init();
    }

    /**
     * Screens whose theme has an action bar (they have no common_title) show their title and
     * right-hand action there; its home button calls onHomeClick.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        View bar = View.inflate(this, R.layout.actionbar_title, null);
        mCustomTitleTextView = (TextView) bar.findViewById(R.id.actionbar_title);
        mRighttxt = (TextView) bar.findViewById(R.id.actionbar_right);
        mCustomTitleTextView.setText(getTitle());
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(bar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
    }

    /**
     * The options menu shown in the action bar, 0 for none.
     */
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getOptionsMenuId() != 0) {
            getMenuInflater().inflate(getOptionsMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The back button of the title bar or the action bar: leaves the screen.
     */
    protected void onHomeClick() {
        finish();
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

    public void hiddenActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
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

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void startActivity(Intent intent) {
        if (jumpNet && getNetworkType() == 0) {
            intent = new Intent(this, NetNullActivity.class);
        }
        super.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = getCurrentFocus();
        if (isdispt && ev.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
            Rect rect = new Rect();
            focus.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void displayImage(ImageView imageView, String url) {
        ImageViewUtils.display(url, imageView, 0);
    }

    /**
     * Shows the image at url with its corners rounded by radius pixels.
     */
    public void displayImage(ImageView imageView, String url, int radius) {
        ImageViewUtils.display(url, imageView, radius);
    }

    /**
     * Shows the picture at url (the user's avatar) in view.
     */
    public void getb(String url, ImageView view) {
        displayImage(view, url);
    }

    /**
     * Starts cls for a result, with data (a String, a number or a Serializable bean) under the
     * "data" extra.
     */
    public void startActivityForResult(Class<?> cls, Object data, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", (Serializable) data);
        startActivityForResult(intent, requestCode);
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

    public Bundle getSavedInstanceState() {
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
        createDialog();
    }

    /**
     * The same as showMyDialog(type) here: subclasses that take a message call either one (and
     * may route each to the other), so this one doesn't call back into their overrides.
     */
    protected void showMyDialog(int type, Object msg) {
        createDialog();
    }

    private void createDialog() {
        if (dialog == null) {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_binding);
            dialog.setCanceledOnTouchOutside(false);
        }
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
