/*
 * Keeps a main-thread Handler that passes text posted by sendMsg, tagged with what 100 under the
 * "data" key, to showToast. The layout is activity_text, and the view-click methods take a View
 * argument. init sets up nothing.
 */
package com.zenmelia.ankangtong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;

public class TextActivity extends BaseActivity {

    @Override
    protected void init() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_text;
    }

    private static final String id = "YOUR_APP_ID";
    private static final String open_secret = "YOUR_OPEN_SECRET";

    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 100:
                    showToast(message.getData().getString("data"));
                    break;
            }
            // Returning false lets the Handler also pass the message to its own handleMessage.
            return false;
        }
    });

    public void csh(View v) {
    }

    public void zc(View v) {
    }

    public void hqsblx(View v) {
    }

    private void showToast(String msg) {
    }

    private void sendMsg(String msg) {
        // A message without what 100 or the "data" key would be ignored by the callback above.
        Message message = new Message();
        message.what = 100;
        Bundle bundle = new Bundle();
        bundle.putString("data", msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
