// Stand-in for EZVIZ's live view screen. The camera cloud stand-in has no video stream to play: the
// screen names the camera and lets the user pick its video level (0 流畅, 1 均衡, 2 高清), which goes
// back to the caller as the real screen returns it.
package com.videogo.ui.realplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

public class EZRealPlayActivity extends Activity {
    private static final int RESULT_CODE = 101;
    private static final String[] LEVELS = {"流畅", "均衡", "高清"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EZCameraInfo camera = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        EZDeviceInfo device = getIntent().getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(device.getDeviceName() + "(" + device.getDeviceSerial() + ")  " + camera.getCameraName());
        layout.addView(title);
        final TextView level = new TextView(this);
        level.setText("清晰度：" + LEVELS[camera.getVideoLevel()]);
        layout.addView(level);
        for (int i = 0; i < LEVELS.length; i++) {
            final int videoLevel = i;
            Button button = new Button(this);
            button.setText(LEVELS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    camera.setVideoLevel(videoLevel);
                    level.setText("清晰度：" + LEVELS[videoLevel]);
                    Intent data = new Intent();
                    data.putExtra("com.videogo.EXTRA_DEVICE_ID", camera.getDeviceSerial());
                    data.putExtra("com.videogo.EXTRA_CAMERA_NO", camera.getCameraNo());
                    data.putExtra("video_level", videoLevel);
                    setResult(RESULT_CODE, data);
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
    }
}
