/*
 * Shows a list of StartServerBean entries as cells, each with the bean's name and an icon chosen
 * from keywords in that name. getView inflates item_grid_work only when it gets no recycled row.
 * It caches the row's three child views in a ViewHolder stored as the row's tag, then on every
 * call refills the text and icon from the bean at that position. The rows are read from mList,
 * which getCount, getItem and getView all share, and setContentList swaps that list for another.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.StartServerBean;

import java.util.ArrayList;

public class StartWorkAdapter extends BaseListAdapter<StartServerBean> {

    private String TAG = "StartWorkAdapter";
    private Context context;

    /**
     * The context is handed to the base constructor and also kept in this class's own field.
     */
    public StartWorkAdapter(Context context,ArrayList<StartServerBean> contentList) {
        super(context, contentList, -1);
        this.context=context;
    }

    @Override
    public int getCount() {
        // The size is read from mList on each call, so the count always follows whichever list was
        // last assigned.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a given bean's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child views are looked up once; a recycled row reuses the holder saved in its tag and
        // skips findViewById.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_grid_work, null);
            viewHolder.smart_detail = (RelativeLayout) convertView.findViewById(R.id.smart_detail);
            viewHolder.grid_iv = (ImageView) convertView.findViewById(R.id.grid_iv);
            viewHolder.grid_tv = (TextView) convertView.findViewById(R.id.grid_tv);
            // The holder is stored on the row so that later calls reusing this view find the same
            // three child views.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StartServerBean obj = mList.get(position);  //给每一项赋值
        // getName must not return null, since every branch below calls contains on it.
        viewHolder.grid_tv.setText(obj.getName());
        // 根据服务名称中的关键字选择图标
        if (obj.getName().contains("B2C")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work01);
        } else if (obj.getName().contains("Natali")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work02);
        } else if (obj.getName().contains("SmartCare")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work03);
        } else if (obj.getName().contains("保姆")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work04);
        } else if (obj.getName().contains("服务商管理")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work05);
        } else if (obj.getName().contains("服务商家")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work06);
        } else if (obj.getName().contains("服务预约")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work07);
        } else if (obj.getName().contains("高龙湾")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work08);
        } else if (obj.getName().contains("关爱")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work09);
        } else if (obj.getName().contains("机构")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work10);
        } else if (obj.getName().contains("家政服务")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work11);
        } else if (obj.getName().contains("紧急救助")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work12);
        } else if (obj.getName().contains("临时工单")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work13);
        } else if (obj.getName().contains("售后服务")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work14);
        } else if (obj.getName().contains("私人管家")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work15);
        } else if (obj.getName().contains("投诉表扬")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work16);
        } else if (obj.getName().contains("维修")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work17);
        } else if (obj.getName().contains("项目支持")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work18);
        }  else if (obj.getName().contains("助安")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work19);
        } else if (obj.getName().contains("助餐")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work20);
        } else if (obj.getName().contains("助行")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work21);
        } else if (obj.getName().contains("助急")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work22);
        } else if (obj.getName().contains("助洁")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work23);
        }else if (obj.getName().contains("助乐")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work24);
        }else if (obj.getName().contains("助聊")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work25);
        }else if (obj.getName().contains("助学")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work26);
        }else if (obj.getName().contains("助医")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work27);
        }else if (obj.getName().contains("助浴")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work28);
        }
        else if (obj.getName().contains("专业咨询")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work29);
        }
        else if (obj.getName().contains("咨询服务")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work30);
        }
        else if (obj.getName().contains("走访")) {
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_work31);
        }else {
            // Every path sets an icon, this fallback included, so a recycled row never keeps the
            // icon of the bean it showed before.
            viewHolder.grid_iv.setImageResource(R.mipmap.fam_works);
        }
        // The bean is attached to the cell's container, so code holding that view can read the
        // item back with getTag.
        viewHolder.smart_detail.setTag(obj);
        return convertView;
    }

    public void setContentList(ArrayList<StartServerBean> contentList) {
        // The reference is assigned as is, with no copy. Later edits to the passed list are seen
        // by getCount and getView, and rows already on screen are redrawn only when the list view
        // asks for them again, for example after notifyDataSetChanged.
        this.mList = contentList;
    }

    /**
     * The holder keeps the cell's container, icon and label so that recycled rows skip repeated
     * findViewById calls.
     */
    private class ViewHolder {
        RelativeLayout smart_detail;
        ImageView grid_iv;
        TextView grid_tv;
    }
}
