/*
 * Drives a body-temperature chart page in a WebView from incoming TemperatureBean readings and
 * records the session's extremes and time span. Construction needs a MeasureActivity; it shows the
 * web container and loads the asset page. getJSString throttles readings to one per 10 seconds and
 * clamps them to 34–42. It tracks the highest and lowest beans, stores the reading and redraws the
 * last five points through the page's setChart function. Drawing only happens after the
 * page-finished callback fires.
 */
package com.zenmelia.ankangtong.device.deviceManage;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import cn.jalvovio.lib.model.TemperatureBean;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MeasureActivity;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.utils.DataUtils;

import java.util.ArrayList;

/**
 * 体温
 */
public class TemperatureManage {

    private Activity activity;

    private FramentWebView webViewone;
    private ArrayList<TemperatureBean> beanArrayList;
    /**
     * Flipped to true once by the load callback; scripts sent earlier are dropped, while readings
     * keep being collected.
     */
    private boolean isUploadFinish = false;

    private TemperatureBean highTem;
    private TemperatureBean lowTem;
    private static final long INTERVAL_TIME = 10 * 1000;//每10秒取

    /**
     * Millisecond time of the last accepted reading; 0 lets the first call through.
     */
    private Long lastPutTime = 0L;

    public TemperatureManage(Activity activity) {
        this.activity = activity;
        init();
    }


    private void init() {
        // The cast throws ClassCastException unless the activity is a MeasureActivity.
        MeasureActivity temperatureActivity = (MeasureActivity) activity;
        activity.findViewById(R.id.measure_ll_web).setVisibility(View.VISIBLE);
        beanArrayList = new ArrayList<>();
        webViewone = new FramentWebView(temperatureActivity, new FramentWebView.WebViewCallBack() {
            @Override
            public boolean urlCallBack(WebView view, String url) {
                return false;
            }

            @Override
            public boolean onPageFinished() {
                isUploadFinish = true;
                // The initial draw is five blank placeholder points at the current time, not the
                // readings collected so far.
                refreshData(getTextData());
                return false;
            }
        }, null);
        webViewone.loadUrl(getUrl());
        // Needed for the javascript: URLs that call setChart.
        webViewone.getWebView().getSettings().setJavaScriptEnabled(true);
        webViewone.getWebView().getSettings().setUseWideViewPort(false);// 将图片调整到适合webView的大小
        webViewone.getWebView().getSettings().setBuiltInZoomControls(false); // 设置显示缩放按钮
        webViewone.getWebView().getSettings().setSupportZoom(false); // 支持缩放
        webViewone.getWebView().getSettings().setDisplayZoomControls(false); // 隐藏缩放按钮
    }

    private String getUrl() {
        return "file:///android_asset/temperature/thermometerChartFull.html";
    }

    private void refreshData(String js) {
        if (isUploadFinish) {
            webViewone.getWebView().loadUrl(js);
        }
    }

    /**
     * 外部调用插入js
     */
    synchronized public void getJSString(TemperatureBean tem) {
        Long newPutTime = System.currentTimeMillis();
        // Only the first reading in each 10-second window is kept, e.g. accepted at 0 s, ignored
        // at 9 s, accepted at 10 s.
        if (newPutTime - lastPutTime >= INTERVAL_TIME) {
            lastPutTime = newPutTime;
            // The caller's bean is changed in place, e.g. 43 becomes 42 and 33 becomes 34, so
            // stored values, extremes and chart all lie in 34–42.
            if (tem.getTemperature() > 42) {
                tem.setTemperature(42);
            } else if (tem.getTemperature() < 34) {
                tem.setTemperature(34);
            }
            // The first accepted reading becomes both the high and the low; afterwards strict
            // comparisons keep the earlier bean on ties.
            if (beanArrayList.size() <= 0) {
                highTem = tem;
                lowTem = tem;
            } else {
                if (highTem.getTemperature() < tem.getTemperature()) {
                    highTem = tem;
                }
                if (lowTem.getTemperature() > tem.getTemperature()) {
                    lowTem = tem;
                }
            }
            beanArrayList.add(tem);
            refreshData(getJS());
        }
    }

    /**
     * Joins the newest five temperatures and their HH:mm:ss times into two comma-separated
     * strings. With two readings, 36.5 and 37, the values become ",,,36.5,37" and the labels begin
     * with three copies of the current time. With six readings, start is 1, so the oldest is left
     * out. Removing the final character strips the loop's trailing comma, which relies on at least
     * one stored reading.
     */
    private String getJS() {
        String wek = "";
        String steps = "";
        int start;
        if (beanArrayList.size() >= 5) {
            start = beanArrayList.size() - 5;
        } else {
            start = 0;
        }
        for (int i = start; i < beanArrayList.size(); i++) {
            steps = steps + beanArrayList.get(i).getTemperature() + ",";
            wek = wek + DataUtils.getTargetTime("HH:mm:ss", beanArrayList.get(i).getMeasure_time()) + ",";
        }
        if (beanArrayList.size() < 5) {// 不足5个点时在前面补空值
            for (int i = 0; i < 5 - beanArrayList.size(); i++) {
                steps = "," + steps;
                wek = DataUtils.getTargetTime("HH:mm:ss", System.currentTimeMillis()) + "," + wek;
            }
        }
        wek = wek.substring(0, wek.length() - 1);
        steps = steps.substring(0, steps.length() - 1);
        String js = "javascript:setChart('" + wek + "','" + steps + "')";
        Log.i("JS", js);
        return js;
    }

    /**
     * Placeholder chart: five identical current-time labels and five blank values.
     */
    private String getTextData() {
        String time = DataUtils.getTargetTime("HH:mm:ss", System.currentTimeMillis());
        String wek = time + "," + time + "," + time + "," + time + "," + time;
        String steps = ", , , , ";
        String js = "javascript:setChart('" + wek + "','" + steps + "')";
        Log.i("JS", js);
        return js;
    }

    /**
     * Returns null when nothing has been accepted; otherwise the first reading's date and time.
     */
    public String getStartTime() {
        String result = null;
        if (beanArrayList.size() <= 0) {
            return result;
        }
        result = DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss", beanArrayList.get(0).getMeasure_time());
        return result;
    }

    /**
     * Returns null when nothing has been accepted; otherwise the newest reading's date and time.
     */
    public String getLastTime() {
        String result = null;
        if (beanArrayList.size() <= 0) {
            return result;
        }
        result = DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss", beanArrayList.get(beanArrayList.size() - 1).getMeasure_time());
        return result;
    }

    public TemperatureBean getHighTem() {
        return highTem;
    }

    /**
     * Both extremes stay null until the first accepted reading.
     */
    public TemperatureBean getLowTem() {
        return lowTem;
    }

}
