/*
 * Shows the user's profile tab: name, region and avatar are read from SPUtil on every resume, and
 * a set of rows opens the profile, device, order, family, feedback, about or settings screen.
 * MainActivity relays UserInfoObject events to onEvent here, which writes the bound QQ, Sina,
 * WeChat and mobile fields into SPUtil.
 */
package com.zenmelia.ankangtong.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ImageViewUtils;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.UserInfoObject;
import com.zenmelia.ankangtong.mine.AboutUsActivity;
import com.zenmelia.ankangtong.mine.FeedbacklistActivity;
import com.zenmelia.ankangtong.mine.OrderlistActivity;
import com.zenmelia.ankangtong.mine.PersonDataActivity;
import com.zenmelia.ankangtong.mine.SettingActivity;
import com.zenmelia.ankangtong.utils.CustomRoundView;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
//我的
public class MineFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "MineFragment";

    public MineFragment() {
        super(R.layout.concern_mefragment);
    }

    private TextView mSetting,  familylist, yijianfan, orderlist;
    private ImageView mefreamntbg;
    private TextView aboutus, name, address;
    private CustomRoundView custom;
    private ImageView goimg;
    /**
     * Default head image decoded in getData; initView decodes its own copy for the case of an
     * empty avatar path.
     */
    Bitmap logo;

    private View gopersonal;

    @Override
    protected void getData() {
        Log.i("style", "oncreateData");
        // Decoded before findView runs, so logo is ready once the views are bound.
        logo = BitmapFactory.decodeResource(getResources(),
                R.mipmap.img_defaulthead);
    }

    @Override
    protected void findView() {
        Log.i("style", "meOncreate");
        mSetting = (TextView) findViewById(R.id.setting);
        familylist = (TextView) findViewById(R.id.familylist);
        aboutus = (TextView) findViewById(R.id.aboutus);
        gopersonal = findViewById(R.id.gopersonal);
        yijianfan = (TextView) findViewById(R.id.yijianfan);
        orderlist = (TextView) findViewById(R.id.orderlist);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        custom = (CustomRoundView) findViewById(R.id.custom);
        goimg = (ImageView) findViewById(R.id.goimg);
        mefreamntbg = (ImageView) findViewById(R.id.mefreamnt_bg);
        // The device row is bound only for its click and is not kept in a field.
        findViewById(R.id.mydevice).setOnClickListener(this);
        mSetting.setOnClickListener(this);
        familylist.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        gopersonal.setOnClickListener(this);
        yijianfan.setOnClickListener(this);
        orderlist.setOnClickListener(this);
        goimg.setOnClickListener(this);

        Bitmap defimg = BitmapFactory.decodeResource(getResources(),
                R.mipmap.img_deftouxiang_n);
    }


    @Override
    protected void refreshView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("style", "onResume");
        // Every resume points AppSession.base at the hosting activity and refreshes name, region
        // and avatar from stored values.
        AppSession.base = getActivity();
        initView();

    }

    @SuppressLint("NewApi")
    protected void initView() {

        // An empty stored name shows a fixed default text instead; the stored Location is shown as
        // is, even when empty.
        if (!SPUtil.getString("name").isEmpty()) {
            name.setText(SPUtil.getString("name"));
        } else {
            name.setText("小明");
        }
        address.setText(SPUtil.getString("Location"));



        Log.i("style","picturePath=http://203.0.113.10:8888/ankangtong-manage"+SPUtil.getString("picturePath"));
        // A stored path containing "http" anywhere is loaded as is with no placeholder (0). Any
        // other non-empty path, such as /img/a.png, is appended to the fixed server base and
        // loaded with the default avatar as placeholder and error image. An empty path shows the
        // bundled default head bitmap.
        if (!SPUtil.getString("picturePath").isEmpty()) {
            if(SPUtil.getString("picturePath").indexOf("http")>=0){
                ImageViewUtils.display(SPUtil.getString("picturePath"), custom, 0);
            } else {
                ImageViewUtils.display("http://203.0.113.10:8888/ankangtong-manage" + SPUtil.getString("picturePath"),
                        custom, R.mipmap.img_deftouxiang_n, R.mipmap.img_deftouxiang_n, getActivity());
            }
        } else {
            Bitmap defimg = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.img_defaulthead);
            custom.setImageBitmap(defimg);
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen. Profile, about and settings clear jumpNet for the start
        // call and set it back to true, while the avatar image and the other rows open without
        // touching it.
        switch (v.getId()) {
            case R.id.goimg:
                startActivity(PersonDataActivity.class);
                break;
            case R.id.gopersonal:
                jumpNet = false;
                startActivity(PersonDataActivity.class);
                jumpNet = true;
                break;
            case R.id.mydevice:
                startActivity(MyBindingListActiviy.class);
                break;
            case R.id.orderlist:
                startActivity(OrderlistActivity.class);
                break;
            case R.id.familylist:
                startActivity(FamilyActivity.class);
                break;
            case R.id.yijianfan:
                startActivity(FeedbacklistActivity.class);
                break;
            case R.id.aboutus:
                jumpNet = false;
                startActivity(AboutUsActivity.class);
                jumpNet = true;
                break;
            case R.id.setting:
                jumpNet = false;
                startActivity(SettingActivity.class);
                jumpNet = true;
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(UserInfoObject userInfoObject) {
        // MainActivity calls this directly when it receives a UserInfoObject and this fragment is
        // added. The four account ids and three display names are saved, with mobile stored under
        // the same key in both groups, and each value is handed to SPUtil as is.
        SPUtil.saveString("qqAccount", userInfoObject.getQqAccount());
        SPUtil.saveString("sinaAccount", userInfoObject.getSinaAccount());
        SPUtil.saveString("wxAccount", userInfoObject.getWxAccount());
        SPUtil.saveString("mobile", userInfoObject.getMobile());

        SPUtil.saveString("qqName", userInfoObject.getQqName());
        SPUtil.saveString("sinaName", userInfoObject.getSinaName());
        SPUtil.saveString("wxName", userInfoObject.getWxName());
        SPUtil.saveString("mobile", userInfoObject.getMobile());
    }

}
