/*
 * Shows a pull-to-refresh screen whose content is requested through ApiClient on each resume and
 * on each header pull, with replies arriving as EventBus events. An Aboutus event closes the
 * header indicator and loads its content into a FramentWebView. A String event only closes the
 * header indicator. A footer pull fetches nothing: it shows a toast and closes both indicators
 * after one second. The activity is subscribed to the bus from init until onDestroy, so replies
 * reach it while other screens are in front.
 */
package com.zenmelia.ankangtong.mine;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adaper.FeedbacklistAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Aboutus;
import com.zenmelia.ankangtong.bean.FeedbackObject;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedbacklistActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {
	/** PullToRefreshView. */
	private PullToRefreshView pulllist;
	/** feedbackAdapter. */
	private FeedbacklistAdapter feedbacklistAdapter;
	/** listview. */
	private ListView listView;
	/**feed.*/
	private ArrayList<FeedbackObject> feedbacks = new ArrayList<FeedbackObject>(
			0);

	@Override
	protected void init() {
		// Paired with unregister in onDestroy; without it neither onEvent method would receive the
		// replies to the requests below.
		EventBus.getDefault().register(this);
		findView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting on every resume means returning from FeedbackActivity, opened from the menu,
		// reloads the content.
		ApiClient.finddistincbycityId();
	}

	private void initView() {
	}

	private void findView() {
		pulllist = (PullToRefreshView) findViewById(R.id.feedbacklist_pullrefresh);
		pulllist.setOnHeaderRefreshListener(this);
		pulllist.setOnFooterRefreshListener(this);
	}

	/**
	 * Created when the activity is constructed, so its delayed runnables run on the main thread
	 * where the refresh view can be touched.
	 */
	Handler mHandler = new Handler();
	@Override
	protected int getContentViewId() {
		return R.layout.activity_feedbacklist;
	}

	@Override
	protected int getOptionsMenuId() {
		return R.menu.menu_feedback;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.meun_itemfeedback) {
				startActivity(FeedbackActivity.class);
		}
		// The menu item is never consumed here; the superclass result is returned for every item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The 1000 ms delay lets the footer indicator show briefly before both indicators are
		// closed, since nothing more is loaded.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pulllist.onHeaderRefreshComplete();
				pulllist.onFooterRefreshComplete();
			}
		}, 1000);
		ToastUtils.show("没有更多了");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		ApiClient.finddistincbycityId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Subscribe
	public void onEvent(Aboutus feedbacklistEvent) {
		// The indicator is closed before the web view is built, so it closes even if building the
		// view fails.
		pulllist.onHeaderRefreshComplete();
		FramentWebView webView = new FramentWebView(this,null,null);
		webView.loadData(feedbacklistEvent.getContent(),"UTF-8");
		webView.getWebView().getSettings().setTextZoom(105);
    	webView.getWebView().getSettings().setSupportZoom(true);  
    	webView.getWebView().getSettings().setUseWideViewPort(false);
    	webView.getWebView().getSettings().setBuiltInZoomControls(false);
	}

	@Subscribe
	public void onEvent(String string) {
		// Any String posted on the default bus lands here, so the string itself is not read.
		pulllist.onHeaderRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
