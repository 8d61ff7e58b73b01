package com.veltavio.zenraren.common.utils;

import android.app.Activity;

import com.veltavio.base.http.EventHttpErrorDialog;

/**
 * The dialog a screen shows when the HTTP layer reports a request that could not get through.
 */
public final class HttpErrorDialogUtils {

    private HttpErrorDialogUtils() {
    }

    public static void showDialog(Activity activity, EventHttpErrorDialog event) {
        if (activity == null || activity.isFinishing()) return;
        DialogUtils.showMessage(activity, "网络请求失败，请检查网络后重试", true);
    }

    public static void show(Activity activity, EventHttpErrorDialog event) {
        showDialog(activity, event);
    }
}
