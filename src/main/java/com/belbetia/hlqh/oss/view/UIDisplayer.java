/*
 * Takes calls from upload callbacks on any thread. uploadStart resets the bar and shows the
 * GifDialog. updateProgress and displayImage change the bar and the picture. uploadComplete and
 * uploadFail both go through finish, which closes the dialog and writes the text.
 */
package com.belbetia.hlqh.oss.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbetia.hlqh.dialog.GifDialog;

/**
 * Shows an upload on the screen: the loading dialog while it runs, its progress, the picture and
 * the result text. Every method may be called from any thread; the views change on the main one.
 */
public class UIDisplayer {

    private final ImageView imageView;
    private final ProgressBar bar;
    private final TextView infoView;
    private final Activity activity;
    private final GifDialog gifDialog;

    public UIDisplayer(ImageView imageView, ProgressBar bar, TextView infoView, Activity activity, GifDialog gifDialog) {
        this.imageView = imageView;
        this.bar = bar;
        this.infoView = infoView;
        this.activity = activity;
        this.gifDialog = gifDialog;
    }

    public void uploadStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bar.setProgress(0);
                // Showing a dialog for an activity that is finishing can fail with a window error,
                // so the bar is reset but the dialog is skipped.
                if (!activity.isFinishing()) {
                    gifDialog.show();
                }
            }
        });
    }

    /** progress in percent */
    public void updateProgress(final int progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bar.setProgress(progress);
            }
        });
    }

    /** Shows the local picture file. */
    public void displayImage(final String localFile) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, for example 4000x3000 becomes
                // 1000x750, one sixteenth of the pixels. If the file cannot be decoded, decodeFile
                // gives null and the view is cleared.
                options.inSampleSize = 4;
                imageView.setImageBitmap(BitmapFactory.decodeFile(localFile, options));
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void uploadComplete(String info) {
        finish(info);
    }

    public void uploadFail(String info) {
        finish(info);
    }

    private void finish(final String info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Allows finish without a prior start, or a second finish, without dismissing a
                // dialog that is not showing.
                if (gifDialog.isShowing()) {
                    gifDialog.dismiss();
                }
                infoView.setText(info);
            }
        });
    }
}
