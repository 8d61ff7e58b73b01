package com.veltavio.zenraren.live.view;

import android.support.v4.app.FragmentActivity;

/** The host's family dialog (showFamilyDialog of his room): the members of his fan club. */
public final class LiveSimpleDialog {

    private LiveSimpleDialog() {
    }

    public static LiveFamilyDialogFragment show(FragmentActivity activity) {
        LiveFamilyDialogFragment dialog = new LiveFamilyDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "LiveFamilyDialogFragment");
        return dialog;
    }
}
