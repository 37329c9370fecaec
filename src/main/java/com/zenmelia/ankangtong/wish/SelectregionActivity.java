/*
 * Picks a region in three levels, province, city and district, all shown in one ListView. Each
 * level's entries arrive as a ProvincelistEvent, which replaces listdata with a null placeholder
 * at index 0 followed by the entries. The adapter's chooseforeach value (0, 1 or 2) records the
 * current level. A click saves that level's id and name through SPUtil and requests the next
 * level. At the district level it also saves the post code, sets result code 2 and finishes.
 */
package com.zenmelia.ankangtong.wish;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adaper.SelectregionlistAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.ProvincelistEvent;
import com.zenmelia.ankangtong.bean.ProvincelistObject;
import com.zenmelia.ankangtong.utils.SPUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectregionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Handler mHandler = new Handler();
    private ListView mPulltorefresh;
    private SelectregionlistAdapter chooseaddresslistAdapter;
    private ArrayList<ProvincelistObject> listdata = new ArrayList<ProvincelistObject>(0);
    /**
     * Set when a next-level request is sent and cleared in onEvent, so clicks are ignored until
     * the new list has replaced the old one.
     */
    private boolean waitingForList;
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        ApiClient.findprovincelist();
        findView();
        setlistener();
        initView();
    }

    private void initView() {
        chooseaddresslistAdapter = new SelectregionlistAdapter(this, listdata);
        mPulltorefresh.setAdapter(chooseaddresslistAdapter);
        // Returns to the province level: it requests the province list again and resets the
        // adapter's level counter to 0.
        chooseaddresslistAdapter.setOnCustomListener(new SelectregionlistAdapter.OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                ApiClient.findprovincelist(); // 重新请求省份列表
                chooseaddresslistAdapter.setChooseforeach(0);
            }
        });
    }

    private void setlistener() {
        mPulltorefresh.setOnItemClickListener(this);
    }

    private void findView() {
        mPulltorefresh = (ListView) getViewById(R.id.pullToRefresh);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_selectregion;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Index 0 holds the null placeholder, so a click on it is ignored, as is any click while a
        // list request is pending.
        if (listdata.get(position) != null && !waitingForList) {
            chooseaddresslistAdapter.setSelectPosition(position);
            chooseaddresslistAdapter.notifyDataSetChanged();
            // Level 0 is a province, so it requests that province's cities. Level 1 is a city, so
            // it requests that city's districts. Level 2 is a district, the final choice.
            if (chooseaddresslistAdapter.getChooseforeach() == 0) {
                chooseaddresslistAdapter.setChooseforeach(1);
                waitingForList = true;
                chooseaddresslistAdapter.setCityName(listdata.get(position).getName());
                ApiClient.findcitybyproviceid(listdata.get(position).gettId()); // 第一次请求
                SPUtil.saveLong("provinceId", listdata.get(position).gettId());
                SPUtil.saveString("provinceName", listdata.get(position).getName());

            } else if (chooseaddresslistAdapter.getChooseforeach() == 1) {
                chooseaddresslistAdapter.setChooseforeach(2);
                waitingForList = true;
                ApiClient.finddistincbycityId(listdata.get(position).gettId()); // 第二次请求
                SPUtil.saveLong("cityId",listdata.get(position).gettId());
                SPUtil.saveString("cityName",listdata.get(position).getName());

            } else if (chooseaddresslistAdapter.getChooseforeach() == 2) {
                SPUtil.saveLong("distincId", listdata.get(position).gettId());
                SPUtil.saveString("distincName", listdata.get(position).getName());
                SPUtil.saveString("postCode", listdata.get(position).getPostCode());
                // The caller gets result code 2 and reads the chosen ids, names and post code from
                // SPUtil, not from an intent.
                setResult(2);
                finish();
            }
        }
    }


    @Subscribe
    public void onEvent(ProvincelistEvent provincelistEvent) {
        if (listdata != null && listdata.size() > 0) {
            listdata.clear();
        }
        listdata.add(null);
        listdata.addAll(provincelistEvent.getProvincelistObjects());
        // Clicks are accepted again once the requested level's entries are in place.
        waitingForList = false;
        chooseaddresslistAdapter.setSelectPosition(10000);
        chooseaddresslistAdapter.notifyDataSetChanged();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in init.
        EventBus.getDefault().unregister(this);//注销
    }

}
