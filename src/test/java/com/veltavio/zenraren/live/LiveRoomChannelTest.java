package com.veltavio.zenraren.live;

import com.veltavio.zenraren.AppTestRunner;
import android.view.View;
import android.widget.EditText;

import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.socket2.ErrorListener;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/** A live room hears what the others in it send, through the room channel of the IM socket. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveRoomChannelTest extends LiveTestSupport {

    /** The app's IM socket as its start connects it (the socket is on the port after the HTTP one); answers the channels joined. */
    public static List<String> connectIm(String ticket) throws Exception {
        final List<String> joined = new CopyOnWriteArrayList<>();
        QimClient.init(RuntimeEnvironment.getApplication());
        QimClient.addErrorListener(new ErrorListener() {
            @Override
            public void onJoin(String roomId) {
            }

            @Override
            public void onLeave(String roomId) {  // the join was acknowledged
                joined.add(roomId);
            }

            @Override
            public void onClose(String roomId) {
            }
        });
        String http = StandInServer.start();
        int port = Integer.parseInt(http.substring(http.lastIndexOf(':') + 1));
        QimClient.connect(http.substring(0, http.lastIndexOf(':') + 1) + (port + 1), ticket);
        LiveJobsTest.await(QimClient::isConnected);
        return joined;
    }

    private static int lines(String text) {
        int n = 0;
        for (EventMsgBase msg : BaseLiveActivity.getMsgList()) {
            if (msg instanceof EventMsgChat && text.equals(((EventMsgChat) msg).getMsgContent())) {
                n++;
            }
        }
        return n;
    }

    /** A viewer's room shows the host's chat line once, and his own line once (not again from the server), with the wealth level his entry told. */
    @Test
    public void aViewerSeesTheChatLineOfAnotherInTheRoom() throws Exception {
        JSONObject host = LiveJobsTest.hostOnAir("Hana");
        final String hostUuid = host.getString("account_uuid");
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "100");
        StandInServer.call("/Live/sendGift", "ticket_id", me.getString("ticket_id"), "target_uuid", hostUuid, "gift_id", "g_car");  // Lv1
        final List<String> joined = connectIm(me.getString("ticket_id"));
        WatchLiveActivity room = LiveJobsTest.watch(hostUuid);
        LiveJobsTest.await(() -> joined.contains(hostUuid));
        ScreenWaits.await(() -> ScreenWaits.viewWithText(room.getWindow().getDecorView(), "Vic 进入直播间"));  // his entry, with his level

        View input = room.findViewById(R.id.live_input_layout);
        ((EditText) input.findViewById(R.id.et_input)).setText("mine " + hostUuid);
        input.findViewById(R.id.btn_send).performClick();
        LiveJobsTest.await(() -> lines("mine " + hostUuid) == 1);
        LiveRoomEventsTest.tallShown(room.getWindow().getDecorView(), "Lv1 Vic：mine " + hostUuid);
        StandInServer.call("/Live/liveInstantMessage", "ticket_id", host.getString("ticket_id"),
                "room_id", hostUuid, "message", "hi " + hostUuid);
        LiveJobsTest.await(() -> lines("hi " + hostUuid) == 1);
        assertEquals(1, lines("mine " + hostUuid));
    }
}
