package com.veltavio.zenraren.live.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.live.R;

/** The hosts' ranking, from the rank of the room's host: the total ranking, with that host's own place. */
public final class LiveHostRankDialog {

    private LiveHostRankDialog() {
    }

    public static void show(Activity activity, String hostUuid) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.live_host_rank_dialog);
        // as wide as the screen lets it: the host's name and counts come after the dialog shows
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LiveHostRankView rankView = (LiveHostRankView) dialog.findViewById(R.id.live_host_rank_view);
        rankView.setParams(hostUuid, ApiUrls4.TOTAL_RANK_URL);
        rankView.getHostRankList();
        dialog.show();
    }
}
