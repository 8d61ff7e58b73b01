// Stand-in for the Umeng SDK (not served by any registry): keeps the init arguments; there is no analytics service.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static boolean sInitialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        sInitialized = context != null;
    }

    public static boolean isInit() {
        return sInitialized;
    }
}
