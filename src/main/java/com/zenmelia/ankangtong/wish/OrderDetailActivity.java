/*
 * An Android screen for a single shop order, used either to buy a product or to view and pay for
 * an existing order. The intent's "data" map picks the mode: mode 1 shows the quantity buttons,
 * and mode 2 requests the order by id and offers a cancel button. Results arrive as EventBus
 * events, and each response type has its own onEvent handler that fills the views or moves the
 * flow on. Paying is two steps: the commit button asks the server whether the order can be paid,
 * and the Checkordercanpay event then starts Alipay or WeChat Pay, depending on the chosen pay
 * way.
 */
package com.zenmelia.ankangtong.wish;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.AlladdressObject;
import com.zenmelia.ankangtong.bean.CancelOrder;
import com.zenmelia.ankangtong.bean.Checkordercanpay;
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.bean.OrderProductDetail;
import com.zenmelia.ankangtong.bean.PlaceOrderResponseVo;
import com.zenmelia.ankangtong.pay.AliPay;
import com.zenmelia.ankangtong.pay.WxPay;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mLogo;
    private TextView mName, mPhone, mAddress, mProductname, mProductprice, mProductnum, mTotprice;
    private TextView mWxpay, mZfbpay;
    private View mPayroom;
    private View tooproom;
    /**
     * Raw map from the intent extra "data"; keys read are "orderDetails", "productId" and
     * "orderId", and onClick reads "orderDetails" again to choose the commit path.
     */
    private Map map;
    private ImageView reduction, add;
    private Button mCommitbutton;
    private static int WECHAT_PAY = 0;
    private static int ALI_PAY = 1;
    /**
     * Static, so the chosen pay way is shared by every instance of this screen and survives
     * reopening it while the process lives.
     */
    private static int DEFAULT_PAY_WAY = ALI_PAY;
    private String orderId, productName;
    private OrderObject orderObject;
    private int productID;
    private int addressId;
    private String price;
    private String orderTid;
    /**
     * Status 1 is the only value that reveals the cancel button and the pay section.
     */
    private int orderStatus;

    @Override
    protected void init() {
        // findView must run first, because getData and initView use the views it looks up.
        findView();
        getData();
        setlistener();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events are delivered only while the
        // screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        selectpay(DEFAULT_PAY_WAY);
    }

    private void setlistener() {
        mWxpay.setOnClickListener(this);
        mZfbpay.setOnClickListener(this);
        tooproom.setOnClickListener(this);
        add.setOnClickListener(this);
        reduction.setOnClickListener(this);
        mCommitbutton.setOnClickListener(this);
    }

    // "orderDetails": 1 = buying a product, 2 = viewing an existing order
    public void getData() {
        map = (Map) getIntent().getSerializableExtra("data");
        if (map != null) {
            // Appending "" turns an Integer or a String into text before parsing; a missing key
            // becomes "null" and throws NumberFormatException.
            if (Integer.parseInt(map.get("orderDetails") + "") == 1) {
                setTitle("购买");
                reduction.setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
                // The cast requires "productId" to be stored as an Integer; any other type throws
                // ClassCastException.
                productID = (Integer) map.get("productId");
            } else if (Integer.parseInt(map.get("orderDetails") + "") == 2) {
                orderTid = map.get("orderId") + "";
                setmRighttxt("取消订单", onClickListener);
                // The cancel text stays hidden until a loaded order reports status 1.
                mRighttxt.setVisibility(View.GONE);
                ApiClient.findorderbyId(orderTid);
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels using the token saved under "newtid" and the order id taken from the intent.
            ApiClient.cancleorder(SPUtil.getString("newtid"), orderTid);
        }
    };


    private void findView() {

        mName = (TextView) getViewById(R.id.ordertail_name);
        mPhone = (TextView) getViewById(R.id.ordertail_phone);
        mAddress = (TextView) getViewById(R.id.shipping_address);
        mWxpay = (TextView) getViewById(R.id.select_wxpay);
        mZfbpay = (TextView) getViewById(R.id.select_zfbpay);
        mCommitbutton = (Button) getViewById(R.id.commitbutton);
        reduction = (ImageView) getViewById(R.id.reduction);
        add = (ImageView) getViewById(R.id.add);
        tooproom = getViewById(R.id.tooproom);
        mLogo = (ImageView) getViewById(R.id.orderdetail_logo);
        mProductname = (TextView) getViewById(R.id.productname);
        mProductnum = (TextView) getViewById(R.id.productnum);
        mProductprice = (TextView) getViewById(R.id.productprice);
        mTotprice = (TextView) getViewById(R.id.totprice);
        mPayroom = (View) getViewById(R.id.payroom);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_orderdetail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tooproom:
                if (orderStatus == 1) {
                }
                break;
            case R.id.select_zfbpay:
                DEFAULT_PAY_WAY = ALI_PAY;
                selectpay(DEFAULT_PAY_WAY);
                break;
            case R.id.select_wxpay:
                DEFAULT_PAY_WAY = WECHAT_PAY;
                selectpay(DEFAULT_PAY_WAY);
                break;
            case R.id.commitbutton:
                // Commit needs a loaded order, so clicks made before the OrderObject event arrives
                // are ignored.
                if (map != null && orderObject != null) {
                    switch (Integer.parseInt(map.get("orderDetails") + "")) {
                        case 1:
                            break;
                        case 2:
                            // Name, amount and order number are stored in fields because the
                            // Checkordercanpay handler reads them later to start the payment.
                            productName = ((OrderProductDetail) orderObject.getOdList().get(0)).getProduct().getpName();
                            price = String.valueOf(orderObject.getOrderAmount());
                            orderId = orderObject.getOrderNumer();
                            ApiClient.checkordercacpay(SPUtil.getString("newtid"), orderId);
                            break;
                        default:
                            break;
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the static field. 0 puts the check mark on WeChat Pay, and any other
     * value puts it on Alipay; for example, selectpay(1) gives WeChat Pay the empty circle and
     * Alipay the check mark.
     */
    public void selectpay(int DEFAULT_PAY_WAY) {
        Drawable nav_up = getResources().getDrawable(R.mipmap.circle);
        Drawable right = getResources().getDrawable(R.mipmap.circle_duihao);
        Drawable weixin = getResources().getDrawable(R.mipmap.ic_wx);
        Drawable zhifubao = getResources().getDrawable(R.mipmap.ic_zfb);
        // setCompoundDrawables draws nothing sized unless bounds are already set, so each drawable
        // gets its intrinsic minimum size.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        weixin.setBounds(0, 0, weixin.getMinimumWidth(), weixin.getMinimumHeight());
        zhifubao.setBounds(0, 0, zhifubao.getMinimumWidth(), zhifubao.getMinimumHeight());
        if (DEFAULT_PAY_WAY == 0) {
            mWxpay.setCompoundDrawables(weixin, null, right, null);
            mZfbpay.setCompoundDrawables(zhifubao, null, nav_up, null);
        } else {
            mWxpay.setCompoundDrawables(weixin, null, nav_up, null);
            mZfbpay.setCompoundDrawables(zhifubao, null, right, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 2 carries a chosen address. A missing "addressId" reads as 10000, and
        // "isdef" equal to "1" selects the default-address label.
        if (resultCode == 2) {
            Log.i("style", data.getIntExtra("addressId", 10000) + "=tid");
            addressId = data.getIntExtra("addressId", 10000);
            String name = getResources().getString(R.string.receiver_name, data.getStringExtra("receiver"));
            mName.setText(name);
            String address;
            if (data.getStringExtra("isdef").equals("1")) {
                address = getResources().getString(R.string.default_receiver_address, data.getStringExtra("address"));
            } else {
                address = getResources().getString(R.string.receiver_address, data.getStringExtra("address"));
            }
            mAddress.setText(address);
            mPhone.setText(data.getStringExtra("number"));
        }


    }

    @Subscribe
    public void onEvent(OrderObject orderObject) {
        this.orderObject = orderObject;
        String productname = ((OrderProductDetail) orderObject.getOdList().get(0)).getProduct().getpName();
        String totprice = String.valueOf(orderObject.getOrderAmount());
        orderId = orderObject.getOrderNumer();
        orderStatus = orderObject.getOrderStatus();
        // For other statuses the cancel button and pay section keep their current visibility.
        if (orderStatus == 1) {
            mRighttxt.setVisibility(View.VISIBLE);
            mPayroom.setVisibility(View.VISIBLE);
        }
        String aa = getResources().getString(R.string.receiver_name, orderObject.getReceiveName());
        mName.setText(aa);
        String bb = getResources().getString(R.string.receiver_address, orderObject.getReceiveAddress());
        mAddress.setText(bb);
        mPhone.setText(orderObject.getReceiveTel());
        // The cover image URL is the fixed server prefix followed by the product's cover-picture
        // path.
        displayImage(mLogo, "http://203.0.113.10:8888/ankangtong-manage/"
                + ((OrderProductDetail) orderObject.getOdList().get(0)).getProduct().getCoverPicture());
        mProductname.setText(productname);
        // Shows the unit price of the first product; the total comes from the order amount.
        mProductprice.setText("¥" + ((OrderProductDetail) orderObject.getOdList().get(0)).getProduct().getPrice());
        mTotprice.setText(getResources().getString(R.string.total_price, totprice));
        mProductnum.setText("x" + ((OrderProductDetail) orderObject.getOdList().get(0)).getCount());
    }

    @Subscribe
    public void onEvent(AlladdressObject alladdressObject) {
        // Province, city and district are joined with no separator, and this address is always
        // labelled as the default.
        String address = getResources().getString(R.string.default_receiver_address, alladdressObject.getProvinceName() + alladdressObject.getCityName() + alladdressObject.getDistrictName());
        mAddress.setText(address);
        mPhone.setText(alladdressObject.getTel());
        // Keeps the tid of the received address record in addressId.
        addressId = alladdressObject.getTid();
    }


    @Subscribe
    public void onEvent(PlaceOrderResponseVo vo) {
        // A place-order response is handed straight to the WeChat Pay helper.
        WxPay.getInstance(this).onSuccess(vo);
    }

    @Subscribe
    public void onEvent(CancelOrder cn) {
        ToastUtils.show("取消订单成功");
        // Closes the screen once the cancel is confirmed.
        finish();

    }

    @Subscribe
    public void onEvent(Checkordercanpay checkordercanpay) {
        // Reads the pay way at the time the event arrives, so a selection changed after clicking
        // commit still takes effect.
        if (DEFAULT_PAY_WAY == ALI_PAY) {
            // The payment description is the app name, two tabs, then the product name, and the
            // amount is the order total saved in onClick.
            AliPay.getInstance(this).aliPay(productName, getResources().getString(R.string.app_name) + "\t\t" + productName, price,
                    orderId);
        } else {
            WxPay.getInstance(this).pay(orderId, "203.0.113.40");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHomeClick() {
        // A "comwhere" extra means the caller expects to return to MainActivity, so it is started
        // before this screen closes.
        if (getIntent() != null && getIntent().getStringExtra("comwhere") != null) {
            startActivity(MainActivity.class);
            finish();
        } else {
            finish();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the home button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent() != null && getIntent().getStringExtra("comwhere") != null) {
                startActivity(MainActivity.class);
                finish();
            } else {
                finish();
            }
            return true;
        }
        // Only back is consumed; other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

}
