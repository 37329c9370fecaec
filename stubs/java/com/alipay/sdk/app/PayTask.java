// Stand-in for the Alipay SDK's PayTask (billing, not served by any registry). There is no Alipay
// client or cashier page to pay in, so every order comes back unpaid: the user's cancel (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
