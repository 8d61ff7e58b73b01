package com.veltavio.zenraren.live.view;

import android.app.Activity;

import com.veltavio.zenraren.live.activity.LiveRankListActivity;

/** The host's view of his room's ranking: opens the ranking page of his room. */
public final class LiveHostRankDialog {

    private LiveHostRankDialog() {
    }

    public static void show(Activity activity, String hostUuid) {
        LiveRankListActivity.start(activity, hostUuid);
    }
}
