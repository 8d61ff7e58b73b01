/*
 * One process-wide instance tracks visible activities in a set and a two-value state. setState
 * changes the state only on a real change, and calls the listeners from a copy taken under the
 * lock, outside it.
 */
package com.veltavio.zenraren.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tells whether the app has a visible activity. Activities report themselves visible (onResume) and not
 * visible (onStop); the state changes when the first one shows and when the last one hides, and the
 * listeners hear each change.
 */
public class AppForegroundStateManager {

    public enum AppForegroundState {
        IN_FOREGROUND,
        NOT_IN_FOREGROUND
    }

    public interface OnAppForegroundStateChangeListener {
        void onAppForegroundStateChange(AppForegroundState newState);
    }

    private static final AppForegroundStateManager INSTANCE = new AppForegroundStateManager();

    /**
     * Keyed by identity hash, so reporting the same activity twice counts it once, and removing an
     * activity that was never reported does nothing.
     */
    private final Set<Integer> visibleActivities = new HashSet<>();
    private final List<OnAppForegroundStateChangeListener> listeners = new ArrayList<>();
    private AppForegroundState state = AppForegroundState.NOT_IN_FOREGROUND;

    public static AppForegroundStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(OnAppForegroundStateChangeListener listener) {
        // Null and repeated listeners are ignored, so each listener hears a change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(OnAppForegroundStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void onActivityVisible(Activity activity) {
        visibleActivities.add(System.identityHashCode(activity));
        // Only the first visible activity changes anything; later calls find the state already in
        // the foreground and return early.
        setState(AppForegroundState.IN_FOREGROUND);
    }

    public void onActivityNotVisible(Activity activity) {
        visibleActivities.remove(System.identityHashCode(activity));
        // Example: with two activities visible, one stops and the set still holds one, so the
        // state stays; the second stop empties it and the state flips.
        if (visibleActivities.isEmpty()) {
            setState(AppForegroundState.NOT_IN_FOREGROUND);
        }
    }

    public boolean isAppInForeground() {
        return state == AppForegroundState.IN_FOREGROUND;
    }

    private void setState(AppForegroundState newState) {
        List<OnAppForegroundStateChangeListener> toNotify;
        synchronized (this) {
            if (state == newState) {
                return;
            }
            state = newState;
            toNotify = new ArrayList<>(listeners);
        }
        // Listeners run after the lock is released, on the copy, so one may add or remove
        // listeners without disturbing this loop.
        for (OnAppForegroundStateChangeListener listener : toNotify) {
            listener.onAppForegroundStateChange(newState);
        }
    }
}
