/*
 * Fills item_device_list rows with each bound device's name and logo, one MyBindDeviceBean per
 * row. The rows come from mList, which is held by the base class and read by getCount, getItem and
 * getView. setContentList only swaps that reference, and the adapter does not redraw itself
 * afterwards. Each inflated row keeps a ViewHolder in its tag so that recycled rows skip the view
 * lookups.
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
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;

import java.util.ArrayList;

public class BindDeviceItemAdapter extends BaseListAdapter<MyBindDeviceBean> {

	private Context context;

	public BindDeviceItemAdapter(Context context,
			ArrayList<MyBindDeviceBean> contentList) {
		// The list becomes the base class's mList, and -1 is passed through as the base class's
		// third argument.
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
			// Inflating with a null parent means the layout_* attributes on the row's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_device_list, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.device_list_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.device_list_tv_name);
			holder.label = (TextView) convertView
					.findViewById(R.id.device_list_tv_num);
			// Storing the holder in the row's tag lets the else branch below reuse the looked-up
			// views when the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty list getCount is 0, so this guard only matters if getView is called
		// outside the list's normal flow.
		if (!mList.isEmpty()) {
			MyBindDeviceBean deviceBean = mList.get(position);
			holder.title.setText(deviceBean.getDevice_name());
			Log.i("style1", "图片=" + deviceBean.getLogo());
			// Clearing the image when there is no logo keeps a recycled row from still showing the
			// previous device's picture.
			if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getLogo())) {
				displayImage(holder.img, deviceBean.getLogo(), 1);
			} else {
				holder.img.setImageDrawable(null);
			}
		}
		return convertView;
	}

	/**
	 * Replaces the reference only; later reads by getCount and getView use the new list.
	 */
	public void setContentList(ArrayList<MyBindDeviceBean> contentList) {
		this.mList = contentList;
	}

	/**
	 * Caches one row's three views; label is looked up here but this adapter never writes to it.
	 */
	class ViewHolder {
		ImageView img;
		TextView title;
		TextView label;
	}
}
