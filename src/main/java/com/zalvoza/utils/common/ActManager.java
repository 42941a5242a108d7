/*
 * Holds the current activity through a weak reference, so an activity that has been closed can
 * still be garbage-collected. currentActivity returns null once the reference is cleared or set to
 * null. "Foreground" here only means that such a reference is set and still alive.
 */
package com.zalvoza.utils.common;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * 描 述：记录前台页面，由 Application 的生命周期回调更新
 */
public class ActManager {

    private static final ActManager instance = new ActManager();
    private WeakReference<Activity> current;

    public static ActManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        current = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity currentActivity() {
        return current == null ? null : current.get();
    }

    /**
     * @return 前台页面不是 AppCompatActivity 时返回 null
     */
    public AppCompatActivity getCurrentActivity() {
        Activity activity = currentActivity();
        // An activity of any other type gives null instead of a failed cast.
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    public boolean appIsForground() {
        return currentActivity() != null;
    }
}
