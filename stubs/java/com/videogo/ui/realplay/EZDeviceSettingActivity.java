// Stand-in for EZVIZ's device settings screen: shows the device and its cameras.
package com.videogo.ui.realplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

public class EZDeviceSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EZDeviceInfo device = getIntent().getBundleExtra("Bundle").getParcelable("com.videogo.EXTRA_DEVICE_INFO");
        StringBuilder text = new StringBuilder();
        text.append("设备名称：").append(device.getDeviceName())
                .append("\n序列号：").append(device.getDeviceSerial())
                .append("\n通道数：").append(device.getCameraNum());
        for (EZCameraInfo camera : device.getCameraInfoList()) {
            text.append("\n通道").append(camera.getCameraNo()).append("：").append(camera.getCameraName());
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
