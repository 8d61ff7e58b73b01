package standin.handlers;

import com.corundumstudio.socketio.SocketIOClient;

import standin.Server;
import standin.http.Json;
import standin.http.Reply;
import standin.http.Req;
import standin.http.Routes;
import standin.state.Accounts.Account;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * Part peipei (com.veltavio.peipeipro): game screen-streaming rooms. A host opens a room (title, cover, game) and gets
 * a publish url; the game and star lists, a room's info, its chat and the end summary come from the rooms kept here.
 */
public final class PeipeiHandler implements Part {

    /** The games a host may stream. */
    private static final String[][] GAMES = {{"1", "王者荣耀"}, {"2", "和平精英"}, {"3", "英雄联盟"}};

    private static final class Room {
        final Account host;
        String title;
        String coverUrl;
        String gameId;
        boolean live;
        long startedAt;
        int onlines;  // the viewers who came (the end's summary)
        final Set<String> viewers = new HashSet<>();  // the audience now: accounts that asked the room's info and have not left its channel
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> reports = new ArrayList<>();

        Room(Account host) {
            this.host = host;
        }
    }

    private final Map<String, Room> rooms = new LinkedHashMap<>();

    @Override
    public void register(Routes routes, Server server) {
        routes.add("/Live/getOpenLiveConfig", req -> {
            Account me = req.requireUser();
            Room last = room(me.uuid);
            List<Object> games = new ArrayList<>();
            for (String[] game : GAMES) {
                games.add(Json.obj("id", game[0], "name", game[1]));
            }
            return Reply.ok(Json.obj("title", last == null ? "" : last.title,
                    "cover_url", last == null ? "" : last.coverUrl,
                    "game_id", last == null ? "" : last.gameId,
                    "game_list", games));
        });

        routes.add("/Live/openLive", req -> {
            Account me = req.requireUser();
            String gameId = req.required("game_id");
            if (gameName(gameId) == null) {
                return Reply.fail("请选择游戏");
            }
            synchronized (rooms) {
                Room room = rooms.computeIfAbsent(me.uuid, uuid -> new Room(me));
                room.title = req.param("title", me.nickname + "的直播间");
                // the cover comes as the upload's JSON (its img_name, as the form sends it); the room keeps the upload's key
                java.util.regex.Matcher cover = java.util.regex.Pattern.compile("\"img_name\":\"/?([^\"]+)\"").matcher(req.param("cover_url", ""));
                room.coverUrl = cover.find() ? cover.group(1) : "";
                room.gameId = gameId;
                room.live = true;
                room.startedAt = System.currentTimeMillis();
                room.onlines = 0;
                room.viewers.clear();
            }
            return Reply.ok(Json.obj("rtmp_publish_url", streamUrl(server, me.uuid)));
        });

        routes.add("/Live/endLive", req -> {
            Account me = req.requireUser();
            Room room = room(me.uuid);
            if (room == null || !room.live) {
                return Reply.fail("当前没有直播");
            }
            room.live = false;
            // the stream's state, as the screens in the room's channel hear it: 2, ended by its host (0 and 3 read as closed by the admins)
            server.sockets.server().getRoomOperations(me.uuid).sendEvent("room_info", "2", String.valueOf(room.viewers.size()));
            long seconds = (System.currentTimeMillis() - room.startedAt) / 1000;
            return Reply.ok(Json.obj("avatar", me.avatar, "nickname", me.nickname,
                    "live_time", String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60),
                    "onlines_num", String.valueOf(room.onlines)));
        });

        // The operators make a host a star, with the tags his row shows (a comma list); the app has no way to.
        routes.add("/_standin/star", req -> {
            Account host = server.accounts.byUuid(req.required("account_uuid"));
            host.extra.put("star_tags", List.of(req.param("tags", "").split(",")));
            return Reply.ok(null);
        });
        routes.add("/Host/getGameHostList", req -> Reply.ok(Json.obj("host_list", page(req, hosts(server, true, null)))));
        routes.add("/Host/getStarHostList", req -> Reply.ok(Json.obj("host_list", page(req, hosts(server, false, null)))));
        routes.add("/Host/getFollowHostList", req -> {
            Account me = req.requireUser();
            return Reply.ok(Json.obj("host_list", page(req, hosts(server, null, follows(me)))));
        });

        routes.add("/Room/getAccountRoomInfo", req -> roomInfo(req, server));
        routes.add("/Room/getAccountStarRoomInfo", req -> roomInfo(req, server));

        routes.add("/Account/getLiveAccountInfo", req -> {
            Account me = req.user();
            Account who = server.accounts.byUuid(req.required("account_uuid"));
            if (who == null) {
                return Reply.fail("用户不存在");
            }
            // the card reads age, constellation and the city of baseaddr (the user part's "province,city" ids)
            return Reply.ok(Json.obj("nickname", who.nickname, "avatar", who.avatar, "sex_type", who.sexType,
                    "age", MomentsHandler.age(who), "constellation", MomentsHandler.constellation(MomentsHandler.born(who)),
                    "baseaddr", String.valueOf(who.extra.getOrDefault("baseaddr", "")),
                    "is_follow", me != null && follows(me).contains(who.uuid) ? "1" : "0"));
        });

        routes.add("/Report/reportGuest", req -> {
            req.requireUser();
            Room room = room(req.required("host_uuid"));
            if (room == null) {
                return Reply.fail("直播间不存在");
            }
            synchronized (rooms) {
                room.reports.add(Json.obj("account_uuid", req.required("account_uuid"), "content", req.param("content", "")));
            }
            return Reply.ok(null);
        });

