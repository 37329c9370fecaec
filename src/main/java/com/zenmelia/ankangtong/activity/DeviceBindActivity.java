/*
 * Lets the user choose how to record the measurement kind given in the int extra "data": through a
 * device list, a manual record or a data-measure entry, with texts filled from
 * MiaoTools.getContentName. The last two options first open FamilyListActivity for a result.
 * onActivityResult then opens a web screen for the returned member id, with a mode extra chosen
 * from the request code and the kind. The activity is registered with ActivityTaskManager in
 * onCreate and removed in onDestroy.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.mine.FamilyListActivity;
import com.zenmelia.ankangtong.util.ActivityTaskManager;
import com.zenmelia.ankangtong.util.MiaoTools;
import com.zenmelia.ankangtong.utils.SPUtil;

/**
 * 设备绑定选择界面
 *
 */
public class DeviceBindActivity extends BaseActivity implements
        View.OnClickListener {


    /**
     * Kind read from "data", 0 when the extra is missing; it drives the titles, the visible
     * options and the result routing.
     */
    private int type;//类型
    private TextView topTV, manualRecordTV, data_measure;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTaskManager.getInstance().putActivity(getClass().getName(), this);
    }

    @Override
    protected void init() {
        // Must be read before initTop, which titles the screen by this kind.
        type = getIntent().getIntExtra("data", 0);
        ii("" + type);
        initTop();
        topTV = (TextView) findViewById(R.id.bind_tv_top);


        topTV.setText(String.format(getText(R.string.select_record_mode).toString(), MiaoTools.getContentName(type)));
        findViewById(R.id.bind_device_measure).setOnClickListener(this);

        manualRecordTV = (TextView) findViewById(R.id.bind_manual_record);
        data_measure = (TextView) findViewById(R.id.data_measure);
        manualRecordTV.setOnClickListener(this);
        data_measure.setOnClickListener(this);

        manualRecordTV.setText(String.format(getText(R.string.manual_record).toString(), MiaoTools.getContentName(type)));
        // Only kinds 3 and 4 show manual record, and data measure is set visible for kinds 3, 4,
        // 5, 7, 8 and 9. Any view a case does not set, and both views for kinds outside 1 to 9,
        // keep their layout visibility.
        switch (type) {
            case 1:

                manualRecordTV.setVisibility(View.GONE);
                break;
            case 2:
                manualRecordTV.setVisibility(View.GONE);
                break;
            case 3:
            case 4:

                manualRecordTV.setVisibility(View.VISIBLE);
                data_measure.setVisibility(View.VISIBLE);


                break;
            case 5:

                manualRecordTV.setVisibility(View.GONE);
                data_measure.setVisibility(View.VISIBLE);

                break;
            case 6:

                manualRecordTV.setVisibility(View.GONE);
                break;
            case 7:

                manualRecordTV.setVisibility(View.GONE);
                data_measure.setVisibility(View.VISIBLE);

                break;
            case 8:
            case 9:

                manualRecordTV.setVisibility(View.GONE);
                data_measure.setVisibility(View.VISIBLE);

                break;

        }

    }

    private void initTop() {
        tv_title.setText(MiaoTools.getContentName(type));
        ll_left.setVisibility(View.VISIBLE);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_bind;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_device_measure:
                // Passes the kind on to the device list.
                startActivity(DeviceListActivity.class, type);
                break;
            case R.id.bind_manual_record:
                // Both entries pick a family member first; request code 1001 or 1002 tells
                // onActivityResult which option started it.
                startActivityForResult(FamilyListActivity.class, "1", 1001);
                break;
            case R.id.data_measure:
                startActivityForResult(FamilyListActivity.class, "1", 1002);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Work continues only when the result code is 1001, and data must then be non-null because
        // hasExtra is called on it; without an "id" extra the saved "newtid" user is used.
        switch (requestCode) {
            case 1001:
                if (resultCode == 1001) {
                    // Manual record opens MyWebActivity in mode "3" for any kind.
                    Intent intent = new Intent(this, MyWebActivity.class);
                    intent.putExtra("id", data.hasExtra("id") ? data.getStringExtra("id") : SPUtil.getString("newtid"));
                    intent.putExtra("functionInfo", type);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;
            case 1002:
                if (resultCode == 1001) {
                    // Kinds 3 and 4 open MyWebActivity in mode "4", kinds 5 and 7 in mode "5", and
                    // kind 9 opens BloodOxyWebActivity in mode "4"; kinds 1, 2, 6, 8 and any other
                    // value open nothing.
                    switch (type) {
                        case 1:
                        case 2:
                        case 6:
                            break;
                        case 3:
                        case 4:
                            Intent intent = new Intent(this, MyWebActivity.class);
                            intent.putExtra("id", data.hasExtra("id") ? data.getStringExtra("id")
                                    : SPUtil.getString("newtid"));
                            intent.putExtra("functionInfo", type);
                            intent.putExtra("type", "4");

                            startActivity(intent);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            break;
                        case 5:
                            Intent intent2 = new Intent(this, MyWebActivity.class);
                            intent2.putExtra("id", data.hasExtra("id") ? data.getStringExtra("id")
                                    : SPUtil.getString("newtid"));
                            intent2.putExtra("functionInfo", type);
                            intent2.putExtra("type", "5");

                            startActivity(intent2);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            break;
                        case 7:
                            Intent intent4 = new Intent(this, MyWebActivity.class);
                            intent4.putExtra("id", data.hasExtra("id") ? data.getStringExtra("id")
                                    : SPUtil.getString("newtid"));

                            intent4.putExtra("functionInfo", type);

                            intent4.putExtra("type", "5");
                            startActivity(intent4);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            break;
                        case 8:
                            break;
                        case 9:
                            Intent bloodOxyIntent = new Intent(this, BloodOxyWebActivity.class);
                            bloodOxyIntent.putExtra("id", data.hasExtra("id") ? data.getStringExtra("id")
                                    : SPUtil.getString("newtid"));
                            bloodOxyIntent.putExtra("functionInfo", type);
                            bloodOxyIntent.putExtra("type", "4");
                            startActivity(bloodOxyIntent);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate under the same class-name key.
        ActivityTaskManager.getInstance().removeActivity(getClass().getName());
    }

}
