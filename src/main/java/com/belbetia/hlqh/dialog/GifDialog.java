package com.belbetia.hlqh.dialog;

import android.app.Dialog;
import android.content.Context;

import com.belbetia.hlqh.R;

/**
 * The loading dialog shown while a request runs.
 */
public class GifDialog extends Dialog {

    public GifDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_gif);
        setCanceledOnTouchOutside(false);
    }
}
