package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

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
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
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
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
