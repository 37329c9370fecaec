/*
 * Binds each order in the list to a recycled row showing the first product's cover picture, count
 * and name, the order total and a status icon. getView inflates item_orderlisttwo once per new row
 * and keeps its views in a ViewHolder stored as the row's tag. The delete button's final
 * visibility comes from the order status, and tapping it reports the row position through
 * OnCustomListener, so setCustomListener must be called before any tap. startActivity is a
 * separate helper that opens an activity with an optional serializable extra.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.bean.OrderProductDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderlistAdapter extends BaseListAdapter<OrderObject> {
    private float promoveX;
    private float prostartX;
    private float proupX;
    private View selectdelete = null;
    /**
     * getView compares each row's position with this value; it starts at 10000 and changes only
     * through setDeleteposition.
     */
    private int deleteposition = 10000;
    /**
     * getView reads orders by position from this reference, which is the list passed to the
     * constructor.
     */
    private ArrayList<OrderObject> listdata;

    public OrderlistAdapter(Context context, ArrayList<OrderObject> listdata) {
        super(context, listdata, 0);
        this.context = context;
        this.listdata = listdata;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are looked up once; otherwise the ViewHolder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_orderlisttwo, null);
            viewHolder.ordertotprice = (TextView) convertView
                    .findViewById(R.id.item_ordertotprice);
            viewHolder.ordericon = (ImageView) convertView
                    .findViewById(R.id.item_ordericon);
            viewHolder.ordername = (TextView) convertView
                    .findViewById(R.id.item_ordername);
            viewHolder.ordernum = (TextView) convertView
                    .findViewById(R.id.item_ordernum);
            viewHolder.orderStatus = (ImageView) convertView.findViewById(R.id.item_orderstate);
            viewHolder.order_item = convertView.findViewById(R.id.orderlist_itembigroom);
            viewHolder.deleteHolder = (ViewGroup) convertView.findViewById(R.id.holder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderObject orderObject = listdata.get(position);
        // Every row reads element 0 of the order's detail list, so each order needs at least one
        // entry or get(0) throws IndexOutOfBoundsException, and that entry must be an
        // OrderProductDetail for the cast; the cover picture path is appended to a fixed server
        // prefix.
        String picurl = "http://203.0.113.10:8888/ankangtong-manage/"
                + ((OrderProductDetail) listdata.get(position).getOdList().get(0)).getProduct().getCoverPicture();
        Log.i("style", "picurl=" + picurl);
        if (picurl != null)
            displayImage(viewHolder.ordericon,
                    picurl);

        // Shown as × followed by the count, e.g. a count of 2 gives ×2.
        viewHolder.ordernum.setText("×"
                + ((OrderProductDetail) listdata.get(position).getOdList().get(0)).getCount());

        viewHolder.ordername.setText(((OrderProductDetail) listdata.get(position).getOdList().get(0)).getProduct()
                .getpName());

        // Html.fromHtml turns the two font tags into a grey label (总共, total) and a pink ￥ amount
        // in a single TextView.
        viewHolder.ordertotprice.setText(Html.fromHtml("<font color=\"#808080\">总共:\t</font>" +
                "<font color=\"#f55096\">￥" + listdata.get(position).getOrderAmount() + "</font>"));
        //订单状态 订单状态：1是待付款，2是已下单、3是进行中、5是已完成、-1是已取消
        switch (listdata.get(position).getOrderStatus()) {
            case -1:
                viewHolder.orderStatus.setImageResource(R.mipmap.ic_yqx);
                break;
            case 1:
                viewHolder.orderStatus.setImageResource(R.mipmap.ic_dzf);
                break;
            case 2:
                viewHolder.orderStatus.setImageResource(R.mipmap.ic_yxd);
                break;
            case 3:
                viewHolder.orderStatus.setImageResource(R.mipmap.ic_jxz);
                break;
            case 5:
                viewHolder.orderStatus.setImageResource(R.mipmap.ic_ywc);
                break;
        }

        final View order_delete = convertView.findViewById(R.id.delete_button);
        order_delete.setVisibility(View.GONE);
        // The position-based visibility set here is not final: the status check below looks up the
        // same delete_button id and sets its state again.
        if (position == getDeleteposition()) {
            order_delete.setVisibility(View.VISIBLE);
        } else {
            order_delete.setVisibility(View.GONE);
            order_delete.clearAnimation();
        }
        // The listener captures this bind's position and is replaced each time the row is rebound,
        // so a tap reports the row's current position.
        order_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomListener.onclick(position);

            }
        });
        View delete_button = convertView.findViewById(R.id.delete_button);
        // Only cancelled (-1) or completed (5) orders end with a visible delete button.
        if (listdata.get(position).getOrderStatus() == -1
                || listdata.get(position).getOrderStatus() == 5) {
            delete_button.setVisibility(View.VISIBLE);
        } else {
            delete_button.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Opens the given activity from the adapter's context; a non-null obj is put under the key
     * data and must implement Serializable, or the cast throws ClassCastException.
     */
    public void startActivity(Class<?> activity, Object obj) {
        Intent intent = new Intent(context, activity);
        if (obj != null) {
            intent.putExtra("data", (Serializable) obj);
        }
        context.startActivity(intent);
    }

    public int getDeleteposition() {
        return deleteposition;
    }

    public void setDeleteposition(int deleteposition) {
        this.deleteposition = deleteposition;
    }

    /**
     * Caches a row's views so rebinding a recycled row skips findViewById; only the fields filled
     * in getView are non-null.
     */
    private class ViewHolder {
        TextView ordername;
        TextView deletetex;
        TextView ordernum;
        TextView ordertotprice;
        TextView order_delete;
        ImageView ordericon;
        ImageView orderStatus;
        View order_item;
        ViewGroup deleteHolder;
    }


    private OnCustomListener onCustomListener;

    public void setCustomListener(OnCustomListener onCustomListener) {
        this.onCustomListener = onCustomListener;
    }

    /**
     * Receives the adapter position of the row whose delete button was tapped.
     */
    public interface OnCustomListener {
        void onclick(int pos);
    }
}
