package com.belbetia.hlqh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belbetia.hlqh.R;

/**
 * Asks where a new picture comes from: the gallery or the camera. The content is set in onCreate,
 * so the caller can still request window features between building and showing it.
 */
public class ChoosePhotoDialog extends Dialog implements View.OnClickListener {

    private ChooseListener listener;

    public ChoosePhotoDialog(Context context, ChooseListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_photo);
        findViewById(R.id.tv_gallery).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.tv_gallery:
                listener.chooseGallery();
                break;
            case R.id.tv_camera:
                listener.chooseCamera();
                break;
            default:
                break;
        }
    }

    public interface ChooseListener {
        void chooseGallery();

        void chooseCamera();
    }
}
