// Stand-in for the GrowingIO SDK (not served by any registry): keeps the page variables and custom events it is given, sends nothing.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO track(String eventName, JSONObject variables) {
        Log.v("GIO", "track " + eventName + " " + variables);
        return this;
    }

    public GrowingIO setPageGroup(Activity activity, String pageGroup) {
        Log.v("GIO", "pageGroup " + pageGroup);
        return this;
    }

    public GrowingIO setPS1(Activity activity, String value) {
        Log.v("GIO", "PS1 " + value);
        return this;
    }

    public GrowingIO setPS2(Activity activity, String value) {
        Log.v("GIO", "PS2 " + value);
        return this;
    }
}
