/*
 * List adapter base over an ArrayList that keeps the context and an inflater for subclasses'
 * getView. A null list reads as zero items, and item ids are positions.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmelia.ankangtong.apiClient.ImageViewUtils;

import java.util.ArrayList;

/**
 * 列表适配器基类：mList 为数据，子类实现 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> mList;
    protected LayoutInflater mInflater;

    /**
     * defaultId：子类的默认标记，基类不使用。
     */
    public BaseListAdapter(Context context, ArrayList<T> list, int defaultId) {
        this.context = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // getItem has no such guard, and it is only called for positions below this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    protected void displayImage(ImageView imageView, String url) {
        // Always passes a corner radius of 0, so images are shown without rounding.
        ImageViewUtils.display(url, imageView, 0);
    }
}
