/*
 * Shows BindingDetailBean entries as rows with name, gender icon and a background chosen by the
 * bean's flag. Each row has two clickable views, the row background and start_work_tv. One shared
 * View.OnClickListener is attached to both when a row is inflated. Each getView writes the current
 * position into their tags. The shared listener reads that tag and calls the OnClickListener given
 * to setOnClickListener: onBtnClick for the button, onBackClick for the row. Until a listener is
 * set, clicks do nothing.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BindingDetailBean;

import java.util.ArrayList;
import java.util.HashMap;

public class FamilyListAdapter extends BaseListAdapter<BindingDetailBean> {

	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private OnClickListener mListener;
	private	String TAG = "FamilyListAdapter";
	private Context context;
	/**
	 * Same list passed to the base class; getCount, getItem and getView index into it.
	 */
	private ArrayList<BindingDetailBean> userList;

	public FamilyListAdapter(Context context, ArrayList<BindingDetailBean> userList) {
		super(context, userList, 1);
		this.context = context;
		this.userList = userList;
	}
	
	/** onclick方法实现  */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (mListener != null) {
				
				// The tag is set to the row's position in getView, so it is an Integer for both
				// views that use this listener.
				int position = (Integer) v.getTag();
	
				// Only the two ids wired up in getView are dispatched, and any other view id is
				// ignored.
				switch (v.getId()) {
				case R.id.start_work_tv:
					mListener.onBtnClick(FamilyListAdapter.this, v, position);
					break;
				case R.id.user_list_item:
					mListener.onBackClick(FamilyListAdapter.this, v, position);
					break;
				}
			}
		}
	};
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder clickHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.family_new_list, null);
			clickHolder = new ViewHolder();
			clickHolder.background = (LinearLayout) convertView.findViewById(R.id.user_list_item);
			clickHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			clickHolder.start_work_tv = (TextView) convertView.findViewById(R.id.start_work_tv);
			clickHolder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			// Attached once per inflated row; the listener still reports the right row because it
			// reads the position from the tag, not from a captured variable.
			clickHolder.background.setOnClickListener(mOnClickListener);
			clickHolder.start_work_tv.setOnClickListener(mOnClickListener);
			convertView.setTag(clickHolder);
		} else {
			clickHolder = (ViewHolder) convertView.getTag();
		}
		
		// A flagged bean gets the fam_bg_item background and any other bean gets
		// background_binding, set on every bind so recycled rows change too.
		if (userList.get(position).getFlag()) {			
			clickHolder.background.setBackgroundResource(R.drawable.fam_bg_item);
		} else {
			clickHolder.background.setBackgroundResource(R.drawable.background_binding);
		}
		
		// Only "男" picks the male icon; any other value, empty or null, gets the female icon.
		if (!TextUtils.isEmpty(userList.get(position).getCustomerSexName())) {
			if (userList.get(position).getCustomerSexName().equals("男")) {
				clickHolder.user_img.setImageResource(R.mipmap.male);
			} else {
				clickHolder.user_img.setImageResource(R.mipmap.female);
			}
		} else {
			clickHolder.user_img.setImageResource(R.mipmap.female);
		}
		
		Log.e(TAG, "intiView.........." + userList.get(position).getFlag() + "flage------" + userList.get(position).getCustomerName() 
				+ "---" + userList.get(position).getCustomerAddress());
		clickHolder.userName.setText(userList.get(position).getCustomerName());
		// The tags must be refreshed on every bind, because a recycled row's views move to a new
		// position.
		clickHolder.background.setTag(position);
		clickHolder.start_work_tv.setTag(position);

		return convertView;
	}
	
	/**
	 * Replaces any earlier listener; passing null turns click dispatch off.
	 */
	public void setOnClickListener(OnClickListener onl) {
		mListener = onl;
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
	
	static class ViewHolder {
		LinearLayout background;
		TextView userName;
		TextView start_work_tv;
		ImageView user_img;
	}
	
	/**
	 * Callbacks receive this adapter, the clicked view and the row position read from that view's
	 * tag.
	 */
	public interface OnClickListener {
		
		/** 背景被点击 */
		public void onBackClick(BaseAdapter adapter, View view, int position);
		/** 按钮被点击 */
		public void onBtnClick(BaseAdapter adapter, View view, int position); 
		
	}

}
