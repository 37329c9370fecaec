/*
 * Shows the elders bound to the current account as a selectable list, plus a row of shortcut
 * buttons that open other screens for the selected elder. init registers for EventBus events and
 * then requests the bound list. The BindingDetailevent handler refills the shared list, selects
 * its first entry, and caches that entry's ids in bean, parentUnkey and customerUkey. Row taps can
 * change that selection, and every shortcut sends the cached ids. A MyError event carrying the "no
 * bound elder" message offers a binding screen. Returning from that screen with request code 1003
 * requests the list again.
 */
package com.zenmelia.ankangtong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.FamilyListAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.bean.BindingDetailevent;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.mine.ConcernTypeActivity;
import com.zenmelia.ankangtong.mine.FamilyDetailActivity;
import com.zenmelia.ankangtong.mine.StartWorkActivity;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.video.EZUiKitActivity;
import com.zenmelia.ankangtong.view.HVListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 亲属列表
 */
public class FamilyActivity extends BaseActivity implements View.OnClickListener {

    private HVListView listView;

    /**
     * Static, so one list object is shared by every instance of this activity and outlives any one
     * of them; the adapter is built over this same object.
     */
    private static ArrayList<BindingDetailBean> list = new ArrayList<>();
    /**
     * Currently selected entry; null until the first list event or row tap, and the shortcut
     * buttons check it before navigating.
     */
    private BindingDetailBean bean;

    private FamilyListAdapter adapter;

