/*
 * Fills found_content_item rows with articles. Each row loads its image from a fixed server base
 * address plus the item's url, and shows the title, the date part of createTime and a tag label
 * that is hidden when the tag is empty. Rows are recycled through a ViewHolder, and setContentList
 * swaps the base class's mList.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.FoundArticleItem;

import java.util.ArrayList;

public class FoundItemAdapter extends BaseListAdapter<FoundArticleItem> {

	private Context context;

	public FoundItemAdapter(Context context,
			ArrayList<FoundArticleItem> contentList) {
		super(context, contentList, -1);
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();

	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.found_content_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.found_content_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.found_content_title);
			holder.label = (TextView) convertView
					.findViewById(R.id.found_content_label);
			holder.date = (TextView) convertView
					.findViewById(R.id.found_content_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty list getCount is 0, so this guard only matters for calls made outside the
		// list's normal flow.
		if (!mList.isEmpty()) {
			FoundArticleItem articleItem = mList.get(position);
			Log.i("style1",
					"图片="
							+ "http://203.0.113.10:8888/ankangtong-manage/"
							+ articleItem.getUrl());

			// The item's url is a relative path appended to the fixed base, and 8 is passed
			// through as displayImage's third argument.
			displayImage(holder.img,
					"http://203.0.113.10:8888/ankangtong-manage/"
							+ articleItem.getUrl(), 8);
			holder.title.setText(articleItem.getTitle());
			// Keeps everything before the first space, so "yyyy-MM-dd HH:mm" gives "yyyy-MM-dd".
			// createTime must be non-null and contain a space, or substring gets -1 and throws.
			holder.date.setText(articleItem.getCreateTime().substring(0,
					articleItem.getCreateTime().indexOf(" ")));
			if (!TextUtils.isEmpty(articleItem.getTag())) {
				// Making the label visible again is needed because a recycled row may have hidden
				// it for an earlier item.
				holder.label.setVisibility(View.VISIBLE);
				holder.label.setText(articleItem.getTag());
			} else {// 标签为空 隐藏该标签
				holder.label.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Replaces the reference only; the next getCount and getView calls read the new list.
	 */
	public void setContentList(ArrayList<FoundArticleItem> contentList) {
		this.mList = contentList;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView label;
		TextView date;
	}
}
