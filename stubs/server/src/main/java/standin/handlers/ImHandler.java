package standin.handlers;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import standin.Server;
import standin.http.Json;
import standin.http.Reply;
import standin.http.Req;
import standin.http.Routes;
import standin.state.Accounts.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part im (com.veltavio.imbase, imchat, module.im, module.msg). HTTP: private chat history, send
 * (refused when the receiver blocked the sender), read time, system messages, the comment and like notices (MessageApi). Socket: every pushed
 * message (private_msg, system_notice, like_notice, review_notice; args msg_id, message JSON) stays
 * pending for its receiver until the app answers "msg_ack" with its id, and is sent again each time
 * that account connects; "join" / "leave" a room (arg room id) answer "join_ack" (room id) and tell
 * the room "into_room" (room id, account uuid); "rong_send" relays the legacy chat's messages ("blocked"
 * when the target blocked the sender), held for a target whose legacy IM (a socket with query rong=1) is not on
 * and handed to it when it connects, kept until it acknowledges them, as RongCloud keeps offline messages; "rong_black" tells whether the user
 * blocked an account.
 */
public final class ImHandler implements Part {

    /** Senders of the notice conversations (ImTypeConstants.UUID_*). */
    static final String SYS_NOTICE = "sysnotice";
    static final String LIKE_NOTICE = "likenotice";
    static final String REVIEW_NOTICE = "reviewnotice";

    /** One stored message; what each side sees is made by {@link #view}. */
    static final class Msg {
        final String msgId;
        final String type;
        final String sender;
        final String receiver;
        final long createTime;
        final Map<String, Object> content;
        final Map<String, Object> senderInfo;

        Msg(String msgId, String type, String sender, String receiver, long createTime,
            Map<String, Object> content, Map<String, Object> senderInfo) {
            this.msgId = msgId;
            this.type = type;
            this.sender = sender;
            this.receiver = receiver;
            this.createTime = createTime;
            this.content = content;
            this.senderInfo = senderInfo;
        }
    }

    private final AtomicLong ids = new AtomicLong();
    private final List<Msg> messages = new ArrayList<>();
    /** Receiver uuid -> its pushed messages not acked yet, oldest first. */
    private final Map<String, List<Msg>> pending = new LinkedHashMap<>();
    /** "reader|other" -> when the reader last read the conversation (seconds). */
    private final Map<String, Long> readTimes = new LinkedHashMap<>();
    /** Target uuid -> the legacy chat's messages (rong_msg args) sent while its legacy IM was not on and not acknowledged yet, oldest first. */
    private final Map<String, List<Object[]>> heldRong = new LinkedHashMap<>();
    /** "sender|receiver|day" of the say-hi's sent. */
    private final java.util.Set<String> greeted = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private Server server;
    /** The running handler: the moments part's actions send their notices through it (momentNotice). */
    static volatile ImHandler current;

