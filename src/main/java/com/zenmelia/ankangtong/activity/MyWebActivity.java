/*
 * Hosts one health-data web page from the app's assets and exchanges data with it in both
 * directions. The asset to load is chosen from functionInfo plus the page mode held in type. When
 * a page finishes loading, the code either pushes intent extras into it as a javascript: call or
 * first requests history from ApiClient and pushes the result when it arrives over EventBus. Forms
 * on the page call console.log with '&'-joined fields; these are validated, saved to the intent,
 * and submitted. The submit response switches type and reloads, so the next page reads the values
 * saved earlier.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.appconfig.MiaoApiConfig;
import com.zenmelia.ankangtong.bean.HistoryBodyComposition;
import com.zenmelia.ankangtong.bean.HistorySuger;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.MyRespons;
import com.zenmelia.ankangtong.bean.NewSeachTemperature;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.util.MiaoTools;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The intent doubles as shared state: form handlers and response handlers write extras into
 * getIntent(), and getJSString reads them back after the next page load.
 */
public class MyWebActivity extends BaseActivity implements View.OnClickListener {

    private String url;
    /**
     * Selects the feature branch in getUrl, getJSString and the bridge. Only 1, 3, 4, 5 and 7
     * produce a page; any other value yields an empty URL.
     */
    private int functionInfo;
    private String bloodsugarType = "";
    private String medicine_type = "";
    /**
     * Besides the three listed modes, 4 is used for list or analysis pages and 5 for chart pages.
     */
    private String type = "1";//1。展示 2分析 3录入
    private String id = "";
    /**
     * Holds the most recent blood-sugar history JSON so the chart button can hand it to
     * BloodSugarWebActivity.
     */
    private String bloodPresure = "";
    /**
     * Stays null when the activity is opened without a bound device; the submit calls then fall
     * back to fixed device values.
     */
    private MyBindDeviceBean myBindDeviceBean;
    private FramentWebView webViewone;
    /**
     * Result code from the server, written into the analysis call as a JS number, or null when it
     * cannot be parsed.
     */
    private String diagnosisType;

    @Override
    protected void init() {
        // Registered before any request is sent, so the responses posted by ApiClient reach the
        // onEvent handlers below; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        if (getIntent().hasExtra("myBindDeviceBean")) {
            // The bean carries functionInfo as a string; Integer.parseInt throws here if it is not
            // numeric.
            myBindDeviceBean = (MyBindDeviceBean) getIntent().getSerializableExtra("myBindDeviceBean");
            //标记类型
            functionInfo = Integer.parseInt(myBindDeviceBean.getFunctionInfo());
        } else {
            functionInfo = getIntent().getIntExtra("functionInfo", 0);
        }
        id = getIntent().getStringExtra("id");
        // A missing or empty type becomes "1" on the next line, so later equals calls on type run
        // on a non-null value.
        type = getIntent().getStringExtra("type");

        type = TextUtils.isEmpty(type) ? "1" : type;
        bloodsugarType = getIntent().getStringExtra("bloodsugarType");
        medicine_type = getIntent().getStringExtra("medicine_type");
        diagnosisType = getIntent().getStringExtra("diagnosisType");
        tv_title.setText("加载数据");
        ll_left.setVisibility(View.VISIBLE);

