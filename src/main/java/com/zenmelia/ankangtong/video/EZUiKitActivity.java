/*
 * Lists EZVIZ devices fetched through EZOpenSDK in a pull-to-refresh list and routes row taps to
 * live view, a camera picker or device settings. init sets up the title bar, registers a broadcast
 * receiver, wires the adapter callbacks and starts the first load. GetCamersInfoListTask fetches
 * pages of 20 devices off the main thread and merges them into listdata, which the adapter
 * displays. The page counter and the task's full-load flag decide whether a result replaces the
 * list or extends it. mClickType carries the chosen action from a row tap to onCameraItemClick
 * when a device has several cameras, so it must be set before the picker opens.
 */
package com.zenmelia.ankangtong.video;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ezvizuikit.open.EZUIKit;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.util.EZUtil;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.PullToRefreshView;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.scan.main.CaptureActivity;
import com.videogo.ui.cameralist.SelectCameraDialog;
import com.videogo.ui.realplay.EZDeviceSettingActivity;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.videogo.ui.util.EZUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：萤石云的代码的列表
 */
public class EZUiKitActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, SelectCameraDialog.CameraItemClick {

    private PullToRefreshView pulllist;
    private TextView nodata;
    private ListView listView;
    private UIKitListAdapter mAdapter;
    /**
     * Backing list handed to the adapter. Only GetCamersInfoListTask changes it: a full load
     * clears it, and each non-empty result is appended.
     */
    private ArrayList<EZDeviceInfo> listdata = new ArrayList<EZDeviceInfo>();
    private BroadcastReceiver mReceiver = null;
    /**
     * Page index for the device list. The initial load ignores it and always asks for page 0. A
     * header pull resets it to 0, and each footer pull adds one.
     */
    private int page = 0;
    private boolean bIsFromSetting = false;
    /**
     * This field and mAccessToken are read from the SDK singletons when the activity object is
     * constructed, before init runs. The token is later passed to EZUIKit when the parentUnkey
     * extra is present.
     */
    private String mAppKey = EzvizAPI.getInstance().getAppKey();
    private String mAccessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();
    private String mUrl = "ezopen://open.ys7.com/744681669/1.live";
    private ProgressDialog progressDialog;
    /**
     * Holds the last row action (one of the TAG_CLICK_* values). The adapter callbacks set it, and
     * onCameraItemClick reads it once the picker returns a choice.
     */
    private int mClickType;

    // 请求码,可以自定义
    public static final int REQUEST_CODE = 100;
    /**
     * onActivityResult acts only when a result with this code answers a request made with
     * REQUEST_CODE.
     */
    public static final int RESULT_CODE = 101;
    /**
     * When this intent extra is present, the screen uses the care title and sets the EZUIKit
     * token. It also ends the EZVIZ session in onDestroy instead of offering a logout button.
     */
    private String parentUnkey;


