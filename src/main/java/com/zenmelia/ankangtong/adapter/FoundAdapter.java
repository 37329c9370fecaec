/*
 * Fills concern_item rows with FoundBean messages: clock time, customer name, message content and
 * a title built from the message type name and care type name. The icon, title color and title end
 * drawable depend on the message type code. The connector line is hidden on the last row. Views
 * are cached in a ViewHolder stored in the row's tag, and setContentList swaps the base class's
 * mList.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.FoundBean;

import java.util.ArrayList;

/** 消息 */
public class FoundAdapter extends BaseListAdapter<FoundBean> {
	
	private Context context;
	private String TAG = "FoundAdapter";
	public FoundAdapter(Context context, ArrayList<FoundBean> list, int defaultId) {
		super(context, list, defaultId);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.concern_item, null);
			holder.concern_item_time = (TextView) convertView.findViewById(R.id.concern_item_time);
			holder.concern_item_name = (TextView) convertView.findViewById(R.id.concern_item_name);
			holder.concern_item_detail = (TextView) convertView.findViewById(R.id.concern_item_detail);
			holder.concern_item_type = (ImageView) convertView.findViewById(R.id.concern_item_type);
			holder.concern_item_line = (ImageView) convertView.findViewById(R.id.concern_item_line);
			holder.concern_item_title = (TextView) convertView.findViewById(R.id.concern_item_title);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With a null or empty list, the recycled or new row is returned without being filled.
		if (mList != null && mList.size() > 0) {

			FoundBean status = mList.get(position);
			String time = status.getMessageTime();
			Log.e(TAG, status.getMessageTime() + "mess.......");
			if (!TextUtils.isEmpty(time)) {
				// Keeps the first eight characters after the first space, so a time part
				// "08:30:15.0" shows "08:30:15". A non-empty value must contain a space followed
				// by at least eight characters.
				time = time.split(" ")[1].substring(0, 8);
			} else {
				time = "00:00:00";
			}
			holder.concern_item_time.setText(time);
			holder.concern_item_name.setText(status.getCustomerName());
			holder.concern_item_detail.setText(status.getMessageContent());
			if (!TextUtils.isEmpty(status.getMessageTypeName())&& 
							!TextUtils.isEmpty(status.getCareTypeName())) {
				
				// The title is the message type name up to its first "信", or the whole name without
				// one, then "/" and the care type. For example, "ABC信D" with care type "E" gives
				// "ABC/E". It is shown only when both names are non-empty; otherwise it is cleared.
				holder.concern_item_title.setText(status.getMessageTypeName().
						split("信", 2)[0] +"/"+ status.getCareTypeName());
			} else {
				// Clearing the title stops a recycled row from showing the previous message's
				// title.
				holder.concern_item_title.setText("");
			}
			
			Log.e(TAG, status.getId() + "-------------size"
					+ status.getMessageTypeName() + "/////////////");
			
			// Only the last row hides the connector; other rows show it again in case a recycled
			// view had it hidden.
			if (mList.size() - 1 == position) {
				Log.e(TAG, "最后一条信息不需要垂直的连接线.." + position
						+ "--------");
				holder.concern_item_line.setVisibility(View.GONE);
			} else {
				holder.concern_item_line.setVisibility(View.VISIBLE);
			}
			// 1:系统 2:服务 3:紧急情况 0:不能识别

			if ("1".equals(status.getMessageType())) {
				holder.concern_item_type
						.setImageResource(R.mipmap.ic_xitong);
				// Each branch resets the title's drawable and color, because a recycled row may
				// still carry the type-3 styling.
				holder.concern_item_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.concern_item_title.setTextColor(Color
						.parseColor("#9c9c9c"));
			} else if ("2".equals(status.getMessageType())) {
				holder.concern_item_type
						.setImageResource(R.mipmap.ic_fuwu);
				holder.concern_item_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.concern_item_title.setTextColor(Color
						.parseColor("#9c9c9c"));
			} else if ("3".equals(status.getMessageType())) {
				holder.concern_item_title.setTextColor(Color
						.parseColor("#FF4081"));
				// The arguments are left, top, right, bottom, so dibiao appears to the right of
				// the title, 5 px away.
				holder.concern_item_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.dibiao, 0);
				holder.concern_item_title.setCompoundDrawablePadding(5);
				holder.concern_item_type
						.setImageResource(R.mipmap.ic_jinji);
				Log.e(TAG, "紧急状况。。。。。。。。。");
			} else {
				// An unrecognized type clears the icon so that no previous row's icon remains.
				holder.concern_item_type.setImageDrawable(null);
				holder.concern_item_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				
				holder.concern_item_title.setTextColor(Color
						.parseColor("#9c9c9c"));			
			}	
		}
		return convertView;
	}

	/**
	 * Replaces the reference only; the adapter does not redraw itself after the swap.
	 */
	public void setContentList(ArrayList<FoundBean> contentList) {
		this.mList = contentList;
	}

	class ViewHolder {
		TextView concern_item_time;// 时间
		TextView concern_item_name;// 名字
		TextView concern_item_detail;// 详情
		
		ImageView concern_item_type;// 类型
		TextView concern_item_title;// 标题
		
		ImageView concern_item_line;// 连接线
	}
}
