/*
 * Shows the agreement layout through BaseActivity, titled from a string resource, with the back
 * area ll_left made visible in init.
 */
package com.zenmelia.ankangtong.webActivity;

import android.view.View;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;

/**
 * 用户协议。
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void init() {
        setTitle(R.string.agreement_title);
        ll_left.setVisibility(View.VISIBLE);
    }
}
