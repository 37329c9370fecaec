package com.zenmelia.ankangtong.fragment;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.view.MyWebView;

/**
 * Drives the MyWebView with id "webview" found in an activity or in an inflated view. Links open
 * in the same web view unless urlCallBack handles them, and the end of each page load is reported
 * through onPageFinished.
 */
public class FramentWebView {
    private MyWebView webView;
    private WebViewCallBack callBack;

    public FramentWebView(Activity activity, WebViewCallBack callBack, MyWebView.OnScrollChangedCallback scrollCallback) {
        init((MyWebView) activity.findViewById(R.id.webview), callBack, scrollCallback);
    }

    public FramentWebView(View rootView, WebViewCallBack callBack, MyWebView.OnScrollChangedCallback scrollCallback) {
        init((MyWebView) rootView.findViewById(R.id.webview), callBack, scrollCallback);
    }

    private void init(MyWebView webView, WebViewCallBack callBack, MyWebView.OnScrollChangedCallback scrollCallback) {
        this.webView = webView;
        this.callBack = callBack;
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setOnScrollChangedCallback(scrollCallback);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (FramentWebView.this.callBack != null && FramentWebView.this.callBack.urlCallBack(view, url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (FramentWebView.this.callBack != null) {
                    FramentWebView.this.callBack.onPageFinished();
                }
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * 加载一段 HTML 文本
     */
    public void loadData(String data, String encoding) {
        webView.loadDataWithBaseURL(null, data, "text/html", encoding, null);
    }

    public MyWebView getWebView() {
        return webView;
    }

    public interface WebViewCallBack {
        /**
         * true when the link was handled and the web view must not open it
         */
        boolean urlCallBack(WebView view, String url);

        boolean onPageFinished();
    }
}