    @Override
    public void register(Routes routes, Server server) {
        this.server = server;
        current = this;
        routes.add("/Message/privateMsgDetail", this::privateMsgDetail);
        routes.add("/Message/sendPrivateMsg", this::sendPrivateMsg);
        routes.add("/Message/setMsgDetailReadTime", this::setReadTime);
        routes.add("/Message/systemMsgDetail", this::systemMsgDetail);
        routes.add("/Message/reviewList", req -> noticeList(req, REVIEW_NOTICE));
        routes.add("/Message/likeList", req -> noticeList(req, LIKE_NOTICE));
        // For scripts and tests: a system, like or review notice to an account (type, account_uuid, content).
        routes.add("/_standin/im/notice", this::notice);
        // The legacy chat (imchat ChatMessageActivity): the relation with the other account (friends
        // follow each other), its push settings, and the record of a sent text (the text goes by "rong_send").
        routes.add("/Message/getChatInfo", req -> {
            Account me = req.requireUser();
            Account other = server.accounts.byUuid(req.required("uuid"));
            if (other == null) {
                return Reply.fail("用户不存在");
            }
            boolean friends = follows(me, other.uuid) && follows(other, me.uuid);
            Object[] host = CallHandler.chatHostStatus(other.uuid);
            return Reply.ok(Json.obj("status", friends ? "1" : "0", "is_daguan", "0", "letter_less", "0",
                    "black_time", "", "apply_status", host[0], "video_status", host[1],
                    "sayhello", Json.obj("remain_time", friends || greeted.contains(me.uuid + "|" + other.uuid + "|" + java.time.LocalDate.now()) ? 0 : 1)));
        });
        // The legacy chat's say-hi to a stranger (the request itself goes by "rong_send"): one a day to each account.
        routes.add("/Call/sayHi", req -> {
            Account me = req.requireUser();
            Account other = server.accounts.byUuid(req.required("to_account_uuid"));
            if (other == null) {
                return Reply.fail("用户不存在");
            }
            greeted.add(me.uuid + "|" + other.uuid + "|" + java.time.LocalDate.now());
            return Reply.ok(null);
        });
        // The push settings of the account asked about (the chat's other side), as it set them (/Account/setPushConfig):
        // 私信推送 (is_letter_on) and 陌生人私信; on until set.
        routes.add("/Message/pushSetting", req -> {
            Account me = req.requireUser();
            Account other = server.accounts.byUuid(req.param("account_uuid", me.uuid));
            if (other == null) {
                return Reply.fail("用户不存在");
            }
            return Reply.ok(Json.obj("is_receive_message", String.valueOf(other.extra.getOrDefault("is_letter_on", "1")),
                    "is_stranger_on", String.valueOf(other.extra.getOrDefault("is_stranger_on", "1"))));
        });
        // The legacy chat's quiet hours (RongCloud's stand-in keeps them per user, as RongCloud's server does): startTime
        // ("HH:mm:ss", empty: none) and period (minutes) set them when sent; answered as they stand.
        routes.add("/Rong/quietHours", req -> {
            Account me = req.requireUser();
            if (req.param("startTime") != null) {
                me.extra.put("quiet_start", req.param("startTime"));
                me.extra.put("quiet_period", req.param("period", "0"));
            }
            return Reply.ok(Json.obj("startTime", me.extra.getOrDefault("quiet_start", ""), "period", me.extra.getOrDefault("quiet_period", "0")));
        });
        routes.add("/Call/sendMessage", req -> {
            Account me = req.requireUser();
            Account other = server.accounts.byUuid(req.required("to_account_uuid"));
            if (other == null) {
                return Reply.fail("用户不存在");
            }
            return Reply.ok(Json.obj("from_account_uuid", me.uuid, "to_account_uuid", other.uuid));
        });

        SocketIOServer io = server.sockets.server();
        io.addConnectListener(this::resendPending);
        io.addConnectListener(client -> {
            String uuid = isRong(client) ? userUuid(client) : null;
            List<Object[]> held;
            synchronized (this) {
                held = new ArrayList<>(heldRong.getOrDefault(uuid, new ArrayList<>()));
            }
            for (Object[] m : held) {  // held until the client says it has it: a socket dropped before leaves it for the next
                client.sendEvent("rong_msg", new AckCallback<>(Object.class) {
                    @Override
                    public void onSuccess(Object result) {
                        synchronized (ImHandler.this) {
                            heldRong.get(uuid).remove(m);
                        }
                    }
                }, m);
            }
        });
        io.addEventListener("msg_ack", String.class, (client, msgId, ack) -> acked(client, msgId));
        io.addEventListener("join", String.class, (client, roomId, ack) -> {
            Account user = server.sockets.userOf(client);
            client.joinRoom(roomId);
            client.sendEvent("join_ack", roomId);
            io.getRoomOperations(roomId).sendEvent("into_room", roomId, user == null ? "" : user.uuid);
        });
        io.addEventListener("leave", String.class, (client, roomId, ack) -> client.leaveRoom(roomId));
        // The legacy chat's messages (RongCloud's stand-in): target, kind, content JSON, sender JSON;
        // relayed to the target as "rong_msg" with the sender's id first, answered "ok".
        io.addMultiTypeEventListener("rong_send", (client, args, ack) -> {
            Account user = server.sockets.userOf(client);
            if (user == null) {
                ack.sendAckData("not_logged_in");
                return;
            }
            Account target = server.accounts.byUuid(args.get(0));
            if (target != null && inSet(target, "blocks", user.uuid)) {
                ack.sendAckData("blocked");
                return;
            }
            server.sockets.push(args.get(0), "rong_msg", user.uuid, args.get(1), args.get(2), args.get(3));
            synchronized (this) {
                if (io.getAllClients().stream().noneMatch(c -> isRong(c) && args.get(0).equals(userUuid(c)))) {
                    heldRong.computeIfAbsent(args.get(0), k -> new ArrayList<>()).add(new Object[]{user.uuid, args.get(1), args.get(2), args.get(3)});
                }
            }
            ack.sendAckData("ok");
        }, String.class, String.class, String.class, String.class);
        // The legacy chat asks whether its user blocked the other account (arg uuid): answered "1" or "0".
        io.addEventListener("rong_black", String.class, (client, uuid, ack) -> {
            Account user = server.sockets.userOf(client);
            ack.sendAckData(user != null && inSet(user, "blocks", uuid) ? "1" : "0");
        });
    }

