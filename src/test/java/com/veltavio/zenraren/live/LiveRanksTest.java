package com.veltavio.zenraren.live;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import static com.veltavio.zenraren.live.LiveJobsTest.hostOnAir;
import static com.veltavio.zenraren.live.LiveJobsTest.watch;
import static org.junit.Assert.assertEquals;

/** The hosts' ranking of a room, opened from its host's rank. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveRanksTest extends LiveTestSupport {

    /** L3: the rank of the room's host opens the hosts' total ranking: the host is on it with the beans he was given. */
    @Test
    public void theHostsRankOpensTheTotalRankingWithHisGifts() throws Exception {
        String name = "Rin" + System.nanoTime() % 100000;
        JSONObject host = hostOnAir(name);
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "500");
        StandInServer.call("/Live/sendGift", "ticket_id", me.getString("ticket_id"),
                "target_uuid", host.getString("account_uuid"), "gift_id", "g_car");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        room.findViewById(R.id.host_rank).performClick();

        Dialog ranks = ShadowDialog.getLatestDialog();
        TextView mine = (TextView) ranks.findViewById(R.id.tvGiftDif);
        ScreenWaits.await(() -> "收礼 100".equals(mine.getText().toString()) ? true : null);
        assertEquals(name, ((TextView) ranks.findViewById(R.id.tvHostName)).getText().toString());
        assertEquals("粉丝 0", ((TextView) ranks.findViewById(R.id.tvFollowers)).getText().toString());
        RecyclerView list = (RecyclerView) ranks.findViewById(R.id.recyHostRank);
        ScreenWaits.await(() -> list.getAdapter().getItemCount() > 0 ? true : null);
    }
}
