/*
 * Shows the service items for the customer key passed in the intent and returns the tapped one to
 * the caller. init builds the adapter over serviceList and requests the items with
 * getStartServiceType. The reply arrives as a List<StartServerBean> event and replaces the list
 * contents. EventBus registration is held from onResume to onPause, with isRegistered checks so it
 * is never registered twice. Tapping an item puts it under serviceitem, sets result code 1000 and
 * finishes.
 */
package com.zenmelia.ankangtong.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.ServiceAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.StartServerBean;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ArrayList<StartServerBean> serviceList = new ArrayList<>();
    private ServiceAdapter adapter;
    private ListView listView;
    private String customerUkey;

    @Override
    protected int getContentViewId() {
        // Reuses the region-selection layout, whose list view has the id pullToRefresh.
        return R.layout.activity_selectregion;
    }

    @Override
    protected void init() {
        setTitle("服务项目");
        adapter = new ServiceAdapter(this, serviceList);
        listView = (ListView) getViewById(R.id.pullToRefresh);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        // A missing extra gives a null key, which is passed to the request unchanged.
        customerUkey = intent.getStringExtra("customerUkey");
        ApiClient.getStartServiceType(customerUkey);
    }


    @Subscribe
    public void onEvent(MyError resultFailed) {
        // Shows the error's own message for any MyError posted while the screen is visible.
        ToastUtils.show(resultFailed.getMessage());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Passed as an intent extra, so the caller reads it back under serviceitem when the result
        // code is 1000.
        intent.putExtra("serviceitem", serviceList.get(position));
        setResult(1000, intent);
        finish();
    }

    @Subscribe
    public void onEvent(List<StartServerBean> modelListevent) {
        // A null or empty reply leaves the current items on screen.
        if (modelListevent != null && modelListevent.size() > 0) {
            serviceList.clear();
            List<StartServerBean> workList = modelListevent;
            serviceList.addAll(workList);
            adapter.notifyDataSetChanged();
        }
    }
}
