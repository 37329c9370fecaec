/*
 * Screen for editing a center point, titled 中心点修改, with a back button; init binds two clickable
 * rows, a city and a street, plus three text views, and sets this activity as the rows' click
 * listener.
 */
package com.zenmelia.ankangtong.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.net.BaseInteractActivity;

public class UpdateCenterActivity extends BaseInteractActivity implements View.OnClickListener {

    private LinearLayout update_city;
    private LinearLayout update_street;
    private TextView update_city_text;
    private TextView update_street_text;
    private TextView update_detail;
    private String TAG = "UpdateCenterActivity";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_center;
    }

    @Override
    protected void init() {
        tv_title.setText("中心点修改");
        ll_left.setVisibility(View.VISIBLE);
        intiView();
    }

    /**
     * Must run before any use of the five view fields, which stay null until it binds them from
     * activity_update_center.
     */
    private void intiView() {
        update_city = (LinearLayout) findViewById(R.id.update_city);
        update_street = (LinearLayout) findViewById(R.id.update_street);
        update_city_text = (TextView) findViewById(R.id.update_city_text);
        update_street_text = (TextView) findViewById(R.id.update_street_text);
        update_detail = (TextView) findViewById(R.id.update_detail);
        update_city.setOnClickListener(this);
        update_street.setOnClickListener(this);
    }

    @Override
    public void onSuccess(BaseModel res) {

    }

    /**
     * Only the two rows registered in intiView send clicks here, and the switch picks by their
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_city:
                break;
            case R.id.update_street:
                break;
        }
    }
}
