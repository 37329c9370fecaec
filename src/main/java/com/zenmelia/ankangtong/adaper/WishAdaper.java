/*
 * Binds wish-list entries to rows of item_wishtwo showing the product name, the price with two
 * decimals, an optional tag icon and a cover picture from a fixed server prefix. Views are looked
 * up once per inflated row and kept in a ViewHolder tag for recycling. The context given to the
 * constructor must be an Activity, because getView casts it to read the screen width that sizes
 * the image request.
 */
package com.zenmelia.ankangtong.adaper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.WishlistObjct;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WishAdaper extends com.zenmelia.ankangtong.adapter.BaseListAdapter<WishlistObjct> {
    private ArrayList<WishlistObjct> listdata;
    private Context context;

    public WishAdaper(Context context, ArrayList<WishlistObjct> listdata) {
        super(context, listdata, 0);
        this.context = context;
        this.listdata = listdata;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_wishtwo, null);
            viewHolder.itembigroom = convertView.findViewById(R.id.orderlist_itembigroom);
            viewHolder.ordericon = (ImageView) convertView
                    .findViewById(R.id.item_ordericon);
            viewHolder.item_orderstate = (ImageView) convertView
                    .findViewById(R.id.item_orderstate);
            viewHolder.product_icon = (ImageView) convertView
                    .findViewById(R.id.wish_product_icon);
            viewHolder.hoticon = (ImageView) convertView
                    .findViewById(R.id.hoticon);
            viewHolder.product_name = (TextView) convertView.findViewById(R.id.wish_product_name);
            viewHolder.product_price = (TextView) convertView.findViewById(R.id.wish_product_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WishlistObjct wishlist = listdata.get(position);
        viewHolder.product_name.setText(wishlist.getpName());
        // The 0.00 pattern always prints two decimals, e.g. 12.5 becomes 12.50 and 3 becomes 3.00,
        // and ￥ is then prefixed.
        DecimalFormat df = new DecimalFormat("0.00");
        String price = String.valueOf(df.format(wishlist.getPrice()));
        viewHolder.product_price.setText("￥" + price);

            /*标签：0是推荐 1是HOT 2是普通默认显示*/

        Log.i("style", position + "..." + wishlist.getBiaoqian());
        // Tag 0 shows the recommend icon and tag 1 the hot icon; null, empty or any other value
        // hides it, which also clears an icon left on a recycled row.
        if (wishlist.getBiaoqian() == null || wishlist.getBiaoqian().isEmpty()) {
            viewHolder.hoticon.setVisibility(View.GONE);
        } else {
            if (wishlist.getBiaoqian().equals("0")) {
                viewHolder.hoticon.setVisibility(View.VISIBLE);
                viewHolder.hoticon.setImageResource(R.mipmap.icon_tuijian);
            } else if (wishlist.getBiaoqian().equals("1")) {
                viewHolder.hoticon.setVisibility(View.VISIBLE);
                viewHolder.hoticon.setImageResource(R.mipmap.icon_hot);
            } else {
                viewHolder.hoticon.setVisibility(View.GONE);
            }
        }
        Log.i("style1", "wishadapt");
        String picurl = "http://203.0.113.10:8888/ankangtong-manage/" + wishlist.getCoverPicture();
        // The last argument is the screen width times 8 divided by 540 in integer arithmetic, e.g.
        // 1080 px gives 16 and 720 px gives 10.
        displayImage(viewHolder.product_icon,
                picurl, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 8 / 540);

        return convertView;
    }


    /**
     * Only product_icon, hoticon, product_name and product_price are written in getView; the other
     * fields are looked up or declared without being bound here.
     */
    private class ViewHolder {
        ImageView ordericon;
        ImageView item_orderstate;
        ImageView product_icon;
        ImageView hoticon;
        TextView priductdetails;
        TextView product_name;
        TextView product_price;
        View itembigroom;
    }


    private OnCustomListener onCustomListener;

    public void setCustomListener(OnCustomListener onCustomListener) {
        this.onCustomListener = onCustomListener;
    }

    /**
     * Callback shape taking the touched view, the motion event and the row position, and returning
     * a boolean.
     */
    public interface OnCustomListener {
        boolean onTouch(View v, MotionEvent event, int position);
    }
}