    // 播放
    public static final int TAG_CLICK_PLAY = 1;
    // 回看
    public static final int TAG_CLICK_REMOTE_PLAY_BACK = 2;
    // 设置
    public static final int TAG_CLICK_SET_DEVICE = 3;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ezuikit;
    }

    @Override
    protected void init() {
        tv_title.setText("实时看护");
        ll_left.setVisibility(View.VISIBLE);
        parentUnkey = getIntent().getStringExtra("parentUnkey");
        // With parentUnkey, the left button gets no listener here. Without it, the button asks for
        // confirmation and then logs out through EZUtil.
        if (parentUnkey != null) {
            tv_title.setText("关爱看护");
            EZUIKit.setAccessToken(mAccessToken);
        } else {
            iv_left.setImageResource(R.mipmap.ic_peo);
            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.getAlertDialog(EZUiKitActivity.this, "退出", "是否退出!", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EZUtil.EZLogoutTaskLoad(EZUiKitActivity.this);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                }
            });
        }
        ll_calendar.setVisibility(View.VISIBLE);
        iv_calendar.setImageResource(R.drawable.my_add);
        iv_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner's result returns with request code 200, which onActivityResult
                // passes only to super.
                Intent intent = new Intent(EZUiKitActivity.this,
                        CaptureActivity.class);
                startActivityForResult(intent, 200);
            }
        });
        // onReceive and onPostExecute both run on the main thread after init returns, so the list
        // views below are bound before any load result arrives.
        initData();
        pulllist = (PullToRefreshView) findViewById(R.id.device_list_pullrefresh);
        nodata = (TextView) findViewById(R.id.nodata);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.device_list_content_list);
        mAdapter = new UIKitListAdapter(this, listdata);
        listView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new UIKitListAdapter.OnClickListener() {
            @Override
            public void onPlayClick(BaseAdapter adapter, View view, int position) {

                // Set before branching so that, if the picker dialog opens, onCameraItemClick
                // knows the tap meant play.
                mClickType = TAG_CLICK_PLAY;

                EZDeviceInfo deviceInfo = (EZDeviceInfo) mAdapter.getItem(position);

                // There are three cases. With no camera reported, the tap is only logged. With
                // exactly one camera, where count and list agree, live view opens directly.
                // Anything else opens the picker; for example, a device reporting 1 camera but
                // listing 2 also lands in the picker.
                if (deviceInfo.getCameraNum() <= 0 || deviceInfo.getCameraInfoList() == null || deviceInfo.getCameraInfoList().size() <= 0) {
                    LogUtil.d("cameralist", "cameralist is null or cameralist size is 0");
                } else if (deviceInfo.getCameraNum() == 1 && deviceInfo.getCameraInfoList() != null && deviceInfo.getCameraInfoList().size() == 1) {
                    LogUtil.d("cameralist", "cameralist have one camera");
                    /**获取一个摄像头信息*/
                    EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);

                    if (cameraInfo != null) {
                        Intent intent = new Intent(EZUiKitActivity.this, EZRealPlayActivity.class);
                        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                        // REQUEST_CODE lets onActivityResult pick up the video level that the
                        // player returns.
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                } else {
                    //有多个摄像头时弹出摄像头列表
                    SelectCameraDialog selectCameraDialog = new SelectCameraDialog();
                    selectCameraDialog.setEZDeviceInfo(deviceInfo);
                    selectCameraDialog.setCameraItemClick(EZUiKitActivity.this);
                    selectCameraDialog.show(getFragmentManager(), "onPlayClick");
                }
            }

            @Override
            public void onSetUikitClick(BaseAdapter adapter, View view, int position) {
                // Settings skip the picker. TAG_CLICK_SET_DEVICE falls to the default branch of
                // onCameraItemClick, which does nothing.
                mClickType = TAG_CLICK_SET_DEVICE;
                EZDeviceInfo deviceInfo = (EZDeviceInfo) mAdapter.getItem(position);
                Intent intent = new Intent(EZUiKitActivity.this, EZDeviceSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                intent.putExtra("Bundle", bundle);
                startActivity(intent);
                bIsFromSetting = true;
            }
        });
        listView.setOnItemClickListener(EZUiKitActivity.this);
        // true makes the first load show the progress dialog and request page 0.
        getCameraInfoList(true);
    }

    /**
     * Registers a receiver for the add-device broadcast. It stays registered until onDestroy
     * unregisters it.
     */
    private void initData() {

        //注册接收广播
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                Log.e("EZUiKitActivity", "onReceive:" + action);
                //添加设备后自动刷新
                if (action.equals("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION")) {
                    // Reloaded as on opening (first page, list replaced), so the devices already
                    // shown are not added a second time.
                    getCameraInfoList(true);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if initData never ran, so unregistering is skipped for a receiver that was
        // never registered.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // In the parentUnkey case the EZVIZ session ends when the screen closes. Otherwise logout
        // happens only through the confirm dialog set up in init.
        if (parentUnkey != null) {
            EZUtil.EZLogoutTask(this);
        }
    }

    //获取摄像头列表数据
    private class GetCamersInfoListTask extends AsyncTask<Void, Void, List<EZDeviceInfo>> {
        /**
         * true means a full load (dialog, page 0, clear then fill). false means a footer pull
         * (no dialog, current page, append only).
         */
        private boolean mHeaderOrFooter;
        /**
         * Zero means no error. It is set on the worker thread and read in onPostExecute, which
         * AsyncTask runs after doInBackground returns.
         */
        private int mErrorCode = 0;

        public GetCamersInfoListTask(boolean headerOrFooter) {
            mHeaderOrFooter = headerOrFooter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Footer pulls show only the pull-to-refresh footer, not a modal dialog.
            if (mHeaderOrFooter) {
                progressDialog = ApiClient.getProgressDialog(EZUiKitActivity.this, "正在加载", false);
                progressDialog.show();
            }
        }

        @Override
        protected List<EZDeviceInfo> doInBackground(Void... voids) {
            // A null result with mErrorCode still 0 makes onPostExecute finish without an error
            // toast.
            if (EZUiKitActivity.this.isFinishing()) {
                return null;
            }

            List<EZDeviceInfo> result = null;
            // With no network the request is skipped and 120006 is recorded, which onError turns
            // into the generic failure toast.
            if (!ConnectionDetector.isNetworkAvailable(EZUiKitActivity.this)) {
                mErrorCode = 120006;
                return null;
            }
            try {
                if (mHeaderOrFooter) {
                    // Page size is 20 in both branches. A full load requests index 0 and a footer
                    // pull requests the current page.
                    result = EZOpenSDK.getInstance().getDeviceList(0, 20);
                } else {
                    result = EZOpenSDK.getInstance().getDeviceList(page, 20);
                }
            } catch (BaseException e) {
                // The SDK exception carries an ErrorInfo. Its code reaches onError after the list
                // handling, and result stays null.
                ErrorInfo errorInfo = (ErrorInfo) e.getObject();
                mErrorCode = errorInfo.errorCode;
                Log.e("mErrorCode", errorInfo.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<EZDeviceInfo> result) {
            super.onPostExecute(result);
            if (EZUiKitActivity.this.isFinishing()) {
                return;
            }
            // Ends both the header and the footer indicator, whichever pull started this task.
            refreshComplete();
            if (mHeaderOrFooter) {
                // The dialog was shown in onPreExecute only for full loads, so only this branch
                // dismisses it.
                progressDialog.dismiss();
                // Only a full load replaces the list; a footer pull appends.
                listdata.clear();
            }
            if (result != null && result.size() > 0) {
                Log.e("result数据", result.toString() + result.size());
                listdata.addAll(result);
                mAdapter.notifyDataSetChanged();
                setNoDataVisiable();
            } else {
                // An empty page shows the toast only from page 2 on, and page stays advanced. For
                // example, two footer pulls after opening give page 1 and then page 2, and only
                // the second empty result shows the toast.
                if (page > 1) {
                    ToastUtils.show("没有更多的数据了");
                }
            }
            // Checked after the list update, so any nonzero code from doInBackground reaches
            // onError here.
            if (mErrorCode != 0) {
                onError(mErrorCode);
            }
        }

        /**
         * Codes 110002 and 110003 go to EZUtil's session handler. Every other nonzero code,
         * including the offline code, shows a generic toast.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
                case 110002:
                case 110003: {
                    /**
                     * Session异常，可能是掉线导致，需要重新登录
                     */
                    EZUtil.handleSessionException(EZUiKitActivity.this);
                    break;
                }
                default:
                    ToastUtils.show("获取设备列表失败");
                    break;
            }
        }
    }

    /**
     * Its only caller runs right after a non-empty addAll, so in the shown flow it hides the
     * empty-state text.
     */
    private void setNoDataVisiable() {
        if (listdata.size() > 0) {
            nodata.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
    }

    public void refreshComplete() {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
    }

    /**
     * Skipped while finishing. headerOrFooter true means a full load; false means append the
     * current page.
     */
    private void getCameraInfoList(boolean headerOrFooter) {
        if (!isFinishing()) {
            new GetCamersInfoListTask(headerOrFooter).execute();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the request so the task reads the next page index.
        page++;
        getCameraInfoList(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads the first page and replaces listdata with it.
        page = 0;
        getCameraInfoList(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Picker callback. mClickType, set by the row tap, chooses the action: play opens live view
     * for the chosen camera index, while the replay case only checks that the camera exists.
     */
    @Override
    public void onCameraItemClick(EZDeviceInfo device_info, int camera_index) {
        switch (mClickType) {
            case TAG_CLICK_PLAY:
                /**获取一个摄像头信息*/
                EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(device_info, camera_index);
                if (cameraInfo != null) {
                    Intent intent = new Intent(EZUiKitActivity.this, EZRealPlayActivity.class);
                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", device_info);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case TAG_CLICK_REMOTE_PLAY_BACK:
                EZCameraInfo remameraInfo = EZUtils.getCameraInfoFromDevice(device_info, camera_index);
                if (remameraInfo == null) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the live view launched with REQUEST_CODE and ending with RESULT_CODE
        // are handled here.
        if (resultCode == RESULT_CODE && requestCode == REQUEST_CODE) {
            String deviceSerial = data.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
            int cameraNo = data.getIntExtra("com.videogo.EXTRA_CAMERA_NO", -1);
            int videoLevel = data.getIntExtra("video_level", -1);

            // The -1 defaults mark a missing extra. Any missing value or an empty serial skips the
            // update.
            if (!TextUtils.isEmpty(deviceSerial) && videoLevel != -1 && cameraNo != -1 && mAdapter.getDeviceInfoList() != null) {
                for (EZDeviceInfo deviceInfo : mAdapter.getDeviceInfoList()) {
                    if (deviceInfo.getDeviceSerial().equals(deviceSerial) && deviceInfo.getCameraInfoList() != null) {
                        for (EZCameraInfo cameraInfo : deviceInfo.getCameraInfoList()) {
                            // For example, if the returned serial matches and cameraNo 1 comes
                            // back with video_level 2, camera 1 of that device is set to level 2
                            // and the list is redrawn.
                            if (cameraInfo.getCameraNo() == cameraNo) {
                                cameraInfo.setVideoLevel(videoLevel);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    private void saveDefaultParams() {
    }
}
