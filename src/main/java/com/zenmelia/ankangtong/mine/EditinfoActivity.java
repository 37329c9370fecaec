/*
 * Edits one profile field, either the location or the name, chosen by the "personaldata" entry of
 * the "data" map passed in the intent. getData sets the title, hint and any preloaded name. The
 * title-bar save button calls ApiClient.updateuserbyId, and a String event on the default EventBus
 * then stores the text in the local store under "Location" or "name" and closes the screen. An
 * input filter and a text watcher limit what can be typed.
 */
package com.zenmelia.ankangtong.mine;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditinfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText inputedit;
    private ImageView deleteimg;

    private String mName;
    /**
     * This map comes from the intent and holds the mode under "personaldata" (1 for location, 2
     * for name) and, in name mode, the current "name". It is read by getData, by the save click
     * and by the success handler.
     */
    private Map map;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        // findView runs before getData because getData writes the hint and text into inputedit.
        // The text watcher is added afterwards, so a preloaded name longer than six characters is
        // not cut until the next edit.
        getData();
        setlistener();
        initView();
    }

    private void setlistener() {
        deleteimg.setOnClickListener(this);
        inputedit.addTextChangedListener(this);
    }

    private void findView() {
        inputedit = (EditText) getViewById(R.id.inputedit);
        deleteimg = (ImageView) getViewById(R.id.deleteimg);

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an inserted chunk that is exactly one space is dropped, by returning an
                // empty string. Returning null keeps the input as typed, so pasting "a b" still
                // goes through.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        inputedit.setFilters(new InputFilter[]{filter});
    }

    private void initView() {
        setmRighttxt("保存",onclick);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_editinfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteimg:
                inputedit.setText("");
                break;
        }
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mName = inputedit.getText().toString().trim();
            // The empty check uses the trimmed text, but the request sends the untrimmed field
            // text. The cast requires "personaldata" to be stored as an Integer.
            if (mName == null || mName.isEmpty()) {
                ToastUtils.show("请输入正确的姓名");
            } else {
                ApiClient.updateuserbyId(SPUtil.getString("newtid"), inputedit.getText().toString(),
                        (Integer) map.get("personaldata"));
            }
        }
    };

    public void getData() {
        map = (Map) getIntent().getSerializableExtra("data");
        // Using String.valueOf and then parseInt accepts the mode whether it was stored as an
        // Integer or as a numeric String. Any other mode sets no title or hint.
        if (Integer.parseInt(String.valueOf(map.get("personaldata"))) == 1) {
            setTitle("修改所在地");
            inputedit.setHint("请输入您的所在地");
        } else if (Integer.parseInt(String.valueOf(map.get("personaldata"))) == 2) {
            setTitle("修改姓名");
            inputedit.setHint("请输入您的姓名");
            inputedit.setText((String) map.get("name"));
            // This places the cursor after the preloaded name.
            inputedit.setSelection(((String) map.get("name")).length());
        }
    }

    @Subscribe
    public void onEvent(String st) {
        // Any String event counts as success. The field text is saved under the local store key
        // that matches the mode, and any other mode saves nothing but still shows success and
        // closes.
        if (Integer.parseInt(String.valueOf(map.get("personaldata"))) == 1) {

            SPUtil.saveString("Location", inputedit.getText().toString());
        } else if (Integer.parseInt(String.valueOf(map.get("personaldata"))) == 2) {
            SPUtil.saveString("name", inputedit.getText().toString());
        }
        ToastUtils.show("修改成功");
        finish();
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


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing "g" after "abcdef" resets the text to "abcdef". That setText call
        // fires this method again, but with six characters the branch is skipped, so it does not
        // loop.
        if (inputedit.getText().toString().length() > 6) {
            ToastUtils.show("最多只能输入六位");
            // cut back to six characters and keep the cursor at the end
            inputedit.setText(s.subSequence(0, 6));
            inputedit.setSelection(inputedit.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
