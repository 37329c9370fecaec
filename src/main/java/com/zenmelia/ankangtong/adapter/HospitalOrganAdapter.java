/*
 * Binds OrganBean stations into item_hospital_list rows, showing each station's name, phone,
 * address and admin name. getItem and getCount read the inherited mList directly, and getItemId is
 * just the position. getView uses the view-holder pattern. A new row is inflated once, and its
 * eight TextView lookups are cached in a ViewHolder stored as the view's tag. A recycled row takes
 * its holder back from that tag and is only rebound.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.OrganBean;

import java.util.ArrayList;

public class HospitalOrganAdapter extends BaseListAdapter<OrganBean> {
    private Context context;
    private LatLng mlatLng;

    public HospitalOrganAdapter(Context context, ArrayList<OrganBean> contentList) {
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
            // With a null parent, the row root's layout_* attributes from the XML are not turned
            // into LayoutParams.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hospital_list, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.device_list_tv_name);
            holder.label = (TextView) convertView.findViewById(R.id.device_list_tv_num);
            holder.retire_m_tv = (TextView) convertView.findViewById(R.id.retire_m_tv);
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
            holder.tv_num_sex=(TextView)convertView.findViewById(R.id.tv_num_sex);
            holder.tv_pany=(TextView)convertView.findViewById(R.id.tv_pany);
            holder.tv_pingj=(TextView)convertView.findViewById(R.id.tv_pingj);
            // The tag is what lets the else branch skip every findViewById on recycled rows.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        OrganBean customerTrailBean = mList.get(position);
        holder.title.setText(customerTrailBean.getStationName());
        // An empty phone is shown as empty text, and any other value gets the fixed prefix, so
        // "12345" is shown as 电话：12345. getStationTel() must not return null, because equals is
        // called on it.
        holder.label.setText(customerTrailBean.getStationTel().equals("") ? customerTrailBean.getStationTel() : "电话：" + customerTrailBean.getStationTel());
        holder.retire_m_tv.setText(customerTrailBean.getStationAddr());
        holder.tv_name.setText(customerTrailBean.getStationAdmin());
        // These four fields are cleared on every bind, so a recycled row never keeps another
        // station's text.
        holder.tv_number.setText("");
        holder.tv_num_sex.setText("");
        holder.tv_pany.setText("");
        holder.tv_pingj.setText("");
        return convertView;
    }

    public void setLatLng(LatLng mlatLng) {
        this.mlatLng = mlatLng;
    }

    class ViewHolder {
        TextView title, retire_m_tv,tv_name,label,tv_number, tv_pany,tv_pingj,tv_num_sex;
    }
}
