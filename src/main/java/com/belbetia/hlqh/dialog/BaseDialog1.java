package com.belbetia.hlqh.dialog;

import android.content.Context;

/**
 * The dialog that tells of a finished action; it has the confirm (tv_confirm) and cancel
 * (tv_cancel) listeners of BaseDialog.
 */
public abstract class BaseDialog1 extends BaseDialog {

    public BaseDialog1(Context context, int layoutId) {
        super(context, layoutId);
    }
}
