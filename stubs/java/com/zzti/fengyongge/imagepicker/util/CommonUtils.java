/*
 * Small stand-in for the fengyongge image picker's CommonUtils, written for this project, with
 * only the member the app calls: launchActivity(Context, Class, Bundle).
 */
package com.zzti.fengyongge.imagepicker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CommonUtils {

    private CommonUtils() {
    }

    /** Starts {@code activityClass} with {@code extras} (may be null) as the intent's extras. */
    public static void launchActivity(Context context, Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
