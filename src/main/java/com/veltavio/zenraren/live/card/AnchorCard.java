/*
 * Shows a manager dialog as the host's card for a viewer, opening it at most once at a time.
 */
package com.veltavio.zenraren.live.card;

import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.view.LiveManagerDialog;

/** The host's card that a viewer opens from the host's avatar. */
public class AnchorCard {

    private final LiveManagerDialog dialog;

    public AnchorCard(LiveManagerDialog dialog) {
        this.dialog = dialog;
    }

    public void show(WatchLiveActivity activity) {
        // Skips a finishing screen, where showing a dialog can fail, and an open dialog, so
        // repeated taps do not stack it.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public LiveManagerDialog getDialog() {
        return dialog;
    }
}
