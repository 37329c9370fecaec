/*
 * Static factories for common dialogs. The confirm, progress and custom-layout dialogs are
 * returned unshown for the caller to show. The bottom list popup is shown at once and toggles a
 * shadow view while it is open.
 */
package com.zenmelia.ankangtong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 常用对话框：确认框、加载框、自定义布局对话框、底部选项弹窗。
 */
public class DialogUtil {

    public static AlertDialog getAlertDialog(Context context, String title, String message, String positive, String negative,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        // Returned without being shown; the caller must call show().
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
    }

    public static ProgressDialog getProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        // Touching outside never cancels the dialog, even when cancelable lets the back key cancel
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * 无标题对话框，内容为 layoutId 布局。
     */
    public static Dialog getMyDialog(Context context, int layoutId, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, or the window rejects the feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCancelable(cancelable);
        // Outside touches follow the same flag as the back key.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * 在屏幕底部弹出 items 选项列表，弹出期间显示 shadow 遮罩，关闭时隐藏。
     * 调用方传入的 view 是新 inflate 的、未附着到窗口的布局，没有 window token，所以弹窗挂在 context 所在 Activity 的窗口上。
     */
    public static PopupWindow getWindow(final View shadow, Context context, List<String> items,
                                        AdapterView.OnItemClickListener onItemClickListener, View view) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xffffffff);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(onItemClickListener);
        // The popup is focusable, so it takes key input and the back key dismisses it.
        PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets outside touches and the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadow.setVisibility(View.GONE);
            }
        });
        // The shadow is shown before the popup, and onDismiss hides it again however the popup is
        // closed.
        shadow.setVisibility(View.VISIBLE);
        // context must be an Activity, or the cast fails. The popup is already showing when it is
        // returned.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }
}
