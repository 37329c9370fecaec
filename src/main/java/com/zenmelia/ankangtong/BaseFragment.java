package com.zenmelia.ankangtong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.bean.BaseModel;

import java.io.Serializable;

/**
 * 页面碎片基类：构造时给出布局，创建视图后依次调用 findView、getData、refreshView。
 */
public abstract class BaseFragment extends Fragment {

    private final int mLayoutId;
    protected View rootView;
    protected TextView tv_title;
    protected LinearLayout ll_left;

    public BaseFragment(int layoutId) {
        this.mLayoutId = layoutId;
    }

    protected abstract void findView();

    protected abstract void getData();

    protected abstract void refreshView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(mLayoutId, container, false);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
        findView();
        getData();
        refreshView();
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * Starts cls with data (a HashMap or a Serializable bean) under the "data" extra.
     */
    public void startActivity(Class<?> cls, Object data) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("data", (Serializable) data);
        startActivity(intent);
    }

    public void ii(String msg) {
        Log.i(getClass().getSimpleName(), msg);
    }

    public void onSuccess(BaseModel res) {
    }

    public void onFail(BaseModel res) {
    }

    public void onCancel(BaseModel res) {
    }
}
