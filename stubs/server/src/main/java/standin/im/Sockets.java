package standin.im;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import standin.http.Json;
import standin.state.Accounts;
import standin.state.Accounts.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM socket: a socket.io server (netty-socketio 1.7, the Engine.IO v3 / socket.io v2 protocol
 * that the app's socket.io-client 1.0.0 speaks) on its own port. A client is bound to the account
 * of the login ticket it connects with (query parameter ticket_id, ticket or token); parts add
 * their events on {@link #server()} and reach users with {@link #push}. When a login ticket ends
 * (newer login, forced expiry) its sockets get "ticket_expire"; after the app's own logout they are only unbound.
 */
public final class Sockets {

    private final SocketIOServer server;
    private final Accounts accounts;
    private final String url;
    /** client session id -> account uuid (absent for a client without a valid login ticket). */
    private final Map<UUID, String> userOfClient = new ConcurrentHashMap<>();
    private final Map<UUID, String> ticketOfClient = new ConcurrentHashMap<>();

    public Sockets(String host, int port, Accounts accounts) {
        this.accounts = accounts;
        this.url = "http://" + host + ":" + port;
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        server = new SocketIOServer(config);
        server.addConnectListener(this::bind);
        accounts.onTicketDropped((ticket, uuid, byItsHolder) -> {
            for (SocketIOClient client : server.getAllClients()) {
                if (ticket.equals(ticketOfClient.get(client.getSessionId()))) {
                    if (!byItsHolder) {  // the app that logged out knows; told, it says the login was taken elsewhere
                        client.sendEvent("ticket_expire", "登录已过期，请重新登录");
                    }
                    userOfClient.remove(client.getSessionId());
                    ticketOfClient.remove(client.getSessionId());
                }
            }
        });
    }

    private void bind(SocketIOClient client) {
        HandshakeData hs = client.getHandshakeData();
        String ticket = null;
        for (String name : new String[]{"ticket_id", "ticket", "token"}) {
            String v = hs.getSingleUrlParam(name);
            if (v != null && !v.isEmpty()) {
                ticket = v;
                break;
            }
        }
        Account account = accounts.accountOfTicket(ticket);
        if (account != null) {
            userOfClient.put(client.getSessionId(), account.uuid);
            ticketOfClient.put(client.getSessionId(), ticket);
        }
    }

    /** The socket URL the app config hands out (AppConfigInfo.socket_url). */
    public String url() {
        return url;
    }

    /** The netty-socketio server, for parts to add event listeners on (before or after start). */
    public SocketIOServer server() {
        return server;
    }

    /** The account bound to a client, or null (connected without a valid login ticket). */
    public Account userOf(SocketIOClient client) {
        return accounts.byUuid(userOfClient.get(client.getSessionId()));
    }

    /** The connected clients of an account. */
    public List<SocketIOClient> clientsOf(String uuid) {
        List<SocketIOClient> list = new ArrayList<>();
        for (SocketIOClient client : server.getAllClients()) {
            if (uuid != null && uuid.equals(userOfClient.get(client.getSessionId()))) {
                list.add(client);
            }
        }
        return list;
    }

    /** Sends an event to every connected client of the account; returns how many got it. */
    public int push(String uuid, String event, Object... args) {
        List<SocketIOClient> clients = clientsOf(uuid);
        for (SocketIOClient client : clients) {
            client.sendEvent(event, args);
        }
        return clients.size();
    }

    /**
     * A room's message to the others in its channel (the clients that sent ImHandler's "join" with
     * the room id): event "room_msg" with the message's kind (chat, gift, enter) and its fields as
     * the JSON of the app's message class, the sender's accountUuid, nickName and avatar first.
     */
    public void roomMsg(String room, Account sender, String kind, Object... fields) {
        roomMsg(room, sender, false, kind, fields);
    }

    /** The same, to the sender's clients in the channel too when toSender (a message the server makes, that his app can't show of itself). */
    public void roomMsg(String room, Account sender, boolean toSender, String kind, Object... fields) {
        Map<String, Object> msg = Json.obj("accountUuid", sender.uuid, "nickName", sender.nickname, "avatar", sender.avatar);
        msg.putAll(Json.obj(fields));
        String json = Json.toJson(msg);
        for (SocketIOClient client : server.getRoomOperations(room).getClients()) {
            if (toSender || !sender.uuid.equals(userOfClient.get(client.getSessionId()))) {
                client.sendEvent("room_msg", kind, json);
            }
        }
    }

    /** The uuids of the accounts that have a socket now. */
    public Set<String> onlineUsers() {
        return Set.copyOf(userOfClient.values());
    }

    public void start() {
        // added last, after the parts' own disconnect listeners, which still find the account of the client that went
        server.addDisconnectListener(client -> {
            userOfClient.remove(client.getSessionId());
            ticketOfClient.remove(client.getSessionId());
        });
        server.start();
    }

    public void stop() {
        server.stop();
    }
}
