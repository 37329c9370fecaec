/*
 * A test screen whose single button requests a page of the order list for the user ID stored under
 * "newtid". The reply is not handled in this class.
 */
package com.zenmelia.ankangtong.login;

import android.view.View;
import android.widget.Button;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.utils.SPUtil;

import java.util.ArrayList;

public class MyTestActivity extends BaseActivity implements View.OnClickListener {
    private Button login;

    private int page = 0;
    private static final String TAG = "MyTestActivity";
    ArrayList<OrderObject> listdata = new ArrayList<OrderObject>(0);

    @Override
    protected void init() {

        login = (Button) getViewById(R.id.login);
        login.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mytest;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login:
                checkLogin();
                break;
            default:

                break;
        }
    }

    private void checkLogin() {
        // page is never changed here, so each click asks for page 0 again.
        ApiClient.findmyorderlist(SPUtil.getString("newtid"), page);
    }
}
