/*
 * Forwards each scroll change and each touch to one optional OnScrollChangedCallback, set through
 * setOnScrollChangedCallback; with none set, it behaves as a plain WebView.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling and the touches it receives.
 */
public class MyWebView extends WebView {
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reported after super has applied the scroll, with l and t as the new offsets and oldl
        // and oldt as the previous ones.
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The callback sees the touch before the WebView handles it but cannot consume it, because
        // the result of super alone is returned.
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);

        void onTouch(MotionEvent event);
    }
}
