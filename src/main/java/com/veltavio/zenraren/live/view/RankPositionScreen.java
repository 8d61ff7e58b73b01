package com.veltavio.zenraren.live.view;

import android.content.Context;

import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.live.activity.LiveRankListActivity;

/** The ranking of the user's own room, opened from his position in the host ranking. */
public final class RankPositionScreen {

    private RankPositionScreen() {
    }

    public static void start(Context context) {
        LiveRankListActivity.start(context, AccountHelper.getInstance().getUuid());
    }
}
