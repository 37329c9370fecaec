/*
 * Lets the user buy a product described by the "data" map in the launching Intent. The user picks
 * a quantity within the stock, a delivery address and a payment method, then places the order.
 * Addresses load in two steps: the default address first, then the first entry of the full list as
 * a fallback. The user can also pick one in ChooseadressActivity. Submitting calls createorder;
 * the returned OrderObject triggers a can-pay check, and the Checkordercanpay event starts Alipay
 * or WeChat Pay according to the chosen method. All server replies arrive as EventBus events,
 * received only between onResume and onPause.
 */
package com.zenmelia.ankangtong.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.AlladdressObject;
import com.zenmelia.ankangtong.bean.Alladdressevent;
import com.zenmelia.ankangtong.bean.Checkordercanpay;
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.bean.OrderProductDetail;
import com.zenmelia.ankangtong.bean.PlaceOrderResponseVo;
import com.zenmelia.ankangtong.pay.AliPay;
import com.zenmelia.ankangtong.pay.WxPay;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.wish.ChooseadressActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyproductActivity extends BaseActivity implements View.OnClickListener {
    private View tooproom;
    private ImageView mLogo;
    private TextView mProductname;
    private TextView mProductnum;
    private TextView mProductprice;
    private TextView mTotprice;
    private TextView mAddress;
    private TextView mWxpay;
    private TextView mZfbpay;
    private Button mCommitbutton;
    private View mInforoom;

    private ImageView reduction;
    private ImageView add;

    private TextView mName;
    private TextView mPhone;
    private String productName;
    private String price;
    private String orderId;

    /**
     * Payment method codes; selectpay treats 0 as WeChat and any other value as Alipay.
     */
    private static int WECHAT_PAY = 0;
    private static int ALI_PAY = 1;

    /**
     * Static, so the chosen method carries over into later instances of this screen within the
     * same process; it starts as Alipay.
     */
    private static int DEFAULT_PAY_WAY = ALI_PAY;

    /**
     * Stock limit from the data map; the plus button never raises the quantity above it.
     */
    private int inventory;
    /**
     * Intent map holding productId, inventory, productname, price (read as a Float) and
     * orderDetails.
     */
    private Map map;
    private TextView monaddpadd;
    private int productID;

    /**
     * Id of the chosen address: 0 while none has loaded and 10000 when a picker result lacked one,
     * and submit refuses both.
     */
    private int addressId;

    @Override
    protected void init() {
        // Adds this screen to the shared payAct collection in ApplicationConstant.
        ApplicationConstant.payAct.add(this);
        findView();
        getData();
        setlistener();
        initView();
    }

    private void initView() {
        // Starts the two-step address lookup for the logged-in user id; the reply arrives as an
        // AlladdressObject event.
        ApiClient.getDefaultAddress(SPUtil.getString("newtid"));
        mAddress.setText(getResources().getString(R.string.default_receiver_addresstwo));
        selectpay(DEFAULT_PAY_WAY);

    }

    /**
     * Registers the app id with a new IWXAPI, then requires the WeChat client to be both installed
     * and supporting the API. On failure it toasts and returns false, so the WeChat choice is left
     * unchanged.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

        msgApi.registerApp("YOUR_WX_APP_ID");

        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        if(!sIsWXAppInstalledAndSupported){
            ToastUtils.show("微信客户端未安装，请确认");
        }
        return sIsWXAppInstalledAndSupported;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits event delivery to the time the
        // screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    private void setlistener() {
        mWxpay.setOnClickListener(this);
        mZfbpay.setOnClickListener(this);
        tooproom.setOnClickListener(this);
        add.setOnClickListener(this);
        reduction.setOnClickListener(this);
        mCommitbutton.setOnClickListener(this);
    }

    public void getData() {

        map = (Map) getIntent().getSerializableExtra("data");
        setTitle(R.string.buy_title);
        reduction.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);

        // Unboxing casts: these keys must hold Integer values, or the cast throws here.
        productID = (int) map.get("productId");
        inventory = (int) map.get("inventory");
        mName.setText(getResources().getString(R.string.receiver_name, SPUtil.getString("name")));
        mPhone.setText(SPUtil.getString("mobile"));
        mProductname.setText((String) map.get("productname"));
        // Quantity is kept only as this "x"-prefixed text; the handlers strip the first character
        // to read it back.
        mProductnum.setText("x1");
        mTotprice.setText(getResources().getString(R.string.total_price, map.get("price")));
        mProductprice.setText("￥" + (map.get("price")));
        // The logo is loaded only when a non-empty icon path was saved under wishselecticon.
        if (!SPUtil.getString("wishselecticon").isEmpty()) {
            displayImage(mLogo, "http://203.0.113.10:8888/ankangtong-manage/" + SPUtil.getString("wishselecticon"));
        }
    }

    private void findView() {
        mName = (TextView) getViewById(R.id.ordertail_name);
        mPhone = (TextView) getViewById(R.id.ordertail_phone);
        mWxpay = (TextView) getViewById(R.id.select_wxpay);
        mZfbpay = (TextView) getViewById(R.id.select_zfbpay);
        mCommitbutton = (Button) getViewById(R.id.commitbutton);
        reduction = (ImageView) getViewById(R.id.reduction);
        add = (ImageView) getViewById(R.id.add);
        tooproom = (View) getViewById(R.id.tooproom);
        mLogo = (ImageView) getViewById(R.id.orderdetail_logo);
        mProductname = (TextView) getViewById(R.id.productname);
        mProductnum = (TextView) getViewById(R.id.productnum);
        mProductprice = (TextView) getViewById(R.id.productprice);
        mTotprice = (TextView) getViewById(R.id.totprice);
        mAddress = (TextView) getViewById(R.id.shipping_address);
        mInforoom = (View) getViewById(R.id.orderdetail_inforoom);
        monaddpadd = (TextView) getViewById(R.id.onaddpadd);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_buyproduct;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add: {
                CharSequence addNum = mProductnum.getText();
                // Reads the number after "x" and adds one. With "x3" and inventory 5 the new 4
                // fits, so the label becomes x4 and the total becomes 4 times the unit price, for
                // example 10.0 for 2.5.
                int addNewNum = Integer.parseInt(addNum.subSequence(1, addNum.length()).toString()) + 1;

                if (inventory >= addNewNum) {
                    mProductnum.setText("x" + addNewNum);
                    float siglePriceA = (Float) map.get("price");
                    float totalPriceA = siglePriceA * addNewNum;
                    mTotprice.setText(getResources().getString(R.string.total_price, totalPriceA));
                } else {
                    ToastUtils.show("库存不足！");
                }
                break;
            }
            case R.id.tooproom: {


                // Passes the current address id to the picker; request code 1 is answered in
                // onActivityResult.
                Map mapadd = new HashMap();
                mapadd.put("addressId", addressId);
                startActivityForResult(ChooseadressActivity.class, mapadd, 1);
                break;
            }
            case R.id.reduction: {
                CharSequence reduceNum = mProductnum.getText();
                int reduceNewNum = Integer.parseInt(reduceNum.subSequence(1, reduceNum.length()).toString()) - 1;
                // Clamps at 1: "x1" gives 0, which becomes 1 again.
                reduceNewNum = reduceNewNum > 0 ? reduceNewNum : 1;
                mProductnum.setText("x" + reduceNewNum);
                float siglePriceR = (Float) map.get("price");
                float totalPriceR = siglePriceR * reduceNewNum;
                mTotprice.setText(getResources().getString(R.string.total_price, totalPriceR));
                break;
            }
            case R.id.select_zfbpay: {
                DEFAULT_PAY_WAY = ALI_PAY;
                selectpay(DEFAULT_PAY_WAY);
                break;
            }
            case R.id.select_wxpay: {
                if (isWXAppInstalledAndSupported()) {
                    DEFAULT_PAY_WAY = WECHAT_PAY;
                    selectpay(DEFAULT_PAY_WAY);
                }
                break;
            }
            case R.id.commitbutton: {
                if (map != null) {
                    // String.valueOf before parsing accepts either an Integer or a String under
                    // orderDetails; 1 creates an order, 2 only shows a toast.
                    if (Integer.parseInt(String.valueOf(map.get("orderDetails"))) == 1) {
                        if (addressId == 0 || addressId == 10000) {
                            ToastUtils.show("请选择正确的收货地址");

                        } else {
                            // Quantity parsed from the label, as in the plus and minus handlers.
                            int count = Integer.parseInt(mProductnum.getText().subSequence(1, mProductnum.getText().length()).toString());
                            // The order's result arrives as an OrderObject event.
                            ApiClient.createorder(SPUtil.getString("newtid"), productID, count, "0", addressId);
                        }
                    } else if (Integer.parseInt(String.valueOf(map.get("orderDetails"))) == 2) {
                        ToastUtils.show("支付");
                    }
                }
            }
        }
    }

    public void selectpay(int payway) {
        Drawable drawable = getResources().getDrawable(R.mipmap.circle);
        Drawable drawable1 = getResources().getDrawable(R.mipmap.circle_duihao);

        Drawable wx = getResources().getDrawable(R.mipmap.ic_wx);
        Drawable zfb = getResources().getDrawable(R.mipmap.ic_zfb);

        // setCompoundDrawables draws with each drawable's own bounds, which start empty, so
        // without these calls the icons would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());

        wx.setBounds(0, 0, wx.getMinimumWidth(), wx.getMinimumHeight());
        zfb.setBounds(0, 0, zfb.getMinimumWidth(), zfb.getMinimumHeight());


        // The chosen method gets the ticked circle on its right and the other gets the plain
        // circle; the brand icons on the left never change.
        if(payway==0){
            mWxpay.setCompoundDrawables(wx, null, drawable1, null);
            mZfbpay.setCompoundDrawables(zfb, null, drawable, null);
        }else{
            mWxpay.setCompoundDrawables(wx, null, drawable, null);
            mZfbpay.setCompoundDrawables(zfb, null, drawable1, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 carries a picked address in the extras, and a missing addressId falls back
        // to 10000, which submit rejects. Result code 1 reloads the default address instead.
        if (resultCode == 2) {
            Log.i("style", "入2");
            Log.i("style", data.getIntExtra("addressId", 10000) + "=tid");
            addressId = data.getIntExtra("addressId", 10000);

            String receiver = getResources().getString(R.string.receiver_name, data.getStringExtra("receiver"));
            mName.setText(receiver);

            String address = "";
            // isdef "1" selects the default-address format string, anything else the plain one.
            if (data.getStringExtra("isdef").equals("1")) {
                address = getResources().getString(R.string.default_receiver_address, data.getStringExtra("address"));
            } else {
                address = getResources().getString(R.string.receiver_address, data.getStringExtra("address"));
            }
            mAddress.setText(address);
            mPhone.setText(data.getStringExtra("number"));
            mAddress.setVisibility(View.VISIBLE);
            mInforoom.setVisibility(View.VISIBLE);
            monaddpadd.setVisibility(View.GONE);

        } else if (resultCode == 1) {
            Log.i("style", "入1");
            ApiClient.getDefaultAddress(SPUtil.getString("newtid"));
        }
    }

    @Subscribe
    public void onEvent(OrderObject orderObject) {
        // Keeps the first order line's product name, the amount and the order number for the later
        // payment call.
        productName = ((OrderProductDetail) orderObject.getOdList().get(0)).getProduct().getpName();
        price = String.valueOf(orderObject.getOrderAmount());
        orderId = orderObject.getOrderNumer();
        ApiClient.checkordercacpay(SPUtil.getString("newtid"), orderId);//不可以支付时提示信息可以支付时调用

    }

    @Subscribe
    public void onEvent(AlladdressObject address) {
//默认地址
        if (!TextUtils.isEmpty(address.getProvinceName())) {
            String defaultAddress = getResources().getString(R.string.default_receiver_address, address.getProvinceName() + address.getCityName() + address.getDistrictName());
            mAddress.setText(defaultAddress);
            mPhone.setText(address.getTel());
            addressId = address.getTid();
            String receiver = getResources().getString(R.string.receiver_name, address.getName());
            mName.setText(receiver);

            mAddress.setVisibility(View.VISIBLE);
            mInforoom.setVisibility(View.VISIBLE);
            monaddpadd.setVisibility(View.GONE);
        } else {
            ApiClient.getAlladdress(0, SPUtil.getString("newtid"));
        }
    }

    @Subscribe
    public void onEvent(Alladdressevent event) {

        // Uses the first address of the list; with no addresses the address rows are hidden and
        // the add-address prompt is shown instead.
        if (event.getWishlistObjcts() != null && event.getWishlistObjcts().size() > 0) {
            AlladdressObject address = (AlladdressObject) event.getWishlistObjcts().get(0);

            mName.setText(address.getName());
            String addressDetail;
            if (address.getIsdefault().equals("1")) {
                addressDetail = getResources().getString(R.string.default_receiver_address, address.getProvinceName() + address.getCityName() + address.getDistrictName());
            } else {
                addressDetail = getResources().getString(R.string.receiver_address, address.getProvinceName() + address.getCityName() + address.getDistrictName());
            }
            mAddress.setText(addressDetail);
            mPhone.setText(address.getTel());
            addressId = address.getTid();
            mAddress.setVisibility(View.VISIBLE);
            mInforoom.setVisibility(View.VISIBLE);
            monaddpadd.setVisibility(View.GONE);

        } else {
            mAddress.setVisibility(View.GONE);
            mInforoom.setVisibility(View.GONE);
            monaddpadd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the WeChat order response to WxPay to continue the payment.
     */
    @Subscribe
    public void onEvent(PlaceOrderResponseVo orderResponse) {
        WxPay.getInstance(this).onSuccess(orderResponse);

    }

    @Subscribe
    public void onEvent(Checkordercanpay checkordercanpay) {


        // Runs when a Checkordercanpay event arrives, using the values stored by the OrderObject
        // handler; Alipay gets the app name and product name joined by two tabs as the
        // description.
        if (DEFAULT_PAY_WAY == ALI_PAY) {
            AliPay.getInstance(this).aliPay(productName, getResources().getString(R.string.app_name) + "\t\t" + productName, price, orderId);
        } else {
            WxPay.getInstance(this).pay(orderId, "203.0.113.40");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Events posted while the screen is paused, such as an address reply that arrives after
        // leaving, are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
