package com.veltavio.zenraren.live;

import com.facebook.soloader.SoLoader;
import com.veltavio.imbase.QimClient;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.view.LiveGiftListDialogFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.veltavio.zenraren.ScreenWaits.await;

/**
 * What the live tests share (each extends it): the app's user Vic, a new account on the stand-in server (signed in
 * for the day), is the app's logged-in user before each test; after it he is logged out and the app's IM socket is closed.
 */
abstract class LiveTestSupport {

    JSONObject me;

    @Before
    public void signIn() throws Exception {
        SoLoader.setInTestMode();
        RuntimeEnvironment.getApplication();
        me = StandInServer.newAccount("Vic");
        // Vic had his day's sign-in already: its dialog would lie over the dialogs the rooms open
        StandInServer.call("/Live/todaySignInList", "ticket_id", me.getString("ticket_id"));
        StandInServer.useInApp(me);
    }

    @After
    public void signOut() {
        QimClient.release();
        UserAccountInfo.getInstance().clearAccount();
    }

    /** The host's room as the app opens it for me, once my IM socket has joined its room channel. */
    WatchLiveActivity watchJoined(String hostUuid) throws Exception {
        List<String> joined = LiveRoomChannelTest.connectIm(me.getString("ticket_id"));
        WatchLiveActivity room = LiveJobsTest.watch(hostUuid);
        await(() -> joined.contains(hostUuid) ? true : null);
        return room;
    }

    /** I send the gift from the room's gift panel, as a tap on its cell does. */
    static void sendGift(WatchLiveActivity room, String giftId) throws Exception {
        room.findViewById(R.id.live_input_layout).findViewById(R.id.btn_gift).performClick();
        LiveGiftListDialogFragment panel = await(() -> room.getGiftMap().isEmpty() ? null
                : (LiveGiftListDialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag"));
        panel.onGiftAction(room.getGiftMap().get(giftId), null);
    }
}
