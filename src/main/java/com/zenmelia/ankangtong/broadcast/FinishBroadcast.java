/*
 * Closes the activity it was registered from when the app-wide "finish all activities" broadcast
 * arrives; other actions are ignored.
 */
package com.zenmelia.ankangtong.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Description: 退出一行代码实现关闭所有界面和系统残留的界面
 */
public class FinishBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The context must be an Activity, or the cast throws ClassCastException; a receiver
        // registered from each activity closes that activity.
        if ("com.zenmelia.ankangtong.finshAllActivity".equals(action)) {
            ((Activity) context).finish();
        }
    }

}
