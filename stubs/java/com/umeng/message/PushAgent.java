/*
 * Small stand-in for the Umeng push SDK's PushAgent, written for this project. It has the members
 * the app calls (getInstance, onAppStart, register, addAlias, deleteAlias,
 * setDisplayNotificationNumber, setMessageHandler, setNotificationClickHandler) and two extra
 * methods that play the push service's part, so tests can drive the app's handlers:
 * deliver(UMessage) shows the notification the message handler builds, and click(UMessage) passes
 * a tap to the click handler. There is no server: registration hands out a per-agent device
 * token and aliases are kept in memory.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import anet.channel.util.Utils;

public class PushAgent {

    static final String CHANNEL_ID = "umeng_push";
    private static final String CHANNEL_NAME = "Push messages";

    private static PushAgent instance;

    private Context context;
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    /** Aliases by alias type. */
    private final Map<String, Set<String>> aliases = new HashMap<>();
    /** Notifications posted by deliver and still shown, oldest first: id to message. */
    private final LinkedHashMap<Integer, UMessage> shown = new LinkedHashMap<>();
    private int nextNotificationId = 1;
    /** Most notifications kept on screen at once; 0 or less means no limit. */
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent() {
    }

    /**
     * The single agent of this process. A non-null {@code context} binds the agent (and
     * {@link Utils#context}) to its application context; a null one returns the agent as it is.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        if (context != null) {
            Context app = context.getApplicationContext();
            if (app == null) {
                app = context;
            }
            Utils.context = app;
            instance.bind(app);
        }
        return instance;
    }

    private synchronized void bind(Context app) {
        if (context != app) {
            // A different application (for example a new test run): its notifications are its own.
            shown.clear();
            context = app;
        }
    }

    /** Called when an activity starts; makes sure the push notification channel exists. */
    public synchronized void onAppStart() {
        if (context != null) {
            ensureChannel(context);
        }
    }

    /** Registers this device; the callback gets the device token, or a failure without context. */
    public void register(IUmengRegisterCallback callback) {
        Context ctx;
        synchronized (this) {
            ctx = context;
        }
        if (callback == null) {
            return;
        }
        if (ctx == null) {
            callback.onFailure("-1", "no context; call UMConfigure.init or getInstance(context)");
        } else {
            callback.onSuccess(deviceToken);
        }
    }

    /** Adds {@code alias} under {@code type}; the callback gets (true, alias), or false if empty. */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = alias != null && !alias.isEmpty();
        if (ok) {
            synchronized (this) {
                Set<String> set = aliases.get(key(type));
                if (set == null) {
                    set = new LinkedHashSet<>();
                    aliases.put(key(type), set);
                }
                set.add(alias);
            }
        }
        answer(callback, ok, alias);
    }

    /** Removes {@code alias} under {@code type}; the callback gets (true, alias), or false if empty. */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = alias != null && !alias.isEmpty();
        if (ok) {
            synchronized (this) {
                Set<String> set = aliases.get(key(type));
                if (set != null) {
                    set.remove(alias);
                }
            }
        }
        answer(callback, ok, alias);
    }

    private static String key(String type) {
        return type == null ? "" : type;
    }

    private static void answer(UTrack.ICallBack callback, boolean ok, String alias) {
        if (callback != null) {
            callback.onMessage(ok, ok ? alias : "alias is empty");
        }
    }

    /** Keeps at most {@code number} pushed notifications shown; older ones are cancelled. */
    public synchronized void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
        if (context != null) {
            trim(notificationManager(context));
        }
    }

    public synchronized void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public synchronized void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * Plays the push service receiving {@code msg}: asks the message handler (or a default one)
     * for the notification and posts it through NotificationManager. Returns the notification id,
     * or -1 when the handler returned no notification.
     */
    public synchronized int deliver(UMessage msg) {
        Context ctx = requireContext();
        UmengMessageHandler handler =
                messageHandler != null ? messageHandler : new UmengMessageHandler();
        Notification notification = handler.getNotification(ctx, msg);
        if (notification == null) {
            return -1;
        }
        ensureChannel(ctx);
        NotificationManager manager = notificationManager(ctx);
        int id = nextNotificationId++;
        manager.notify(id, notification);
        shown.put(id, msg);
        trim(manager);
        return id;
    }

    /**
     * Plays a tap on the notification for {@code msg}: the notification, if deliver showed it,
     * is cancelled, and the click handler (or a default one) gets the message.
     */
    public void click(UMessage msg) {
        Context ctx;
        UmengNotificationClickHandler handler;
        synchronized (this) {
            ctx = requireContext();
            handler = clickHandler != null ? clickHandler : new UmengNotificationClickHandler();
            Iterator<Map.Entry<Integer, UMessage>> it = shown.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, UMessage> entry = it.next();
                if (entry.getValue() == msg) {
                    it.remove();
                    notificationManager(ctx).cancel(entry.getKey());
                    break;
                }
            }
        }
        handler.dealWithCustomAction(ctx, msg);
    }

    private void trim(NotificationManager manager) {
        if (displayNotificationNumber <= 0) {
            return;
        }
        Iterator<Integer> ids = shown.keySet().iterator();
        while (shown.size() > displayNotificationNumber && ids.hasNext()) {
            int oldest = ids.next();
            ids.remove();
            manager.cancel(oldest);
        }
    }

    private Context requireContext() {
        if (context == null) {
            throw new IllegalStateException(
                    "PushAgent has no context; call UMConfigure.init or getInstance(context)");
        }
        return context;
    }

    private static NotificationManager notificationManager(Context ctx) {
        return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Creates the channel pushed notifications use (API 26+) and returns its id. */
    static String ensureChannel(Context ctx) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = notificationManager(ctx);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(
                        CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return CHANNEL_ID;
    }
}
