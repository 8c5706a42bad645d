package com.belbetia.hlqh.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that they can be closed together: all of them (log out, exit), or
 * the screens of the personal-information wizard.
 */
public class ActivityController {

    private static List<Activity> activities = new ArrayList<>();
    private static List<Activity> wizardActivities = new ArrayList<>();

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

    public static void addWizardActivity(Activity activity) {
        wizardActivities.add(activity);
    }

    public static void removeWizardActivity(Activity activity) {
        wizardActivities.remove(activity);
    }

    public static void finishWizard() {
        for (Activity activity : new ArrayList<>(wizardActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        wizardActivities.clear();
    }
}
