/*
 * Starts an Alipay payment on a background thread, because PayTask.pay blocks until the payment
 * flow returns. The raw result string is posted to a Handler on the main looper. handleMessage
 * pulls out resultStatus and shows a toast for it. On success it finishes every activity in
 * ApplicationConstant.payAct.
 */
package com.zenmelia.ankangtong.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.utils.ToastUtils;

/**
 * 支付宝支付：PayTask 在子线程中调起支付，结果回到主线程。支付成功后关闭购买流程的界面（payAct）。
 */
public class AliPay {
    /**
     * One shared instance; each getInstance call replaces its activity, so the latest caller's
     * activity is used.
     */
    private static AliPay instance;
    private Activity activity;

    public static AliPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new AliPay();
        }
        instance.activity = activity;
        return instance;
    }

    public void aliPay(String subject, String body, String price, String orderId) {
        // Worked example: orderId "A1" and price "0.01" give
        // out_trade_no="A1"&subject="…"&body="…"&total_fee="0.01", with each value in double
        // quotes.
        final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"";
        // Copied into a final local so the thread keeps the activity current at call time, even if
        // getInstance swaps it later.
        final Activity payActivity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(payActivity).pay(orderInfo, true);
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Bound to the main looper so toasts and finish() run on the UI thread, whichever thread sends
     * the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // 结果形如 resultStatus={9000};memo={...};result={...}
            int start = result.indexOf("resultStatus={") + "resultStatus={".length();
            // Worked example: "resultStatus={9000};memo={}" puts start just past "{", and the text
            // up to the next "}" gives "9000". If the marker is missing, indexOf returns -1, so
            // start becomes 13.
            String status = result.substring(start, result.indexOf("}", start));
            if ("9000".equals(status)) {
                ToastUtils.show("支付成功");
                // Finishes each tracked purchase-flow activity; the list itself is not cleared
                // here.
                for (int i = 0; i < ApplicationConstant.payAct.size(); i++) {
                    ApplicationConstant.payAct.get(i).finish();
                }
            } else if ("8000".equals(status)) {
                ToastUtils.show("支付结果确认中");
            } else if ("6001".equals(status)) {
                ToastUtils.show("支付已取消");
            } else {
                ToastUtils.show("支付失败");
            }
        }
    };
}
