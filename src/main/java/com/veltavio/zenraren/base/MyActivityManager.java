/*
 * A single shared instance holds the last activity given to it through a weak reference, so
 * getCurrentActivity returns null before any set and after that activity is collected.
 */
package com.veltavio.zenraren.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity last resumed, without keeping it alive.
 */
public class MyActivityManager {
    private static final MyActivityManager INSTANCE = new MyActivityManager();

    private WeakReference<Activity> currentActivity;

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
