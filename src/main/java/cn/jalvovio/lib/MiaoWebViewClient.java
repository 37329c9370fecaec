package cn.jalvovio.lib;

import android.webkit.WebViewClient;

import cn.jalvovio.lib.listeners.WebBindResultListener;
import cn.jalvovio.lib.listeners.WebBindResultNewListener;

/**
 * The binding page's client, built by the plugin around the page client that DeviceBindWebView
 * passes in. It reports the binding result to the listener set here.
 */
public abstract class MiaoWebViewClient extends WebViewClient {

    public abstract void setWebBindResultListener(WebBindResultListener webBindResultListener);

    public abstract void setWebBindResultNewListener(WebBindResultNewListener webBindResultNewListener);
}
