/*
 * Keeps at most one shared progress dialog: show dismisses any previous one before creating a
 * non-cancelable dialog for the given activity, and dismiss closes and forgets it. showLoading and
 * dismissLoading forward to the same two calls.
 */
package com.veltavio.zenraren.common.live4chat.redpacket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "please wait" dialog shown over a screen while a request runs.
 */
public final class LoadingDialogHelper {
    private static ProgressDialog shared;

    private LoadingDialogHelper() {
    }

    private static ProgressDialog create(Context context) {
        ProgressDialog d = new ProgressDialog(context);
        d.setMessage("请稍候...");
        d.setCancelable(false);
        return d;
    }

    public static void show(Activity activity) {
        // Dismissing first means a second show replaces the dialog rather than stacking another.
        dismiss();
        // A null or finishing activity gets no dialog, and the previous one is still gone.
        if (activity != null && !activity.isFinishing()) {
            shared = create(activity);
            shared.show();
        }
    }

    public static void showLoading(Activity activity) {
        show(activity);
    }

    public static void dismiss() {
        if (shared != null) {
            if (shared.isShowing()) {
                shared.dismiss();
            }
            // Cleared even when not showing, so the static field no longer holds the dialog or its
            // activity.
            shared = null;
        }
    }

    public static void dismissLoading() {
        dismiss();
    }
}
