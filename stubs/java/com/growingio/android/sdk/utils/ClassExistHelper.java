// Stand-in for the GrowingIO SDK (not served by any registry): checks against the support library, which is always present here.
package com.growingio.android.sdk.utils;

public final class ClassExistHelper {
    private ClassExistHelper() {
    }

    public static boolean instanceOfSupportFragment(Object object) {
        return object instanceof android.support.v4.app.Fragment;
    }
}
