/*
 * Fills item_device_list rows with each MyDeviceBean's name, description and logo. The description
 * is trimmed around a run of three U+FFFD replacement characters before it is shown. The rows come
 * from the base class's mList, which setContentList swaps without redrawing. Each inflated row
 * keeps a ViewHolder in its tag for reuse.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.MyDeviceBean;

import java.util.ArrayList;

public class DeviceItemAdapter extends BaseListAdapter<MyDeviceBean> {

	private Context context;

	public DeviceItemAdapter(Context context, ArrayList<MyDeviceBean> contentList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device_list, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.device_list_img);
			holder.title = (TextView) convertView.findViewById(R.id.device_list_tv_name);
			holder.label = (TextView) convertView.findViewById(R.id.device_list_tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty list getCount is 0, so this guard only matters for calls made outside the
		// list's normal flow.
		if (!mList.isEmpty()) {
			MyDeviceBean deviceBean = mList.get(position);
			holder.title.setText(deviceBean.getDevice_name());
			// This plain description is overwritten below when the description contains the marker
			// run.
			holder.label.setText(deviceBean.getDevice_des());


			// The -1 limit keeps empty trailing pieces, so ss has at least two entries whenever
			// the run is present. Only the first two pieces are joined. "A" + run + "B" + run +
			// "C" shows "AB", and "A" + run shows "A".
			if (deviceBean.getDevice_des().contains("\ufffd\ufffd\ufffd")) {
				String[] ss = deviceBean.getDevice_des().split("\ufffd\ufffd\ufffd", -1);

				holder.label.setText(ss[0] + ss[1]);
			}

			Log.i("style1", "图片=" + deviceBean.getLogo());
			// The logo is loaded even when it is empty; BindDeviceItemAdapter clears the image in
			// that case instead.
			displayImage(holder.img, deviceBean.getLogo(), 1);
		}
		return convertView;
	}

	/**
	 * Replaces the reference only; the next getCount and getView calls read the new list.
	 */
	public void setContentList(ArrayList<MyDeviceBean> contentList) {
		this.mList = contentList;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView label;
	}
}
