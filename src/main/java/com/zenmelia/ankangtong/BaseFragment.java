/*
 * Base fragment that inflates the layout id given to its constructor, caches the shared title-bar
 * views and the screen width, then calls the subclass hooks findView, getData and refreshView in
 * that order before returning the root view. startActivity is overridden so that, while jumpNet is
 * set and the host activity reports network type 0, the requested screen is replaced with
 * NetNullActivity. The Class-based overloads also pass through that check. The host activity must
 * be a BaseActivity, because getNetworkType casts to it.
 */
package com.zenmelia.ankangtong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelia.ankangtong.activity.NetNullActivity;
import com.zenmelia.ankangtong.bean.BaseModel;

import java.io.Serializable;

/**
 * 页面碎片基类：构造时给出布局，创建视图后依次调用 findView、getData、refreshView。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Layout resource inflated in onCreateView, fixed once the fragment is constructed.
     */
    private final int mLayoutId;
    protected View rootView;
    /**
     * Title-bar views are looked up by shared ids, and each one is null when the subclass layout
     * lacks that id.
     */
    protected TextView tv_title;
    protected TextView tv_right;
    protected LinearLayout ll_left;
    protected ImageView iv_left;
    protected ImageView iv_search;
    protected LinearLayout ll_add;
    protected ImageView iv_add;
    protected LinearLayout ll_today;
    protected ImageView iv_today;
    /** Screen width in pixels. */
    protected int w;
    /** While true, startActivity opens NetNullActivity instead when there is no network. */
    protected boolean jumpNet = true;

    public BaseFragment(int layoutId) {
        this.mLayoutId = layoutId;
    }

    protected abstract void findView();

    protected abstract void getData();

    protected abstract void refreshView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(mLayoutId, container, false);
        w = getResources().getDisplayMetrics().widthPixels;
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_right = (TextView) rootView.findViewById(R.id.tv_right);
        ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
        iv_left = (ImageView) rootView.findViewById(R.id.iv_left);
        iv_search = (ImageView) rootView.findViewById(R.id.iv_search);
        ll_add = (LinearLayout) rootView.findViewById(R.id.ll_add);
        iv_add = (ImageView) rootView.findViewById(R.id.iv_add);
        ll_today = (LinearLayout) rootView.findViewById(R.id.ll_today);
        iv_today = (ImageView) rootView.findViewById(R.id.iv_today);
        // The hooks run after the shared views are set, so findView can use them, and refreshView
        // sees whatever getData set synchronously.
        findView();
        getData();
        refreshView();
        return rootView;
    }

    /**
     * Searches only inside this fragment's root view, so it is valid only after onCreateView has
     * set rootView.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void startActivity(Intent intent) {
        // The caller's intent, with its target and extras, is dropped and NetNullActivity opens
        // instead; clearing jumpNet skips this check.
        if (jumpNet && getNetworkType() == 0) {
            intent = new Intent(getActivity(), NetNullActivity.class);
        }
        super.startActivity(intent);
    }

    public int getNetworkType() {
        // Throws ClassCastException if the host is not a BaseActivity.
        return ((BaseActivity) getActivity()).getNetworkType();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * Starts cls with data (a HashMap or a Serializable bean) under the "data" extra.
     */
    public void startActivity(Class<?> cls, Object data) {
        Intent intent = new Intent(getActivity(), cls);
        // The cast throws ClassCastException when data is not Serializable; a null value passes
        // through.
        intent.putExtra("data", (Serializable) data);
        startActivity(intent);
    }

    public void ii(String msg) {
        // Uses the concrete subclass's simple name as the log tag.
        Log.i(getClass().getSimpleName(), msg);
    }

    /**
     * These callbacks do nothing by default, and subclasses override the ones they need.
     */
    public void onSuccess(BaseModel res) {
    }

    public void onFail(BaseModel res) {
    }

    public void onCancel(BaseModel res) {
    }
}
