/*
 * Lists the current user's orders in a paged, pull-to-refresh list, with the user id read from
 * SPUtil under newtid. Resume and header pull reset page to 0 and request it, a footer pull
 * requests the current page, and each Orderlistevent adds its orders and advances page. Deleting
 * starts from the adapter's custom listener, which records the row in deleteposition; the String
 * event that follows removes that row. Tapping a row opens OrderDetailActivity with that order's
 * id.
 */
package com.zenmelia.ankangtong.mine;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adaper.OrderlistAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.bean.Orderlistevent;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.PullToRefreshView;
import com.zenmelia.ankangtong.wish.OrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderlistActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener,View.OnClickListener{
	/**pulllist*/
	private PullToRefreshView pulllist;
	/**listdata*/
	ArrayList<OrderObject> listdata=new ArrayList<OrderObject>(0);
	/**adapter*/
	private OrderlistAdapter adapter;
	/**listView*/
	private ListView listView;
	/**page*/
	private int page=0;
	/**deleteposition*/
	private int deleteposition;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_orderlist;
	}

	Handler mHandler = new Handler();

	@Override
	protected void init() {
		EventBus.getDefault().register(this);
		findView();
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		page=0;
		 ApiClient.findmyorderlist(SPUtil.getString("newtid"), page);
	}

	private void initView() {
		adapter=new OrderlistAdapter(this, listdata);
		listView.setAdapter(adapter);
		adapter.setCustomListener(new OrderlistAdapter.OnCustomListener() {
			
			@Override
			public void onclick(int positon) {
				// Stored before the request so onEvent(String) knows which row to drop when the
				// reply arrives.
				deleteposition = positon;
				String userId = SPUtil.getString("newtid");
				Log.i("style", "positin="+deleteposition+"userId="+userId);
				// With no stored user id the delete is not sent and the row stays.
				if(!TextUtils.isEmpty(userId)){
					ApiClient.deleteOrderById(listdata.get(positon).getTid()+"", userId+"", positon);
				}
			}
		});
	}

	private void findView() {
		pulllist=(PullToRefreshView) findViewById(R.id.orderlist_pulltorefreshlistview);
		pulllist.setOnHeaderRefreshListener(this);
		pulllist.setOnFooterRefreshListener(this);
		listView=(ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		ApiClient.findmyorderlist(SPUtil.getString("newtid"), page);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page=0;
		 ApiClient.findmyorderlist(SPUtil.getString("newtid"), page);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map map=new HashMap();
		map.put("orderId", listdata.get(position).getTid());
		map.put("orderDetails", 2);
		startActivity(OrderDetailActivity.class, map);
	}
	@Subscribe
	public void onEvent(Orderlistevent orderlistevent) {
		pulllist.onHeaderRefreshComplete();
		pulllist.onFooterRefreshComplete();
		// Clearing only at page 0 makes a header refresh replace the rows while a footer load
		// appends: after two loads page is 2, so a footer pull fetches page 2 and adds to the
		// existing rows.
		if (listdata != null && listdata.size() > 0 && page == 0) {
			listdata.clear();
		}
		listdata.addAll(orderlistevent.getOrderObjects());
		adapter.notifyDataSetChanged();
		// Advanced after every reply, even one with no orders.
		page++;
	}
	@Subscribe
	public void onEvent(MyError myError) {
		Log.i("style", "1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		// A failure closes both indicators but leaves page and the list as they were, so the next
		// footer pull asks for the same page.
		pulllist.onHeaderRefreshComplete();
		pulllist.onFooterRefreshComplete();
	}
	@Subscribe
	public void onEvent(String string) {
		ToastUtils.show("删除成功");
		// Removes by the stored index, so the list must be unchanged between the delete request
		// and this reply for the index to point at the same order.
		listdata.remove(deleteposition);
		// Setting the adapter again rebuilds every visible row from listdata.
		listView.setAdapter(adapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The reset runs 500 ms after the pause, whether or not the screen has come back by then.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				adapter.setDeleteposition(10000);
				adapter.notifyDataSetChanged();
			}
		}, 500);
	}
}
