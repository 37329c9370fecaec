/*
 * Pager adapter base that holds the page data, an optional page layout id and a click listener for
 * subclasses. Each page object is its page View: isViewFromObject compares identity, and
 * destroyItem removes that view. A subclass's instantiateItem must therefore add the view to the
 * container and return it.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager 适配器基类：持有数据列表，子类创建每页的视图。
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected ArrayList<T> mList;
    /** Layout of one page, -1 when the subclass builds its pages in code. */
    protected int mLayoutId;
    /**
     * Null until setOnCustomListener is called, so calls on it need a null check.
     */
    protected OnCustomListener listener;

    public BasePagerAdapter(Context context, ArrayList<T> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutId = layoutId;
    }

    public interface OnCustomListener {
        void onCustomerListener(View v, int position);
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires instantiateItem to have returned the page View itself.
        container.removeView((View) object);
    }
}