        // The callback decides what happens after each load, because the data call can only run
        // once the page's JavaScript exists.
        webViewone = new FramentWebView(this, new FramentWebView.WebViewCallBack() {
            @Override
            public boolean urlCallBack(WebView web, String url) {
                return false;
            }

            //加载完成回调
            @Override
            public boolean onPageFinished() {
                ii("onPageFinished");
                ii(webViewone.getWebView().getUrl());
                Long b = 0l;
                tv_title.setText(webViewone.getWebView().getTitle());
                if (webViewone.getWebView().getUrl().contains("android_asset/list/historyList.html")) {
                    tv_right.setText("折线图");
                    tv_right.setTextColor(getResources().getColor(R.color.registerbotton));
                    tv_right.setOnClickListener(MyWebActivity.this);
                    // 2592000000 ms is 30 days, so the request covers the last 30 days, page "1"
                    // with 20 rows; the reply arrives as a List<HistorySuger> event.
                    b = System.currentTimeMillis() - 2592000000l;
                    ApiClient.searchBloodSuger("", id, DataUtils.getTargetTime("yyyy-MM-dd", b), DataUtils.getTargetTime("yyyy-MM-dd", System.currentTimeMillis()), "1", "20");
                    // Returns before the type dispatch; the page is filled later, by
                    // onEvent(List<HistorySuger>).
                    return false;
                } else if (webViewone.getWebView().getUrl().contains("android_asset/list/bloodPressureList.html")) {
                    tv_right.setText("折线图");
                    tv_right.setTextColor(getResources().getColor(R.color.registerbotton));
                    tv_right.setOnClickListener(MyWebActivity.this);
                    // Same 30-day window as above; the result is delivered through the same list
                    // handler.
                    b = System.currentTimeMillis() - 2592000000l;
                    ApiClient.searchBloodPPressure("", id, DataUtils.getTargetTime("yyyy-MM-dd", b), DataUtils.getTargetTime("yyyy-MM-dd", System.currentTimeMillis()), "1", "20");
                    return false;
                } else if (webViewone.getWebView().getUrl().contains("android_asset/step_weightChart/stepsChart.html")) {
                    // The steps chart makes no request here and falls through to the type
                    // dispatch, so its data comes from intent extras.
                    b = System.currentTimeMillis() - 86400000l * 7;
                } else if(webViewone.getWebView().getUrl().contains("android_asset/weightAnalyse/weightAnalyse.html")){
                    // Setting type to "4" sends the dispatch below to its final else, which calls
                    // refreshData; getJSString then builds setOptions for functionInfo 7.
                    type="4";
                }else if (webViewone.getWebView().getUrl().contains("android_asset/step_weightChart/weightChart.html")) {
                    // Today minus six days, with today itself included, gives seven calendar days
                    // of body composition.
                    b = System.currentTimeMillis() - 86400000l * 6;
                    ApiClient.searchBodyComposition("", id, DataUtils.getTargetTime("yyyy-MM-dd", b), DataUtils.getTargetTime("yyyy-MM-dd", System.currentTimeMillis()), "1", "20");
                    // Mode "5" makes getJSString build setChart when
                    // onEvent(HistoryBodyComposition) later calls refreshData.
                    type = "5";
                    return false;
                }
                // Modes 3 and 5 push nothing here: the entry page needs no data, and the chart is
                // filled by its response handler.
                if (type.equals("1")) {
                    refreshData();
                } else if (type.equals("2")) {
                    refreshResult();
                } else if (type.equals("3")) {
                } else if (type.equals("5")) {
                } else {
                    refreshData();
                }
                return false;
            }
        }, null);
        // getUrl runs before the page settings and the console bridge are applied on the following
        // lines.
        webViewone.loadUrl(getUrl());
        //允许执行JavaScript
        webViewone.getWebView().getSettings().setJavaScriptEnabled(true);
        webViewone.getWebView().getSettings().setUseWideViewPort(false);
        webViewone.getWebView().getSettings().setBuiltInZoomControls(false);// 隐藏缩放控件
        //禁止缩放
        webViewone.getWebView().getSettings().setSupportZoom(false);
        webViewone.getWebView().getSettings().setDisplayZoomControls(false);
        //设置js调用本地接口
        webViewone.getWebView().addJavascriptInterface(new JavaScriptInterface1(), "console");

    }

    /**
     * @Description:javascript 接口
     */
    private class JavaScriptInterface1 {
        /**
         * The page reaches this object as window.console, so each console.log(msg) from its
         * scripts arrives here as a string.
         */
        @JavascriptInterface
        public void log(final String msg) {
            ii("---------------------" + msg);
            // The page calls this on the WebView's bridge thread; its dialogs are built on the
            // main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only blood pressure (3) and blood sugar (4) handle bridge messages;
                        // other features ignore them.
                        switch (functionInfo) {
                            case 3://体压
                                addPressure(msg);
                                break;
                            case 4://血糖
                                // In display mode the message carries the meal-time and medication
                                // choices for an already measured value; in entry mode it carries
                                // a full manual record.
                                if (type.equals("1")) {
                                    sugerReturn(msg);
                                } else if (type.equals("2")) {

                                } else if (type.equals("3")) {
                                    addSuger(msg);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMyDialog(1, "请填写数据");
                    }
                }
            });

        }


    }

    /**
     * @Description: 根据功能类型和页面类型返回要加载的HTML文件
     */
    private String getUrl() {
        // Stays empty when no case and mode match.
        String url = "";

        switch (functionInfo) {
            case 1:
                if (type.equals("2")) {
                    url = "file:///android_asset/step_weightChart/stepsChart.html";
                }
                break;
            case 3://体压
                if (type.equals("1")) {
                    url = "file:///android_asset/health/bloodPressure.html";
                } else if (type.equals("3")) {
                    url = "file:///android_asset/sugerinput/bloodPressureRecord.html";
                } else if (type.equals("4")) {
                    url = "file:///android_asset/list/bloodPressureList.html";
                }
                break;
            case 4://血糖
                if (type.equals("1")) {  //显示
                    url = "file:///android_asset/health/bloodSugarResult.html";
                } else if (type.equals("2")) {    //分析
                    url = "file:///android_asset/health/bloodSugarResultAnalyse.html";
                } else if (type.equals("3")) {    //录入数据
                    url = "file:///android_asset/health/bloodRecord.html";
                } else if (type.equals("4")) {    //列表
                    url = "file:///android_asset/list/historyList.html";
                }
                break;

            case 5://测温
                if (type.equals("1")) {
                    url = "file:///android_asset/temperature/thermometerList.html";
                } else if (type.equals("2")) {

                } else if (type.equals("3")) {

                } else if (type.equals("4")) {

                } else if (type.equals("5")) {
                    url = "file:///android_asset/temperature/thermometerList.html";
                    // A side effect: each call of getUrl for temperature mode 5 also sends a
                    // 30-day history request, answered by onEvent(NewSeachTemperature).
                    searchTemHistory();//查询历史体温数据

                }
                break;

            case 7:
                if (type.equals("1")) {
                    url = "file:///android_asset/weight/weight.html";
                } else if (type.equals("3")) {

                } else if (type.equals("5")) {
                    url = "file:///android_asset/step_weightChart/weightChart.html";
                }
                break;
        }
        return url;
    }

    private String getJSString() {
        String js = "";
        String time = "";
        // A numeric Measure_time (epoch ms from a device reading) takes priority; otherwise the
        // Measure_times string saved by addPressure or addSuger is used.
        if (getIntent().hasExtra("Measure_time")) {
            time = DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss", getIntent().getLongExtra("Measure_time", 0));
        }else{
            time=getIntent().getStringExtra("Measure_times");
        }
        switch (functionInfo) {
            case 1:
                js = "javascript:setCharts('" + jsText(getIntent().getStringExtra("mydays")) + "'," +
                        "'" + jsText(getIntent().getStringExtra("mysteps")) + "'," +
                        "'" + jsText(getIntent().getStringExtra("totalStep")) + "'," +
                        "'" + jsText(getIntent().getStringExtra("totalDistance")) + "'," +
                        "'" + jsText(getIntent().getStringExtra("totalCalories")) + "'," +
                        "'" + jsText(getIntent().getStringExtra("starttime")) + "'," +
                        "'" + jsText(getIntent().getStringExtra("endtime")) + "')";
                break;
            case 3://体压
                // Overwrites diagnosisType with the blood-pressure code saved by
                // onEvent(MyRespons).
                diagnosisType = getIntent().getStringExtra("code");
                // The high pressure is written as a bare number, while low pressure and heart rate
                // are written as quoted strings; all three default to 0 when the extra is absent.
                js = "javascript:analyse(1," + jsNumber(diagnosisType) + ",'" + jsText(time) + "'," +
                        getIntent().getIntExtra("High_press", 0) + "," +
                        "'" + getIntent().getIntExtra("Low_press", 0) + "'," +
                        "'" + getIntent().getIntExtra("Heart_rate", 0) + "'," +
                        "'" + jsText(getIntent().getStringExtra("message")) + "')";
                break;

            case 4://血糖
                if (type.equals("1")) {  //显示
                    // The glucose float is written unquoted, and the trailing 2 is passed as
                    // given.
                    js = "javascript:setInformation('" + jsText(time) + "',"
                            + getIntent().getFloatExtra("Glucose_value", 0f) + ",2)";
                } else if (type.equals("2")) {    //分析
                    String bt = "";
                    // Any value other than "1" (including "2" from sugerReturn) is shown as the
                    // after-meal label, and any medicine value other than "1" as not medicated.
                    if (bloodsugarType.equals("1")) {
                        bt = "清晨空腹";
                    } else {
                        bt = "餐后两小时";
                    }
                    String s = "";
                    if (medicine_type.equals("1")) {
                        s = "已用药";
                    } else {
                        s = "未用药";
                    }

                    js = "javascript:analyse(0," + jsNumber(diagnosisType) + ",'" + jsText(time) + "',"+getIntent().getFloatExtra("Glucose_value", 0f)+",'"+jsText(bt)+"','"+jsText(s)+"','"+jsText(getIntent().getStringExtra("message"))+"')";
                } else if (type.equals("3")) {    //录入数据

                } else if (type.equals("5")) {    //列表
                }

                break;

            case 5://测温
                // datatem is inserted without jsText, so it must already be valid JavaScript array
                // text.
                js = "javascript:load({array:" + getIntent().getStringExtra("datatem") + "})";
                break;

            case 7:
                // Here type is parsed as an int; modes other than 1, 4 and 5 leave js empty.
                switch (Integer.parseInt(type)) {
                    case 1:
                        // message4 must hold a numeric string; a null or non-numeric value throws
                        // from parseFloat.
                        float f = Float.parseFloat(getIntent().getStringExtra("message4"));
                        // Rounds to one decimal through getLiangwei and parses the result back,
                        // e.g. 1.26 becomes "1.3" and then 1.3f.
                        f = Float.parseFloat(getLiangwei(f));
                        String s = "";
                        // The sign picks the prefix: 1.3 gives "重1.3", and -0.8 gives "轻0.8"
                        // because Math.abs drops the minus sign.
                        if (f > 0) {
                            s = "重" + f;
                        } else {
                            s = "轻" + Math.abs(f);
                        }
                        // Codes go through jsNumber so they are unquoted numbers or null; every
                        // free-text field goes through jsText inside single quotes.
                        js = "javascript:setNum(" + jsNumber(getIntent().getStringExtra("code4")) + "," +
                                "'" + jsText(getIntent().getStringExtra("date")) + "'" +
                                ",'" + jsText(getIntent().getStringExtra("weight")) + "'" +
                                "," + "'" + jsText(getIntent().getStringExtra("bmi")) + "'" +
                                "," + "'" + jsText(getIntent().getStringExtra("bodyFat")) + "'" +
                                "," + "'" + jsText(getIntent().getStringExtra("muscle")) + "'" +
                                "," + "'" + jsText(getIntent().getStringExtra("bone")) + "'" +
                                "," + "'" + jsText(getIntent().getStringExtra("bmr")) + "'" +
                                "," + "'" + jsText(getIntent().getStringExtra("bodyWater")) + "'" +
                                "," + "'" + jsText(s) + "'" +
                                "," + jsNumber(getIntent().getStringExtra("code3")) +
                                "," + jsNumber(getIntent().getStringExtra("code1")) +
                                ")";
                        break;
                    case 2:
                        break;
                    case 4:
                        js = "javascript:setOptions('" + jsText(getIntent().getStringExtra("date")) + "',5," +
                                "'" + jsText(getIntent().getStringExtra("bodyFat")) + "'," +
                                "" + jsNumber(getIntent().getStringExtra("code1")) + "," +
                                "'" + jsText(getIntent().getStringExtra("bmi")) + "'," +
                                "" + jsNumber(getIntent().getStringExtra("code3")) + "," +
                                "'" + jsText(getIntent().getStringExtra("message3")) + "'" +
                                ",'" + jsText(getIntent().getStringExtra("bodyFat")) + "'" +
                                ",'" + jsText(getIntent().getStringExtra("bmi")) + "'" +
                                ")";
                        break;
                    case 5:
                        js = "javascript:setChart('" + jsText(getIntent().getStringExtra("stups")) + "'," +
                                "'" + jsText(getIntent().getStringExtra("days")) + "'," +
                                "'" + jsText(getIntent().getStringExtra("averageWeight")) + "'," +
                                "'" + jsText(getIntent().getStringExtra("averageBMI")) + "'," +
                                "'" + jsText(getIntent().getStringExtra("averageBodyFat")) + "'," +
                                "'" + jsText(getIntent().getStringExtra("averageMuscle")) + "'," +
                                "'" + jsText(getIntent().getStringExtra("start_day")) + "'," +
                                "'" + jsText(getIntent().getStringExtra("end_day")) + "')";
                        break;
                }
                break;
        }
        ii("---------------------" + js);
        return js;
    }

    private String getLiangwei(double f) {
        // Locale.US fixes '.' as the decimal separator, so Float.parseFloat can read the result
        // back under any device locale.
        DecimalFormat fnum = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
        String dd = fnum.format(f);
        return dd;

    }

    private static String jsText(String value) {
        // String.valueOf turns a null extra into the text "null", so the page receives the word
        // rather than an empty string.
        String v = String.valueOf(value);
        StringBuilder sb = new StringBuilder(v.length());
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == '+' || c == '&' || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String jsNumber(String value) {
        // Returning the literal null keeps the generated call syntactically valid when a code is
        // absent.
        if (value == null) {
            return "null";
        }
        try {
            // BigDecimal accepts only a plain or scientific number, so " 12.50 " becomes 12.50 and
            // any other text falls to the catch and yields null.
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return "null";
        }
    }

    /**
     * 刷新历史数据
     */
    private void refreshData() {
        // The script is built now, so intent extras written after this call do not affect what is
        // sent.
        final String s = getJSString();
        // new Handler() binds to the calling thread's looper, and the script is loaded on that
        // thread 100 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                webViewone.getWebView().loadUrl(s);
            }
        }, 100);

    }

    /**
     * 刷新结果
     */
    private void refreshResult() {
        final String s = getJSString();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                webViewone.getWebView().loadUrl(s);
            }
        }, 100);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_my;
    }

    /**
     * 解析测量结果
     *
     * @param msg
     */
    private void sugerReturn(String msg) throws Exception {
        // Expected layout: field 2 is the meal-time label and field 3 the medication label; fields
        // 0 and 1 are not read here.
        String[] s = msg.split("&");
        // Only these exact labels are accepted; anything else shows a prompt and sends nothing.
        if (s[2].equals("清晨空腹")) {
            bloodsugarType = "1";
        } else if (s[2].equals("餐后2小时")) {
            bloodsugarType = "2";
        } else {
            showMyDialog(1, "请选择用餐时间");
            return;
        }

        if (s[3].equals("已用药")) {
            medicine_type = "1";
        } else if (s[3].equals("未用药")) {
            medicine_type = "2";
        } else {
            showMyDialog(1, "请选择用药状态");
            return;
        }
        // The glucose value and measure time come from the intent that opened the activity, not
        // from the message; the device fields are empty when there is no bound device.
        ApiClient.addBloodSugar("110", id, bloodsugarType, getIntent().getFloatExtra("Glucose_value", 0f) + "", DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss", getIntent().getLongExtra("Measure_time", 0)), "shanghai", myBindDeviceBean == null ? "" : myBindDeviceBean.getDevice_no(), myBindDeviceBean == null ? "" : myBindDeviceBean.getDevice_sn(), medicine_type, "1");
    }

    /**
     * 录入血压
     *
     * @param msg
     */
    private void addPressure(String msg) throws Exception {
        // Field order is time, high pressure, low pressure, heart rate; the checks below run in a
        // different order and stop at the first empty field.
        String[] s = msg.split("&");
        // TextUtils.isEmpty treats an empty field between two '&' as missing.
        if (TextUtils.isEmpty(s[1])) {
            showMyDialog(1, "请填写高压值");
        } else if (TextUtils.isEmpty(s[2])) {
            showMyDialog(1, "请填写低压值");
        } else if (TextUtils.isEmpty(s[3])) {
            showMyDialog(1, "请填写心率");
        } else if (TextUtils.isEmpty(s[0])) {
            showMyDialog(1, "请选填录入时间");
        } else {
            // The values are stored in the intent so getJSString can show them in the
            // blood-pressure result page after the server replies.
            getIntent().putExtra("High_press", Integer.parseInt(s[1]));
            getIntent().putExtra("Low_press", Integer.parseInt(s[2]));
            getIntent().putExtra("Heart_rate", Integer.parseInt(s[3]));
            // The entered time has no seconds, so the current seconds are appended as ":ss", e.g.
            // ":07".
            getIntent().putExtra("Measure_times", s[0] + DataUtils.getTargetTime(":ss", System.currentTimeMillis()));
            ApiClient.addBloodPressure("110", id, s[3], s[1], s[2], s[0] + DataUtils.getTargetTime(":ss", System.currentTimeMillis()), "shanghai", myBindDeviceBean == null ? "2" : myBindDeviceBean.getDevice_no(), myBindDeviceBean == null ? "" : myBindDeviceBean.getDevice_sn(), "2");
        }
    }

    /**
     * 录入血糖
     *
     * @param msg
     */
    private void addSuger(String msg) throws Exception {
        // Field order is glucose value, time, meal-type code, medication code; the time is checked
        // first.
        String[] s = msg.split("&");
        if (TextUtils.isEmpty(s[1])) {
            showMyDialog(1, "请填写录入时间");
        } else if (TextUtils.isEmpty(s[0])) {
            showMyDialog(1, "请填写血糖值");
        } else if (TextUtils.isEmpty(s[2])) {
            showMyDialog(1, "请填写用餐前后");
        } else if (TextUtils.isEmpty(s[3])) {
            showMyDialog(1, "请填写用药情况");
        } else {
            // The raw codes from the form are kept so the analysis call built in getJSString can
            // choose its labels.
            bloodsugarType = s[2];
            medicine_type = s[3];
            // parseFloat throws on a non-numeric value, which the bridge's catch turns into the
            // data prompt.
            getIntent().putExtra("Glucose_value", Float.parseFloat(s[0]));
            Log.e("Measure_times", s[1] + DataUtils.getTargetTime(":ss", System.currentTimeMillis()));
            getIntent().putExtra("Measure_times", s[1] + DataUtils.getTargetTime(":ss", System.currentTimeMillis()));
            // Manual entries send empty device number and serial.
            ApiClient.addBloodSugar("110", id, s[2], s[0], s[1] + DataUtils.getTargetTime(":ss", System.currentTimeMillis()), "shanghai", "", "", s[3], "2");
        }

    }

    @Override
    protected void showMyDialog(int type, Object msg) {
        super.showMyDialog(type, msg);
        // Relies on super.showMyDialog having created dialog with a dialog_binding_ll container.
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_binding_ll);
        // Clearing the container first stops repeated calls from stacking several message views.
        linearLayout.removeAllViews();//移除之前添加的View
        View view = LinearLayout.inflate(this, R.layout.dialog_binding_device_success, null);
        linearLayout.addView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_capure_img);
        TextView content = (TextView) view.findViewById(R.id.dialog_binding_name);
        TextView btn = (TextView) view.findViewById(R.id.dialog_binding_sure);
        // The cast needs msg to be a String or null; callers pass prompt text and server messages.
        content.setText((String) msg);
        btn.setText("取消");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // Type 1 shows the warning icon and 2 the error icon; other values keep the layout's
        // default image.
        switch (type) {
            case 1://提示
                imageView.setImageResource(R.mipmap.jingao);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.cuowu);
                break;
        }
        // Skips show when the dialog is already visible or the activity is closing, so a second
        // message only replaces the text.
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }


    @Subscribe
    public void onEvent(MyRespons myRespons) {
        // Responses are told apart by request code; only the two submit calls drive page changes.
        if (myRespons.getMyRequestCode() == MiaoApiConfig.addBloodSugar) {
            if (myRespons.getStatus().equals("1")&&myRespons.getMyRequestCode() == MiaoApiConfig.addBloodSugar) {
                // On success the activity moves to analysis mode and reloads; onPageFinished then
                // calls refreshResult with the new diagnosis code and message.
                type="2";
                if(myRespons.getResult()!=null&&!TextUtils.isEmpty(myRespons.getResult().getCode())){
                    diagnosisType=myRespons.getResult().getCode();
                    getIntent().putExtra("message",myRespons.getResult().getMessage());
                }
                // For functionInfo 4 with type "2" this loads bloodSugarResultAnalyse.html.
                webViewone.loadUrl(getUrl());
            } else {
                showMyDialog(2, myRespons.getInfo());
            }
        } else if (myRespons.getMyRequestCode() == MiaoApiConfig.addBloodPressure) {
            // Saves the server's code and message in the intent; switching to mode "1" loads
            // bloodPressure.html, whose load then calls refreshData.
            getIntent().putExtra("code", myRespons.getResult().getCode());
            getIntent().putExtra("message", myRespons.getResult().getMessage());
            type = "1";
            webViewone.loadUrl(getUrl());
        } else {
            // Other responses show their info text, cut to its first 30 characters, as an error
            // dialog.
            showMyDialog(2, myRespons.getInfo().length() > 30 ? ("" + myRespons.getInfo().substring(0, 30)) : myRespons.getInfo());
        }
    }


    @Subscribe
    public void onEvent(HistoryBodyComposition myRespons) {
        String days = "";
        String stups = "";
        // Builds two parallel comma-joined lists, one entry per record.
        for (int i = 0; i < myRespons.getData().size(); i++) {
            String time = myRespons.getData().get(i).getMeasureTime();
            // For a time starting "yyyy-MM-dd", characters 5 to 9 are "MM-dd", so the chart shows
            // month and day only.
            days = days + time.substring(5, 10) + ",";
            stups = stups + myRespons.getData().get(i).getDayAveWeight() + ",";
        }
        // Removes the trailing comma, e.g. "a,b," becomes "a,b"; an empty list stays empty.
        if (days.length() > 0) {
            days = days.substring(0, days.length() - 1);
        }
        if (stups.length() > 0) {
            stups = stups.substring(0, stups.length() - 1);
        }
        getIntent().putExtra("stups", stups);
        getIntent().putExtra("days", days);
        getIntent().putExtra("averageMuscle", "" + myRespons.getAverageMuscle());
        getIntent().putExtra("averageBodyFat", "" + myRespons.getAverageBodyFat());
        getIntent().putExtra("averageWeight", "" + myRespons.getAverageWeight());
        getIntent().putExtra("averageBMI", "" + myRespons.getAverageBMI());
        // Start and end come from the first and last records; with no records both read "未知".
        if (myRespons.getData().size() >= 1) {
            getIntent().putExtra("start_day", myRespons.getData().get(0).getMeasureTime());
            String end_day = myRespons.getData().get(myRespons.getData().size() - 1).getMeasureTime();
            getIntent().putExtra("end_day", end_day);
        } else {
            getIntent().putExtra("start_day", "未知");
            getIntent().putExtra("end_day", "未知");
        }
        // type is "5" at this point, so getJSString builds the setChart call from the extras just
        // stored.
        refreshData();
    }

    @Subscribe
    public void onEvent(MyError myError) {
        // Submit failures and code 1000009 show an error dialog; history-query failures only show
        // a toast.
        if (myError.getRequestCode() == MiaoApiConfig.addBloodSugar) {
            showMyDialog(2, myError.getMessage());
        } else if (myError.getRequestCode() == MiaoApiConfig.addBloodPressure) {
            showMyDialog(2, myError.getMessage());
        } else if (myError.getRequestCode() == MiaoApiConfig.addBloodSugarHsitory) {
            ToastUtils.show(myError.getMessage());
        } else if (myError.getRequestCode() == 1000009) {
            showMyDialog(2, myError.getMessage());
        } else if (myError.getRequestCode() == MiaoApiConfig.addBloodPresureHsitory) {
            ToastUtils.show(myError.getMessage());
        } else if (myError.getRequestCode() == MiaoApiConfig.seachTemperature) {
            ToastUtils.show(myError.getMessage());
        }
    }

    @Subscribe
    public void onEvent(final List<HistorySuger> result) {

        // The same JSON is cached for the chart button and sent to the page.
        bloodPresure = MiaoTools.getSugerJson(result);
        final String s = "javascript:load({array:" + MiaoTools.getSugerJson(result) + "})";
        ii(s);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                webViewone.getWebView().loadUrl(s);
            }
        }, 100);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to each registered subscriber, so removing this one stops
        // delivery to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // This listener is attached only on the two list pages; the chart activity gets
                // the feature as a string, the cached history JSON, and the same id.
                Intent intent = new Intent(this, BloodSugarWebActivity.class);
                intent.putExtra("type", functionInfo + "");
                intent.putExtra("bloodPresure", bloodPresure);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }

    private void searchTemHistory() {
        // Covers the last 30 days, page "1" with 20 rows, with the same date format as the other
        // history requests.
        Long b = System.currentTimeMillis() - ((long) 2592000000l);
        ApiClient.searchTemList("", id, DataUtils.getTargetTime("yyyy-MM-dd", b), DataUtils.getTargetTime("yyyy-MM-dd", System.currentTimeMillis()), "1", "20");

    }

    @Subscribe
    public void onEvent(final NewSeachTemperature result) {
        // A null result shows a "no data found" toast and leaves the page unchanged.
        if (result.getResult() != null) {
            final String s = "javascript:load({array:" + MiaoTools.getTempeartureJson(result.getResult()) + "})";
            ii("体温" + s);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    webViewone.getWebView().loadUrl(s);
                }
            }, 100);

        } else {
            ToastUtils.show("未查询到数据!");
        }
    }

}
