/*
 * Lists the family members bound to the stored account, in one of two modes picked by the "data"
 * extra. Each onResume calls onHeaderRefresh, which resets page to 0 and requests the list. The
 * BindingDetailevent reply clears the old rows when page is 0 and appends the new ones. In mode
 * "1" a tap returns the chosen member to the caller as a result; otherwise a tap sends an unbind
 * request, and the String reply removes that row. Footer refresh never requests more data.
 */
package com.zenmelia.ankangtong.mine;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.BindingActivity;
import com.zenmelia.ankangtong.adaper.FamilyAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.bean.BindingDetailevent;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FamilyListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Shared by this activity and the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<BindingDetailBean> listdata = new ArrayList<BindingDetailBean>(0);
    private PullToRefreshView pulllist;
    /**
     * Zero means the next list reply replaces the rows; onEvent increments it after each reply.
     */
    private int page = 0;
    private ListView listView;
    private FamilyAdapter adapter;
    Handler mHandler = new Handler();
    private String TAG = "FamilyListActivity";

    @Override
    protected void init() {
        EventBus.getDefault().register(FamilyListActivity.this);
        // Defaulting "data" to "0" gives the later getStringExtra("data").equals calls a value to
        // compare, so only an explicit "1" selects picker mode.
        if (!getIntent().hasExtra("data")) {
            getIntent().putExtra("data", "0");
        }
        findView();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onHeaderRefresh(pulllist);
        if (getIntent().getStringExtra("data").equals("1")) {
            mCustomTitleTextView.setText("选择测量用户");
        }
    }

    private void initView() {
        adapter = new FamilyAdapter(FamilyListActivity.this, listdata);
        listView.setAdapter(adapter);
        adapter.setCustomListener(new FamilyAdapter.OnCustomListener() {
            @Override
            public void onclick(int positon) {
                // In mode "1" the tap ends the screen with result code 1001, carrying "id" and
                // "name". "id" is the customer key, or the entry's id when the key is null.
                if (getIntent().hasExtra("data")&&getIntent().getStringExtra("data").equals("1")) {
                    BindingDetailBean bindingDetailBean = listdata.get(positon);
                    Intent intent = new Intent();
                    intent.putExtra("id",bindingDetailBean.getCustomerUkey()==null?bindingDetailBean.getId(): bindingDetailBean
                            .getCustomerUkey());
                    intent.putExtra("name",bindingDetailBean.getCustomerName());
                    FamilyListActivity.this.setResult(1001, intent);
                    finish();
                    FamilyListActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    // deleteposition must be stored before the request, because the String reply
                    // removes the row at that index.
                    deleteposition = positon;
                    ApiClient.NewcustomerUnbind(SPUtil.getString("newtid"),listdata.get(positon).getId());
                }
            }
        });
    }
    @Override
    protected int getOptionsMenuId() {
        return R.menu.menu_family;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.meun_family) {
            startActivity(BindingActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    private void findView() {
        pulllist = (PullToRefreshView) findViewById(R.id.familylist_pulltorefreshlistview);
        pulllist.setOnHeaderRefreshListener(FamilyListActivity.this);
        pulllist.setOnFooterRefreshListener(FamilyListActivity.this);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_familylist;
    }

    @Subscribe
    public void onEvent(BindingDetailevent familylistevent) {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
        // Example: page 0 with 5 old rows and a reply of 3 entries clears the old rows and leaves
        // 3, then page becomes 1.
        if (listdata != null && listdata.size() > 0 && page == 0) {
            listdata.clear();
        }
        listdata.addAll(familylistevent.getWishlistObjcts());
        Log.e(TAG, "list.size:----" + listdata.size());
        adapter.notifyDataSetChanged();
        page++;
    }
    private int deleteposition;
    @Subscribe
    public void onEvent(String string) {
        ToastUtils.show(string);
        // Removes the row saved by the last unbind tap; the toast shows the reply text.
        listdata.remove(deleteposition);
        adapter.setDeleteposition(10000);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(MyError myError) {
        // In picker mode, a failed list load is replaced by a single entry built from the stored
        // "newtid" and "name" values.
        if (getIntent().getStringExtra("data").equals("1")) {
            listdata.clear();
            BindingDetailBean bindingDetailBean  = new BindingDetailBean();
            bindingDetailBean.setId(SPUtil.getString("newtid"));
            bindingDetailBean.setCustomerName(SPUtil.getString("name"));
            listdata.add(bindingDetailBean);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(myError.getMessage());
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("style", "onPause");
        // Half a second after the pause, the adapter's delete position is reset and the rows are
        // redrawn.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setDeleteposition(10000);
                adapter.notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 0;
        ApiClient.bindingCustomerList(SPUtil.getString("newtid"));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No request is made; after one second both refresh indicators stop and a toast reports
        // that there is nothing more.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulllist.onHeaderRefreshComplete();
                pulllist.onFooterRefreshComplete();
                ToastUtils.show("没有更多了");
            }
        }, 1000);
    }

    /**
     * Posts the footer refresh delay; onPause uses mHandler instead.
     */
    Handler handler = new Handler();
}
