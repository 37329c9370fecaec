/*
 * Single-choice list of device names, where each row's radio button shows one name and is checked
 * only at the selected position. A click records that position and redraws the list so the earlier
 * choice unchecks. It then passes the name to the listener.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.myinterface.BindingChoiceInterface;

import java.util.ArrayList;

/**
 * 选择蓝牙设备：单选列表，选中后回调设备名。
 */
public class BindingChoiceAdapter extends BaseListAdapter<String> {
    private BindingChoiceInterface onDialogClickListener;
    /**
     * -1 means nothing is selected yet, so no row starts checked.
     */
    private int selected = -1;

    public BindingChoiceAdapter(Context context, ArrayList<String> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the layout params on the row's XML root are
            // dropped.
            convertView = mInflater.inflate(R.layout.item_binding_choice, null);
        }
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.binding_choice_radio);
        radioButton.setText(mList.get(position));
        // Set on every bind because a recycled row keeps the checked state of the position it last
        // showed.
        radioButton.setChecked(position == selected);
        // A new listener is set on every bind so a recycled row reports its current position.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // Buttons in different rows are not grouped, so a redraw is what unchecks the
                // previous choice.
                notifyDataSetChanged();
                if (onDialogClickListener != null) {
                    onDialogClickListener.click(mList.get(position));
                }
            }
        });
        return convertView;
    }

    public void setOnDialogClickListener(BindingChoiceInterface listener) {
        onDialogClickListener = listener;
    }
}
