/*
 * Rows of bound elderly people, each with an avatar chosen from the sex name and the person's
 * name. A row click passes its position to a MyOnClick listener. Rows are recycled, and their
 * child views are kept in a ViewHolder stored as the view's tag.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.myinterface.MyOnClick;

import java.util.ArrayList;

/**
 * 关爱页绑定的老人列表：头像（按性别）和姓名，点击回调位置。
 */
public class SmartFragmentAdapter extends BaseListAdapter<BindingDetailBean> {
    /**
     * Null until setOnClickListener is called, and clicks are ignored while it is null.
     */
    private MyOnClick onClick;

    public SmartFragmentAdapter(Context context, ArrayList<BindingDetailBean> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_smart_fragment, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.smart_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.smart_item_name);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its children found earlier, via the tag.
            holder = (ViewHolder) convertView.getTag();
        }
        BindingDetailBean bean = mList.get(position);
        // Only the exact text 男 picks the male image, and any other value, null included, shows
        // the female one.
        holder.img.setImageResource("男".equals(bean.getCustomerSexName()) ? R.mipmap.male : R.mipmap.female);
        holder.name.setText(bean.getCustomerName());
        // Rebound on every call so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnClickListener(MyOnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Holds the row's two children so findViewById runs once per inflated row.
     */
    class ViewHolder {
        ImageView img;
        TextView name;
    }
}
