/*
 * Static helpers for the player views. One finds the Activity behind a context by unwrapping
 * ContextWrappers. Two others show or hide the support action bar together with the window's
 * fullscreen flag. The last turns milliseconds into clock text.
 */
package com.galrivex.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Helpers of the player views: the hosting activity, system bars, time text.
 */
public final class VideoPlayerUtil {
    /**
     * Private, so the class has static members only and is never instantiated.
     */
    private VideoPlayerUtil() {
    }

    /** The activity the context belongs to, or null. */
    public static Activity getActivity(Context context) {
        // Follows `getBaseContext` until it reaches an Activity; a base that is not a
        // ContextWrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void showSystemBars(Context context) {
        Activity activity = getActivity(context);
        // Without an activity there is no window or bar to change, so the call does nothing.
        if (activity == null) return;
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) bar.show();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideSystemBars(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) return;
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) bar.hide();
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** "mm:ss", or "HH:mm:ss" from an hour on; "00:00" for no or a negative time. */
    public static String formatTime(long milliseconds) {
        // Values of 24 hours (86,400,000 ms) or more also give "00:00".
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Example: 3,725,000 ms gives 3725 s, which is 1 h 2 min 5 s, so "01:02:05"; 65,000 ms
        // gives "01:05". Locale.US keeps the digits ASCII.
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
