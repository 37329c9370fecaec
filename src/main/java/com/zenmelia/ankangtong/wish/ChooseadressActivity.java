/*
 * Shows the user's delivery addresses as a paged list with pull-to-refresh, offers a manage mode
 * for deleting rows, and has a button that opens AddaddressActivity in add mode. Requests go out
 * through ApiClient and results come back on the EventBus. An Alladdressevent adds a page of rows,
 * a Deleteaddress removes the pending row, and a String event only stops the refresh spinners. The
 * page field is shared by onResume, the refresh handlers and the list handler: it is reset to 0
 * for a fresh load and increased after each page arrives. An optional "data" map in the intent can
 * open the screen directly in manage mode and name an address whose deletion sets result 1.
 */
package com.zenmelia.ankangtong.wish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adaper.ChooseaddresslistAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.AlladdressObject;
import com.zenmelia.ankangtong.bean.Alladdressevent;
import com.zenmelia.ankangtong.bean.Deleteaddress;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseadressActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    private Button commitbutton;
    private ChooseaddresslistAdapter chooseaddresslistAdapter;
    /**
     * deleteposition keeps the row index of the delete in flight so the Deleteaddress handler
     * knows which row to remove. jumpfrom is nonzero only when the intent map held that key with a
     * nonzero value.
     */
    private int deleteposition, jumpfrom;
    Intent intent;
    HashMap hashmap;
    Handler mHandler = new Handler();
    ArrayList<AlladdressObject> addressObjects = new ArrayList<>(0);
    Map map = new HashMap();
    private PullToRefreshView pulllist;
    private ListView listView;
    /**
     * page is the index of the next page to request.
     */
    private int page = 0, addressId;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        setlistener();
        // getData has to follow setlistener, because setlistener calls initView, which creates the
        // adapter that getData configures.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded from page 0 every time the screen resumes, so returning from
        // AddaddressActivity shows the new address. The list handler clears the old rows because
        // page is 0.
        page = 0;
        ApiClient.getAlladdress(page, SPUtil.getString("newtid"));
    }

    private void setlistener() {
        initView();
        commitbutton.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onHomeClick() {
        // Empty right-hand text means manage mode is on. With jumpfrom 0, home leaves manage mode
        // and restores the manage button instead of closing the screen.
        if (mRighttxt.getText().toString().isEmpty() && jumpfrom == 0) {
            chooseaddresslistAdapter.setShowgonext(false);
            chooseaddresslistAdapter.setSelectposition(10000);
            chooseaddresslistAdapter.setSelectpositiontwo(10000);
            chooseaddresslistAdapter.notifyDataSetChanged();
            setmRighttxt("管理", onClickListener);
        } else {
            finish();
        }
    }

    private void initView() {
        setmRighttxt("管理", onClickListener);
        chooseaddresslistAdapter = new ChooseaddresslistAdapter(this, addressObjects);
        chooseaddresslistAdapter.setSelectposition(10000);
        listView.setAdapter(chooseaddresslistAdapter);
        chooseaddresslistAdapter.setOnCustomListener(new ChooseaddresslistAdapter.OnCustomListener() {
            @Override
            public void onclick(View v, int position) {
                // The index is saved before the request. The Deleteaddress handler later removes
                // the row at that index.
                deleteposition = position;
                ApiClient.delete(addressObjects.get(position).getTid());
                // Deleting the address whose tid matches addressId from the intent sets result
                // code 1 for the caller.
                if (addressObjects.get(position).getTid() == addressId) {
                    setResult(1);
                }
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            chooseaddresslistAdapter.setShowgonext(true);
            chooseaddresslistAdapter.setSelectposition(10000);
            chooseaddresslistAdapter.notifyDataSetChanged();
            // Clearing the text and listener marks manage mode. onHomeClick tests for this empty
            // text.
            setmRighttxt("", null);
        }
    };

    private void findView() {
        pulllist = (PullToRefreshView) findViewById(R.id.chooseaddress_pullrefresh);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.listview);
        commitbutton = (Button) getViewById(R.id.commitbutton);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chooseadress;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitbutton:
                Intent intent = new Intent(ChooseadressActivity.this, AddaddressActivity.class);
                // Value 2 selects add mode in AddaddressActivity.getData.
                intent.putExtra("chooseadress", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("style", "onPause");
        // One second after the screen pauses, the second selection is reset and the list redrawn.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chooseaddresslistAdapter.setSelectpositiontwo(10000);
                chooseaddresslistAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    @Subscribe
    public void onEvent(Alladdressevent alladdressevent) {
        //更新列表
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();

        // A page-0 response replaces the list, while later pages are appended.
        if (addressObjects != null && addressObjects.size() > 0 && page == 0) {
            addressObjects.clear();
        }
        addressObjects.addAll(alladdressevent.getWishlistObjcts());
        Log.i("style", "size=" + addressObjects.size());
        chooseaddresslistAdapter.notifyDataSetChanged();
        // Increasing page after each response makes the next footer refresh ask for the following
        // page.
        page++;
    }

    @Subscribe
    public void onEvent(Deleteaddress deleteaddress) {
        addressObjects.remove(deleteposition);
        chooseaddresslistAdapter.setSelectpositiontwo(10000);
        chooseaddresslistAdapter.notifyDataSetChanged();
    }

    /**
     * Stops both spinners without touching the list.
     */
    @Subscribe
    public void onEvent(String string) {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("style", "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the current page without resetting it, so new rows are appended.
        ApiClient.getAlladdress(page, SPUtil.getString("newtid"));
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 0;
        ApiClient.getAlladdress(page, SPUtil.getString("newtid"));
    }

    public void back() {
        finish();
    }

    public void getData() {
        intent = getIntent();
        if (intent.getSerializableExtra("data") != null) {
            hashmap = (HashMap) intent.getSerializableExtra("data");
            if (hashmap.get("jumpfrom") != null) {
                // The map value must be an Integer, or this cast fails.
                jumpfrom = (int) hashmap.get("jumpfrom");
                chooseaddresslistAdapter.setShowgonext(true);
                chooseaddresslistAdapter.setSelectposition(10000);
                chooseaddresslistAdapter.notifyDataSetChanged();
                setmRighttxt("", null);
            }
            if (hashmap.get("addressId") != null) {
                addressId = (int) hashmap.get("addressId");
            }
        }
    }
}
