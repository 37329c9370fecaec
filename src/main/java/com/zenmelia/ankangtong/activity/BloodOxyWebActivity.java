/*
 * Shows blood-oxygen history in a local HTML page inside a FramentWebView and feeds it data by
 * running a javascript: load call once the page has finished loading. When functionInfo is 9, the
 * data is fetched through ApiClient and comes back as a List<BloodOxygenBean> event on EventBus.
 * Otherwise the JSON text already passed in the "datatem" extra is injected directly. The activity
 * registers with EventBus in init and unregisters in onDestroy, so events reach it only between
 * those two calls.
 */
package com.zenmelia.ankangtong.activity;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BloodOxygenBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.util.MiaoTools;
import com.zenmelia.ankangtong.utils.DataUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BloodOxyWebActivity extends BaseActivity {
    private FramentWebView webViewone;
    private int functionInfo;
    private String id = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_my;
    }

    @Override
    protected void init() {
        // Registration happens before the page can finish loading, and so before searchBloodOxy
        // can issue the request, so the result list or a MyError posted for it is not missed.
        EventBus.getDefault().register(this);
        functionInfo = getIntent().getIntExtra("functionInfo", 0);
        id = getIntent().getStringExtra("id");
        tv_title.setText("血氧测量历史记录");
        ll_left.setVisibility(View.VISIBLE);
        webViewone = new FramentWebView(this, new FramentWebView.WebViewCallBack() {
            @Override
            public boolean urlCallBack(WebView web, String url) {
                return false;
            }

            @Override
            public boolean onPageFinished() {
                // Data is pushed only from onPageFinished, so the javascript: call runs against
                // the loaded page rather than while it is still loading.
                if (functionInfo == 9) {
                    searchBloodOxy();
                } else {
                    refreshData();
                }
                return false;
            }
        }, null);
        webViewone.loadUrl(getUrl());
        webViewone.getWebView().getSettings().setJavaScriptEnabled(true);
        webViewone.getWebView().getSettings().setUseWideViewPort(false);
        webViewone.getWebView().getSettings().setBuiltInZoomControls(false);
        webViewone.getWebView().getSettings().setSupportZoom(false);
        webViewone.getWebView().getSettings().setDisplayZoomControls(false);
    }

    private String getUrl() {
        return "file:///android_asset/bloodoxygen/thermometerList.html";
    }

    // 刷新数据
    private void refreshData() {
        final String s = getJSString();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webViewone.getWebView().loadUrl(s);
            }
        }, 100);

    }

    private String getJSString() {
        // The extra is pasted unquoted into the object literal, so it must already be JSON array
        // text; a missing extra concatenates as the word null, giving array:null.
        return "javascript:load({array:" + getIntent().getStringExtra("datatem") + "})";
    }

    @Subscribe
    public void onEvent(MyError myError) {
        ToastUtil.showToast(this, myError.getMessage());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 查询血氧
    private void searchBloodOxy() {
        // 86400000 ms is one day, so this is six days back; 86400000 * 6 = 518400000 still fits in
        // an int. With both ends formatted as yyyy-MM-dd, the query spans today and the six
        // calendar days before it.
        Long starttime = System.currentTimeMillis() - 86400000 * 6;
        String date1 = DataUtils.getTargetTime("yyyy-MM-dd", starttime);
        String date2 = DataUtils.getTargetTime("yyyy-MM-dd", System.currentTimeMillis());
        ApiClient.bloodoxygensearch(id, date1, date2, "1", "20");
    }

    @Subscribe
    public void onEvent(List<BloodOxygenBean> arrayOxygen) {
        closeDialog();
        // This uses the same 100 ms delayed load as refreshData, but the array is built from the
        // fetched beans instead of the intent extra.
        final String js = "javascript:load({array:" + MiaoTools.getSpo2Json(arrayOxygen) + "})";
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // 加载页面
                webViewone.getWebView().loadUrl(js);
            }
        }, 100);
    }
}
