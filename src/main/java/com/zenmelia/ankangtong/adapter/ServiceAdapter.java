/*
 * Shows each StartServerBean's name in an item_selectregionlist row. Rows are inflated through the
 * inherited mInflater, and their single TextView is cached in a ViewHolder held as the tag. The
 * name is read from listdata, the list reference given to the constructor.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.StartServerBean;

import java.util.ArrayList;

public class ServiceAdapter extends BaseListAdapter<StartServerBean> {
    private Context context;
    private ArrayList<StartServerBean> listdata;

    public ServiceAdapter(Context context, ArrayList<StartServerBean> list) {
        super(context, list, 0);
        this.context = context;
        // The same reference is passed to super, so changes made to that list object are seen both
        // here and in the base class.
        this.listdata = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_selectregionlist, null);
            viewHolder.menutxt = (TextView) convertView.findViewById(R.id.delectregionlist_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position must be a valid index into listdata, or get throws.
        viewHolder.menutxt.setText(listdata.get(position).getName());

        return convertView;
    }

    private class ViewHolder {
        TextView menutxt;
    }
}
