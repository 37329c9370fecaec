/*
 * Lists the devices of one type in a pull-to-refresh ListView, one instance per tab of
 * DeviceListActivity. getData serves page 1 from the cached device table when it has rows for this
 * type; otherwise it requests the current page from the MiaoHealth manager on a new thread. It
 * appends each fetched device to deviceLists and writes it to the cache. Results reach the UI
 * through a Handler whose message codes 1, 2 and 3 mean redraw, error and no more data. A header
 * pull reloads page 1, a footer pull loads the next page, and tapping a device opens the binding
 * screen or shows why it cannot be bound.
 */
package com.zenmelia.ankangtong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.model.DeviceBean;
import cn.jalvovio.lib.model.DeviceListBean;

import com.alibaba.fastjson.JSON;
import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.DeviceItemAdapter;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.MyDeviceBean;
import com.zenmelia.ankangtong.bean.MyDeviceTypeBean;
import com.zenmelia.ankangtong.util.MiaoTools;
import com.zenmelia.ankangtong.utils.DeviceCategoryDao;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.util.ArrayList;

public class DeviceListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    private MyDeviceTypeBean myDeviceTypeBean;
    private ArrayList<MyDeviceBean> deviceLists= new ArrayList<>();
    private DeviceItemAdapter adapter;
    private DeviceCategoryDao deviceCateDao;
    private PullToRefreshView pulllist;
    private ListView listView;
    /**
     * One-based page number: header refresh resets it, footer refresh raises it, and an error
     * rolls it back.
     */
    private int page = 1;
    private TextView nodata;
    private int type;
    /**
     * Set to 0 at the start of each fetched page and to 1 when a cached device is met.
     */
    private int samePoint = 0;

    public DeviceListFragment() {
        super(R.layout.fragment_device_list);
    }

    protected DeviceListFragment(int mLayoutId) {
        super(mLayoutId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "data" argument holding a MyDeviceTypeBean and a host that is a
        // DeviceListActivity; the casts fail otherwise.
        myDeviceTypeBean = (MyDeviceTypeBean) getArguments().getSerializable("data");
        deviceCateDao = ((DeviceListActivity) getActivity()).getDeviceCateDao();
        type = ((DeviceListActivity) getActivity()).getType();
    }

    @Override
    protected void getData() {
        final ArrayList<MyDeviceBean> list = new ArrayList<>();
        // Cached devices of this tab, matched by Tid against the type id.
        list.addAll(deviceCateDao.queryBuilder().where(DeviceCategoryDao.Properties.Tid.eq(myDeviceTypeBean.getId())).list());
        // The cache is only used for page 1; a footer pull always goes to the network. If rows are
        // already shown they are kept and just redrawn, so a header pull with 5 cached rows shows
        // those 5 without a request.
        if (list.size() > 0 && page == 1) {
            if (deviceLists.size() <= 0) {
                deviceLists.clear();
                deviceLists.addAll(list);
            }
            sendMsg(1);

        } else {
            ii("getData:" + myDeviceTypeBean.getId()+type);

            // A new thread waits 100 ms and then starts the fetch for the current page.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                    MiaoApplication.getMiaoHealthManager().fetchDeviceList(myDeviceTypeBean.getId(), page, new MiaoDeviceListListener() {
                        @Override
                        public void onDeviceLisResponse(DeviceListBean deviceList) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ii("getData:" + myDeviceTypeBean.getId() + " " + (deviceList == null || deviceList.getData() == null ? 0 : deviceList.getData().size()));
                                if (deviceList != null && deviceList.getData() != null && deviceList.getData().size() > 0) {
                                    // Page 1 replaces what is shown; later pages append to it.
                                    if (page == 1) {
                                        deviceLists.clear();
                                    }
                                    samePoint = 0;
                                    for (int L = 0; L < deviceList.getData().size(); L++) {
                                        ii(JSON.toJSONString(deviceList.getData().get(L)));
                                        MyDeviceBean myDeviceBean = MiaoTools.getMyDeviceBean((DeviceBean) deviceList.getData().get(L));
                                        // Each fetched device is given the tab's type id before it
                                        // is shown and cached.
                                        myDeviceBean.setId(myDeviceTypeBean.getId());

                                        // The serial-number check runs only when more than one
                                        // device is cached; with 0 or 1 cached rows every fetched
                                        // device is added. Example: 3 cached rows and a page whose
                                        // third device matches one of them adds the first two,
                                        // posts message 3 and leaves the loop, after which message
                                        // 1 still redraws the list.
                                        if (list.size() > 1) {
                                            // stop once a device with the same serial number is already cached
                                            for (int j = 0; j < list.size(); j++) {
                                                MyDeviceBean cachedDeviceBean = list.get(j);
                                                if (cachedDeviceBean.getDevice_sn().equals(myDeviceBean.getDevice_sn())) {
                                                    samePoint = 1;
                                                    break;
                                                }
                                            }
                                            if (samePoint == 1) {
                                                sendMsg(3);
                                                break;
                                            } else {
                                                samePoint = 0;
                                                deviceLists.add(myDeviceBean);
                                                deviceCateDao.insertOrReplace(myDeviceBean);
                                            }
                                        } else {
                                            deviceLists.add(myDeviceBean);
                                            deviceCateDao.insertOrReplace(myDeviceBean);
                                        }

                                    }

                                    sendMsg(1);
                                } else {
                                    // An empty or null page only posts the "no more data" toast
                                    // and leaves the list unchanged.
                                    sendMsg(3);
                                }

                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                sendMsg(2);
                            }
                        }
                    });

                }
            }).start();


        }
    }

    /**
     * Created without a looper, so it runs on the thread that built the fragment. Every message
     * ends by updating the empty label and stopping both refresh indicators.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setContentList(deviceLists);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Rolling back the page lets the next footer pull retry the page that failed;
                    // page 1 never goes below 1.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.showToast(getActivity(), "获取设备数据列表失败，请重试");
                    break;
                case 3:
                    ToastUtil.showToast(getActivity(), "没有更多新的数据");
                    break;
                default:
                    break;
            }
            setNoDataVisiable();
            refreshComplete();

        }
    };


    /**
     * Wraps the code in a new Message: 1 redraws, 2 reports an error, 3 reports no new data.
     */
    private void sendMsg(int type) {

        Message message = new Message();
        message.what = type;
        handler.sendMessage(message);

    }

    @Override
    protected void findView() {
        pulllist = (PullToRefreshView) rootView.findViewById(R.id.device_list_pullrefresh);
        nodata = (TextView) rootView.findViewById(R.id.nodata);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) rootView.findViewById(R.id.device_list_content_list);
        listView.setOnItemClickListener(this);
        // The adapter receives the same list instance that getData fills, and case 1 hands it over
        // again before notifying.
        adapter = new DeviceItemAdapter(getActivity(), deviceLists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isbind 1 opens the binding screen; codes 2 to 4 only show a toast, and other codes do
        // nothing. For 1, the full comma-separated functionInfo is copied to functionList, and
        // functionInfo is narrowed to the type code if it contains it, else to the first entry.
        // Example: "1,3" with type 3 becomes "3", and with type 5 becomes "1".
        MyDeviceBean myDeviceBean = (MyDeviceBean) adapter.getItem(position);
        myDeviceBean.setId(myDeviceTypeBean.getId());
        switch (myDeviceBean.getIsbind()) {
            case 1:
                myDeviceBean.setFunctionList(myDeviceBean.getFunctionInfo());
                if (myDeviceBean.getFunctionInfo().contains(type + "")) {
                    myDeviceBean.setFunctionInfo(type + "");
                }else{
                    String[] s = myDeviceBean.getFunctionInfo().split(",");
                    if (s.length > 0) {
                        myDeviceBean.setFunctionInfo(s[0]);
                    }
                }
                if (myDeviceBean.getFunctionInfo().equals("1")) {
                }
                startActivity(DeviceBindingActivity.class, myDeviceBean);
                break;
            case 2:
                ToastUtil.showToast(getActivity(), "设备不支持绑定");
                break;
            case 3:
                ToastUtil.showToast(getActivity(), "设备即将上线");
                break;
            case 4:
                ToastUtil.showToast(getActivity(), "设备下线");
                break;
            default:
                break;
        }
    }

    /**
     * Both indicators are stopped because the caller does not track whether a header or footer
     * pull started the load.
     */
    public void refreshComplete() {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        getData();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        getData();
    }

    /**
     * Shows the empty label only while no device is listed.
     */
    private void setNoDataVisiable() {
        if (deviceLists.size() <= 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
    }
}