        // a viewer leaves the room's channel as the watch screen closes: he is out of its audience
        BiConsumer<SocketIOClient, String> leave = (client, roomId) -> {
            Account user = server.sockets.userOf(client);
            Room room = room(roomId);
            if (user != null && room != null) {
                synchronized (rooms) {
                    if (room.viewers.remove(user.uuid)) {
                        tellAudience(server, room);
                    }
                }
            }
        };
        server.sockets.server().addEventListener("leave", String.class, (client, roomId, ack) -> leave.accept(client, roomId));
        // a viewer whose app died or lost its socket leaves so each room he watched, unless another socket of his
        // is in its channel still (his app reconnected before the old socket was seen to go)
        server.sockets.server().addDisconnectListener(client -> {
            Account user = server.sockets.userOf(client);
            synchronized (rooms) {
                for (Room room : rooms.values()) {
                    if (user != null && room.viewers.contains(user.uuid)
                            && server.sockets.clientsOf(user.uuid).stream().noneMatch(c -> c.getAllRooms().contains(room.host.uuid))) {
                        leave.accept(client, room.host.uuid);
                    }
                }
            }
        });
        routes.add("/Room/getInstantMessage", req -> chat(req, server));
        routes.add("/Room/getStarInstantMessage", req -> chat(req, server));
    }

    private Reply roomInfo(Req req, Server server) {
        Account me = req.user();
        Room room = room(req.required("host_uuid"));
        if (room == null) {
            return Reply.fail("直播间不存在");
        }
        synchronized (rooms) {
            if (room.viewers.add(me == null ? UUID.randomUUID().toString() : me.uuid)) {  // a guest has no account to leave by
                room.onlines++;
                tellAudience(server, room);
            }
        }
        return Reply.ok(Json.obj("host_uuid", room.host.uuid, "nickname", room.host.nickname,
                "avatar", room.host.avatar, "onlines", String.valueOf(room.viewers.size()),
                "game_name", gameName(room.gameId), "title", room.title,
                "is_follow", me != null && follows(me).contains(room.host.uuid) ? "1" : "0"));
    }

    /** A live room's audience changed: the screens in its channel hear its state (1, on air) and the audience now. */
    private static void tellAudience(Server server, Room room) {
        if (room.live) {
            server.sockets.server().getRoomOperations(room.host.uuid).sendEvent("room_info", "1", String.valueOf(room.viewers.size()));
        }
    }

    /** A chat line: kept with the room and pushed to everyone in its channel (the host's uuid) as the room's "chat" event. */
    private Reply chat(Req req, Server server) {
        Account me = req.requireUser();
        String message = req.required("message");
        Room room = room(req.required("room_id"));
        if (room == null || !room.live) {
            return Reply.fail("直播已结束");
        }
        synchronized (rooms) {
            room.messages.add(Json.obj("account_uuid", me.uuid, "nickname", me.nickname, "message", message));
        }
        server.sockets.server().getRoomOperations(room.host.uuid).sendEvent("chat", message, me.uuid, me.nickname, "1");
        return Reply.ok(null);
    }

    /** Live rooms, the latest started first: of hosts who are no stars (game list), of stars (star list), or followed hosts'. */
    private List<Object> hosts(Server server, Boolean gameList, Collection<String> hostsFollowed) {
        List<Object> list = new ArrayList<>();
        synchronized (rooms) {
            List<Room> latestFirst = new ArrayList<>(rooms.values());
            latestFirst.sort((a, b) -> Long.compare(b.startedAt, a.startedAt));
            for (Room room : latestFirst) {
                Object tags = room.host.extra.get("star_tags");
                if (!room.live || (gameList != null && gameList != (tags == null))
                        || (hostsFollowed != null && !hostsFollowed.contains(room.host.uuid))) {
                    continue;
                }
                list.add(Json.obj("host_uuid", room.host.uuid, "nickname", room.host.nickname,
                        "avatar", room.host.avatar, "sex_type", room.host.sexType, "cover_url", BaseHandler.imgUrl(server.url, room.coverUrl),
                        "title", room.title, "onlines", String.valueOf(room.viewers.size()),
                        "game_name", gameName(room.gameId), "rtmp_url", streamUrl(server, room.host.uuid),
                        "tag", tags == null ? Json.list() : tags));
            }
        }
        return list;
    }

    /** The page asked for (page from 1, limit rows a page), as the lists' load-more asks. */
    private static List<Object> page(Req req, List<Object> all) {
        int limit = Math.max(1, req.intParam("limit", 20));
        int from = Math.min(all.size(), (Math.max(1, req.intParam("page", 1)) - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    @SuppressWarnings("unchecked")
    private static Collection<String> follows(Account me) {
        Object follows = me.extra.get("follows");
        return follows instanceof Set ? (Set<String>) follows : new ArrayList<>();
    }

    private Room room(String hostUuid) {
        synchronized (rooms) {
            return rooms.get(hostUuid);
        }
    }

    private static String gameName(String gameId) {
        for (String[] game : GAMES) {
            if (game[0].equals(gameId)) {
                return game[1];
            }
        }
        return null;
    }

    private static String streamUrl(Server server, String hostUuid) {
        return server.url.replaceFirst("^http", "rtmp") + "/live/" + hostUuid;
    }
}
