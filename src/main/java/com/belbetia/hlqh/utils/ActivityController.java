package com.belbetia.hlqh.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that they can be closed together: all of them (log out, exit), or
 * the screens of the personal-information wizard (list 1).
 */
public class ActivityController {

    private static List<Activity> activities = new ArrayList<>();
    private static List<Activity> activities1 = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void addActivity1(Activity activity) {
        activities1.add(activity);
    }

    public static void removeActivity1(Activity activity) {
        activities1.remove(activity);
    }

    public static void finishAll1() {
        for (Activity activity : new ArrayList<>(activities1)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities1.clear();
    }
}
