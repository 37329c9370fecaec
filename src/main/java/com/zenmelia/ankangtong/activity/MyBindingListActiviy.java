/*
 * Shows the user's bound devices from a local greenDAO table and keeps that table in step with the
 * server and the health SDK. Each resume, footer pull and handler message reloads the list from
 * the table through getData, which also drops repeated device numbers. A header pull asks the
 * server for bindings; the answer comes back over EventBus, is checked against the SDK's device
 * list in goGetDevice_no, and only matching beans are written back. A message to the main-thread
 * handler then reloads the list. Tapping a row opens UnBindingActivity for that device.
 */
package com.zenmelia.ankangtong.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceBean;
import cn.jalvovio.lib.model.BindDeviceListBean;

import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.BindDeviceItemAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BindRequest;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.util.MiaoTools;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.DeviceBindCategoryDao;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyBindingListActiviy extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	private PullToRefreshView pulllist;
	private ListView listView;
	private BindDeviceItemAdapter adapter;
	/**
	 * This list is handed to the adapter once in init and is refilled in place by getData, so the
	 * adapter always shows what this list holds.
	 */
	private ArrayList<MyBindDeviceBean> deviceLists = new ArrayList<MyBindDeviceBean>();
	private TextView nodata;
	/**
	 * The database and the DAO objects below are opened in init and the database is closed in
	 * onDestroy; the SDK callbacks check db.isOpen before they touch the table.
	 */
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private DeviceBindCategoryDao deviceBindCateDao;
	/**
	 * Every message reloads the list from the table on the main looper; handleMessage ignores both
	 * what and obj.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getData();
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_mybinding_list;
	}

	@Override
	protected void init() {
		tv_title.setText("我的设备");
		ll_left.setVisibility(View.VISIBLE);
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
				"devicetype-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		deviceBindCateDao = daoSession.getDeviceBindCategoryDao();

		pulllist = (PullToRefreshView) findViewById(R.id.device_list_pullrefresh);
		nodata = (TextView) findViewById(R.id.nodata);
		pulllist.setOnHeaderRefreshListener(this);
		pulllist.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.device_list_content_list);
		listView.setOnItemClickListener(this);
		adapter = new BindDeviceItemAdapter(MyBindingListActiviy.this,
				deviceLists);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The 200 ms delayed load runs on every resume, so returning from UnBindingActivity shows
		// the table as it now stands.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}, 200);

	}


	/**
	 * Reads the whole table, drops repeated device numbers, hands the list to the adapter, toggles
	 * the empty label and ends both pull indicators.
	 */
	private void getData() {
		deviceLists.clear();
		deviceLists.addAll(deviceBindCateDao.queryBuilder().list());
		Log.e("大小", deviceLists.size() + "");
		// drop entries whose device number was already seen
		String dateNO = "";
		Iterator<MyBindDeviceBean> it = deviceLists.iterator();
		while (it.hasNext()) {
			MyBindDeviceBean enumeration = it.next();
			// For device numbers A, B, A: dateNO goes from empty to ",A" and then to ",A,B"; for
			// the third entry ",A,B," contains ",A,", so it is removed and the first occurrence is
			// kept.
			if ((dateNO + ",").contains("," + enumeration.getDevice_no() + ",")) {
				it.remove();
			} else {
				dateNO = dateNO + "," + enumeration.getDevice_no();
			}
		}
		adapter.setContentList(deviceLists);
		adapter.notifyDataSetChanged();
		setNoDataVisiable();
		// Both indicators are ended, because getData can be reached from a header pull, a footer
		// pull, a resume or a handler message.
		refreshComplete();
	}

	public void refreshComplete() {
		pulllist.onHeaderRefreshComplete();
		pulllist.onFooterRefreshComplete();
	}

	private void setNoDataVisiable() {
		if (deviceLists.size() <= 0) nodata.setVisibility(View.VISIBLE);
		else nodata.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Only positions inside deviceLists open the unbinding screen; a row at any other position
		// does nothing.
		if (position < deviceLists.size())
			startActivity(UnBindingActivity.class, deviceLists.get(position));

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull only reloads the local table and makes no network request.
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The answer does not come back here; it arrives through the EventBus handlers
		// onEvent(List) or onEvent(MyError).
		ApiClient.bindingList("110", SPUtil.getString("newtid"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Drops any pending delayed load or reload message, so none runs against the database
		// after it is closed on the next line.
		handler.removeCallbacksAndMessages(null);
		db.close();
	}

	@Subscribe
	public void onEvent(List<BindRequest> result) {
		// With an empty list, only the pull indicators are ended; the table and the shown list are
		// left unchanged.
		if (result.size() > 0) {
			// The table is emptied when the SDK check answers, so only beans confirmed in
			// goGetDevice_no are written back. If the check errors, the table stays as it was.
			ArrayList<MyBindDeviceBean> fetched = new ArrayList<MyBindDeviceBean>();
			for (int i = 0; i < result.size(); i++) {
				MyBindDeviceBean my = MiaoTools.getMyBindDeviceBean(result.get(i));
				fetched.add(my);
			}
			goGetDevice_no(fetched);
		} else {
			refreshComplete();
		}
	}

	@Subscribe
	public void onEvent(MyError myError) {
		ToastUtil.showToast(this, myError.getMessage());
		setNoDataVisiable();
		refreshComplete();
	}


	private void goGetDevice_no(final ArrayList<MyBindDeviceBean> myBindDeviceBean) {
		Log.e("device_sn", myBindDeviceBean.size() + "");
		// The SDK answer decides which server beans survive: the table is cleared and refilled
		// only from beans found in both lists.
		MiaoApplication.getMiaoHealthManager().fetchUserDeviceList(1, new MiaoUserDeviceListListener() {
			@Override
			public void onUserDeviceListResponse(BindDeviceListBean bindDeviceList) {
				// The callback can arrive after the activity is finishing or its database is closed;
				// the table is left as it was and no reload is posted then.
				if (isFinishing() || !db.isOpen()) {
					return;
				}
				deviceBindCateDao.deleteAll();
				// When the SDK list is null or empty, the table stays empty after deleteAll, and
				// the reload then shows the no-data label.
				if (bindDeviceList != null && bindDeviceList.getData().size() > 0) {
					Log.e("bindDeviceList", bindDeviceList.getData().size() + "");
					for (int i = 0; i < bindDeviceList.getData().size(); i++) {
						Log.e("bindsn", bindDeviceList.getData().get(i).getDevice_sn() + "----" + bindDeviceList.getData().get(i).getDevice_no());
						for (int j = 0; j < myBindDeviceBean.size(); j++) {
							// A bean is written only if both its serial and its device number
							// match the SDK entry; break stops after the first match, so each SDK
							// entry writes at most one bean.
							if (bindDeviceList.getData().get(i).getDevice_sn().equals(myBindDeviceBean.get(j).getDevice_sn()) && bindDeviceList.getData().get(i).getDevice_no().equals(myBindDeviceBean.get(j).getDevice_no())) {
								Log.e("bindDevicesn", bindDeviceList.getData().get(i).getDevice_sn());
								deviceBindCateDao.insertOrReplace(myBindDeviceBean.get(j));
								break;
							}
						}
					}
					// The text in obj is never read; any message just triggers a reload.
					sendMessage(1, "有数据");
				} else {
					sendMessage(1, "没有数据");
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				if (isFinishing() || !db.isOpen()) {
					return;
				}
				// On an SDK error the table has not been cleared, so the reload shows the rows it
				// already held.
				sendMessage(1, "没有数据");
			}
		});

	}

	private void sendMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

}
