/*
 * Small stand-in for the fengyongge image picker's PhotoSelectorActivity, written for this
 * project. Its views are built in code. It lists the .jpg/.jpeg/.png files in the public Pictures
 * directory, one CheckBox per file (text = file name), and lets the user tick up to the int extra
 * "limit" of them. The "OK" button copies the ticked files into the app's cache directory and
 * returns RESULT_OK with extra "photos": an ArrayList<String> of the copies' paths, in the order
 * they were ticked. "Cancel" or back returns RESULT_CANCELED without data.
 */
package com.zzti.fengyongge.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PhotoSelectorActivity extends Activity {

    private static final String TAG = "PhotoSelector";
    private static final String STATE_SELECTED = "selected";
    private static final int DEFAULT_LIMIT = 9;

    private int limit;
    /** Ticked files, in the order they were ticked. */
    private final ArrayList<File> selected = new ArrayList<>();
    private TextView counterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        limit = Math.max(0, getIntent().getIntExtra("limit", DEFAULT_LIMIT));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(8);

        counterView = new TextView(this);
        counterView.setPadding(padding, padding, padding, padding);
        root.addView(counterView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        List<File> images = listImages(dir);
        List<String> restored = savedInstanceState == null ? null
                : savedInstanceState.getStringArrayList(STATE_SELECTED);
        if (restored != null) {
            for (String path : restored) {
                selected.add(new File(path));
            }
        }
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setPadding(padding, padding, padding, padding);
            empty.setText("No pictures in " + dir);
            rows.addView(empty);
        }
        for (File image : images) {
            CheckBox box = new CheckBox(this);
            box.setText(image.getName());
            box.setTag(image);
            box.setChecked(selected.contains(image));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    onTicked(button, (File) button.getTag(), isChecked);
                }
            });
            rows.addView(box, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        selected.retainAll(images);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCopies();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        updateCounter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> paths = new ArrayList<>();
        for (File file : selected) {
            paths.add(file.getAbsolutePath());
        }
        outState.putStringArrayList(STATE_SELECTED, paths);
    }

    private void onTicked(CompoundButton button, File file, boolean isChecked) {
        if (!isChecked) {
            selected.remove(file);
        } else if (!selected.contains(file)) {
            if (selected.size() >= limit) {
                button.setChecked(false);
                Toast.makeText(this, "You can choose at most " + limit + " pictures",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(file);
        }
        updateCounter();
    }

    private void updateCounter() {
        counterView.setText(selected.size() + "/" + limit);
    }

    /** Copies the ticked files into the cache directory and returns the copies' paths. */
    private void returnCopies() {
        File dir = new File(getCacheDir(), "imagepicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        long stamp = System.currentTimeMillis();
        ArrayList<String> copies = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            File source = selected.get(i);
            File copy = new File(dir, stamp + "_" + i + "_" + source.getName());
            try {
                copyFile(source, copy);
                copies.add(copy.getAbsolutePath());
            } catch (IOException e) {
                Log.w(TAG, "cannot copy " + source, e);
                copy.delete();
                Toast.makeText(this, "Cannot read " + source.getName(), Toast.LENGTH_SHORT).show();
            }
        }
        Intent data = new Intent();
        data.putExtra("photos", copies);
        setResult(RESULT_OK, data);
        finish();
    }

    private static List<File> listImages(File dir) {
        List<File> images = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return images;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".png"))) {
                images.add(file);
            }
        }
        return images;
    }

    private static void copyFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
