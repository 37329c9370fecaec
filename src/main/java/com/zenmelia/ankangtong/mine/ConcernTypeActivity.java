/*
 * Sends a care reminder for a family member. A click on the label opens a chooser with three care
 * types, the chosen type is shown in that label, and the confirm button checks that both a type
 * and some content are present before calling ApiClient.concernFamily. That call gets the id
 * stored under "newtid" and the parentUnkey taken from the intent. Replies come back on the
 * default EventBus: a BindingDetailBean closes the screen, and a MyError shows its message. The
 * activity is registered only between init and onDestroy.
 */
package com.zenmelia.ankangtong.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.MyPopupMenu;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConcernTypeActivity extends BaseActivity implements View .OnClickListener{

    private TextView bind_name;
    private EditText note_text;
    private Button bind_ok;

    private String name , num ,parentUnkey;
    private PopupWindow popupWindow;
    private MyPopupMenu popupMenu;

    /**
     * These are the care-type labels offered in the chooser. The item listener indexes into this
     * list by position, so the list order decides which label each row sets.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.concern_type_layout;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        ll_left.setVisibility(View.VISIBLE);
        tv_title.setText("关爱提醒");
        bind_name = (TextView) getViewById(R.id.bind_name);
        note_text = (EditText) getViewById(R.id.note_text);
        bind_ok = (Button) getViewById(R.id.bind_ok);
        bind_ok.setOnClickListener(this);
        bind_name.setOnClickListener(this);

        // Clearing first keeps exactly these three entries even if init runs again.
        list.clear();
        list.add("用药");
        list.add("运动");
        list.add("睡眠");

        // This is the key of the family member the reminder is for, and it is passed unchanged to
        // ApiClient.concernFamily.
        parentUnkey = getIntent().getStringExtra("parentUnkey");
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, before the switch, so the bind_ok branch always
        // sees the current type and content.
        name = bind_name.getText().toString();
        num = note_text.getText().toString();
        switch (v.getId()) {
            case R.id.bind_ok:
                if (name == null || name.isEmpty()) {
                    ToastUtils.show("请选择关爱类型");
                } else {
                    if (num == null || num.isEmpty()) {
                        ToastUtils.show("请输入关爱内容");
                    } else {
                        // The content is sent as a single string made of the type, a fixed suffix
                        // and the entered text. For example, type 用药 with the text 8点 gives
                        // 用药提醒-8点.
                        ApiClient.concernFamily(SPUtil.getString("newtid"), parentUnkey, name + "提醒-" + num);
                    }
                }
                break;

            case R.id.bind_name:
                ImageView mshadow = new ImageView(this);
                // The chooser is built through DialogUtil with this activity's list and item
                // listener. The returned window is kept in a field so the listener can dismiss it
                // after a pick.
                popupWindow = DialogUtil.getWindow(mshadow, this, list, onItemClickListener,
                        LayoutInflater.from(this).inflate(R.layout.concern_type_layout, null));
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This relies on popupWindow having been set by the bind_name click that opened the
            // chooser. Positions other than 0 to 2 leave the label unchanged.
            popupWindow.dismiss();
            switch (position){
                case 0 :
                    bind_name.setText(list.get(0));
                    break;
                case 1 :
                    bind_name.setText(list.get(1));
                    break;
                case 2 :
                    bind_name.setText(list.get(2));
                    break;
            }
        }
    };

    @Subscribe
    public void onEvent(BindingDetailBean register) {
        // A non-null BindingDetailBean counts as success and closes the screen, while a null event
        // does nothing.
        if (register != null) {
            ToastUtils.show("发送成功");
            finish();
        }
    }

    @Subscribe
    public void onEvent(MyError myError) {
        ToastUtils.show(myError.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This is another chooser that anchors a MyPopupMenu on the bind_name id and writes the chosen
     * text straight into bind_name.
     */
    private void showPopup(){
        popupMenu = new MyPopupMenu(ConcernTypeActivity.this,list);
        popupMenu.showLocation(R.id.bind_name);
        popupMenu.setOnItemClickListener(new MyPopupMenu.OnItemClickListener() {
            @Override
            public void onClick(MyPopupMenu.MENUITEM menuitem, String content) {
                bind_name.setText(content);
            }
        });
    }
}
