/*
 * Small stand-in for the Umeng push SDK's UmengNotificationClickHandler, written for this
 * project, with only the member the app overrides. PushAgent.click calls it when a pushed
 * notification is tapped. The default opens the app's launcher activity.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Handles a tap on the notification for {@code msg}. */
    public void dealWithCustomAction(Context context, UMessage msg) {
        Intent launch = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