    /**
     * Ids of the selected entry, always set together with bean so the shortcuts send ids that
     * match the selection.
     */
    private String parentUnkey;
    private String customerUkey;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_family;
    }

    @Override
    protected void init() {
        // Registers before the request below is sent, so the event handlers are already in place
        // when results are posted.
        EventBus.getDefault().register(this);
        // Makes sure the launching intent carries a "data" extra, defaulting it to "0" when the
        // caller did not supply one.
        if (!getIntent().hasExtra("data")) {
            getIntent().putExtra("data", "0");
        }
        findView();
        initView();

        // The return value is not read; the list is filled only by the BindingDetailevent handler.
        ApiClient.bindingCustomerList(SPUtil.getString("newtid"));
    }

    private void findView() {

        listView = (HVListView) findViewById(R.id.smart_list);
    }

    private void initView() {
        // The adapter gets the static list itself, which is why onEvent clears and refills that
        // list in place instead of assigning a new one.
        adapter = new FamilyListAdapter(ApplicationConstant.getAppContext(), list);
        adapter.setOnClickListener(new FamilyListAdapter.OnClickListener() {
            @Override
            public void onBackClick(final BaseAdapter adapter, final View v, final int position) {
                LinearLayout lll = (LinearLayout) v.findViewById(R.id.user_list_item);

                // Clears every flag and then sets the tapped one, so exactly one entry is flagged;
                // for example, tapping row 2 of 4 leaves only index 2 true.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setFlag(false);
                }
                list.get(position).setFlag(true);
                bean = list.get(position);
                parentUnkey = bean.getId();
                customerUkey = bean.getCustomerUkey();
                // Highlights the tapped row view directly; notifyDataSetChanged then redraws the
                // rows from their flags.
                lll.setBackgroundResource(R.drawable.fam_bg_item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBtnClick(final BaseAdapter adapter, final View v, final int position) {

                // Opens the detail screen for the tapped row's ids without changing the current
                // selection or the cached ids.
                Intent intent = new Intent(FamilyActivity.this, FamilyDetailActivity.class);
                intent.putExtra("parentUnkey", list.get(position).getId());
                intent.putExtra("customerUkey", list.get(position).getCustomerUkey());
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        listView.setAdapter(adapter);
        // All eight shortcut buttons share this activity's onClick, which switches on the view id.
        findViewById(R.id.smart_detail).setOnClickListener(this);
        findViewById(R.id.smart_careroom).setOnClickListener(this);
        findViewById(R.id.smart_tz).setOnClickListener(this);
        findViewById(R.id.smart_pressureroom).setOnClickListener(this);
        findViewById(R.id.smart_temperature).setOnClickListener(this);
        findViewById(R.id.smart_movementroom).setOnClickListener(this);
        findViewById(R.id.smart_sugarroom).setOnClickListener(this);
        findViewById(R.id.smart_video).setOnClickListener(this);
    }

    @Override
    protected int getOptionsMenuId() {
        return R.menu.menu_family;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.meun_family) {
            // Request code 1003 is what onActivityResult checks before reloading the bound list.
            startActivityForResult(BindingActivity.class, "", 1003);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that later events no longer reach this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BindingDetailevent familylistevent) {

        // Empties and refills the same list object so that the adapter, which holds it, sees the
        // new entries.
        if (list != null && list.size() > 0) {
            list.clear();
        }

        list.addAll(familylistevent.getWishlistObjcts());
        Log.e("list", "list.size:----" + list.size());

        // Auto-selects the first entry on each reload, so a selection made earlier by tapping
        // reverts to row 0.
        BindingDetailBean b = list.get(0);
        b.setFlag(true);
        bean = b;
        parentUnkey = b.getId();
        customerUkey = b.getCustomerUkey();
        adapter.notifyDataSetChanged();

    }

    @Subscribe
    public void onEvent(String my) {
        ToastUtils.show(my);
    }

    @Subscribe
    public void onEvent(final MyError myError) {
        // A non-null message other than the "no bound elder" text is only toasted; a null message
        // or exactly that text falls through to the binding dialog.
        if (myError.getMessage() != null && !myError.getMessage().equals("未查询到绑定的老人信息")) {
            ToastUtils.show(((MyError) myError).getMessage());
        } else {
            // "Yes" opens the binding screen with request code 1003 so the list reloads on return;
            // "No" closes this activity.
            DialogUtil.getAlertDialog(this, "是否绑定", "未查询到绑定的老人信息", "是", "否",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivityForResult(BindingActivity.class, "", 1003);
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            FamilyActivity.this.finish();
                        }
                    }).show();
        }
    }


    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.smart_detail:
                // Each shortcut needs a loaded selection and otherwise shows a toast. The ids sent
                // come from the current selection, not from a tapped row.
                if (bean != null) {
                    Intent intent = new Intent(FamilyActivity.this, FamilyDetailActivity.class);
                    intent.putExtra("parentUnkey", parentUnkey);
                    intent.putExtra("customerUkey", customerUkey);
                    // This extra is sent only from this shortcut, not from the row's own button in
                    // onBtnClick.
                    intent.putExtra("type", "typekey");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    ToastUtils.show("未获取到老人信息");
                }
                break;
            case R.id.smart_careroom:
                if (bean != null) {
                    Intent intent = new Intent(FamilyActivity.this, StartWorkActivity.class);
                    intent.putExtra("parentUnkey", parentUnkey);
                    intent.putExtra("customerUkey", customerUkey);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    ToastUtils.show("未获取到老人信息");
                }
                break;
            case R.id.smart_sugarroom:
                if (bean != null) {
                    Intent intent = new Intent(FamilyActivity.this, StartNewWorkActivity.class);
                    intent.putExtra("parentUnkey", parentUnkey);
                    intent.putExtra("customerUkey", customerUkey);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    ToastUtils.show("未获取到老人信息");
                }
                break;
            case R.id.smart_pressureroom:
                if (bean != null) {
                    // This shortcut, and those for smart_tz, smart_temperature and smart_video,
                    // send only parentUnkey; the other four also send customerUkey.
                    Intent mintent = new Intent(FamilyActivity.this, RetireOrganListActivity.class);
                    mintent.putExtra("parentUnkey", parentUnkey);
                    startActivity(mintent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    ToastUtils.show("未获取到老人信息");
                }

                break;
            case R.id.smart_tz:
                if (bean != null) {
                    Intent intent = new Intent(FamilyActivity.this, PartyOrganActivity.class);
                    intent.putExtra("parentUnkey", parentUnkey);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    ToastUtils.show("未获取到老人信息");
                }


                break;
            case R.id.smart_movementroom:
                if (bean != null) {
                    Intent mmintent = new Intent(FamilyActivity.this, HospitalOrganActivity.class);
                    mmintent.putExtra("parentUnkey", parentUnkey);
                    mmintent.putExtra("customerUkey", customerUkey);
                    startActivity(mmintent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    ToastUtils.show("未获取到老人信息");
                }


                break;
            case R.id.smart_temperature:
                if (bean != null) {
                    Intent intent = new Intent(FamilyActivity.this, ConcernTypeActivity.class);
                    intent.putExtra("parentUnkey", parentUnkey);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    ToastUtils.show("未获取到老人信息");
                }


                break;

            case R.id.smart_video:
                if (bean != null) {
                    Intent mintent = new Intent(FamilyActivity.this, EZUiKitActivity.class);
                    mintent.putExtra("parentUnkey", parentUnkey);
                    startActivity(mintent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    ToastUtils.show("未获取到老人信息");
                }


                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request code 1003 whatever resultCode is, so cancelling the binding screen
        // still triggers a new request.
        if (requestCode == 1003) {
            ApiClient.bindingCustomerList(SPUtil.getString("newtid"));
        }
    }

}
