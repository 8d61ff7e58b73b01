package com.veltavio.zenraren.live.view;

import android.app.Activity;

import com.veltavio.zenraren.live.activity.LiveRankListActivity;

/** The ranking of a room, from the rank button of the watch screen: opens the ranking page. */
public final class LiveRankDialog {

    private LiveRankDialog() {
    }

    public static void show(Activity activity, String hostUuid) {
        LiveRankListActivity.start(activity, hostUuid);
    }
}
