/*
 * Shows BindingDetailBean entries as rows with the customer name and a gender icon, and lets the
 * user pick one of them. A tap clears the flag on every bean, sets it on the tapped one, hides
 * that row's my_img marker and passes the position to the MyOnClick callback, if one is set.
 * Selection lives only in the beans' flags. getView reads those flags to show my_img on unflagged
 * rows and hide it on the flagged one. The adapter keeps its own userList reference to the same
 * list it hands to the base class.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.myinterface.MyOnClick;

import java.util.ArrayList;
import java.util.HashMap;

public class BindingMapAdapter extends com.zenmelia.ankangtong.adaper.BaseListAdapter {

	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private Context context;
	private MyOnClick onClick;
	/**
	 * Same list passed to the base class; getCount, getItem, getView and the click handler all
	 * index into it.
	 */
	private ArrayList<BindingDetailBean> userList;
	private String TAG = "BindingMapAdapter";

	public BindingMapAdapter(Context context, ArrayList<BindingDetailBean> userList) {
		super(context, userList, 1);
		this.context = context;
		this.userList = userList;
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder clickHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.binding_map_item, null);
			clickHolder = new ViewHolder();
			clickHolder.background = (LinearLayout) convertView.findViewById(R.id.user_list_item);
			clickHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			clickHolder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			clickHolder.my_img = (ImageView) convertView.findViewById(R.id.my_img);
			convertView.setTag(clickHolder);
		} else {
			clickHolder = (ViewHolder) convertView.getTag();
		}
		clickHolder.my_img.setVisibility(View.VISIBLE);
		// A flagged (selected) row hides its marker, and every other row shows it.
		if (userList.get(position).getFlag()) {
			clickHolder.my_img.setVisibility(View.GONE);
		} else {
			clickHolder.my_img.setVisibility(View.VISIBLE);
		}

		// Only the exact value "男" picks the male icon; any other non-empty value, and an empty or
		// null one, get the female icon.
		if (!TextUtils.isEmpty(userList.get(position).getCustomerSexName())) {
			if (userList.get(position).getCustomerSexName().equals("男")) {
				clickHolder.user_img.setImageResource(R.mipmap.male);
			} else {
				clickHolder.user_img.setImageResource(R.mipmap.female);
			}
		} else {
			clickHolder.user_img.setImageResource(R.mipmap.female);
		}

		Log.e(TAG, "intiView.........." + userList.get(position).getFlag() + "flage------" + userList.get(position).getCustomerName() + "---"
				+ userList.get(position).getCustomerAddress());
		clickHolder.userName.setText(userList.get(position).getCustomerName());
		// A new listener is set on each bind, so the captured position always matches the row
		// currently shown in this view.
		clickHolder.background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing every flag first keeps at most one bean flagged after the tap.
				for (int i = 0; i < userList.size(); i++) {
					userList.get(i).setFlag(false);
				}
				userList.get(position).setFlag(true);
				// Only this row's marker is hidden at once; other visible rows keep their old
				// marker until getView runs for them again.
				clickHolder.my_img.setVisibility(View.GONE);

				Log.e(TAG, userList.get(position).getFlag() + "---------");

				if (onClick != null) {
					onClick.onClick(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Stores the MyOnClick callback that row taps report their position to; a null callback just
	 * skips the report.
	 */
	public void setOnClickListener(MyOnClick onClick) {
		this.onClick = onClick;
	}

	static class ViewHolder {
		LinearLayout background;
		TextView userName;
		ImageView user_img;
		ImageView my_img;

	}

}
