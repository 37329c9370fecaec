/*
 * Binds StartServerBean service orders into item_start_list rows. Each row shows the customer
 * name, service item, waiter, service address, money with a ￥ prefix, and begin time. The count,
 * item lookup and ids come straight from the inherited mList. New rows are inflated through
 * mInflater, and their views are cached in a ViewHolder kept as the view's tag. Recycled rows only
 * rebind the text fields. setContentList replaces the list these methods read.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.StartServerBean;

import java.util.ArrayList;

public class StartNewItemAdapter extends BaseListAdapter<StartServerBean> {
    private Context context;
    private String TAG = "StartNewItemAdapter";

    public StartNewItemAdapter(Context context, ArrayList<StartServerBean> contentList) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_start_list, null);
            // itembigroom is kept as a plain View, so no cast is needed.
            viewHolder.itembigroom = convertView
                    .findViewById(R.id.orderlist_itembigroom);
            // The three image views are cached, but getView sets nothing on them, so they keep
            // whatever the layout defines.
            viewHolder.item_orderstate = (ImageView) convertView
                    .findViewById(R.id.item_orderstate);
            viewHolder.product_icon = (ImageView) convertView
                    .findViewById(R.id.wish_product_icon);
            viewHolder.hoticon = (ImageView) convertView
                    .findViewById(R.id.hoticon);
            viewHolder.product_name = (TextView) convertView
                    .findViewById(R.id.wish_product_name);
            viewHolder.product_price = (TextView) convertView
                    .findViewById(R.id.wish_product_price);
            viewHolder.product_date = (TextView) convertView
                    .findViewById(R.id.product_date);
            viewHolder.work_project = (TextView) convertView
                    .findViewById(R.id.work_project);
            viewHolder.work_waiterName = (TextView) convertView
                    .findViewById(R.id.work_waiterName);
            viewHolder.work_position = (TextView) convertView
                    .findViewById(R.id.work_position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each text field is set on every bind, so a recycled row never shows text from a previous
        // order.
        StartServerBean obj = mList.get(position);
        viewHolder.product_name.setText(obj.getCustomerName());
        viewHolder.work_project.setText(obj.getServiceItemName());
        viewHolder.work_waiterName.setText(obj.getWaiterName());
        viewHolder.work_position.setText(obj.getServiceAddress());
        // The money is added by string concatenation, so a value of 30 is shown as ￥30 and a null
        // value as ￥null.
        viewHolder.product_price.setText("￥"+obj.getServiceMoney());

        // TextUtils.isEmpty treats null and "" alike. In both cases product_date is cleared.
        if (!TextUtils.isEmpty(obj.getServiceBegin())) {
            viewHolder.product_date.setText(obj.getServiceBegin());
        } else {
            viewHolder.product_date.setText("");
        }

        return convertView;
    }

    public void setContentList(ArrayList<StartServerBean> contentList) {
        // Only the reference changes; the view updates after notifyDataSetChanged is called on
        // this adapter.
        mList = contentList;
    }

    /**
     * ordericon is never assigned in getView, so it stays null.
     */
    private class ViewHolder {
        TextView product_date, product_price, product_name;

        ImageView ordericon, product_icon, item_orderstate, hoticon;
        View itembigroom;

        TextView work_project, work_waiterName, work_position;
    }
}
