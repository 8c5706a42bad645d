/*
 * Small stand-in for the Umeng push SDK's UmengMessageHandler, written for this project, with only
 * the members the app uses. PushAgent.deliver asks the handler for the Notification to show;
 * subclasses may build their own and use getLargeIcon/getSmallIconId. The default builds a plain
 * notification with the message's title, text and ticker and the app's icon.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    private static final int LARGE_ICON_MAX_PX = 128;

    /** Builds the notification shown for {@code msg}. */
    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(context, PushAgent.ensureChannel(context));
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(getSmallIconId(context, msg))
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker != null ? msg.ticker : msg.title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        Bitmap large = getLargeIcon(context, msg);
        if (large != null) {
            builder.setLargeIcon(large);
        }
        return builder.build();
    }

    /**
     * The large icon for {@code msg}: the app's icon drawn into a bitmap of at most 128x128
     * pixels, or null when it cannot be drawn.
     */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        try {
            Drawable icon = context.getPackageManager()
                    .getApplicationIcon(context.getApplicationInfo());
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            if (w <= 0 || w > LARGE_ICON_MAX_PX) {
                w = LARGE_ICON_MAX_PX;
            }
            if (h <= 0 || h > LARGE_ICON_MAX_PX) {
                h = LARGE_ICON_MAX_PX;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);
            return bitmap;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The small icon resource for {@code msg}: the app's launcher icon. */
    public int getSmallIconId(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }
}
