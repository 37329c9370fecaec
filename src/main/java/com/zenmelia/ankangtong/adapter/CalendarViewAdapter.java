/*
 * Endless pager that cycles a fixed array of views, so page n shows views[n % length]. destroyItem
 * leaves views in place, and instantiateItem moves a view to its new page. The same few views
 * therefore serve every page.
 */
package com.zenmelia.ankangtong.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 日历翻页：几张日历视图循环复用，页数不限。
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
    private V[] views;

    public CalendarViewAdapter(V[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // Reports the largest int as the page count, so paging in practice never reaches an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 views, position 7 uses views[1]; an empty array throws ArithmeticException.
        V view = views[position % views.length];
        if (view.getParent() != null) {
            // A view has only one parent, so it is detached before being added again for a new
            // position.
            container.removeView(view);
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public V[] getAllItems() {
        return views;
    }
}
