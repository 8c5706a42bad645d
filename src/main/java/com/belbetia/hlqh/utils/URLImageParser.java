/*
 * getDrawable hands the TextView a URLDrawable wrapper at once, then fetches the bitmap with load
 * on a new thread and swaps the wrapper's inner drawable on the UI thread. The shared state is
 * that wrapper object, which Html keeps inside the text, so resetting the text makes the layout
 * pick up the new bounds.
 */
package com.belbetia.hlqh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.belbetia.hlqh.R;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures of an HTML text: each img gets a placeholder at once; the picture is loaded from its
 * URL in the background, put in the placeholder's place and the TextView is laid out again.
 */
public class URLImageParser implements Html.ImageGetter {

    /**
     * Side in pixels of the square grey placeholder, used before the real size is known.
     */
    private static final int PLACEHOLDER_SIZE = 100;

    private Context context;
    private TextView textView;

    public URLImageParser(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        urlDrawable.drawable = new ColorDrawable(context.getResources().getColor(R.color.line));
        urlDrawable.drawable.setBounds(0, 0, PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
        // Both the inner drawable and the wrapper need bounds: the wrapper's bounds set the space
        // the text leaves, and the inner one's set what is painted.
        urlDrawable.setBounds(0, 0, PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
        // Each img starts its own thread, so a text with many pictures starts as many downloads at
        // once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(source);
                // On failure, the placeholder simply stays in the text.
                if (bitmap == null) {
                    return;
                }
                // The drawable and the text are changed on the UI thread, where views may be
                // touched.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        urlDrawable.drawable = drawable;
                        urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        // 重新设置文字, 让TextView按图片的大小重新排版
                        textView.setText(textView.getText());
                    }
                });
            }
        }).start();
        return urlDrawable;
    }

    /**
     * Returns null both when the request throws and when BitmapFactory cannot decode the stream.
     */
    private static Bitmap load(String source) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try {
                return BitmapFactory.decodeStream(connection.getInputStream());
            } finally {
                // Runs after decodeStream has read the whole stream, so the bitmap is complete
                // before the connection closes.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.d("fan", "图片加载失败: " + source + " " + e);
            return null;
        }
    }

    /**
     * Draws the placeholder until the picture has come.
     */
    public static class URLDrawable extends BitmapDrawable {

        /**
         * Replaced from the UI thread once the picture arrives; draw paints whichever drawable is
         * current.
         */
        public Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
