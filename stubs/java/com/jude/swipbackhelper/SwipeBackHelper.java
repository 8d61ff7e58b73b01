// Stand-in for SwipeBackHelper (not served by any registry): one swipe-back page per activity.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> PAGES = new HashMap<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        if (!PAGES.containsKey(activity)) PAGES.put(activity, new SwipeBackPage(activity));
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = PAGES.get(activity);
        if (page != null) page.attach();
    }

    public static void onDestroy(Activity activity) {
        PAGES.remove(activity);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) throw new RuntimeException("call SwipeBackHelper.onCreate(activity) first");
        return page;
    }
}
