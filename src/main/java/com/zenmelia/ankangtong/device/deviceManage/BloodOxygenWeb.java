/*
 * Feeds blood-oxygen readings into a chart page, loaded from app assets into a WebView, and keeps
 * the session's first and last reading times and its highest and lowest readings. The constructor
 * shows the web container and loads the page. getJSString then accepts at most one reading per 10
 * seconds, clamps it to 70–100 and updates the high and low beans. It appends the reading to the
 * list and, once the page has finished loading, calls the page's setChart with the latest five
 * points as comma-separated strings.
 */
package com.zenmelia.ankangtong.device.deviceManage;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import cn.jalvovio.lib.model.Spo2Bean;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 血氧
 */

public class BloodOxygenWeb {

    private Activity activity;

    private FramentWebView webViewone;
    List<Spo2Bean> beanArrayList;
    /**
     * Set only by the page-finished callback; until then refreshData drops every script, though
     * readings are still stored.
     */
    private boolean isUploadFinish = false;

    private Spo2Bean highTem;
    private Spo2Bean lowTem;
    private static final long INTERVAL_TIME = 10 * 1000;//每10秒取

    /**
     * Time of the last accepted reading in milliseconds; starting at 0 lets the first reading pass
     * the interval check.
     */
    private Long lastPutTime = 0L;

    public BloodOxygenWeb(Activity activity) {
        this.activity = activity;
        init();
    }


    private void init() {
        activity.findViewById(R.id.measure_ll_web).setVisibility(View.VISIBLE);
        beanArrayList = new ArrayList<>();
        webViewone = new FramentWebView(activity, new FramentWebView.WebViewCallBack() {
            @Override
            public boolean urlCallBack(WebView view, String url) {
                return false;
            }

            @Override
            public boolean onPageFinished() {
                // On load the chart shows five placeholder points rather than stored readings;
                // stored ones appear with the next accepted reading.
                isUploadFinish = true;
                refreshData(getTextData());
                return false;
            }
        }, null);
        webViewone.loadUrl(getUrl());
        // setChart is called through javascript: URLs, which need JavaScript enabled.
        webViewone.getWebView().getSettings().setJavaScriptEnabled(true);
        webViewone.getWebView().getSettings().setUseWideViewPort(false);// 将图片调整到适合webView的大小
        webViewone.getWebView().getSettings().setBuiltInZoomControls(false); // 设置显示缩放按钮
        webViewone.getWebView().getSettings().setSupportZoom(false); // 支持缩放
        webViewone.getWebView().getSettings().setDisplayZoomControls(false); // 隐藏缩放按钮
    }

    private String getUrl() {
        return "file:///android_asset/bloodoxygen/bloodOxygenChartFull.html";
    }

    private void refreshData(String js) {
        if (isUploadFinish) {
            webViewone.getWebView().loadUrl(js);
        }
    }

    /**
     * 外部调用插入js
     */
    synchronized public void getJSString(Spo2Bean tem) {
        Long newPutTime = System.currentTimeMillis();
        // Readings arriving within 10 s of the last accepted one are discarded completely, e.g.
        // accepted at 0 s, dropped at 4 s, accepted at 10 s.
        if (newPutTime - lastPutTime >= INTERVAL_TIME) {
            lastPutTime = newPutTime;
            // Clamping writes into the caller's bean, e.g. 103 becomes 100 and 65 becomes 70, so
            // the extremes and the chart stay inside 70–100.
            if (tem.getBlood_oxygen() > 100) {
                tem.setBlood_oxygen(100);
            } else if (tem.getBlood_oxygen() < 70) {
                tem.setBlood_oxygen(70);
            }
            if (beanArrayList.size() <= 0) {
                highTem = tem;
                lowTem = tem;
            } else {
                // Strict comparisons keep the earlier bean when values tie.
                if (highTem.getBlood_oxygen() < tem.getBlood_oxygen()) {
                    highTem = tem;
                }
                if (lowTem.getBlood_oxygen() > tem.getBlood_oxygen()) {
                    lowTem = tem;
                }
            }
            beanArrayList.add(tem);
            refreshData(getJS());
        }
    }

    /**
     * Builds the setChart call from at most the five newest readings, padding at the front up to
     * five points. With readings 97, 98 and 99, start is 0 and two pads give values ",,97,98,99",
     * with two copies of the current time before their three time labels. With seven readings,
     * start is 2 and readings 3 to 7 are used. The trailing comma is cut off, which needs the list
     * to be non-empty, as it is after an add.
     */
    private String getJS(){
        String wek = "";
        String steps = "";
        int start;
        if (beanArrayList.size() >= 5) {
            start = beanArrayList.size() - 5;
        } else {
            start = 0;
        }
        for (int i = start; i < beanArrayList.size(); i++) {
            steps = steps + beanArrayList.get(i).getBlood_oxygen() + ",";
            wek = wek + DataUtils.getTargetTime("HH:mm:ss", beanArrayList.get(i).getMeasure_time()) + ",";
        }
        if (beanArrayList.size() < 5) {// 不足5个点时在前面补空值
            for (int i = 0; i < 5 - (beanArrayList.size() - start); i++) {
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
     * Five labels all at the current time, with five blank values separated by spaces.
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
     * Null before any accepted reading; otherwise the first accepted reading's time, including the
     * date.
     */
    public String getStartTime() {
        String result = null;
        if (beanArrayList.size() <= 0) {
            return result;
        }
        result = DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss", beanArrayList.get(0).getMeasure_time());
        return result;
    }

    public String getLastTime() {
        String result = null;
        if (beanArrayList.size() <= 0) {
            return result;
        }
        result = DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss", beanArrayList.get(beanArrayList.size() - 1).getMeasure_time());
        return result;
    }

    /**
     * Null until a reading is accepted.
     */
    public Spo2Bean getHighTem() {
        return highTem;
    }

    public Spo2Bean getLowTem() {
        return lowTem;
    }

}
