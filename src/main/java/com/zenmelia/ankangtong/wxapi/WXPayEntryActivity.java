/*
 * Receives the intent WeChat opens after a payment, lets the SDK dispatch it to onReq or onResp,
 * and passes the response's error code to WxPay.onResult.
 */
package com.zenmelia.ankangtong.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenmelia.ankangtong.pay.WxPay;

/**
 * 微信支付完成后微信回到此界面，把支付结果交给 WxPay。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPay.onResult(resp.errCode);
        // Finished right after reporting, since this screen has nothing of its own to show.
        finish();
    }
}
