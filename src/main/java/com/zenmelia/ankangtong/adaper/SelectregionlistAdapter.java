/*
 * Shows region names in a list whose first element may be null; in that case position 0 is drawn
 * as a header that asks the user to pick a province, city or district, chosen by chooseforeach (0,
 * 1 or 2). The header is inflated fresh on every bind and gets no tag, while name rows carry a
 * ViewHolder tag, which lets getView tell the two kinds of recycled view apart. Tapping the
 * header's city name reports the view and position through OnCustomListener.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.ProvincelistObject;

import java.util.ArrayList;

public class SelectregionlistAdapter extends BaseListAdapter<ProvincelistObject> {
    private ArrayList<ProvincelistObject> listdata;
    private int selectPosition;
    private String cityName;
    private int chooseforeach = 0;

    public SelectregionlistAdapter(Context context, ArrayList<ProvincelistObject> listdata) {
        super(context, listdata, 0);
        this.context = context;
        this.listdata = listdata;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The header is used only when position 0 holds null; a null at any other position falls
        // through to a name row and leaves its text unchanged.
        if (listdata.get(position) == null && position == 0) {
            convertView = mInflater.inflate(
                    R.layout.item_titleview, null);
            View toproom = convertView.findViewById(R.id.toproom);
            View bowroom = convertView.findViewById(R.id.bowroom);
            TextView cityname = (TextView) convertView.findViewById(R.id.cityname);
            TextView selectfor = (TextView) convertView.findViewById(R.id.selectfor);
            // Mode 1 also fills in cityName and shows toproom; modes 0 and 2 leave both as the
            // layout defines them, and any other mode sets no prompt.
            if (getChooseforeach() == 0) {
                selectfor.setText("请选择省");
            } else if (getChooseforeach() == 1) {
                selectfor.setText("请选择市");
                cityname.setText(getCityName());
                toproom.setVisibility(View.VISIBLE);
            } else if (getChooseforeach() == 2) {
                selectfor.setText("请选择区");
            }

            cityname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnCustomListener must have been called before this tap.
                    onCustomListener.onCustomerListener(v, position);
                }
            });

        } else {
            ViewHolder viewHolder;
            // A recycled header has no tag, so it is dropped and a name row is inflated instead of
            // casting a missing ViewHolder.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.item_selectregionlist, null);
                viewHolder.neme = (TextView) convertView
                        .findViewById(R.id.delectregionlist_name);
                viewHolder.trueselect = (ImageView) convertView
                        .findViewById(R.id.trueselect);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A null name skips setText, so a recycled row keeps the name it showed before.
            if (listdata.get(position) != null &&
                    listdata.get(position).getName() != null) {
                viewHolder.neme.setText(listdata.get(position).getName());
            }

        }
        return convertView;
    }


    private class ViewHolder {
        TextView neme;
        ImageView trueselect;
    }


    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Read by getView to pick the header prompt: 0 province, 1 city, 2 district.
     */
    public int getChooseforeach() {
        return chooseforeach;
    }

    public void setChooseforeach(int chooseforeach) {
        this.chooseforeach = chooseforeach;
    }

    private OnCustomListener onCustomListener;

    public void setOnCustomListener(OnCustomListener onCustomListener) {
        this.onCustomListener = onCustomListener;
    }

    public interface OnCustomListener {
        void onCustomerListener(View view, int position);
    }

}
