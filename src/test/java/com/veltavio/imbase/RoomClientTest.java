/*
 * Tests the room channel that runs over the IM socket, against FakeSocketIoServer. A test
 * connects, joins a room through QimClient or its chat session, and makes the server send acks and
 * room events. It then checks the joins and leaves the server recorded and the callbacks the
 * client made. The error listener registered in setUp fills the two instance lists most tests wait
 * on. Since they are fields, each test starts with them empty. A test gets no join ack unless it
 * sends join_ack itself, so retry timing can be driven from the test.
 */
package com.veltavio.imbase;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.imbase.client.RoomClient;
import com.veltavio.imbase.parser.RoomEventHandler;
import com.veltavio.imbase.socket.Response;
import com.veltavio.imbase.socket2.ErrorListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static com.veltavio.imbase.FakeSocketIoServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The room channel that live rooms use: join, its ack, rejoining, leaving, room events.
 */
@RunWith(AppTestRunner.class)
public class RoomClientTest {

    private FakeSocketIoServer server;
    /**
     * Filled by the listener's onLeave, not onJoin, so the waits on this list wait for that
     * callback after a join_ack.
     */
    private final List<String> joined = new CopyOnWriteArrayList<>();
    /**
     * Filled by the listener's onClose for each room closed after a leave.
     */
    private final List<String> closed = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new FakeSocketIoServer();
        ClientConfig config = new ClientConfig();
        final String me = "rc" + System.nanoTime();
        config.setTokenProvider(() -> me);
        QimClient.init(RuntimeEnvironment.getApplication(), false, config);
        QimClient.addErrorListener(new ErrorListener() {
            @Override
            public void onJoin(String roomId) {
            }

            // Fires for a room once a join_ack naming it arrives; the systemErr test shows an ack
            // with another payload does not reach it.
            @Override
            public void onLeave(String roomId) {
                joined.add(roomId);
            }

            @Override
            public void onClose(String roomId) {
                closed.add(roomId);
            }
        });
    }

    @After
    public void tearDown() {
        QimClient.release();
        server.shutdown();
    }

    /**
     * Tests that need traffic call this first; joinWaitsForTheConnection calls it only after its
     * join, to see the held join go out.
     */
    private void connect() throws Exception {
        server.connect("ticket");
    }

    @Test
    public void roomMessagesReachTheCallerAfterJoining() throws Exception {
        connect();
        final List<Response> got = new CopyOnWriteArrayList<>();
        // True because the socket is already up; got::add receives every room event for room-1 in
        // the order the server sent them.
        assertTrue(QimClient.joinRoom("room-1", new RoomEventHandler(), got::add));
        await(() -> server.joins.size() == 1);
        // The ack carries the id of the room it answers.
        server.send("join_ack", "room-1");
        server.send("into_room", "room-1", "bob");
        // Both the ack and the room event reach the caller's handler, in send order.
        await(() -> got.size() == 2);
        assertEquals("join_ack", got.get(0).getEventName());
        assertEquals("into_room", got.get(1).getEventName());
        // Awaited on its own, since the listener is called apart from the handler and may come
        // after the two events.
        await(() -> joined.contains("room-1"));
    }

    @Test
    public void joinIsRepeatedUntilAcknowledged() throws Exception {
        connect();
        RoomClient room = QimClient.getChatSession();
        room.join("room-1", new RoomEventHandler());
        // At least one, as the first join goes out at once on a connected socket.
        await(() -> server.joins.size() >= 1);
        // Taken after the first send so that exactly one retry can be measured against it.
        final int beforeRetry = server.joins.size();
        // Without an ack the join is sent again every 5 s.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Exactly one more join: one 5 s step of the main looper gives one resend.
        await(() -> server.joins.size() == beforeRetry + 1);
        server.send("join_ack", "room-1");
        await(() -> joined.contains("room-1"));
        // Any join sent after the ack would raise this count.
        final int acked = server.joins.size();
        // Two more retry periods pass with the room acknowledged.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Lets any resend already handed to the socket reach the server before the counts are
        // compared.
        Thread.sleep(200);
        // No resend once the room is acknowledged.
        assertEquals(acked, server.joins.size());
    }

    @Test
    public void systemErrAckIsNotAJoin() throws Exception {
        connect();
        final List<Response> got = new CopyOnWriteArrayList<>();
        QimClient.getChatSession().join("room-1", new RoomEventHandler(), got::add);
        await(() -> server.joins.size() == 1);
        // An ack whose payload is systemErr instead of a room id.
        server.send("join_ack", "systemErr");
        await(() -> got.size() == 1);  // the app has had the ack
        // The ack still reaches the caller, but the room does not count as joined, so the listener
        // is not told.
        assertFalse(joined.contains("room-1"));
    }

    @Test
    public void joinWaitsForTheConnection() throws Exception {
        // No connection yet, so join returns false; the room is still kept, and its join goes out
        // once connect runs.
        assertFalse(QimClient.getChatSession().join("room-1", new RoomEventHandler()));
        connect();
        await(() -> server.joins.size() == 1);
        assertEquals("room-1", server.joins.get(0));
    }

    @Test
    public void roomIsJoinedAgainAfterReconnecting() throws Exception {
        connect();
        QimClient.getChatSession().join("room-1", new RoomEventHandler());
        server.send("join_ack", "room-1");
        // Exactly one join before the drop, so any later join must come from the reconnect.
        await(() -> joined.contains("room-1") && server.joins.size() == 1);
        final int before = server.joins.size();
        server.dropAll();
        await(() -> !QimClient.isConnected());
        // Advances past the 6 s reconnect delay; after reconnecting, the client sends the join for
        // room-1 again with no new call from the test.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        await(() -> server.joins.size() > before);
    }

    @Test
    public void leavingSendsLeaveAndClosesTheRoom() throws Exception {
        connect();
        RoomClient room = QimClient.getChatSession();
        room.join("room-1", new RoomEventHandler());
        server.send("join_ack", "room-1");
        await(() -> joined.contains("room-1"));
        // leave returns false for a room that was never joined and true for a joined one.
        assertFalse(room.leave("room-2"));
        assertTrue(room.leave("room-1"));
        await(() -> server.leaves.size() == 1);
        // The server gets one leave, and then the listener is told that room-1 closed.
        await(() -> closed.contains("room-1"));
    }

    @Test
    public void aRoomLeftAndJoinedAgainAtOnceKeepsItsMessages() throws Exception {
        connect();
        final List<Response> got = new CopyOnWriteArrayList<>();
        RoomClient room = QimClient.getChatSession();
        room.join("room-1", new RoomEventHandler(), got::add);
        await(() -> server.joins.size() == 1);
        server.send("join_ack", "room-1");
        await(() -> got.size() == 1);
        // The leave succeeds; its close callback is still queued on the main thread, which this
        // test never advances.
        assertTrue(room.leave("room-1"));
        // back in before the leave's close has run on the main thread
        assertTrue(room.join("room-1", new RoomEventHandler(), got::add));
        // The second join is sent even though the earlier leave's close has not run yet.
        await(() -> server.joins.size() == 2);
        server.send("into_room", "room-1", "bob");
        await(() -> got.size() == 2);
        // The room event after the rejoin still reaches the handler, so the earlier leave does not
        // cut off the new join.
        assertEquals("into_room", got.get(1).getEventName());
    }
}