    private static boolean isRong(SocketIOClient client) {
        return "1".equals(client.getHandshakeData().getSingleUrlParam("rong"));
    }

    private String userUuid(SocketIOClient client) {
        Account user = server.sockets.userOf(client);
        return user == null ? null : user.uuid;
    }

    /** Whether the account follows uuid (the set the user part keeps in the account). */
    private static boolean follows(Account account, String uuid) {
        return inSet(account, "follows", uuid);
    }

    /** Whether uuid is in the account's set of that name ("follows", "blocks": the user part keeps them). */
    private static boolean inSet(Account account, String name, String uuid) {
        Object set = account.extra.get(name);
        return set instanceof java.util.Set<?> members && members.contains(uuid);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> profile(Account account) {
        return Json.obj("nickname", account.nickname == null ? "" : account.nickname,
                "avatar", account.avatar == null ? "" : account.avatar,
                "sex_type", account.sexType == null ? "0" : account.sexType);
    }

    /** The message as the account `forUuid` sees it (direction send or receive). */
    static Map<String, Object> view(Msg m, String forUuid) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("msg_id", m.msgId);
        v.put("msg_type", m.type);
        v.put("sender_uuid", m.sender);
        v.put("receiver_uuid", m.receiver);
        v.put("create_time", m.createTime);
        v.put("direction", m.sender.equals(forUuid) ? "send" : "receive");
        v.put("send_status", 0);
        v.put("msg_content", m.content);
        v.put("account_info", m.senderInfo);
        // a private message's jump (its notification's tap) is the chat with its sender, by the chat's route and extras
        v.put("relaction", "private_msg".equals(m.type) && m.receiver.equals(forUuid)
                ? "/imbase/ImMsgDetail?accountId=" + query(m.sender) + "&nickname=" + query(m.senderInfo.get("nickname"))
                + "&avatar=" + query(m.senderInfo.get("avatar"))
                : m.content.get("relaction"));
        return v;
    }

