/*
 * Lists the user's bound devices, one row each, with a name and a ToggleButton that is checked
 * when the binding status is "1". A click on the toggle is routed by the row's bean. The entry
 * named 本机 stores the toggle's checked state in preferences under "getusedevice" and posts an
 * EventNotice on the default EventBus. Other entries call ApiClient.disableDevice when the status
 * is "1" or enableDevice when it is "2", passing the "newtid" preference value and the device's
 * identifiers. setContentList swaps the backing list that the count and binding read from.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.EventNotice;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.utils.SPUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备编辑列表（替换设备）
 */

public class ReplaceAdapter extends BaseListAdapter<MyBindDeviceBean> {
    private Context context;

    public ReplaceAdapter(Context context, ArrayList<MyBindDeviceBean> contentList) {
        super(context, contentList, -1);
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_replace, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.item_replace);
            holder.toggleButton = (ToggleButton) view.findViewById(R.id.item_replace_tb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // For an empty list the row is returned without setting its title, its toggle or its
        // listener.
        if (!mList.isEmpty()) {
            final MyBindDeviceBean myDeviceBean = mList.get(i);
            holder.title.setText(myDeviceBean.getDevice_name());
            // Only "1" checks the toggle, and "2" or any other value leaves it unchecked. A null
            // status throws when equals is called on it.
            if (myDeviceBean.getBindingStatus().equals("1")) {
                holder.toggleButton.setChecked(true);
            } else {
                holder.toggleButton.setChecked(false);
            }
            // Each bind replaces the listener, so a recycled toggle always acts on the bean of the
            // position it now shows, captured as final.
            holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View e) {
                    // The local entry is matched by its display name before any status check, and
                    // the value saved is the toggle's state after the click.
                    if (myDeviceBean.getDevice_name().equals("本机")) {
                        ToggleButton toggleButton = (ToggleButton) e;
                        boolean bl = toggleButton.isChecked();
                        SPUtil.saveboolean("getusedevice", bl);
                        EventBus.getDefault().post(new EventNotice());
                    } else if (myDeviceBean.getBindingStatus().equals("1")) {//1绑定，2停用
                        // getPk() is joined with an empty string to pass it as a String, and the
                        // first argument is a fixed literal.
                        ApiClient.disableDevice("110", SPUtil.getString("newtid"), myDeviceBean.getDevice_no(), myDeviceBean.getDevice_sn(), myDeviceBean.getFunctionInfo(), myDeviceBean.getPk() + "");
                    } else if (myDeviceBean.getBindingStatus().equals("2")) {
                        ApiClient.enableDevice("110", SPUtil.getString("newtid"), myDeviceBean.getDevice_no(), myDeviceBean.getDevice_sn(), myDeviceBean.getFunctionInfo(), myDeviceBean.getPk() + "");
                    }
                }
            });

        }
        return view;
    }

    public void setContentList(ArrayList<MyBindDeviceBean> contentList) {
        // Only the reference is replaced; the list view redraws with the new data after
        // notifyDataSetChanged is called.
        mList = contentList;
    }

    class ViewHolder {
        TextView title;
        ToggleButton toggleButton;
    }
}
