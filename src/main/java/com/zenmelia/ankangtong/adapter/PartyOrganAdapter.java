/*
 * Binds OrganBean stations into item_party_list rows with the station's name, phone, address,
 * admin and type name. Counting, item lookup and ids all come straight from the inherited mList by
 * position. New rows are inflated once, and their TextViews are cached in a ViewHolder kept as the
 * view's tag. Recycled rows fetch that holder and are rebound without any lookups.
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

public class PartyOrganAdapter extends BaseListAdapter<OrganBean> {
    private Context context;
    private LatLng mlatLng;

    public PartyOrganAdapter(Context context, ArrayList<OrganBean> contentList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_party_list, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.device_list_tv_name);
            holder.label = (TextView) convertView.findViewById(R.id.device_list_tv_num);
            holder.retire_m_tv = (TextView) convertView.findViewById(R.id.retire_m_tv);
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
            holder.tv_num_sex=(TextView)convertView.findViewById(R.id.tv_num_sex);
            holder.tv_pany=(TextView)convertView.findViewById(R.id.tv_pany);
            holder.tv_pingj=(TextView)convertView.findViewById(R.id.tv_pingj);
            // Storing the holder lets later binds of this view skip findViewById.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        OrganBean customerTrailBean = mList.get(position);
        holder.title.setText(customerTrailBean.getStationName());
        // Empty phone shows as empty text, and otherwise the fixed prefix is added, for example
        // "888" becomes 电话：888. A null telephone value throws when equals is called on it.
        holder.label.setText(customerTrailBean.getStationTel().equals("") ? customerTrailBean.getStationTel() : "电话：" + customerTrailBean.getStationTel());
        holder.retire_m_tv.setText(customerTrailBean.getStationAddr());
        holder.tv_name.setText(customerTrailBean.getStationAdmin());
        // The station type name goes into tv_number, which is what this adapter shows beyond the
        // plain station fields.
        holder.tv_number.setText(customerTrailBean.getStationTypeName());
        // The remaining fields are reset on every bind so a reused row shows nothing left over
        // from an earlier station.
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
