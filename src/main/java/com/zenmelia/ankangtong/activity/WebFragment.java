/*
 * Fragment that shows a local chart page from the app's assets in a FramentWebView and feeds it
 * data once the page has loaded. findView registers with EventBus and builds the web view with a
 * callback whose onPageFinished calls refreshData. It then loads the asset page, turns on
 * JavaScript, turns off zoom and exposes a "console" object to the page. refreshData serializes
 * sample records with fastjson and passes them to the page's load function. onDestroyView releases
 * the EventBus registration.
 */
package com.zenmelia.ankangtong.activity;

import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.fragment.FramentWebView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebFragment extends BaseFragment  {

    public static final String TAG = "WebFragment";
    private FramentWebView webViewone;
    private String url;
    public WebFragment(int layoutId) {
        super(layoutId);
    }

    public WebFragment(){
        super(R.layout.fragment_web_my);

    }
    /**
     * Logs every String event posted on the default bus while this fragment is registered, between
     * findView and onDestroyView.
     */
    @Subscribe
    public void onEvent(String mes){
        Log.e("WebFragment",mes+"-----------");
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        EventBus.getDefault().register(this);
        // FramentWebView 中 load网页
        webViewone = new FramentWebView(rootView,new FramentWebView.WebViewCallBack() {
            @Override
            public boolean urlCallBack(WebView v, String url) {
                return false;
            }

            @Override
            public boolean onPageFinished() {
                WebFragment.this.refreshData();
                return false;
            }
        },null);
        webViewone.loadUrl("file:///android_asset/"+"temperature/thermometerChartFull.html");

        webViewone.getWebView().getSettings().setJavaScriptEnabled(true);
        webViewone.getWebView().getSettings ().setUseWideViewPort(false);

     webViewone.getWebView().getSettings().setBuiltInZoomControls(false);
        webViewone.getWebView().getSettings().setSupportZoom(false);
        webViewone.getWebView().getSettings().setDisplayZoomControls(false);

        // Page scripts calling console.log(...) reach JavaScriptInterface1.log, which writes the
        // message to the app log through ii.
        webViewone.getWebView().addJavascriptInterface(new JavaScriptInterface1(), "console");

    }
    private void refreshData(){
        // Builds, for example, javascript:load({array:[{"date":"2017-3-2",...}, ...]}), a
        // JavaScript URL that calls the page's load function with the JSON array as its array
        // field.
        String url = "javascript:load("+"{array:"+getLoadData()+"})";
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one; the call to the page runs 100 ms after onPageFinished.
        new  Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webViewone.getWebView().loadUrl(url);
            }
        },100);
        ii(url);

    }
    private String getLoadData(){

        // Builds four records with identical hard-coded values; fastjson serializes them through
        // their getters, giving keys date, num, time1, time2 and type.
        ArrayList<myModel> e_list = new ArrayList<>();
        e_list.add(new myModel("2017-3-2","9.1","高血糖","午餐前","午餐后"));
        e_list.add(new myModel("2017-3-2","9.1","高血糖","午餐前","午餐后"));

        e_list.add(new myModel("2017-3-2","9.1","高血糖","午餐前","午餐后"));
        myModel e = new myModel("2017-3-2","9.1","高血糖","午餐前","午餐后");
        e_list.add(e);

        String data = JSON.toJSONString(e_list);
        ii(data);
        return data;
    }
    @Override
    protected void refreshView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // webViewone is set only in findView, so this check covers an onResume before the view
        // exists.
        if(webViewone!=null){
        ii("----------------"+ webViewone.getWebView().getUrl());
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSuccess(BaseModel res) {

    }

    class myModel {
        private String date;
        private String num;
        private String type;
        private String time1;
        private String time2;

        public myModel(String date, String num, String type, String time1, String time2) {
            this.date = date;
            this.num = num;
            this.type = type;
            this.time1 = time1;
            this.time2 = time2;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTime1() {
            return time1;
        }

        public void setTime1(String time1) {
            this.time1 = time1;
        }

        public String getTime2() {
            return time2;
        }

        public void setTime2(String time2) {
            this.time2 = time2;
        }
    }

    private class JavaScriptInterface1 {

        @JavascriptInterface
        public void log(String message) {
            ii("---------------------"+message);
        }
    }
}
