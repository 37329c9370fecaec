/*
 * Shows the detail page for one of six smart-device features, chosen by an integer "type" extra
 * that indexes three parallel arrays of header image, title and description resources. onCreate
 * reads the extra, binds the views, fills them and then attaches listeners, and this order matters
 * because show needs both the index and the views. The description is split at its first full stop
 * across two text views. The page closes from the back image or from a rightward drag inside the
 * scroll view, both with the same slide-out animation.
 */
package com.zenmelia.ankangtong.smart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;

/**
 * 智能设备详情页
 */

public class SmartDetailsActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private TextView smartdetails;
    private TextView smartdetailstwo;
    private ImageView backimg;
    private View topbac;
    private float beginX;
    private float beginX1;
    private float beginY;
    private float lastY;
    private TextView detailsname;
    private int type;
    /**
     * The three arrays are parallel: one position picks the image, title and description of one
     * feature, so type must lie between 0 and 5, and the entries must stay aligned when a feature
     * is added.
     */
    private int[] bac = {R.mipmap.details_care, R.mipmap.details_sugarg, R.mipmap.details_pressure, R.mipmap.details_ecg, R.mipmap.details_movement, R.mipmap.details_sleep};
    private int[] name = {R.string.care, R.string.sugar, R.string.pressure, R.string.ecg, R.string.movement, R.string.sleep};
    private int[] details = {R.string.caredetails, R.string.sugardetails, R.string.pressuredetails, R.string.ecgdetails, R.string.movementdetails, R.string.sleepdetails};
    private String detailsforsmart;
    private int startindex;
    private int endindex;
    private ScrollView scrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartdetails);
        getData();
        findView();
        initView();
        setListener();
    }

    private void setListener() {
        backimg.setOnClickListener(this);
        scrollView.setOnTouchListener(this);
    }

    private void initView() {
        show(bac[type], name[type], details[type]);
    }

    private void findView() {
        topbac = findViewById(R.id.topbac);
        detailsname = (TextView) findViewById(R.id.detailsname);
        smartdetails = (TextView) findViewById(R.id.smartdetails);
        smartdetailstwo = (TextView) findViewById(R.id.smartdetailstwo);
        backimg = (ImageView) findViewById(R.id.backimg);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    public void getData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 100);
        }
    }

    public void show(int bac, int name, int details) {
        topbac.setBackgroundResource(bac);
        detailsname.setText(name);
        detailsforsmart = getResources().getString(details);
        // 以句号拆分为第一句和其余部分
        startindex = detailsforsmart.indexOf("。");
        endindex = detailsforsmart.lastIndexOf("。");
        smartdetails.setText(detailsforsmart.substring(0, startindex + 1));
        if (startindex != endindex) {
            smartdetailstwo.setText(detailsforsmart.substring(startindex + 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                // Must come straight after finish so the closing uses the slide-right animation
                // instead of the default one.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the horizontal start of the touch is kept, and the drag distance is
                // measured from it.
                beginX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // 向右滑动超过100像素则关闭页面
                if (event.getX() - beginX > 100) {
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                }
                break;
        }
        // Returning false lets the scroll view handle every event as well.
        return false;
    }
}
