package com.zenmelia.ankangtong.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单。Holds one horizontal LinearLayout with two children: the menu first, the content
 * second. The content fills the width and the menu takes it all but a strip of 80dp; the menu
 * starts hidden, toggleMenu opens or closes it, and a drag ends open or closed by the nearer side.
 */
public class SlidingMenu extends HorizontalScrollView {
    private int mMenuWidth;
    private boolean isOpen;
    private boolean once;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!once) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            mMenuWidth = width - (int) (80 * getResources().getDisplayMetrics().density);
            wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
            wrapper.getChildAt(1).getLayoutParams().width = width;
            once = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (getScrollX() >= mMenuWidth / 2) {
                closeMenu();
            } else {
                openMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void openMenu() {
        smoothScrollTo(0, 0);
        isOpen = true;
    }

    private void closeMenu() {
        smoothScrollTo(mMenuWidth, 0);
        isOpen = false;
    }

    /**
     * 打开或关闭菜单
     */
    public void toggleMenu() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }
}
