// Stand-in for the GrowingIO SDK (not served by any registry): the agent's state; no pager is marked for custom page tracking here.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AppState {
    private static final AppState INSTANCE = new AppState();
    private final Set<View> trackedCustomPagers = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static AppState getInstance() {
        return INSTANCE;
    }

    /** Whether the pager's pages are reported as pages of their own (nothing in the app marks one). */
    public boolean isTrackCustomFragment(Activity activity, View pager) {
        return trackedCustomPagers.contains(pager);
    }
}
