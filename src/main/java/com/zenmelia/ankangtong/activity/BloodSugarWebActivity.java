/*
 * Renders a health chart in a local HTML page chosen by the "type" extra: "3" loads a
 * blood-pressure chart, "4" a blood-sugar page with two charts, and anything else a sleep chart.
 * After the page finishes loading, refreshData builds javascript: calls from the current data and
 * loads them into the WebView after a 100 ms delay. Blood-pressure data comes from the
 * "bloodPresure" JSON extra. Blood-sugar data is requested from ApiClient in init and arrives as a
 * LastSugerBean on EventBus, whose handler stores both lists and redraws. getJSString returns the
 * first chart call and, for type "4", leaves the second call in js2 as a side effect.
 */
package com.zenmelia.ankangtong.activity;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.LastSugerBean;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.utils.DataUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 加载数据界面
 */
public class BloodSugarWebActivity extends BaseActivity {

    private FramentWebView webview;
    private String type = "";
    private String id = "";
    private MyBindDeviceBean myBindDeviceBean;

    private String bloodPresure = "";
    /**
     * These are the records for the first blood-sugar chart, null until the LastSugerBean event
     * arrives; bloodsugar2 feeds the second chart the same way.
     */
    private List<LastSugerBean> bloodsugar1 = null;
    private List<LastSugerBean> bloodsugar2 = null;

    /**
     * This holds the script for the second blood-sugar chart, written by getJSString and sent by
     * refreshData only when non-empty, so it stays empty for every type except "4".
     */
    private String js2 = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_my;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        bloodPresure = getIntent().getStringExtra("bloodPresure");
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");

        tv_title.setText("加载数据");
        ll_left.setVisibility(View.VISIBLE);

