/*
 * Small stand-in for the fengyongge image picker's PhotoPreviewActivity, written for this project.
 * Its views are built in code. It shows the photos of the Serializable extra "photos" (a list of
 * PhotoModel) one at a time, starting at the int extra "position": an ImageView with the current
 * photo's file decoded, a TextView "i/n", and "Previous"/"Next" buttons.
 */
package com.zzti.fengyongge.imagepicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zzti.fengyongge.imagepicker.model.PhotoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends Activity {

    private static final String STATE_POSITION = "position";

    private final List<PhotoModel> photos = new ArrayList<>();
    private int position;
    private ImageView imageView;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra("photos");
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                if (item instanceof PhotoModel) {
                    photos.add((PhotoModel) item);
                }
            }
        }
        position = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_POSITION)
                : getIntent().getIntExtra("position", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        indexView = new TextView(this);
        indexView.setGravity(Gravity.CENTER);
        root.addView(indexView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button previous = new Button(this);
        previous.setText("Previous");
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(position - 1);
            }
        });
        Button next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(position + 1);
            }
        });
        buttons.addView(previous, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(next, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        show(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, position);
    }

    /** Shows photo {@code index}, kept within the list. */
    private void show(int index) {
        if (photos.isEmpty()) {
            position = 0;
            indexView.setText("0/0");
            imageView.setImageDrawable(null);
            return;
        }
        position = Math.max(0, Math.min(index, photos.size() - 1));
        indexView.setText((position + 1) + "/" + photos.size());
        String path = photos.get(position).getOriginalPath();
        imageView.setImageBitmap(path == null ? null : decode(path));
    }

    /** Decodes {@code path}, scaled down to about the screen's size; null if it cannot be read. */
    private Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int maxSide = Math.max(1, Math.max(metrics.widthPixels, metrics.heightPixels));
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
