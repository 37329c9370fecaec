/*
 * Hosts the device-binding web page inside a LinearLayout. It inflates a layout found by resource
 * name and configures the embedded WebView with JavaScript, DOM storage and zoom. While pages load
 * it shows a spinning loading icon. The WebViewClient comes from the dynamically loaded core
 * through MiaoApplication, which is given defaultPageClient to carry the page start, finish and
 * error hooks; the chrome client also hides the spinner at full progress. Bind-result listeners
 * and the device serial go to the core, and callers relay back navigation, pause, resume and
 * destroy through the matching public methods.
 */
package cn.jalvovio.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jalvovio.lib.listeners.WebBindResultListener;
import cn.jalvovio.lib.listeners.WebBindResultNewListener;

@SuppressLint("JavascriptInterface")
public class DeviceBindWebView extends LinearLayout {
    private final String className = getClass().getSimpleName();
    private WebView webView;
    private ImageView loadingView;
    private RotateAnimation loadingAnimation;
    /**
     * Supplied by the core plugin. It is null when the core class or its factory method cannot be
     * loaded, and then both bind-result setters do nothing.
     */
    private MiaoWebViewClient webViewClient;
    private RelativeLayout progressLayout;
    private Context context;
    private String defaultSn = "";

    /**
     * These hooks are handed to the core client factory and are not set on the WebView directly,
     * so they run only if the core client calls them.
     */
    private WebViewClient defaultPageClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressLayout != null) {
                progressLayout.setVisibility(GONE);
                endLoading();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressLayout != null) {
                progressLayout.setVisibility(VISIBLE);
                startLoading();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (progressLayout != null) {
                endLoading();
                progressLayout.setVisibility(GONE);
            }
        }
    };

    public DeviceBindWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Loads the core class on first use, which needs MiaoApplication.init to have set its
        // context; any failure is printed and yields null.
        webViewClient = MiaoApplication.getMiaoWebViewClient(defaultPageClient);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getResources().getIdentifier("binddevice_webview", "layout", context.getPackageName()), this);

        // Views are looked up by name at runtime, so the host app's resources must provide layout
        // binddevice_webview with ids progress_layout, webview and iv_loading; webview is
        // dereferenced immediately.
        progressLayout = (RelativeLayout) findViewById(getResources().getIdentifier("progress_layout", "id", context.getPackageName()));
        webView = (WebView) findViewById(getResources().getIdentifier("webview", "id", context.getPackageName()));
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString("TestUserAgent");
        webView.getSettings().setJavaScriptEnabled(true);//允许加载js
        // 设置支持焦点
        webView.requestFocus();
        // 设置支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);//开启 DOM storage API 功能
        String dir = webView.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(dir);//设置数据库缓存路径
        webView.addJavascriptInterface(new LocalObjBridge(), "local_obj");
        webView.setWebViewClient(webViewClient);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The animation built next turns from 0 to 359 degrees about the icon's centre;
        // startLoading sets its timing each time it runs.
        loadingView = (ImageView) findViewById(getResources().getIdentifier("iv_loading", "id", context.getPackageName()));
        //顺时针旋转360度
        loadingAnimation = new RotateAnimation(0, 359f, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the spinner only once progress reaches 100 and the page has a title. This
                // can happen before or after defaultPageClient.onPageFinished does the same, and
                // repeating endLoading and GONE changes nothing further.
                if (newProgress == 100) {
                    // Page loading finished
                    if (null != view.getTitle()) {
                        endLoading();
                        if (progressLayout != null) {
                            progressLayout.setVisibility(GONE);
                        }
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });

        webView.addJavascriptInterface(new Object() {
        }, "demo");
    }

    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        } else {
            return false;
        }
    }

    /**
     * A destroyed WebView must not be used again, yet the field keeps its reference, so the null
     * checks in the other methods still pass afterwards.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    public void endLoading() {
        if (loadingAnimation != null && loadingView != null) {
            //清除动画效果
            loadingAnimation.cancel();
            loadingView.clearAnimation();

            loadingView.setVisibility(GONE);
        }
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * pauseTimers and resumeTimers act on every WebView in the process, not only this one, so
     * these two calls should be paired with the host's own pause and resume.
     */
    public void onPause() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    public void setBindResultListener(WebBindResultListener bindResultListener) {
        if (webViewClient != null) {
            webViewClient.setWebBindResultListener(bindResultListener);
        }
    }

    public void setBindResultNewListener(WebBindResultNewListener bindResultListener) {
        if (webViewClient != null) {
            webViewClient.setWebBindResultNewListener(bindResultListener);
        }
    }

    /**
     * Delegates to the core through reflection with an empty default serial; any failure is
     * printed and swallowed.
     */
    public void setDeviceSn(String sn) {
        MiaoApplication.setDeviceSn(webView, sn, defaultSn);
    }

    /**
     * WebContents debugging is a process-wide static switch available from API 19, so enabling it
     * here affects every WebView of the app.
     */
    public void setWebViewDebug(boolean pEnabled) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (null != webView) {
                WebView.setWebContentsDebuggingEnabled(pEnabled);
            }
        }
    }

    /**
     * One turn lasts 600 ms and repeats 1000 more times, so the icon spins for 1001 × 600 ms ≈
     * 600.6 s, about ten minutes, unless endLoading cancels it first. fillAfter keeps the last
     * frame.
     */
    public void startLoading() {
        if (loadingAnimation != null && loadingView != null) {
            loadingView.setVisibility(VISIBLE);
            //匀速旋转
            loadingAnimation.setInterpolator(new LinearInterpolator());
            //设置重复次数
            loadingAnimation.setRepeatCount(1000);
            //动画执行完后是否停留在执行完的状态
            loadingAnimation.setFillAfter(true);
            //设置动画的执行时间
            loadingAnimation.setDuration(600);
            loadingView.startAnimation(loadingAnimation);
        }
    }

    final class LocalObjBridge {
        public LocalObjBridge() {
        }

    }
}
