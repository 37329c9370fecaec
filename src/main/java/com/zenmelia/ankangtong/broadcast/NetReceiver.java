/*
 * Reacts to connectivity broadcasts. When an active network exists, it posts a new Netchan event
 * on the default EventBus so subscribers can respond to being online. With no active network, it
 * only logs.
 */
package com.zenmelia.ankangtong.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenmelia.ankangtong.bean.Netchan;

import org.greenrobot.eventbus.EventBus;

/**
 * _______description:网络变化监听
 */
public class NetReceiver extends BroadcastReceiver {
    private static final String TAG = "style";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取GPRS状态
        @SuppressWarnings("unused")
        NetworkInfo mobNetInfo = connectMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // 获取WIFI状态
        @SuppressWarnings("unused")
        NetworkInfo wifiNetInfo = connectMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 获取活动网络连接信息
        NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
        // A null active network means no connection, and it is the only case that skips the
        // EventBus post.
        if (activeNetInfo == null) {
            // 网络中断
            Log.i(TAG, "newnull");
        } else {//有网
            // Each broadcast that finds a network posts its own event, so repeated broadcasts
            // produce repeated events.
            EventBus.getDefault().post(new Netchan());
            Log.i(TAG, "newhaving");
        }
    }

}
