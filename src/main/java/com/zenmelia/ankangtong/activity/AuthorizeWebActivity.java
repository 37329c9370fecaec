/*
 * Loads the authorization page in a WebView with JavaScript enabled, and sends the device SN and
 * the stored "newtid" value as URL-encoded query parameters. Every navigation is checked, and the
 * first URL that carries a result parameter ends the screen. A load error also ends it, with -1
 * and no device number.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.UrlConstant;
import com.zenmelia.ankangtong.utils.SPUtil;

/**
 * 网页授权绑定设备：打开设备平台的授权页（设备 SN 由 "data" 传入）。授权页结束时跳转到带 result（1 成功，-2 绑定失败）
 * 和 device_no 参数的地址；页面加载出错时 result 为 -1。结果以 resultCode 2 返回，附 "result" 和 "device_no"。
 */
public class AuthorizeWebActivity extends BaseActivity {
    /**
     * Every exit path passes this code to setResult, including errors, so callers must compare
     * against 2 rather than RESULT_OK.
     */
    private static final int RESULT_AUTHORIZE = 2;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_authorize_web;
    }

    @Override
    protected void init() {
        setTitle(R.string.authorize_title);
        ll_left.setVisibility(View.VISIBLE);
        String deviceSn = getIntent().getStringExtra("data");
        WebView webView = (WebView) getViewById(R.id.authorize_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the result URL, and false lets
                // normal navigation continue.
                return checkResult(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                finishWith(-1, null);
            }
        });
        // Uri.encode keeps characters such as & in the SN or key from breaking the query string.
        webView.loadUrl(UrlConstant.miaoUrl + "device/authorize?deviceSn=" + Uri.encode(deviceSn)
                + "&customerUkey=" + Uri.encode(SPUtil.getString("newtid")));
    }

    /**
     * url 带 result 参数时授权结束，返回结果。
     */
    private boolean checkResult(String url) {
        Uri uri = Uri.parse(url);
        String result = uri.getQueryParameter("result");
        // A URL without a result parameter means authorization is still in progress.
        if (result == null) {
            return false;
        }
        int code;
        try {
            code = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            // A non-numeric result such as "ok" is reported as -1, the same code as a load error.
            code = -1;
        }
        // device_no is null when the URL does not carry it.
        finishWith(code, uri.getQueryParameter("device_no"));
        return true;
    }

    private void finishWith(int result, String deviceNo) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("device_no", deviceNo);
        setResult(RESULT_AUTHORIZE, intent);
        finish();
    }
}
