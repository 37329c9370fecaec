// Stand-in for EZVIZ's add-device scanner. There is no camera to scan with here: the user types the
// serial printed on the device, as the scanner's manual entry does. The device is added to the
// camera cloud stand-in, and the add-device broadcast goes out as the real one sends it.
package com.videogo.scan.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText serial = new EditText(this);
        serial.setHint("请输入设备序列号");
        layout.addView(serial);
        Button add = new Button(this);
        add.setText("添加设备");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceSerial = serial.getText().toString().trim();
                if (TextUtils.isEmpty(deviceSerial)) {
                    return;
                }
                try {
                    EZOpenSDK.getInstance().addDevice(deviceSerial);
                } catch (BaseException e) {
                    Toast.makeText(CaptureActivity.this, "添加设备失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendBroadcast(new Intent("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION").setPackage(getPackageName()));
                finish();
            }
        });
        layout.addView(add);
        setContentView(layout);
    }
}
