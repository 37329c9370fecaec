/*
 * Shows the type name of each product type as one text row of item_menulist, reusing recycled row
 * views through a holder kept in the view's tag.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.Producttypelist;

import java.util.ArrayList;

public class MenulistAdapter extends BaseListAdapter<Producttypelist> {

	private ArrayList<Producttypelist> listdata;

	public MenulistAdapter(Context context, ArrayList<Producttypelist> listdata) {
		super(context, listdata, 0);
		this.context = context;
		this.listdata = listdata;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_menulist, null);
			holder.menutxt = (TextView) convertView.findViewById(R.id.menutxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is set on every bind, so a recycled row always shows the type at its current
		// position.
		holder.menutxt.setText(listdata.get(position).getTypeName());
		return convertView;
	}

	private class ViewHolder {
		TextView menutxt;
	}
}
