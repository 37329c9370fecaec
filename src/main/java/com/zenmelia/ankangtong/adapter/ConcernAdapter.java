/*
 * Fills concern_item rows with AgedDayStatus entries: time of day, name, service content and a
 * type icon chosen from the gender field. The connector line is hidden on the last row. Rows are
 * recycled through a ViewHolder stored in each row's tag.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.AgedDayStatus;

import java.util.ArrayList;

/** 消息 */
public class ConcernAdapter extends BaseListAdapter<AgedDayStatus> {

    private Context context;

    /**
     * The list and defaultId go to the base class, which also provides mList and mInflater used in
     * getView.
     */
    public ConcernAdapter(Context context, ArrayList<AgedDayStatus> list, int defaultId) {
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
        // There is no empty-list guard here, so position must be a valid index into mList.
        AgedDayStatus status = mList.get(position);

        String time = status.getCreateTime();
        if (!TextUtils.isEmpty(time)) {
            // Keeps the first five characters after the first space, so a value whose time part is
            // "08:30:15" shows "08:30". A non-empty value must contain a space followed by at
            // least five characters.
            time = time.split(" ")[1].substring(0, 5);
        } else {
            time = "00:00";
        }

        holder.concern_item_time.setText(time);
        holder.concern_item_name.setText(status.getName());
        holder.concern_item_detail.setText(status.getServiceContent());

        // Only the last row hides the line; the else branch restores it, because recycled rows may
        // have hidden it.
        if (mList.size() - 1 == position) {
            holder.concern_item_line.setVisibility(View.GONE);
        } else {
            holder.concern_item_line.setVisibility(View.VISIBLE);
        }

        // Every row gets the same title color; the title text itself is not set by this adapter.
        holder.concern_item_title.setTextColor(Color.parseColor("#FF4081"));
        // "F" selects the ic_xitong icon and "M" selects ic_fuwu. Any other value, null included,
        // wraps the name in brackets and shows ic_jinji. The name is set again from status on each
        // bind, so the brackets never carry over to a recycled row.
        if ("F".equals(status.getGender())) {
            holder.concern_item_type.setImageResource(R.mipmap.ic_xitong);

        } else if ("M".equals(status.getGender())) {
            holder.concern_item_type.setImageResource(R.mipmap.ic_fuwu);
        } else {
            holder.concern_item_name.setText("[" + status.getName() + "]");
            holder.concern_item_type.setImageResource(R.mipmap.ic_jinji);

        }

        return convertView;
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
