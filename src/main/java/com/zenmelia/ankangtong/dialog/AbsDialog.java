/*
 * A base dialog that only passes the context to Dialog's one-argument constructor, which applies
 * the default dialog theme.
 */
package com.zenmelia.ankangtong.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 应用对话框的基类。
 */
public abstract class AbsDialog extends Dialog {

    public AbsDialog(Context context) {
        super(context);
    }
}
