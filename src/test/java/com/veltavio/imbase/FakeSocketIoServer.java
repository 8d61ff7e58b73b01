package com.veltavio.imbase;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.veltavio.imbase.socket2.EmptySocketStateListener;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Test helper: the server end of the IM socket (netty-socketio, as the stand-in server), on a free
 * port. Records each connection's handshake URL and the "msg_ack", "join" and "leave" events the
 * client emits; sends events to all clients; drops them.
 */
final class FakeSocketIoServer {

    final List<String> handshakes = new CopyOnWriteArrayList<>();
    final List<String> acks = new CopyOnWriteArrayList<>();
    final List<String> joins = new CopyOnWriteArrayList<>();
    final List<String> leaves = new CopyOnWriteArrayList<>();
    private final SocketIOServer server;
    private final int port;

    FakeSocketIoServer() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> handshakes.add(client.getHandshakeData().getUrl()));
        server.addEventListener("msg_ack", String.class, (client, id, ack) -> acks.add(id));
        server.addEventListener("join", String.class, (client, room, ack) -> joins.add(room));
        server.addEventListener("leave", String.class, (client, room, ack) -> leaves.add(room));
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + port;
    }

    void send(String event, Object... args) {
        server.getBroadcastOperations().sendEvent(event, args);
    }

    /**
     * Connects the IM client with the token until the app has had the connection (its listeners hear of it on the
     * main looper, after the socket says connected) and this server has it (socket.io sends the client its connect
     * before this server joins it to the room it broadcasts to and runs the connect listener).
     */
    void connect(String token) throws Exception {
        final AtomicBoolean had = new AtomicBoolean();
        QimClient.addConnectListener(new EmptySocketStateListener() {
            @Override
            public void onConnected(Object... args) {
                had.set(true);
            }
        });
        final int before = handshakes.size();
        QimClient.connect(url(), token);
        await(() -> had.get() && handshakes.size() > before);
    }

    /** Disconnects every client from the server side. */
    void dropAll() {
        for (SocketIOClient client : new ArrayList<>(server.getAllClients())) {
            client.disconnect();
        }
    }

    void shutdown() {
        server.stop();
    }

    /**
     * Runs the main looper (where the IM client delivers everything) until the condition holds;
     * fails after 10 s.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
