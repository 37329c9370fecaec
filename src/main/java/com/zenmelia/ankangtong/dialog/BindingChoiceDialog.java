/*
 * Wraps a platform Dialog that lists Bluetooth device names in a horizontal list with a close icon
 * and a connect button. Tapping a list item stores its name through the adapter's callback. The
 * connect button hands the last stored name to the registered listener and closes the dialog.
 * Instances are cached in a static field and rebuilt when the context changes. Callers get one
 * with newinstance, set the listener, then call show.
 */
package com.zenmelia.ankangtong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.BindingChoiceAdapter;
import com.zenmelia.ankangtong.myinterface.BindingChoiceInterface;
import com.zenmelia.ankangtong.view.HorizontalListView;

import java.util.ArrayList;

/**
 * Description:选择蓝牙设备dialog
 */
public class BindingChoiceDialog implements View.OnClickListener {
    private static final String TAG = "BindingChoiceDialog";
    /**
     * Static, so it is shared by all instances; each new dialog replaces it with the list it was
     * given.
     */
    private static ArrayList<String> list = new ArrayList<String>();
    /**
     * Cached dialog, tied to the context it was built with.
     */
    private static BindingChoiceDialog absDialog = null;
    private Button go_binding;// 立即连接
    private ImageView imageView;// 关闭dialog
    private Context mContext;
    private Dialog dialog;
    private HorizontalListView listView;// 蓝牙设备的列表
    private WindowManager windowManager;
    private static LayoutInflater mInflater;
    private BindingChoiceAdapter adapter;
    private OnDialogClickListener onDialogClickListener;
    private RadioButton radiobutton;
    /**
     * Name from the last tapped item, or the empty string if none was tapped, in which case the
     * connect button passes "".
     */
    private String myList = "";

    /**
     * Singleton per context: a call with a different context builds a new dialog. Later calls
     * with the same context return the same dialog and ignore their other arguments.
     */
    public static BindingChoiceDialog newinstance(Context mContext,
                                                  WindowManager windowManager, ArrayList<String> list) {
        // The context is compared by reference, so only the very same object reuses the cached
        // dialog.
        if (absDialog == null || absDialog.mContext != mContext) {
            absDialog = new BindingChoiceDialog(mContext, windowManager, list);
        }
        return absDialog;
    }

    private BindingChoiceDialog(Context context,
                                WindowManager windowManager, ArrayList<String> list) {
        this.mContext = context;
        this.windowManager = windowManager;
        this.list = list;
        initDialog();
    }

    private void initDialog() {

        Log.e("size", list.size() + "----------");
        dialog = new Dialog(mContext, R.style.dialog_base_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_bindingchoice, null);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);

        // 获得窗口宽度和高度
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sized from the default display, e.g. a 1080×1920 screen gives a 972×960 dialog.
        lp.width = (int) (display.getWidth() * 0.9);
        lp.height = (int) (display.getHeight() * 0.5);
        dialog.getWindow().setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true); // 点击提示部分窗口消失，点击dialog不消失


        imageView = (ImageView) view.findViewById(R.id.close);
        go_binding = (Button) view.findViewById(R.id.go_binding);
        listView = (HorizontalListView) view.findViewById(R.id.choice_list);
        radiobutton = (RadioButton) view.findViewById(R.id.radio_btn);

        imageView.setOnClickListener(this);
        go_binding.setOnClickListener(this);
        intiData();
    }

    private void intiData() {
        // The adapter gets the application context rather than the dialog's context.
        adapter = new BindingChoiceAdapter(ApplicationConstant.getAppContext(), list);
        listView.setAdapter(adapter);
        adapter.setOnDialogClickListener(new BindingChoiceInterface() {

            @Override
            public void click(String list) {
                // Each tap overwrites the previous choice, so only the last tapped item reaches
                // the listener.
                myList = list;
                Log.e(TAG, list + "--------名字");
            }
        });

    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
    }

    public interface OnDialogClickListener {
        void click(String view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.go_binding:
                // setOnDialogClickListener must be called before the button is tapped, since the
                // listener is used without a null check.
                onDialogClickListener.click(myList);
                dismiss();
                break;
        }

    }

}
