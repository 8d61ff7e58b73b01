package com.veltavio.zenraren.live;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.live.activity.LiveHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import static com.veltavio.zenraren.live.LiveJobsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Live jobs that start in another part: a voice room's listener goes to a live room. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveJoinsTest extends LiveTestSupport {

    /** A listener in a voice room taps a room on the live home: asked, he confirms; the voice room is left and the live room opens. */
    @Test
    public void aVoiceRoomListenerConfirmsLeavingItForALiveRoom() throws Exception {
        JSONObject owner = StandInServer.newAccount("Olga");
        StandInServer.call("/Live/openChatRoom", "ticket_id", owner.getString("ticket_id"), "title", "evening",
                "cover_url", "", "position", "");
        // A suffix from 0 to 99999 lets this test's host row be told apart from hosts other tests
        // put on air.
        String name = "Hana" + System.nanoTime() % 100000;
        JSONObject host = LiveJobsTest.hostOnAir(name);
        // Routed as a listener, since isRoomOwner is false, into the owner's room; the route's
        // intent is picked up on the next line.
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner.getString("account_uuid"))
                .withBoolean("isRoomOwner", false).navigation();
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, nextStarted(10000)).setup().get();
        // The title "evening" set on the server shows only once the room has loaded.
        ScreenWaits.await(() -> "evening".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()) ? true : null);

        LiveHomeActivity.start(room);
        LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class, nextStarted(10000)).setup().get();
        View row = LiveRoomEventsTest.tallShown(ScreenWaits.await(() -> home.findViewById(R.id.recyHotHostList)), name);
        // The text view found is inside the row, so the loop climbs to the row that takes the
        // click.
        while (row.getId() != R.id.rlHotHost) {
            row = (View) row.getParent();
        }
        row.performClick();
        MaterialDialog ask = (MaterialDialog) ScreenWaits.await(ShadowDialog::getLatestDialog);
        assertEquals("进入直播间将关闭当前语音聊天室，确认操作吗？", ask.getContentView().getText().toString());
        // With a 300 ms wait, a null result shows no screen was started while the dialog is open.
        assertNull("nothing opens before he answers", nextStarted(300));
        ask.getActionButton(DialogAction.POSITIVE).performClick();

        // The live room is told which host to show through HOST_UUID.
        assertEquals(host.getString("account_uuid"), nextStarted(10000).getStringExtra("HOST_UUID"));
        assertTrue("the voice room's screen closes", room.isFinishing());
        assertNull(CallManager.getInstance().getCallGameState());
        assertFalse(SpmHelper.getInstance().isInVoiceRoom());
    }
}
