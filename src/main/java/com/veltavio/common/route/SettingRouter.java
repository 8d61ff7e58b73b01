/*
 * Opens the settings main screen for a result with request code 1001, and the push settings screen
 * without one.
 */
package com.veltavio.common.route;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

public class SettingRouter {

    /**
     * Same value that UserRouter passes for login, so a caller handling both must tell them apart
     * by other means.
     */
    public static final int REQUEST_CODE = 1001;

    public static void openSettingMain(Activity context) {
        ARouter.getInstance().build("/setting/main").navigation(context, REQUEST_CODE);
    }

    public static void openPushSetting() {
        ARouter.getInstance().build("/setting/push").navigation();
    }
}
