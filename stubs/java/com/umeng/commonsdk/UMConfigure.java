/*
 * Small stand-in for the Umeng common SDK's UMConfigure, written for this project. It has only
 * the members the app calls: init(...) and DEVICE_TYPE_PHONE. There is no Umeng server here, so
 * the keys are not used; init publishes the application context through
 * anet.channel.util.Utils.context, which BaseActivity reads before calling PushAgent.getInstance.
 */
package com.umeng.commonsdk;

import android.content.Context;

import anet.channel.util.Utils;

public class UMConfigure {

    /** Device type for phones. */
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    /**
     * Makes the application context of {@code context} available to the push stand-in (through
     * {@link Utils#context}). The app key, channel, device type and push secret are accepted but
     * not needed by the stand-in.
     */
    public static void init(Context context, String appkey, String channel, int deviceType,
                            String pushSecret) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        Utils.context = app != null ? app : context;
    }
}