    private static String query(Object value) {
        return java.net.URLEncoder.encode(String.valueOf(value), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
    }

    private synchronized Msg store(String type, String sender, String receiver, Map<String, Object> content,
                                   Map<String, Object> senderInfo) {
        Msg m = new Msg("m" + ids.incrementAndGet(), type, sender, receiver, now(), content, senderInfo);
        messages.add(m);
        pending.computeIfAbsent(receiver, k -> new ArrayList<>()).add(m);
        return m;
    }

    private void push(Msg m) {
        server.sockets.push(m.receiver, m.type, m.msgId, Json.toJson(view(m, m.receiver)));
    }

    private void resendPending(SocketIOClient client) {
        Account user = server.sockets.userOf(client);
        if (user == null) {
            return;
        }
        List<Msg> unacked;
        synchronized (this) {
            unacked = new ArrayList<>(pending.getOrDefault(user.uuid, new ArrayList<>()));
        }
        for (Msg m : unacked) {
            client.sendEvent(m.type, m.msgId, Json.toJson(view(m, user.uuid)));
        }
    }

    private synchronized void acked(SocketIOClient client, String msgId) {
        Account user = server.sockets.userOf(client);
        List<Msg> list = user == null ? null : pending.get(user.uuid);
        if (list != null) {
            list.removeIf(m -> m.msgId.equals(msgId));
        }
    }

    /** ticket_id, account_uuid, private_msg_type (normal_text), content, img. */
    private Reply sendPrivateMsg(Req req) {
        Account me = req.requireUser();
        Account other = server.accounts.byUuid(req.required("account_uuid"));
        if (other == null) {
            return Reply.fail("用户不存在");
        }
        if (inSet(other, "blocks", me.uuid)) {
            return Reply.fail("对方已将你加入黑名单");
        }
        String text = req.param("content", "");
        String img = req.param("img", "");
        if (text.trim().isEmpty() && img.isEmpty()) {
            return Reply.fail("消息不能为空");
        }
        Msg m = store("private_msg", me.uuid, other.uuid,
                Json.obj("private_msg_type", req.param("private_msg_type", "normal_text"), "content", text, "pic_url", img),
                profile(me));
        push(m);
        // the sender's copy names the conversation's other side, as the app's own copy of a sent message does
        // (ChatMessagePresenter.createTextMessage): the app keeps it as the row of that conversation
        Map<String, Object> mine = view(m, me.uuid);
        mine.put("account_info", profile(other));
        return Reply.ok(mine);
    }

    /**
     * ticket_id, account_uuid, create_time (empty: the newest; else older than it), limit: the
     * conversation oldest first.
     */
    private Reply privateMsgDetail(Req req) {
        Account me = req.requireUser();
        String other = req.required("account_uuid");
        String before = req.param("create_time", "");
        int limit = req.intParam("limit", 100);
        List<Map<String, Object>> page = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && page.size() < limit; i--) {
                Msg m = messages.get(i);
                boolean between = (m.sender.equals(me.uuid) && m.receiver.equals(other))
                        || (m.sender.equals(other) && m.receiver.equals(me.uuid));
                if (between && "private_msg".equals(m.type)
                        && (before.isEmpty() || m.createTime < Long.parseLong(before))) {
                    page.add(0, view(m, me.uuid));
                }
            }
        }
        return Reply.ok(page);
    }

    /** ticket_id, account_uuid: the reader has read the conversation up to now. */
    private Reply setReadTime(Req req) {
        Account me = req.requireUser();
        String other = req.required("account_uuid");
        long time = now();
        synchronized (this) {
            readTimes.put(me.uuid + "|" + other, time);
        }
        return Reply.ok(Json.obj("read_time", time));
    }

    /** ticket_id, page, limit: the account's system messages, newest first. */
    private Reply systemMsgDetail(Req req) {
        Account me = req.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg m = messages.get(i);
                if ("system_notice".equals(m.type) && m.receiver.equals(me.uuid)) {
                    list.add(view(m, me.uuid));
                }
            }
        }
        return Reply.ok(page(req, list));
    }

    /** The page'th (from 1) run of limit rows, when the request pages (page, limit). */
    private static <T> List<T> page(Req req, List<T> all) {
        if (req.param("page") == null) {
            return all;
        }
        int limit = Math.max(1, req.intParam("limit", 20));
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** ticket_id, page, limit: the comments on (or likes of) the account's moments, newest first. */
    private Reply noticeList(Req req, String noticeSender) {
        Account me = req.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg m = messages.get(i);
                if (m.sender.equals(noticeSender) && m.receiver.equals(me.uuid)) {
                    Map<String, Object> row = new LinkedHashMap<>(m.content);
                    row.put("create_time", m.createTime);
                    list.add(row);
                }
            }
        }
        return Reply.ok(page(req, list));
    }

    /**
     * A moment notice from `from` to `to`, none to oneself: msg_type 1 a comment on my moment, 2 a reply
     * to my comment, 3 a like (QimMomentNoticeBean.MsgType); fields: moment_uuid, moment_content,
     * moment_img, moment_video_img, review_uuid, review_content, reply_uuid (a reply's), content. Listed by
     * reviewList / likeList, with the statuses momentItemDeleted keeps.
     */
    void momentNotice(Account from, Account to, String msgType, Map<String, Object> fields) {
        if (from.uuid.equals(to.uuid)) {
            return;
        }
        boolean like = "3".equals(msgType);
        // a comment's or reply's jump (its notification's tap) is the 评论 notices, by the app's route for them
        Map<String, Object> content = Json.obj("private_msg_type", "normal_text", "content", "", "relaction", like ? "" : "m=chatim&a=review_notice",
                "title", "", "account_uuid", from.uuid, "msg_type", msgType, "status", "1", "moment_status", "1",
                "review_status", "1");
        content.putAll(profile(from));
        content.putAll(fields);
        push(store(like ? "like_notice" : "review_notice", like ? LIKE_NOTICE : REVIEW_NOTICE, to.uuid, content,
                Json.obj("nickname", like ? "赞" : "评论", "avatar", "")));  // named as the screen each opens
    }

    /**
     * The moments part deleted a moment, a review or a reply (uuid): the moment notices that name it
     * say so, as the app reads them (QimMomentNoticeBean): moment_status 0 for their moment,
     * review_status 0 for their review, status 0 where it is the notice's own comment (msg_type 1)
     * or reply (reply_uuid).
     */
    synchronized void momentItemDeleted(String uuid) {
        for (Msg m : messages) {
            if (!REVIEW_NOTICE.equals(m.sender) && !LIKE_NOTICE.equals(m.sender)) {
                continue;
            }
            Map<String, Object> c = m.content;
            if (uuid.equals(c.get("moment_uuid"))) {
                c.put("moment_status", "0");
            }
            if (uuid.equals(c.get("review_uuid"))) {
                c.put("review_status", "0");
            }
            if (uuid.equals(c.get("reply_uuid")) || ("1".equals(c.get("msg_type")) && uuid.equals(c.get("review_uuid")))) {
                c.put("status", "0");
            }
        }
    }

    /**
     * type (system_notice, like_notice, review_notice), account_uuid, content, relaction; for like
     * and review also from_uuid (who), moment_uuid, moment_content, moment_img, review_uuid,
     * review_content: stored and pushed.
     */
    private Reply notice(Req req) {
        String type = req.required("type");
        String sender;
        switch (type) {
            case "system_notice":
                sender = SYS_NOTICE;
                break;
            case "like_notice":
                sender = LIKE_NOTICE;
                break;
            case "review_notice":
                sender = REVIEW_NOTICE;
                break;
            default:
                return Reply.fail("unknown notice type: " + type);
        }
        Account to = server.accounts.byUuid(req.required("account_uuid"));
        if (to == null) {
            return Reply.fail("no such account");
        }
        Map<String, Object> content = Json.obj("private_msg_type", "normal_text", "content", req.param("content", ""),
                "relaction", req.param("relaction", ""), "title", req.param("title", ""));
        Account from = server.accounts.byUuid(req.param("from_uuid", ""));
        if (from != null) {
            content.put("account_uuid", from.uuid);
            content.put("nickname", from.nickname);
            content.put("avatar", from.avatar);
            content.put("sex_type", from.sexType);
        }
        for (String key : new String[]{"moment_uuid", "moment_content", "moment_img", "review_uuid", "review_content"}) {
            content.put(key, req.param(key, ""));
        }
        content.put("msg_type", type);
        Map<String, Object> info = Json.obj("nickname", "system_notice".equals(type) ? "系统消息" : "like_notice".equals(type) ? "赞" : "评论", "avatar", "");
        Msg m = store(type, sender, to.uuid, content, info);
        push(m);
        return Reply.ok(view(m, to.uuid));
    }
}
