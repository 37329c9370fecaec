/*
 * Ends with a scanned or typed code. onResume reads the system property capture.text, and
 * onActivityResult reads the text returned by WriteSNCodeActivity. Both pass it to handleResult,
 * which either returns it to the caller or toasts it, and then finishes.
 */
package com.zenmelia.ankangtong.wish;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.WriteSNCodeActivity;
import com.zenmelia.ankangtong.utils.ToastUtils;

/**
 * 扫描二维码。带 "data" 启动时（设备绑定）扫描结果以 resultCode 1 返回，附 "device_no"；否则显示扫描内容。
 * 也可以手动输入 SN 码（WriteSNCodeActivity）。
 * 这里没有摄像头：二维码内容由系统属性 capture.text 给出（摄像头的替身），界面显示时读取。
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_WRITE_SN = 1;
    private static final int RESULT_SCAN = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void init() {
        setTitle(R.string.capture_title);
        ll_left.setVisibility(View.VISIBLE);
        getViewById(R.id.capture_write_sn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume; a non-empty value finishes the screen at once.
        String text = System.getProperty("capture.text");
        if (!TextUtils.isEmpty(text)) {
            handleResult(text);
        }
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(this, WriteSNCodeActivity.class), REQUEST_WRITE_SN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WriteSNCodeActivity must return result code 1 with the text in its "data" extra; any
        // other result leaves this screen open.
        if (requestCode == REQUEST_WRITE_SN && resultCode == 1) {
            handleResult(data.getStringExtra("data"));
        }
    }

    private void handleResult(String text) {
        // The caller's "data" extra only marks the device-binding case; its value is never read.
        if (getIntent().hasExtra("data")) {
            Intent intent = new Intent();
            intent.putExtra("device_no", text);
            setResult(RESULT_SCAN, intent);
        } else {
            ToastUtils.show(text);
        }
        finish();
    }
}
