package com.veltavio.zenraren.live.view;

import android.app.Activity;

/** The rank of the room's host, from the rank button of the watch screen: the hosts' ranking. */
public final class LiveRankDialog {

    private LiveRankDialog() {
    }

    public static void show(Activity activity, String hostUuid) {
        LiveHostRankDialog.show(activity, hostUuid);
    }
}
