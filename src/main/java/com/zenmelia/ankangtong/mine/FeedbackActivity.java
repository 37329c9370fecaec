/*
 * Collects free-text feedback and submits it. Typing updates a counter that shows the length
 * against 100. The commit button sends the trimmed text with the stored "newtid" through
 * ApiClient, and the reply comes back as an EventBus event. A String event shows a success toast
 * and finishes the screen, while a MyError only shows a failure toast. Leaving with text entered
 * asks for confirmation first.
 */
package com.zenmelia.ankangtong.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
    private EditText mFeedbackedit;
    private TextView mNum;
    private Button mCommitbutton;
    private String mBacktxt;
    private View editroom;

    @Override
    protected void init() {
        EventBus.getDefault().register(FeedbackActivity.this);
        findView();
        setlistener();
        initView();
    }

    private void initView() {
        // Html.fromHtml renders two colored spans, the current count and "/100"; afterTextChanged
        // rebuilds the same markup with the live length.
        mNum.setText(Html.fromHtml("<font color=\"#f55096\">0</font><font color=\"#808080\">/100</font>"));
    }

    private void setlistener() {
        mCommitbutton.setOnClickListener(this);
        editroom.setOnClickListener(this);
        mFeedbackedit.addTextChangedListener(FeedbackActivity.this);
    }

    private void findView() {
        mFeedbackedit = getViewById(R.id.input_feedbackedit);
        mNum = getViewById(R.id.num);
        editroom = getViewById(R.id.editroom);
        mCommitbutton = getViewById(R.id.feedback_commitbutton);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activityt_feedback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editroom:
                // The edit text is made focusable and given focus first, because showSoftInput
                // opens the keyboard for the focused view.
                mFeedbackedit.setFocusable(true);

                mFeedbackedit.setFocusableInTouchMode(true);

                mFeedbackedit.requestFocus();

                InputMethodManager inputManager =

                        (InputMethodManager) mFeedbackedit.getContext().getSystemService(Context
                                .INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(mFeedbackedit, 0);
                break;
            case R.id.feedback_commitbutton:
                // Trimming means input made only of spaces counts as empty and is rejected with a
                // toast, and no request is sent.
                mBacktxt = mFeedbackedit.getText().toString().trim();
                if (mBacktxt==null||mBacktxt.isEmpty()) {
                        ToastUtils.show("请输入反馈内容");
                } else {
                    ApiClient.updateaddressbyId(SPUtil.getString("newtid"), mBacktxt);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // length() counts the raw text with spaces, so the counter can differ from what commit
        // sends.
        mNum.setText(Html.fromHtml("<font color=\"#f55096\">"+mFeedbackedit.length()+"</font><font color=\"#808080\">/100</font>"));
    }

    @Subscribe
    public void onEvent(String string) {
        ToastUtils.show("反馈成功");
        finish();
    }

    @Subscribe
    public void onEvent(MyError error) {
        ToastUtils.show("反馈失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back goes through onHomeClick and is consumed; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onHomeClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onHomeClick() {
        // The check uses the untrimmed text, so even spaces alone bring up the discard dialog.
        if (TextUtils.isEmpty(mFeedbackedit.getText().toString())) {
            super.onHomeClick();
        } else {
            // The listener below finishes the activity; the other button gets null.
            DialogUtil.getAlertDialog(FeedbackActivity.this, "提示", "是否放弃!", "确定", "取消", onClickListener,
                    null).show
                    ();
        }
    }

    /**
     * Finishes directly rather than going through onHomeClick, so the text check is not run again.
     */
    DialogInterface.OnClickListener onClickListener = new DialogInterface
            .OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };
}
