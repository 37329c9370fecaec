/*
 * Displays a list of FoundBean messages that arrive as FoundEvent posts on EventBus. It starts
 * with a placeholder image shown and the list hidden. Each event replaces the data, rebuilds the
 * adapter and swaps the placeholder for the list. Pull-to-refresh gestures only end their
 * animation, and String and MyError events are only logged.
 */
package com.zenmelia.ankangtong.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.FoundAdapter;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.FoundBean;
import com.zenmelia.ankangtong.bean.FoundEvent;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.net.BaseInteractActivity;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发现
 */
public class FoundActivity extends BaseInteractActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

    public static final String TAG = "FoundActivity";
    /**
     * 关注人群资讯列表
     */
    private FoundAdapter concernAdapter;
    /**
     * Initialised as an ArrayList because intiAdapter casts it to ArrayList; each FoundEvent
     * replaces this reference.
     */
    private List<FoundBean> dayStatusesAll = new ArrayList<>();


    private PullToRefreshView pullrefresh;
    private ImageView nodate;
    private ListView concernList;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        intiView();
        intiAdapter();
    }

    private void intiAdapter() {
        Log.e("FoundActivity", dayStatusesAll.size() + "size--------------");
        // Builds a new adapter over the current list reference, since a reference replaced by
        // onEvent would not be seen by an adapter made earlier.
        concernAdapter = new FoundAdapter(ApplicationConstant.getAppContext(), (ArrayList<FoundBean>) dayStatusesAll, 0);
        concernList.setAdapter(concernAdapter);

        concernList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {

            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_found;
    }

    private void intiView() {
        pullrefresh = (PullToRefreshView) findViewById(R.id.concern_pullrefresh);
        pullrefresh.setOnFooterRefreshListener(this);
        pullrefresh.setOnHeaderRefreshListener(this);
        concernList = (ListView) findViewById(R.id.concern_list);


        nodate = (ImageView) findViewById(R.id.no_data);
        // Starts with the empty placeholder visible and the list hidden, until messages come.
        nodate.setVisibility(View.VISIBLE);
        concernList.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(BaseModel res) {

    }

    @Subscribe
    public void onEvent(FoundEvent my) {
        // Takes the list from the event rather than copying into the old one, so intiAdapter must
        // run again below.
        dayStatusesAll = ((FoundEvent) my).getFeedbackObjectList();

        if (!dayStatusesAll.isEmpty()) {
            Log.e("FoundActivity", dayStatusesAll.get(0).getMessageContent() + "----------------");
        }

        // Rebuilding also replaces the item click listener with a new instance.
        intiAdapter();
        // Runs for every event, including one whose list is empty.
        nodate.setVisibility(View.GONE);
        concernList.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(String my) {
        Log.e("FoundActivity", my + "-----------");
    }

    @Subscribe
    public void onEvent(MyError myError) {
        Log.i("FoundActivity", "1" + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onClick(final View v) {

    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Ends the footer refresh animation at once; no data is loaded here, and onHeaderRefresh
        // does the same for the header.
        pullrefresh.onFooterRefreshComplete();

    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        pullrefresh.onHeaderRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so this destroyed activity stops receiving bus events.
        EventBus.getDefault().unregister(this);
    }
}
