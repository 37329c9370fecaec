/*
 * A popup window that lists one clickable text row per string in tabs; a click passes the row's
 * text to the registered listener and closes the popup. The constructor inflates the layout, fixes
 * the width at 120 dp and adds the rows in list order. showLocation anchors the popup under a view
 * of the activity, and onClick reports the click.
 */
package com.zenmelia.ankangtong.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.R;

import java.util.ArrayList;

public class MyPopupMenu extends PopupWindow implements View.OnClickListener {
    private String TAG = "MyPopupMenu";
    private Activity activity;
    private View popView;
    private LinearLayout linearLayout;
    private ArrayList<String> tabs;
    private OnItemClickListener onItemClickListener;
    private TextView textView;

    public MyPopupMenu(Activity context, ArrayList<String> tabs) {
        super(context);
        this.activity = context;
        this.tabs=tabs;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.my_popup, null);
        setContentView(popView);
        // 需设置适当的宽高，false,0等值均无效
        setWidth(dip2px(context, 120));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置其他属性
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // The background is fully transparent (alpha 0), so only the rows' own layouts are
        // visible.
        setBackgroundDrawable(dw);
        linearLayout= (LinearLayout) popView.findViewById(R.id.linear);
        // Rows are built once here; changing tabs later does not change the menu.
        for (int i=0;i<tabs.size();i++){
            linearLayout.addView(intiLa(i));
        }
    }

    private View intiLa(int position) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(ApplicationConstant.getAppContext()).inflate(R.layout.my_popup_item, null);
        view.setLayoutParams(lp);
        TextView text = (TextView) view.findViewById(R.id.tv_check_update);
        text.setText(tabs.get(position));
        // Every row has the id tv_check_update and this popup as its listener, so rows are told
        // apart by their text, not by their id.
        text.setOnClickListener(this);
        return view;
    }

    /**
     * @param resourId  位置参考控件的id
     * 直接在Activity中调用改方法可以指定其位于TextView下方  在其他容器中调用如果位置不理想，可以修改showAsDropDown(View,offx,offy)，
     * 里面的offy参数,微调位置即可。
     */
    public void showLocation(int resourId) {
        // The -8 dp y offset pulls the popup 8 dp up so that it overlaps the bottom of the anchor.
        this.showAsDropDown(activity.findViewById(resourId), dip2px(activity, 0), dip2px(activity, -8));
    }

    @Override
    public void onClick(View view) {
        // A click from a view with any other id reports a null item and an empty string.
        MENUITEM item = null;
        String str = "";
        if (view.getId() == R.id.tv_check_update) {
            item = MENUITEM.ITEM1;
            TextView text = (TextView) view.findViewById(R.id.tv_check_update);
            str = text.getText().toString();
            Log.e(TAG, "str---------" + str);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onClick(item, str);
        }
        // The popup closes after every click, with or without a listener.
        dismiss();
    }

    public enum MENUITEM {
        ITEM1, ITEM2, ITEM3
    }

    /**
     * 将dip值按屏幕密度换算成像素值
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values: 120 dp at density 1.5 gives 180.5, cast to 180. The
        // cast truncates toward zero, so -8 dp at density 2.0 gives -15.5 and then -15.
        return (int) (dipValue * scale + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 确认点击
     */
    public interface OnItemClickListener {
        public void onClick(MENUITEM item, String data);
    }
}
