/*
 * Extends ListView so rows wider than the list can be dragged sideways together. Every touch
 * passes through checkHorizontal, which classifies the gesture as sideways once it passes the
 * touch slop, moves more across than down, and some row overflows. Sideways moves shift one shared
 * offset, mOffsetX, applied by scrolling each visible row. layoutChildren reapplies the offset to
 * rows as they appear, while vertical gestures go to ListView unchanged.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 可横向、纵向滑动的列表：a ListView whose rows may be wider than the list. A sideways drag moves
 * the content of all rows together, as far as the widest row reaches; an up/down drag scrolls the
 * list as usual.
 */
public class HVListView extends ListView {
    /**
     * System distance a finger must travel before a move counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Shared horizontal scroll of all rows, kept between 0 and the widest overflow.
     */
    private int mOffsetX;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mHorizontal;

    public HVListView(Context context) {
        this(context, null);
    }

    public HVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a gesture turns sideways the list takes it from the rows' own children.
        return checkHorizontal(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the gesture turns sideways here, ListView gets a cancel so it drops its own
        // tracking of it, such as a pressed row or vertical scroll.
        boolean wasHorizontal = mHorizontal;
        if (checkHorizontal(ev)) {
            if (!wasHorizontal) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Moving the finger left raises the offset: with mLastX 300 and x 280 the rows
                // scroll 20 px further.
                scrollRows(mOffsetX + (int) (mLastX - ev.getX()));
                mLastX = ev.getX();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // The gesture has ended, so the next one starts unclassified.
                mHorizontal = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Follows a gesture and tells whether it is a sideways drag of the rows.
     */
    private boolean checkHorizontal(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // getMaxOffset() > 0 keeps the gesture vertical when no row is wider than the
                // list.
                if (!mHorizontal && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY) && getMaxOffset() > 0) {
                    mHorizontal = true;
                    // Restarting from here keeps the slop distance already travelled from causing
                    // a jump.
                    mLastX = ev.getX();
                }
                break;
        }
        return mHorizontal;
    }

    private int getMaxOffset() {
        int max = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) row;
                for (int j = 0; j < group.getChildCount(); j++) {
                    // A row's overflow is its child's right edge plus the row's right padding
                    // minus the row width; a 400 px row whose child ends at 650 gives 250. Only
                    // direct children of visible rows are measured.
                    max = Math.max(max, group.getChildAt(j).getRight() + group.getPaddingRight() - group.getWidth());
                }
            }
        }
        return max;
    }

    private void scrollRows(int offsetX) {
        // Clamped so the rows never scroll past their left edge or beyond the widest overflow.
        mOffsetX = Math.max(0, Math.min(offsetX, getMaxOffset()));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).scrollTo(mOffsetX, 0);
        }
    }

    @Override
    protected void layoutChildren() {
        // ListView recycles and adds rows during layout, and these come without the shared offset.
        super.layoutChildren();
        // rows that scroll into view take the common offset
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).scrollTo(mOffsetX, 0);
        }
    }
}
