/*
 * The layout id passed to the constructor is set only when the dialog is first created. onCreate
 * then calls the subclass hook and wires the two buttons to whichever listeners are set at that
 * moment of clicking. Listeners may therefore be set before or after show(). A click never
 * dismisses the dialog here; that is left to the listener.
 */
package com.belbetia.hlqh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belbetia.hlqh.R;

/**
 * A dialog around a layout that holds a confirm (tv_confirm) and a cancel (tv_cancel) button.
 * Subclasses look up and fill their own views in findViewById, which runs once the layout is set.
 */
public abstract class BaseDialog extends Dialog {

    private int layoutId;
    private OnConfirmOnclickListener confirmOnclickListener;
    private OnCancelOnclickListener cancelOnclickListener;

    public BaseDialog(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // Must follow setContentView: before it, the subclass's lookups find no views.
        findViewById();
        View confirm = findViewById(R.id.tv_confirm);
        // A layout without tv_confirm is allowed; the button is then simply left unwired, and
        // likewise for tv_cancel below.
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a listener set after the dialog is shown
                    // still takes effect; with none set the click does nothing.
                    if (confirmOnclickListener != null) {
                        confirmOnclickListener.onConfirmClick();
                    }
                }
            });
        }
        View cancel = findViewById(R.id.tv_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelOnclickListener != null) {
                        cancelOnclickListener.onCancelClick();
                    }
                }
            });
        }
    }

    /**
     * Looks up and fills the layout's own views.
     */
    public abstract void findViewById();

    public void setConfirmOnclickListener(OnConfirmOnclickListener confirmOnclickListener) {
        this.confirmOnclickListener = confirmOnclickListener;
    }

    public void setCancelOnclickListener(OnCancelOnclickListener cancelOnclickListener) {
        this.cancelOnclickListener = cancelOnclickListener;
    }

    public interface OnConfirmOnclickListener {
        void onConfirmClick();
    }

    public interface OnCancelOnclickListener {
        void onCancelClick();
    }
}
