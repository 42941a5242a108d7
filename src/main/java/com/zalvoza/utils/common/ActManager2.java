/*
 * Keeps a static list of activities; finishAll finishes each one that is not already finishing and
 * then empties the list.
 */
package com.zalvoza.utils.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述：页面栈，由 Application 的生命周期回调维护
 */
public class ActManager2 {

    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Loops over a copy, so changes to the list during the loop cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
