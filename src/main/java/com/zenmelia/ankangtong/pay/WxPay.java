/*
 * Pays through WeChat in three steps. pay asks the server for a prepay order. onSuccess is then
 * given the resulting PlaceOrderResponseVo and builds a PayReq from it for the client. The
 * client's result arrives in the static onResult, which shows a toast and, on success, finishes
 * every activity in ApplicationConstant.payAct.
 */
package com.zenmelia.ankangtong.pay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.PlaceOrderResponseVo;
import com.zenmelia.ankangtong.utils.ToastUtils;

/**
 * 微信支付：pay 向服务器下单，服务器返回的 PlaceOrderResponseVo 由界面交给 onSuccess 调起微信；
 * 微信的支付结果经 WXPayEntryActivity 回到 onResult。
 */
public class WxPay {
    /**
     * Shared instance whose activity is replaced on every getInstance call, as in AliPay.
     */
    private static WxPay instance;
    private Activity activity;

    public static WxPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new WxPay();
        }
        instance.activity = activity;
        return instance;
    }

    public void pay(String orderId, String ip) {
        // Only starts the server request; this method returns no result and does not open the
        // client.
        ApiClient.genWxPrepayId(orderId, ip);
    }

    public void onSuccess(PlaceOrderResponseVo vo) {
        // The API object is created and registered with the appId from the server response each
        // time, so the request uses the server-supplied app.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, vo.getAppId());
        api.registerApp(vo.getAppId());
        PayReq req = new PayReq();
        req.appId = vo.getAppId();
        req.partnerId = vo.getPartnerId();
        req.prepayId = vo.getPrepayId();
        req.packageValue = vo.getPackageValue();
        req.nonceStr = vo.getNonceStr();
        req.timeStamp = vo.getTimeStamp();
        req.sign = vo.getSign();
        // Every false return from sendReq shows the not-installed toast, whatever the cause.
        if (!api.sendReq(req)) {
            ToastUtils.show("微信客户端未安装，请确认");
        }
    }

    /**
     * errCode：0 成功，-2 用户取消，其他为失败。
     */
    public static void onResult(int errCode) {
        if (errCode == 0) {
            ToastUtils.show("支付成功");
            // Same success handling as AliPay: every purchase-flow activity is finished, and the
            // list is left as is.
            for (int i = 0; i < ApplicationConstant.payAct.size(); i++) {
                ApplicationConstant.payAct.get(i).finish();
            }
        } else if (errCode == -2) {
            ToastUtils.show("支付已取消");
        } else {
            ToastUtils.show("支付失败");
        }
    }
}
