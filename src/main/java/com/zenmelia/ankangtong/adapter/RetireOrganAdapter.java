/*
 * Binds OrganBean stations into item_retire_list rows showing name, phone, address and a rating
 * bar. Counts, items and ids are read by position from the inherited mList. Rows follow the
 * view-holder pattern. A new row is inflated, and its views, including an ImageView and a
 * RatingBar, are cached in a ViewHolder set as the tag. A recycled row reads that holder back and
 * is rebound.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.OrganBean;

import java.util.ArrayList;

public class RetireOrganAdapter extends BaseListAdapter<OrganBean> {
    private Context context;
    private LatLng mlatLng;
    public RetireOrganAdapter(Context context, ArrayList<OrganBean> contentList) {
        super(context, contentList, -1);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the XML layout_* attributes of the row root are not applied as
            // LayoutParams.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_retire_list, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.device_list_img);
            holder.title = (TextView) convertView.findViewById(R.id.device_list_tv_name);
            holder.label = (TextView) convertView.findViewById(R.id.device_list_tv_num);
            holder.retire_m_tv = (TextView) convertView.findViewById(R.id.retire_m_tv);
            holder.ratingBar=(RatingBar)convertView.findViewById(R.id.ratingBar);
            holder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
            holder.tv_pany=(TextView)convertView.findViewById(R.id.tv_pany);
            holder.tv_pingj=(TextView)convertView.findViewById(R.id.tv_pingj);
            // The cached holder is what spares the recycled path every findViewById call.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        OrganBean customerTrailBean = mList.get(position);
        holder.title.setText(customerTrailBean.getStationName());
        // An empty phone stays empty, and other values get the fixed prefix, so "6677" is shown as
        // 电话：6677. The telephone value must be non-null for equals to run.
        holder.label.setText(customerTrailBean.getStationTel().equals("") ? customerTrailBean.getStationTel() : "电话：" + customerTrailBean.getStationTel());
        holder.retire_m_tv.setText(customerTrailBean.getStationAddr());
        // Every row shows a rating of 5 whatever the station is, so recycled rows all look the
        // same here.
        holder.ratingBar.setRating(5);
        // Cleared on each bind so a reused row never shows text from a previous station.
        holder.tv_number.setText("");
        holder.tv_pany.setText("");
        holder.tv_pingj.setText("");
        return convertView;
    }

    public void setLatLng(LatLng mlatLng) {
        this.mlatLng = mlatLng;
    }

    class ViewHolder {
        TextView title, retire_m_tv,tv_pingj,label,tv_number, tv_pany;
        RatingBar ratingBar;
        ImageView img;
    }
}
