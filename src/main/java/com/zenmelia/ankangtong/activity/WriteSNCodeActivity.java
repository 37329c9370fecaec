/*
 * Lets the user type an SN code and returns it to the calling activity with result code 1 and the
 * extra "data". An entry shorter than 4 characters shows an error dialog instead and keeps the
 * screen open.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.utils.DialogUtil;

public class WriteSNCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText;

    @Override
    protected void init() {
        tv_title.setText("扫描二维码");
        ll_left.setVisibility(View.VISIBLE);
        findViewById(R.id.write_sn_code_sure).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.write_sn_code_sn);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_write_sn_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_sn_code_sure:
                String result = editText.getText().toString().toString();
                // "abc" (3 characters) shows the dialog; "abcd" (4) is returned.
                if (result != null && result.length() < 4) {
                    showMySDialog(2);
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("data", result);
                // The caller must check for result code 1, which is not Activity.RESULT_OK.
                setResult(1, intent);

                finish();
                break;
        }
    }

    /**
     * The dialog is built once, on first use, and reused after that; its close button only
     * dismisses it.
     */
    private void initMyDialog() {
        dialog = DialogUtil.getMyDialog(this, R.layout.dialog_capture, true);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Type 2 is the only case handled; any other type does nothing beyond creating the dialog.
     */
    private void showMySDialog(int type) {
        if (dialog == null)
            initMyDialog();
        switch (type) {
            case 2:
                dialog.show();
                dialog.findViewById(R.id.dialog_capure_img).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.close).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.dialog_capure_tv)).setText("请输入正确的SN码");
                break;
        }
    }
}
