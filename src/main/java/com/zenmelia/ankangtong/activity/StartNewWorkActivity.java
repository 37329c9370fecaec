/*
 * Shows service categories as a drill-down and loads the work-order items for the category the
 * user finally picks. init starts a service-type request through ApiClient, and the full list
 * arrives as an EventBus event. Top-level entries (parentId "0") fill the grid, and the rest are
 * held for deeper levels. Tapping through the grid or the second-level list goes one level deeper
 * while children exist; a leaf requests its items, whose event fills the bottom list. A chosen
 * search result (request 102, result 1008) enters the same drill-down. The grid, the second-level
 * list, the item list and the no-data text share one screen, and the code toggles which one is
 * visible.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.StartNewItemAdapter;
import com.zenmelia.ankangtong.adapter.StartWorkAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.StartServerBean;
import com.zenmelia.ankangtong.bean.StartServerListBean;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StartNewWorkActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView, device_list_cont;
    private TextView nodata, type_btn;
    private GridView gridView;
    private StartNewItemAdapter adapter;
    private StartWorkAdapter startWorkAdapter;
    private StartTwoAdapter startTwoAdapter;
    /**
     * Top-level categories shown in the grid; filled only from the service-list event.
     */
    private ArrayList<StartServerBean> listdata = new ArrayList<>();
    /**
     * Non-top-level categories; the grid click takes a clicked category's children from here.
     */
    private ArrayList<StartServerBean> list = new ArrayList<>();
    /**
     * Work-order items backing the bottom list; replaced on each StartServerListBean event.
     */
    private ArrayList<StartServerBean> listAap = new ArrayList<>();

    private int page = 0;
    private String customerUkey, parentUnkey;
    private LinearLayout ll_serch;

    /**
     * Complete, unfiltered service list from the last event; deeper lookups and the search screen
     * read it.
     */
    private ArrayList<StartServerBean> serviceList = new ArrayList<>();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_newwork;
    }

    @Override
    protected void init() {
        tv_title.setText("订单列表");
        ll_left.setVisibility(View.VISIBLE);
        ll_serch = (LinearLayout) findViewById(R.id.ll_search);
        ll_serch.setVisibility(View.VISIBLE);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        ll_serch.setOnClickListener(this);
        ll_btn_left.setVisibility(View.VISIBLE);

        iv_btn_left.setImageResource(R.mipmap.icon_gongneng);
        ll_btn_left.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridView);
        listView = (ListView) findViewById(R.id.device_list_content_list);
        device_list_cont = (ListView) findViewById(R.id.device_list_cont);
        nodata = (TextView) findViewById(R.id.nodata);
        type_btn = (TextView) findViewById(R.id.type_btn);

        type_btn.setOnClickListener(this);

        getData();
    }

    private void getData() {
        customerUkey = getIntent().getStringExtra("customerUkey");
        parentUnkey = getIntent().getStringExtra("parentUnkey");
        adapter = new StartNewItemAdapter(this, listAap);
        listView.setAdapter(adapter);

        startWorkAdapter = new StartWorkAdapter(this, listdata);
        gridView.setAdapter(startWorkAdapter);
        /**
         * 点击获取2层列表数据
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //一层id
                StartServerBean startServerBean = (StartServerBean) gridView.getItemAtPosition(position);
                Log.e("一层id", startServerBean.getId());
                arrayList.clear();
                //两层
                for (StartServerBean start : list) {
                    if (start.getParentId().equals(startServerBean.getId())) {
                        arrayList.add(start);
                    }

                }
                // Children moved into arrayList are taken out of list; the all-categories button
                // rebuilds list from serviceList.
                list.removeAll(arrayList);

                // A category with no children is a leaf, so its work-order items are requested
                // instead of drilling down.
                if (arrayList.size() < 1) {
                    Log.e("底层id", startServerBean.getId());
                    ApiClient.getWorkOrderByItem(SPUtil.getString("newtid"), parentUnkey, startServerBean.getId(), true);
                } else {
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    device_list_cont.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    startTwoAdapter.notifyDataSetChanged();
                }
            }
        });
        // arrayList is declared further down the class as a field initialiser, so it already
        // exists when this adapter wraps it.
        startTwoAdapter = new StartTwoAdapter(this, R.layout.item_work_two, arrayList);
        device_list_cont.setAdapter(startTwoAdapter);

        /**
         * 点击获取列表数据
         */
        device_list_cont.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // arrayList is the adapter's backing list, so position maps directly to the tapped
                // bean.
                StartServerBean startServerBean = arrayList.get(position);
                ArrayList<StartServerBean> resultList = new ArrayList<>();
                // 判断高层
                for (StartServerBean sterverBean : serviceList) {
                    if (startServerBean.getId().equals(sterverBean.getParentId())) {
                        resultList.add(sterverBean);
                    }
                }
                if (resultList.size() > 0) {
                    // The contents are swapped in place so that startTwoAdapter, which holds this
                    // same list, shows the next level.
                    arrayList.clear();
                    arrayList.addAll(resultList);
                    startTwoAdapter.notifyDataSetChanged();
                } else {
                    ApiClient.getWorkOrderByItem(SPUtil.getString("newtid"), parentUnkey, startServerBean.getId(), true);
                }
            }
        });
        // The reply arrives later as a List<StartServerBean> event handled by onEvent.
        ApiClient.getServiceType(SPUtil.getString("newtid"), parentUnkey);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            /**
             * 全部分类
             */
            case R.id.ll_btn_left:
                // Rebuilds list with every non-top-level entry, undoing the removals made by grid
                // clicks.
                list.clear();
                for (StartServerBean startServerBean : serviceList) {
                    if (!startServerBean.getParentId().equals("0")) {
                        list.add(startServerBean);
                    }
                }

                if (gridView.getVisibility() == View.GONE) {
                    gridView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    device_list_cont.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                }
                startWorkAdapter.setContentList(listdata);
                startWorkAdapter.notifyDataSetChanged();

                break;
            case R.id.ll_search:

                Intent mIntent = new Intent(StartNewWorkActivity.this, StartNewSearchActivity.class);
                // The search screen reads this as "searchList"; 102 is the request code that
                // onActivityResult checks.
                mIntent.putExtra("searchList", serviceList);
                mIntent.putExtra("parentUnkey", parentUnkey);
                startActivityForResult(mIntent, 102);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here as well as in onPause makes sure no subscription outlives the
        // activity; the isRegistered check prevents a double unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(MyError myError) {
        ToastUtils.show(myError.getMessage());
    }

    @Subscribe
    public void onEvent(List<StartServerBean> modelListevent) {
        // The size and instanceof checks guard against an empty list; an empty reply leaves
        // everything unchanged.
        if (modelListevent != null && modelListevent.size() > 0 && modelListevent.get(0) instanceof StartServerBean) {
            serviceList.clear();
            List<StartServerBean> workList = modelListevent;
            serviceList.addAll(workList);
            listdata.clear();
            for (StartServerBean startServerBean : workList) {
                // A parentId of "0" marks a top-level category, for example id "5" with parentId
                // "0"; an entry with parentId "5" goes to list instead.
                if (startServerBean.getParentId().equals("0")) {
                    listdata.add(startServerBean);
                } else {
                    // list is added to here without being cleared first, unlike serviceList and
                    // listdata.
                    list.add(startServerBean);
                }
            }


            startWorkAdapter.notifyDataSetChanged();
        }

    }

    //获取item列表
    @Subscribe
    public void onEvent(StartServerListBean listevent) {
        // Cleared before the null check, so a null or empty result empties the bottom list.
        listAap.clear();
        if (listevent != null && listevent.getResult().size() > 0) {
            List<StartServerBean> workList = listevent.getResult();
            listAap.addAll(workList);
            adapter.notifyDataSetChanged();
        }
        // Hides the grid and the second-level list, then shows either the item list or the no-data
        // text, depending on whether listAap is empty.
        refreshComplete();
        setNoDataVisiable();

    }

    public void refreshComplete() {
        gridView.setVisibility(View.GONE);
        device_list_cont.setVisibility(View.GONE);

    }

    private void setNoDataVisiable() {
        if (listAap.size() <= 0) {
            listView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

    public String getCustomerUkey() {
        return customerUkey;
    }

    public String getParentUnkey() {
        return parentUnkey;
    }

    private ArrayList<StartServerBean> listTransStartList() {

        return null;
    }

    /**
     * Current child level shown by device_list_cont; grid clicks, row clicks and search results
     * each refill it in place.
     */
    ArrayList<StartServerBean> arrayList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 matches the search request, and 1008 is the code the search screen sets on a row
        // tap.
        if (requestCode == 102 && resultCode == 1008) {
            //执行操作
            StartServerBean serverBean = (StartServerBean) data.getSerializableExtra("ServerBean");
            Log.e("返回值", serverBean.getId() + serverBean.getName());
            // 判断高层
            ArrayList<StartServerBean> resultList = new ArrayList<>();
            // Same child lookup as a second-level row tap: when the chosen item has children, they
            // are listed; otherwise its work orders are requested.
            for (StartServerBean startServerBean : serviceList) {
                if (serverBean.getId().equals(startServerBean.getParentId())) {
                    resultList.add(startServerBean);
                }
            }
            if (resultList.size() > 0) {
                arrayList.clear();
                arrayList.addAll(resultList);
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                device_list_cont.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                startTwoAdapter.notifyDataSetChanged();
            } else {
                ApiClient.getWorkOrderByItem(SPUtil.getString("newtid"), parentUnkey, serverBean.getId(), false);
            }
        }
    }

    class StartTwoAdapter extends ArrayAdapter<StartServerBean> {
        private int resource;

        public StartTwoAdapter(Context context, int resource, List<StartServerBean> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            StartServerBean item = getItem(position);
            String title = item.getName();
            LinearLayout newView;
            if (convertView == null) {
                newView = new LinearLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater li;
                li = (LayoutInflater) getContext().getSystemService(inflater);
                li.inflate(resource, newView, true);
            } else {
                newView = (LinearLayout) convertView;
            }
            // Rows come from item_work_two and are recycled the same way as in the search adapter.
            TextView tv = (TextView) newView.findViewById(R.id.worktwo_tv);
            ImageView view = (ImageView) newView.findViewById(R.id.goimg);

            tv.setText(title);

            if (item.getParentId().split(",").length > 3) {
            }

            return newView;
        }

    }

}
