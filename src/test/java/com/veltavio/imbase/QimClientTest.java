/*
 * Tests the IM client against an in-process FakeSocketIoServer. Each test gets a new server and
 * calls QimClient.init with a token provider unique to that test, then drives the server: a
 * connect, a pushed event or a dropped socket. It then checks what the server recorded and what
 * the client reported to its listeners or the EventBus. tearDown releases the client before
 * shutting the server down, so the next test starts with a client that is not initialised.
 */
package com.veltavio.imbase;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Application;

import com.veltavio.base.event.EventTicketExpire;
import com.veltavio.imbase.bean.IMAccountKickedOut;
import com.veltavio.imbase.socket.Response;
import com.veltavio.imbase.socket2.SocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import de.greenrobot.event.EventBus;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static com.veltavio.imbase.FakeSocketIoServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The IM socket client: connecting with the ticket, the server's ticket expiry, reconnecting.
 */
@RunWith(AppTestRunner.class)
public class QimClientTest {

    /**
     * Rebuilt in setUp for each test and shut down in tearDown, after the client has been
     * released.
     */
    private FakeSocketIoServer server;

    @Before
    public void setUp() throws Exception {
        server = new FakeSocketIoServer();
        Application app = RuntimeEnvironment.getApplication();
        ClientConfig config = new ClientConfig();
        config.setIconAndTitleResIds(android.R.drawable.sym_def_app_icon, android.R.drawable.sym_def_app_icon);
        // The nanoTime suffix gives each test its own user string, which the token provider below
        // returns on every fetch.
        final String user = "qc" + System.nanoTime();
        config.setTokenProvider(new ClientConfig.TokenProvider() {
            @Override
            public String fetchToken() {
                return user;
            }
        });
        // Static init, paired with release in tearDown; the tests then reach the client only
        // through QimClient's static methods.
        QimClient.init(app, false, config);
    }

    @After
    public void tearDown() throws Exception {
        // The client is released first and the server stopped second, the reverse of setUp, where
        // the server was built before init.
        QimClient.release();
        server.shutdown();
    }

    @Test
    public void connectsWithTheTicketInTheHandshake() throws Exception {
        server.connect("ticket-1");
        // The first recorded handshake must carry the ticket as a token= query value; the
        // handshake text doubles as the failure message.
        assertTrue(server.handshakes.get(0), server.handshakes.get(0).contains("token=ticket-1"));
    }

    /** Stands for the app's screens that log out on EventTicketExpire. */
    public static class TicketExpiryWatcher {
        /**
         * Copy-on-write, so adds from whichever thread posts the event and the reads in the test
         * need no lock.
         */
        final List<EventTicketExpire> events = new CopyOnWriteArrayList<>();

        public void onEvent(EventTicketExpire event) {
            events.add(event);
        }
    }

    @Test
    public void ticketExpiryLogsOutAndReachesTheStateListeners() throws Exception {
        final TicketExpiryWatcher watcher = new TicketExpiryWatcher();
        // Registered before the push so the bus has a subscriber when the expiry arrives; the
        // default EventBus outlives the test, hence the unregister at the end.
        EventBus.getDefault().register(watcher);
        final List<Response> got = new CopyOnWriteArrayList<>();
        QimClient.addStateListener(new SocketListener() {
            @Override
            public void onSocketReady(Response response) {
                got.add(response);
            }
        });
        server.connect("ticket-1");
        server.send("ticket_expire", "登录已过期，请重新登录");
        // Pushes arrive on the client's own thread, so the test polls until the state listener has
        // been called.
        await(() -> !got.isEmpty());
        assertEquals("ticket_expire", got.get(0).getEventName());
        assertEquals("登录已过期，请重新登录", ((IMAccountKickedOut) got.get(0).getData()).getReason());
        // Exactly one event: the single ticket_expire push both reaches the state listener and
        // posts one EventTicketExpire on the bus.
        assertEquals(1, watcher.events.size());
        EventBus.getDefault().unregister(watcher);
    }

    @Test
    public void reconnectsAfterTheServerDropsTheSocket() throws Exception {
        server.connect("ticket-1");
        server.dropAll();
        // Waits until the client itself has seen the drop, so the retry is scheduled before the
        // main looper is advanced by 6 s.
        await(() -> !QimClient.isConnected());
        // The retry runs 6 s after the drop.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        await(() -> QimClient.isConnected() && server.handshakes.size() >= 2);  // the server records it after the client is told
        // Exactly two handshakes: one drop leads to one reconnect, not several.
        assertEquals(2, server.handshakes.size());
        assertTrue(server.handshakes.get(1).contains("token=ticket-1"));
    }

    @Test
    public void releasedClientIgnoresListenersAndSends() {
        // An early release; tearDown releases again afterwards.
        QimClient.release();
        assertFalse(QimClient.isInited());
        // Once released, joinRoom returns false instead of sending a join.
        assertFalse(QimClient.joinRoom("r1", new com.veltavio.imbase.parser.RoomEventHandler()));
    }
}
