/*
 * Runs a form screen that either adds a new delivery address or edits an existing one, depending
 * on an intent extra read in getData. The save action in the title bar checks the name, phone,
 * region, zip code and street in that order and shows a toast for the first field that fails. Only
 * when every field passes does it send an add or update request through ApiClient, using region
 * IDs read from SPUtil. The region itself is picked in SelectregionActivity, and success comes
 * back as EventBus events that show a toast and close the screen.
 */
package com.zenmelia.ankangtong.wish;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Addaddress;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.MobileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddaddressActivity extends BaseActivity implements View.OnClickListener {
    private TextView mCityselect;
    private TextView mSetdeafaddress;
    private EditText detailsaddress,zipcodedit,phonenumedit,namedit;
    /**
     * Default flag sent with the request. It stays 0 unless the default button is tapped or the
     * edited address is already the default.
     */
    private int isdefault=0;
    /**
     * Set to true only once a region is known, either from stored names when editing or from the
     * region picker. Saving is refused while it is false.
     */
    private boolean isselectposition=false;
    private int adressId;
    private String def,dt,zd,pn,nd;
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        // Must run after findView, because it writes into the EditTexts.
        getData() ;
        setlistener();
        initView();
    }

    private void initView() {
        setmRighttxt("保存", onClickListener);
    }

    private void setlistener() {
        mCityselect.setOnClickListener(this);
        mSetdeafaddress.setOnClickListener(this);
    }

    private void findView() {
        mCityselect= (TextView) getViewById(R.id.consignee_cityselect);
        mSetdeafaddress= (TextView) getViewById(R.id.setdeafaddress);
        detailsaddress= (EditText) getViewById(R.id.detailsaddress);
        zipcodedit= (EditText) getViewById(R.id.consignee_zipcodedit);
        phonenumedit= (EditText) getViewById(R.id.consignee_phonenumedit);
        namedit= (EditText) getViewById(R.id.consignee_namedit);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_addaddress;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.consignee_cityselect:
                startActivityForResult(SelectregionActivity.class, null,1);
                break;
            case R.id.setdeafaddress:
                isdefault=1;
                // Sets the flag and then runs the same save listener as the title-bar button, so
                // tapping this button saves at once with isdefault=1. If validation fails, the
                // flag remains 1 for the next save.
                mRighttxt.performClick();
                break;
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dt = detailsaddress.getText().toString();
            pn = phonenumedit.getText().toString();
            nd = namedit.getText().toString();
            zd = zipcodedit.getText().toString();
            if (nd != null && !nd.isEmpty()) {
                // A number passes only if isMobileNO accepts it and isMobileIllegale returns
                // exactly 3.
                if (pn != null && !pn.isEmpty() && MobileUtils.isMobileNO(pn) && MobileUtils.isMobileIllegale(pn) == 3) {
                    if (isselectposition) {
                        if (zd != null && !zd.isEmpty() && MobileUtils.isZipNO(zd) ) {
                            if(dt!=null&&!dt.isEmpty()) {
                                // The title decides between add and update, so the title getData
                                // sets for mode 2 is what routes the request to addaddress.
                                if (getTitle().equals("新增收货地址")) {
                                    ApiClient.addaddress(SPUtil.getString("newtid"),SPUtil.getLong("provinceId"),
                                            SPUtil.getLong("cityId"),SPUtil.getLong("distincId"),dt,
                                            zd, pn,nd,isdefault);
                                } else {
                                    Log.i("style",SPUtil.getString("postCode")+"..."+adressId+"..."+SPUtil.getLong("provinceId")
                                            +"..."+SPUtil.getLong("cityId")+"..."+SPUtil.getLong("distincId")+
                                            "..."+dt+"..."+pn+"..."+nd+"..."+isdefault);
                                        ApiClient.updateaddressbyId(adressId,SPUtil.getLong("provinceId"),
                                                SPUtil.getLong("cityId"),SPUtil.getLong("distincId"),dt,
                                                zd, pn,nd,isdefault);
                                }
                            }else{
                                ToastUtils.show("请输入详细地址");
                            }
                        } else {
                            ToastUtils.show("请输入正确的邮编");
                        }
                    } else {
                        ToastUtils.show("请选择省市区");
                    }
                } else {
                    ToastUtils.show("请输入正确的手机号");
                }
            } else {
                ToastUtils.show("请输入收货人姓名");
            }

        }
    };

    public void getData(){
        // Mode comes from the "chooseadress" extra: 1 means edit and 2 means add. With any other
        // value, including the default of 100, the title and fields are left as they were.
        int map=getIntent().getIntExtra("chooseadress",100) ;
        if(map==1){
            setTitle("修改收货地址");
            adressId=getIntent().getIntExtra("adressId",100);
            def=getIntent().getStringExtra("isdefault");
            namedit.setText(getIntent().getStringExtra("name"));
            phonenumedit.setText(getIntent().getStringExtra("tel"));
            zipcodedit.setText(getIntent().getStringExtra("zip"));
            detailsaddress.setText(getIntent().getStringExtra("street"));
            // The region label is filled in only when a district name is stored. Otherwise the
            // user must pick a region before saving.
            if(SPUtil.getString("distincName")!=null&&!SPUtil.getString("distincName").isEmpty()){
                mCityselect.setText(SPUtil.getString("provinceName") + SPUtil.getString("cityName") +
                        SPUtil.getString("distincName"));
                isselectposition = true;
            }
            // An address that is already the default hides the default button and keeps
            // isdefault=1, so an update does not clear its default status.
            if(def.equals("1")){
                mSetdeafaddress.setVisibility(View.GONE);
                isdefault=1;
            }else{
                mSetdeafaddress.setVisibility(View.VISIBLE);
            }
        }else if(map==2){
            setTitle("新增收货地址");
        }
    }


    /**
     * Posted once an add request succeeds.
     */
    @Subscribe
    public void onEvent(Addaddress addaddress) {
        ToastUtils.show("添加成功");
        finish();
    }

    /**
     * Any String posted on the bus while this screen is registered is taken as a successful update
     * and closes the screen.
     */
    @Subscribe
    public void onEventMainThread(String string) {
            ToastUtils.show("修改成功");
            finish();
    }
    @Subscribe
    public void onEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the region picker means a region was chosen. Its names are then read
        // back from SPUtil rather than from the returned intent.
        if (resultCode == 2) {
            isselectposition=true;
            mCityselect.setText(SPUtil.getString("provinceName") + SPUtil.getString("cityName") +
                    SPUtil.getString("distincName"));
            // The field takes the region's postcode unless it holds a zip already.
            if (zipcodedit.getText().toString() == null || !MobileUtils.isZipNO(zipcodedit.getText().toString())) {
                zipcodedit.setText(SPUtil.getString("postCode"));
            }
        }
    }
}