        webview = new FramentWebView(this, new FramentWebView.WebViewCallBack() {
            @Override
            public boolean urlCallBack(WebView web, String url) {
                return false;
            }

            @Override
            public boolean onPageFinished() {
                // The fixed title set above is replaced with the loaded page's own title.
                tv_title.setText(webview.getWebView().getTitle());
                refreshData();
                return false;
            }
        }, null);
        webview.loadUrl(getUrl());
        webview.getWebView().getSettings().setJavaScriptEnabled(true);
        webview.getWebView().getSettings().setUseWideViewPort(false);
        webview.getWebView().getSettings().setBuiltInZoomControls(false);
        webview.getWebView().getSettings().setSupportZoom(false);
        webview.getWebView().getSettings().setDisplayZoomControls(false);
        // Only blood sugar is fetched from the server. Both its event handler and onPageFinished
        // call refreshData, so the chart can be drawn with empty lists first and again once the
        // data is stored.
        if (type.equals("4")) {
            ApiClient.lastDataSugerByTime(id);
        }
    }

    private void refreshData() {
        // getJSString must run before the js2 check because it is what fills js2. Both scripts are
        // posted with the same 100 ms delay on the same thread's looper, so setChart is queued
        // ahead of setChart2.
        final String s = getJSString();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webview.getWebView().loadUrl(s);
            }
        }, 100);
        if (!js2.equals("")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webview.getWebView().loadUrl(js2);
                }
            }, 100);
        }
    }

    private String getUrl() {
        String url = "";

        if (type.equals("3")) {
            url = "file:///android_asset/health/bloodPressureChartFull.html";
        } else if (type.equals("4")) {
            url = "file:///android_asset/health/historyListChartFull.html";
        } else {
            url = "file:///android_asset/list/sleepChartFull.html";
        }
        return url;
    }

    @Subscribe
    public void onEvent(LastSugerBean sugerBean) {
        bloodsugar1 = sugerBean.getType1();
        bloodsugar2 = sugerBean.getType2();
        refreshData();
    }

    @Subscribe
    public void onEvent(MyError myError) {
        // Only errors with request code 1000003 open a dialog; every other MyError is ignored
        // here.
        if (myError.getRequestCode() == 1000003) {
            showMyDialog(2, myError.getMessage());
        }

    }

    private String getJSString() {
        String wes = "", sts = "", sts2 = "", js = "";
        JSONArray jsfon = new JSONArray(), jsfon2 = new JSONArray(), jsfon3 = new JSONArray();

        if (type.equals("3")) {       //血压
            jsfon.clear();
            jsfon2.clear();
            jsfon3.clear();
            // With no data, one point is charted: the current system time as the label and empty
            // strings for both values.
            if (bloodPresure.equals("")) {
                String dete = DataUtils.getSystemTime();
                jsfon.add(dete);
                jsfon2.add("");
                jsfon3.add("");
                js = "javascript:setChart({week:" + jsfon.toString() + ",steps:" + jsfon2.toString() + ",steps2:" + jsfon3.toString() + "})";
            } else {
                ii("bloodPresure--" + bloodPresure);
                // Text that parses to anything other than a JSON array leaves all three arrays
                // empty, so setChart receives empty lists.
                if (JSON.parse(bloodPresure) instanceof JSONArray) {
                    JSONArray pressureJson = JSON.parseArray(bloodPresure);
                    // With more than 10 records, only indices 10 down to 0 are used, which is
                    // eleven points. For example, 15 records chart entries 10..0 and drop 11..14.
                    // Otherwise every record is walked from last to first, so the arrays hold the
                    // input in reverse order.
                    if (pressureJson.size() > 10) {
                        for (int i = 10; i >= 0; i--) {
                            JSONObject object = pressureJson.getJSONObject(i);
                            // substring(5, 10) keeps characters 5 to 9, which is the MM-dd part of
                            // a value that starts with yyyy-MM-dd.
                            jsfon.add(object.getString("date").substring(5, 10));
                            // fastjson's getIntValue yields 0 for a missing field, so an absent
                            // reading plots as zero.
                            jsfon2.add(Integer.valueOf(object.getIntValue("bloodpressureHight")));
                            jsfon3.add(Integer.valueOf(object.getIntValue("bloodpressureLow")));
                        }
                    } else {
                        for (int i = pressureJson.size() - 1; i >= 0; i--) {
                            JSONObject object = pressureJson.getJSONObject(i);
                            jsfon.add(object.getString("date").substring(5, 10));
                            jsfon2.add(Integer.valueOf(object.getIntValue("bloodpressureHight")));
                            jsfon3.add(Integer.valueOf(object.getIntValue("bloodpressureLow")));
                        }
                    }
                }
                js = "javascript:setChart({week:" + jsfon.toString() + ",steps:" + jsfon2.toString() + ",steps2:" + jsfon3.toString() + "})";
            }
        } else if (type.equals("4")) {      //血糖
            jsfon.clear();
            jsfon2.clear();
            jsfon3.clear();
            // Before the LastSugerBean event arrives, both lists are null, so both charts get
            // empty arrays.
            if (bloodsugar1 == null && bloodsugar2 == null) {
                js = "javascript:setChart({week:" + jsfon.toString() + ",steps:" + jsfon2.toString() + "})";
                js2 = "javascript:setChart2({week2:" + jsfon.toString() + ",steps2:" + jsfon3.toString() + "})";
            } else {
                if (bloodsugar1.size() > 0) {
                    ii("血糖---" + bloodsugar1.get(0).getBloodsugarTypeName());
                }
                if (bloodsugar2.size() > 0) {
                    ii("血糖---" + bloodsugar2.get(0).getBloodsugarTypeName());
                }
                // This uses the same index selection as blood pressure: indices 10..0 when there
                // are more than 10 records, otherwise all of them, walked downward. A value that
                // is the text "null" or empty skips both its label and its value, so the two
                // arrays stay the same length.
                if (bloodsugar1.size() > 0) {
                    if (bloodsugar1.size() > 10) {
                        for (int i = 10; i >= 0; i--) {
                            LastSugerBean sugar = bloodsugar1.get(i);
                            wes = sugar.getMeasureTime().substring(5, 10);
                            sts = sugar.getBloodsugar();
                            if (!sts.equals("null") && !sts.equals("")) {
                                jsfon.add(wes);
                                jsfon2.add(sts);
                            }
                        }
                    } else {
                        for (int i = bloodsugar1.size() - 1; i >= 0; i--) {
                            LastSugerBean sugar = bloodsugar1.get(i);
                            wes = sugar.getMeasureTime().substring(5, 10);
                            sts = sugar.getBloodsugar();
                            if (!sts.equals("null") && !sts.equals("")) {
                                jsfon.add(wes);
                                jsfon2.add(sts);
                            }
                        }
                    }
                }
                // The first chart gets labels in week and values in step; jsfon3 is not part of
                // this call, so it can carry the second series below.
                js = "javascript:setChart({week:" + jsfon.toString() + ",step:" + jsfon2.toString() + "})";

                // js has already captured the first chart, so the shared arrays can be reused for
                // the second, which gets only the after-meal records.
                jsfon.clear();
                jsfon2.clear();
                jsfon3.clear();
                if (bloodsugar2.size() > 0) {
                    if (bloodsugar2.size() > 10) {
                        for (int i = 10; i >= 0; i--) {
                            LastSugerBean sugar = bloodsugar2.get(i);
                            wes = sugar.getMeasureTime().substring(5, 10);
                            sts = sugar.getBloodsugar();
                            if (!sts.equals("null") && !sts.equals("")) {
                                jsfon.add(wes);
                                jsfon3.add(sts);
                            }
                        }
                    } else {
                        for (int i = bloodsugar2.size() - 1; i >= 0; i--) {
                            LastSugerBean sugar = bloodsugar2.get(i);
                            wes = sugar.getMeasureTime().substring(5, 10);
                            sts = sugar.getBloodsugar();
                            if (!sts.equals("null") && !sts.equals("")) {
                                jsfon.add(wes);
                                jsfon3.add(sts);
                            }
                        }
                    }
                }
                // js2 is only stored here; refreshData loads it after setChart.
                js2 = "javascript:setChart2({week2:" + jsfon.toString() + ",step2:" + jsfon3.toString() + "})";
            }
        } else {
            // wes, sts and sts2 change only in the type "4" branch, so for any other type this is
            // always setChart('','','').
            js = "javascript:setChart('" + wes + "','" + sts + "','" + sts2 + "')";
        }
        ii("js数据----------" + js);
        return js;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in init, so the destroyed activity receives no
        // further events.
        EventBus.getDefault().unregister(this);
    }
}
