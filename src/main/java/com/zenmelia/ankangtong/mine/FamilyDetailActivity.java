/*
 * Shows one family member's detail record and offers actions on it. init resolves the views, reads
 * parentUnkey, customerUkey and type from the launching Intent, and wires the click handlers. It
 * then registers with EventBus and asks ApiClient for the details, keyed by the stored "newtid"
 * and parentUnkey. The reply arrives as a BindingDetailBean event that fills every field, using
 * the dimmed noinfor placeholder for blank values, while a MyError event only shows a toast. The
 * header button and the two action buttons open other screens carrying parentUnkey, and the
 * contact view places a call.
 */
package com.zenmelia.ankangtong.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.RetireOrganListActivity;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.CustomRoundView;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives the detail reply through its two onEvent handlers while it is registered on EventBus,
 * from initView until onDestroy.
 */
public class FamilyDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView addrressname;
    private TextView youbian;
    private TextView phone;
    private TextView dingphone;
    /**
     * Key of the family member, taken from the Intent extra of the same name. It is the second
     * argument of the detail request and is forwarded to each screen opened from onClick.
     */
    private String parentUnkey;
    private CustomRoundView custom;
    private TextView name;
    private TextView birthdate;
    private Button concern_btn;
    /**
     * Any non-null value, even an empty string, switches the screen to read-only in getData.
     */
    private String type;
    /**
     * Only forwarded to StartWorkActivity; the unique code shown on screen comes from the reply,
     * not from this field.
     */
    private String customerUkey;
    private TextView onlucoding;
    private Button start_work_tv;
    private TextView fileno;
    private TextView thename;
    private TextView idnumber;
    private TextView userstate;
    private TextView ambulanceentrance;
    private TextView closeroad;
    private TextView keykept;
    private TextView area;
    private TextView rcphone;
    private TextView blongpolice;
    private TextView blongproperty;
    private TextView note;
    private TextView sextwotxt;
    private TextView borntxt;
    /**
     * Placeholder for blank fields; initView loads it before the request goes out, so it is set by
     * the time onEvent reads it.
     */
    private String noinfor;
    /**
     * Tapping it dials the fixed number in onClick.
     */
    private View contact;
    private TextView ageTV;

    @Override
    protected void init() {
        // findView must run before getData, because getData hides concern_btn and start_work_tv,
        // which findView assigns; the reverse order would touch unassigned fields.
        findView();
        getData();
        setlistener();
        // initView comes last because it sends the request, which needs parentUnkey already read
        // from the Intent by getData.
        initView();
    }

    private void initView() {
        noinfor = getResources().getString(R.string.noinfor);
        // Registering before the request is sent means a fast reply is not posted while nothing is
        // subscribed.
        EventBus.getDefault().register(FamilyDetailActivity.this);
        // The first argument is the id saved under "newtid" in SPUtil; the result comes back
        // through onEvent rather than as a return value.
        ApiClient.NewfamilyDetails(SPUtil.getString("newtid"),parentUnkey);
    }

    private void setlistener() {
        tv_right.setOnClickListener(this);
        contact.setOnClickListener(this);
        concern_btn.setOnClickListener(this);
        start_work_tv.setOnClickListener(this);
    }

    private void findView() {
        tv_title.setText("家人详情");
        ll_left.setVisibility(View.VISIBLE);
        tv_right.setText("养老机构");
        tv_right.setTextColor(getResources().getColor(R.color.smart_red));
        custom = getViewById(R.id.custom);
        //服务内容
        name = getViewById(R.id.name);
        birthdate = getViewById(R.id.birthdate);
        addrressname = getViewById(R.id.addrressname);
        youbian = getViewById(R.id.youbian);
        phone = getViewById(R.id.phone);
        contact = getViewById(R.id.contact);
        dingphone = getViewById(R.id.dingphone);
        concern_btn = getViewById(R.id.concern_btn);
        start_work_tv = getViewById(R.id.start_work_tv);

        //基本信息
        onlucoding = getViewById(R.id.only_coding);
        fileno = getViewById(R.id.file_no);
        thename = getViewById(R.id.thename);
        idnumber = getViewById(R.id.id_number);
        userstate = getViewById(R.id.user_state);
        ambulanceentrance = getViewById(R.id.ambulance_entrance);
        closeroad = getViewById(R.id.close_road);
        keykept = getViewById(R.id.key_kept);

        //联系信息
        area = getViewById(R.id.area);
        rcphone = getViewById(R.id.rc_phone);
        blongpolice = getViewById(R.id.blong_police);
        blongproperty = getViewById(R.id.blong_property);
        sextwotxt = getViewById(R.id.sextwotxt);
        borntxt = getViewById(R.id.borntxt);
        note = getViewById(R.id.note);
        ageTV = getViewById(R.id.age_tv);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_familydetail;
    }

    @Override
    public void onClick(View v) {
        // Each navigation case passes parentUnkey so the next screen works on the same family
        // member, and each uses the same slide animation.
        switch (v.getId()) {
            case R.id.tv_right:
                Intent mintent = new Intent(FamilyDetailActivity.this, RetireOrganListActivity.class);
                mintent.putExtra("parentUnkey",parentUnkey );
                startActivity(mintent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case R.id.concern_btn:
                Intent in1 = new Intent(FamilyDetailActivity.this, ConcernTypeActivity.class);
                in1.putExtra("parentUnkey",parentUnkey );
                startActivity(in1);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case R.id.start_work_tv:
                Intent in2 = new Intent(FamilyDetailActivity.this, StartWorkActivity.class);
                in2.putExtra("parentUnkey", parentUnkey);
                // StartWorkActivity is the only target that also gets customerUkey, which is null
                // if the launching Intent lacked that extra.
                in2.putExtra("customerUkey", customerUkey);
                startActivity(in2);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case R.id.contact:
                Intent intent = new Intent();
                //直接拨打电话的action
                intent.setAction(Intent.ACTION_CALL);
                //需要拨打的号码
                intent.setData(Uri.parse("tel:400-555-0100"));
                startActivity(intent);
                break;

        }
    }

    @Subscribe
    public void onEvent(MyError myError) {
        ToastUtils.show(myError.getMessage());
    }
    @Subscribe
    public void onEvent(BindingDetailBean familyDetails) {
        //服务内容
        if (!TextUtils.isEmpty(familyDetails.getCustomerName())){
            name.setText(familyDetails.getCustomerName());
        } else {
            name.setText(noinfor);
            name.setAlpha(0.4f);
        }
        // The birthday drives three views: the header line is hidden when the birthday is blank,
        // while borntxt and ageTV show the placeholder instead.
        if (familyDetails.getCustomerBirthday()==null||familyDetails.getCustomerBirthday().isEmpty()){
            birthdate.setVisibility(View.GONE);
        } else {
            birthdate.setVisibility(View.VISIBLE);
            birthdate.setText("出生日期:\t"+ familyDetails.getCustomerBirthday());
        }

        if (!TextUtils.isEmpty(familyDetails.getCustomerBirthday())){
            borntxt.setText(familyDetails.getCustomerBirthday());
        } else {
            borntxt.setText(noinfor);
            borntxt.setAlpha(0.4f);
        }

        if (!TextUtils.isEmpty(familyDetails.getCustomerBirthday())){
            // The birthday text goes to DataUtils.getAge along with a yyyy-MM-dd SimpleDateFormat,
            // and the result becomes text through concatenation with "".
            ageTV.setText(DataUtils.getAge(familyDetails.getCustomerBirthday(),new SimpleDateFormat
                    ("yyyy-MM-dd"))+"");
        } else {
            ageTV.setText(noinfor);
            ageTV.setAlpha(0.4f);
        }

        if (!TextUtils.isEmpty(familyDetails.getAccountAddress())){
            addrressname.setText(familyDetails.getAccountAddress());
        } else {
            addrressname.setText(noinfor);
            addrressname.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getPostCode())){
            youbian.setText(familyDetails.getPostCode());
        } else {
            youbian.setText(noinfor);
            youbian.setAlpha(0.4f);
        }
        // Numbers are joined with commas, and each later number is appended only if the earlier
        // ones were present. For example, phone "A", mobile "B" and number "C" give "A,B,C". Phone
        // "A", mobile "" and number "C" give just "A". Phone "" and mobile "B" give "B", and the
        // number is ignored.
        if (!TextUtils.isEmpty(familyDetails.getCustomerPhone())){
            phone.setText(familyDetails.getCustomerPhone());
            if (!TextUtils.isEmpty(familyDetails.getCustomerMobile())){
                phone.setText(phone.getText()+","+familyDetails.getCustomerMobile());
                if (!TextUtils.isEmpty(familyDetails.getCustomerNumber())){
                    phone.setText(phone.getText()+","+familyDetails.getCustomerNumber());
                }
            }
        } else if(!TextUtils.isEmpty(familyDetails.getCustomerMobile())){
            phone.setText(familyDetails.getCustomerMobile());
        } else {
            phone.setText(noinfor);
            phone.setAlpha(0.4f);
        }

        /** 基本信息*/
        if (!TextUtils.isEmpty(familyDetails.getCustomerUkey()+"")){
            onlucoding.setText(familyDetails.getCustomerUkey()+"");
        } else {
            onlucoding.setText(noinfor);
            onlucoding.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getCustomerNo())){
            fileno.setText(familyDetails.getCustomerNo());
        } else {
            fileno.setText(noinfor);
            fileno.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getCustomerName())){
            thename.setText(familyDetails.getCustomerName());
        } else {
            thename.setText(noinfor);
            thename.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getIdentifyNo())){
            idnumber.setText(familyDetails.getIdentifyNo());
        } else {
            idnumber.setText(noinfor);
            idnumber.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getUseStatusName())){
            userstate.setText(familyDetails.getUseStatusName());
        } else {
            userstate.setText(noinfor);
            userstate.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getAmbulanceEnter())){
            ambulanceentrance.setText(familyDetails.getAmbulanceEnter());
        } else {
            ambulanceentrance.setText(noinfor);
            ambulanceentrance.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getNearbyRoad())){
            closeroad.setText(familyDetails.getNearbyRoad());
        } else {
            closeroad.setText(noinfor);
            closeroad.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getKeyPlace())){
            keykept.setText(familyDetails.getKeyPlace());
        } else {
            keykept.setText(noinfor);
            keykept.setAlpha(0.4f);
        }

        /** 联系方式*/
        if (!TextUtils.isEmpty(familyDetails.getCustomerBelongsName())){
            area.setText(familyDetails.getCustomerBelongsName());
        } else {
            area.setText(noinfor);
            area.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getNeighborhoodPhone())){
            rcphone.setText(familyDetails.getNeighborhoodPhone());
        } else {
            rcphone.setText(noinfor);
            rcphone.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getPoliceBelongs())){
            blongpolice.setText(familyDetails.getPoliceBelongs());
        } else {
            blongpolice.setText(noinfor);
            blongpolice.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getPropertyPhone())){
            blongproperty.setText(familyDetails.getPropertyPhone());
        } else {
            blongproperty.setText(noinfor);
            blongproperty.setAlpha(0.4f);
        }
        if (!TextUtils.isEmpty(familyDetails.getRemarks())){
            note.setText(familyDetails.getRemarks());
        } else {
            note.setText(noinfor);
            note.setAlpha(0.4f);
        }
        // Only an exact match with one of the two sex names sets the matching avatar and label;
        // any other value falls back to the female avatar with the placeholder label.
        if (familyDetails.getCustomerSexName().equals("男")) {
            custom.setImageResource(R.mipmap.male);
            sextwotxt.setText("男");
        } else if (familyDetails.getCustomerSexName().equals("女")){
            custom.setImageResource(R.mipmap.female);
            sextwotxt.setText("女");
        } else {
            custom.setImageResource(R.mipmap.female);
            sextwotxt.setText(noinfor);
            sextwotxt.setAlpha(0.4f);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so EventBus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    //读取启动时传入的数据
    public void getData(){
        // Missing extras leave these fields null; parentUnkey is logged under the "style" tag.
        parentUnkey = getIntent().getStringExtra("parentUnkey");
        customerUkey = getIntent().getStringExtra("customerUkey");
        type = getIntent().getStringExtra("type");
        Log.i("style", "key1="+parentUnkey);
        // When "type" is present, both action buttons are hidden and the header button text is
        // blanked, which leaves a view-only screen.
        if (type!=null){
            tv_right.setText("");
            concern_btn.setVisibility(View.GONE);
            start_work_tv.setVisibility(View.GONE);
        }
    }
}
