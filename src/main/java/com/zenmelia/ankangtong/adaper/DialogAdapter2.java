/*
 * Shows each string of its list as one text row in dialog_item2, reusing recycled row views
 * through a holder kept in the view's tag.
 */
package com.zenmelia.ankangtong.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;

import java.util.ArrayList;

public class DialogAdapter2 extends BaseListAdapter<String> {

	public DialogAdapter2(Context context, ArrayList<String> list) {
		super(context, list, 0);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dialog_item2, null);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind, so a recycled row never keeps the string of the row it
		// showed before.
		holder.tv_msg.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		private TextView tv_msg;
	}
}
