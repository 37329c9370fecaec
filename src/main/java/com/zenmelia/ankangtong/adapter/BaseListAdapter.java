/*
 * List adapter base over any List that keeps an inflater for subclasses' getView. It also has a
 * helper that loads network images with an optional corner radius. A null list reads as zero
 * items, and item ids are positions.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmelia.ankangtong.apiClient.ImageViewUtils;

import java.util.List;

/**
 * 列表适配器基类：mList 为数据，子类实现 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    protected LayoutInflater mInflater;

    /**
     * defaultId：子类的默认标记，基类不使用。
     */
    public BaseListAdapter(Context context, List<T> list, int defaultId) {
        // The list is held, not copied, so changes to it show once notifyDataSetChanged is called.
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null check, so it throws for a null list or a position
        // outside the list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 加载网络图片，cornerRadius 为圆角半径（像素）。
     */
    protected void displayImage(ImageView imageView, String url, int cornerRadius) {
        // A radius of 0 or less loads the image without rounding.
        ImageViewUtils.display(url, imageView, cornerRadius);
    }
}
