/*
 * Binds a list of EZDeviceInfo to rows showing the cover image, name and serial, and forwards taps
 * on a row's play or settings controls to one OnClickListener set by the owning screen. getView
 * recycles row views through ViewHolder. Listeners are attached once, when a row is inflated, and
 * each bind writes the current position into the clickable views' tags. The shared
 * mOnClickListener reads that tag together with the view id to decide which callback to fire and
 * for which row.
 */
package com.zenmelia.ankangtong.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.BaseListAdapter;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class UIKitListAdapter extends BaseListAdapter<EZDeviceInfo> {

    private Context mContext;

    /**
     * Null until setOnClickListener is called; while null, row taps do nothing.
     */
    private OnClickListener mListener;

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public UIKitListAdapter(Context context, ArrayList<EZDeviceInfo> list) {
        super(context, list, -1);
        mContext = context;
    }

    public interface OnClickListener {

        void onPlayClick(BaseAdapter adapter, View view, int position);

        void onSetUikitClick(BaseAdapter adapter, View view, int position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        EZDeviceInfo item = null;
        // Out-of-range positions, negative or past the end, return null instead of throwing.
        if (position >= 0 && getCount() > position) {
            item = mList.get(position);
        }
        return item;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its child views looked up and the shared click listener attached once. A
        // recycled row reuses them from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.uikit_list_item, null);
            holder = new ViewHolder();
            holder.item_icon_area = (RelativeLayout) convertView.findViewById(R.id.item_icon_area);
            holder.tab_setdevice_rl = (RelativeLayout) convertView.findViewById(R.id.tab_setdevice_rl);
            holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.item_play_btn = (ImageButton) convertView.findViewById(R.id.item_play_btn);
            holder.tab_setdevice_btn = (ImageButton) convertView.findViewById(R.id.tab_setdevice_btn);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.playui_vi = (LinearLayout) convertView.findViewById(R.id.playui_vi);
            holder.video_layout = (LinearLayout) convertView.findViewById(R.id.video_layout);
            holder.item_icon_area.setOnClickListener(mOnClickListener);
            holder.video_layout.setOnClickListener(mOnClickListener);
            holder.tab_setdevice_btn.setOnClickListener(mOnClickListener);
            holder.item_play_btn.setOnClickListener(mOnClickListener);
            holder.tab_setdevice_rl.setOnClickListener(mOnClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tags are rewritten on every bind because a recycled row may now show a different
        // position, and the click handler relies on them.
        holder.item_icon_area.setTag(position);
        holder.video_layout.setTag(position);
        holder.item_play_btn.setTag(position);
        holder.tab_setdevice_rl.setTag(position);
        holder.tab_setdevice_btn.setTag(position);
        EZDeviceInfo ezDeviceInf = mList.get(position);
        String imageUrl = ezDeviceInf.getDeviceCover();
        // With no cover URL the image is cleared, so a recycled row does not keep the previous
        // device's picture.
        if (!TextUtils.isEmpty(imageUrl)) {
            displayImage(holder.item_icon, ezDeviceInf.getDeviceCover(), 1);
        } else {
            holder.item_icon.setImageDrawable(null);
        }
        holder.name_tv.setText(ezDeviceInf.getDeviceName());
        holder.tv_data.setText("(" + ezDeviceInf.getDeviceSerial() + ")");
        return convertView;
    }

    /**
     * Returns mList itself. The activity walks it to update a camera's video level in place.
     */
    public List<EZDeviceInfo> getDeviceInfoList() {
        return mList;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null != mListener) {
                // The position comes from the tag set in getView. video_layout and the play button
                // mean play, and the settings area and its button mean settings. Any other id,
                // such as item_icon_area, fires nothing.
                int position = (Integer) v.getTag();
                switch (v.getId()) {
                    case R.id.video_layout:
                        mListener.onPlayClick(UIKitListAdapter.this, v, position);
                        break;
                    case R.id.item_play_btn:
                        mListener.onPlayClick(UIKitListAdapter.this, v, position);
                        break;
                    case R.id.tab_setdevice_rl:
                        mListener.onSetUikitClick(UIKitListAdapter.this, v, position);
                        break;
                    case R.id.tab_setdevice_btn:
                        mListener.onSetUikitClick(UIKitListAdapter.this, v, position);
                    default:
                        break;
                }

            }
        }
    };

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    class ViewHolder {
        LinearLayout video_layout;
        RelativeLayout item_icon_area, tab_setdevice_rl;
        ImageView item_icon;
        ImageButton item_play_btn, tab_setdevice_btn;
        TextView name_tv, tv_data;
        LinearLayout playui_vi;
    }

}
