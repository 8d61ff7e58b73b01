package standin.handlers;

import standin.Server;
import standin.http.Json;
import standin.http.Reply;
import standin.http.Req;
import standin.http.Routes;
import standin.state.Accounts;
import standin.state.Accounts.Account;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part call (com.veltavio.zenraren.call, and the gift bar of common.live4chat): 1-to-1 calls with
 * their channel, states, time and charge (per started minute, from the caller's beans to the host's call income),
 * the truth-or-dare moves inside a call, the hosts (lists, settings, applications), the call history
 * and reviews, and the voice rooms (rooms, mic seats, messages, the "who is the spy" game) and gifts.
 * The other side of a call or room hears of each move through the IM socket: event "call_push" with
 * a JSON object whose "type" says what happened (call_invite, call_accept, call_refuse, call_cancel,
 * call_end, tod_*), "chat_room" for a room's state, and "room_msg" for its messages and gifts.
 */
public final class CallHandler implements Part {
    /** A call rings this long before it counts as missed. */
    static final long RING_MS = 60_000L;
    static final int MIC_SEATS = 8;
    static final int PRICE_MAX = 100;
    static final int VIDEO_PRICE_MAX = 200;
    static final String[][] QUESTIONS = {{"1", "你最近一次心动是什么时候？"}, {"2", "说出你最想去的一个地方"},
            {"3", "你做过最疯狂的一件事是什么？"}, {"4", "你理想中的另一半是什么样的？"}};
    static final String[] DARES = {"对着镜头唱一句歌", "学一种小动物叫", "做一个鬼脸并保持五秒"};
    static final String[][] GIFTS = {{"g_rose", "玫瑰", "1"}, {"g_heart", "爱心", "10"}, {"g_car", "跑车", "100"},
            {LiveHandler.BANANA, "香蕉", "50"}, {LiveHandler.PIRATE_SHIP, "海盗船", "200"}};
    static final Object[] REPORT_TYPES = {"色情低俗", "广告骚扰", "辱骂攻击", "诈骗", "其他"};
    /** "Who is the spy": the civilians' word and the spy's. */
    static final String[][] SPY_WORDS = {{"苹果", "梨"}, {"牛奶", "豆浆"}, {"饺子", "包子"}, {"眼镜", "墨镜"}, {"蝴蝶", "蜜蜂"}};
    /** The room list card's cover of the room's game, "who is the spy" (the image host answers it as an icon). */
    static final String SPY_COVER = "chat_room_spy.png";
    static final String[][] TAGS = {{"1", "声音好听"}, {"2", "很有耐心"}, {"3", "聊得开心"}, {"4", "态度冷淡"}};
    /** The voice rooms' agreement (module 6), which the open-room screen asks its owner to agree to. */
    static final String VOICE_ROOM_AGREEMENT = "语音聊天室使用协议：文明聊天，禁止违规内容。";

    /** A call host's settings; a host is one only once approved. */
    static final class Host {
        final String uuid;
        volatile boolean approved;
        /** When the operators approved him (萌新 lists the newest first). */
        volatile long approvedAt;
        volatile boolean online;
        volatile int price = 10;
        volatile int videoPrice = 20;
        volatile String applyStatus = "0";
        /** The application for video calls, kept on its own (a voice host may apply for video): its status and its video. */
        volatile String videoApplyStatus = "0";
        volatile String videoApplied = "";
        volatile String audioIntro = "";
        /** Its length in seconds, as its upload measured it ("" unknown). */
        volatile String audioDuration = "";
        volatile String videoIntro = "";
        volatile String city = "";
        volatile String groupId = "";
        volatile boolean voiceOff;
        volatile boolean videoOn;

        Host(String uuid) {
            this.uuid = uuid;
        }
    }

    /** One call: requested (its channel handed out), ringing once the caller starts it, talking, then ended (with a reason). */
    static final class Call {
        final String id;
        final String caller;
        final String receiver;
        final String type;
        final int price;
        final int callerUid;
        final int receiverUid;
        volatile long createdAt = System.currentTimeMillis();
        volatile String state = "requested";
        volatile String endReason = "";
        volatile long acceptedAt;
        volatile long endedAt;
        volatile int chargedMinutes;
        volatile int star;
        /** The ids of the review's tags (as the summary sends them, comma-separated). */
        volatile String tagIds = "";
        /** The talk time the app last reported; its clock may run ahead of this server's. */
        volatile long reportedSeconds;

        Call(String id, String caller, String receiver, String type, int price, int callerUid, int receiverUid) {
            this.id = id;
            this.caller = caller;
            this.receiver = receiver;
            this.type = type;
            this.price = price;
            this.callerUid = callerUid;
            this.receiverUid = receiverUid;
        }

        String other(String uuid) {
            return uuid.equals(caller) ? receiver : caller;
        }

        long talkSeconds() {
            if (acceptedAt == 0) {
                return 0;
            }
            long end = endedAt == 0 ? System.currentTimeMillis() : endedAt;
            return Math.max((end - acceptedAt) / 1000, reportedSeconds);
        }
    }

    /** A voice room of its owner. */
    static final class Room {
        final String owner;
        final String chatNo;
        volatile String title;
        volatile String cover;
        /** When the owner last changed the cover (ms); he may change it once a week. */
        volatile long coverChangedAt;
        volatile String city;
        volatile String status = "1";
        /** When it last closed (s): its owner's page shows it. */
        volatile long closedAt;
        final Set<String> members = ConcurrentHashMap.newKeySet();
        final Set<String> applying = ConcurrentHashMap.newKeySet();
        /** When each asked for a seat (s). */
        final Map<String, Long> applyTimes = new ConcurrentHashMap<>();
        final Set<String> onMic = ConcurrentHashMap.newKeySet();
        /** Seated users whose mic the owner forbade. */
        final Set<String> muted = ConcurrentHashMap.newKeySet();
        /** Users the owner forbade to speak in the room (text and mic), until when (ms). */
        final Map<String, Long> forbidden = new ConcurrentHashMap<>();
        /** "Who is the spy": off, gathering (its players join) or playing; its players in the order they joined. */
        volatile String spyState = "off";
        final Set<String> spyPlayers = new java.util.LinkedHashSet<>();

        Room(String owner, String chatNo) {
            this.owner = owner;
            this.chatNo = chatNo;
        }
    }

    /** A red packet sent into a room (its owner's uuid): its beans are shared out among the first grabbers. */
    static final class RedPacket {
        final String id;
        final String room;
        final String sender;
        final int shares;
        final long beans;
        volatile long left;
        final Map<String, Long> got = new LinkedHashMap<>();

        RedPacket(String id, String room, String sender, long beans, int shares) {
            this.id = id;
            this.room = room;
            this.sender = sender;
            this.beans = beans;
            this.left = beans;
            this.shares = shares;
        }
    }

    /** Reports of users: where ("call:<call>" / "room:<owner>"), who, by whom, why. */
    final List<Map<String, Object>> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The gifts each account received in calls and in his voice room (his income page's 通话 and 聊天 lists), newest first. */
    private final Map<String, List<Map<String, Object>>> gifts = new ConcurrentHashMap<>();
    private final Map<String, RedPacket> redPackets = new ConcurrentHashMap<>();
    private Server server;
    private Accounts accounts;
    private final Map<String, Host> hosts = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();

    /** The voice room of owner as his personal page shows it, null when he has none. */
    static Map<String, Object> roomCard(String owner) {
        Room room = current == null ? null : current.rooms.get(owner);
        if (room == null) {
            return null;
        }
        List<Object> online = new ArrayList<>();  // those in it, whose avatars the card shows
        for (String uuid : room.members) {
            Account a = current.accounts.byUuid(uuid);
            if (a != null) {
                online.add(Json.obj("account_uuid", uuid, "avatar", str(a.avatar)));
            }
        }
        return Json.obj("title", room.title, "chat_status", room.status, "onlines", String.valueOf(room.members.size()),
                "cover_url", room.cover, "last_online_time", String.valueOf(room.closedAt), "online_account", online);
    }
    /** The guilds hosts may apply under: invite code -> the guild's name (set by /_standin/call/guild). */
    private final Map<String, String> guilds = new ConcurrentHashMap<>();
    private final Map<String, Integer> agoraUids = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** The running handler: the legacy chat (ImHandler's getChatInfo) asks it whether the other side may be called,
     * the user part's personal page which voice room to show (roomCard). */
    static volatile CallHandler current;

    @Override
    public void register(Routes routes, Server server) {
        current = this;
        this.server = server;
        this.accounts = server.accounts;
        // an app that logs out leaves its voice room (EventStopOldChatRoom) after its ticket is gone: a guest is out, an owner's room ends
        accounts.onTicketDropped((ticket, uuid, byItsHolder) -> rooms.values().forEach(room -> {
            if (byItsHolder && "1".equals(room.status) && room.owner.equals(uuid)) {
                endRoom(room, "2");
            } else if (byItsHolder && room.members.contains(uuid)) {
                leaveRoom(room, uuid);
            }
        }));
        // a call
        routes.add("/Call/requestCallChannel", this::requestCallChannel);
        routes.add("/Call/startCall", this::startCall);
        routes.add("/Call/acceptCall", this::acceptCall);
        routes.add("/Call/refuseCall", this::refuseCall);
        routes.add("/Call/endCall", this::endCall);
        routes.add("/Call/callHeartbeat", this::heartbeat);
        routes.add("/Call/truthOrDare", this::truthOrDare);
        routes.add("/Call/reportCall", req -> report(req, "call:" + req.param("channel_uuid", "")));
        routes.add("/Live/reportTypeList", req -> Reply.ok(Json.list(REPORT_TYPES)));
        routes.add("/Live/chatRoomReport", req -> report(req, "room:" + room(req).owner));
        // after the call
        routes.add("/Call/callHistory", this::history);
        routes.add("/Live/callGiftListType2", req -> giftIncome(req, true));
        routes.add("/Live/callGiftListOtherType", req -> giftIncome(req, false));
        routes.add("/Call/reviewTags", req -> Reply.ok(tags()));
        routes.add("/Call/submitCallReview", this::submitReview);
        // hosts
        routes.add("/Call/hostList", req -> hostPage(req, null));
        routes.add("/Call/nearHostList", req -> hostPage(located(req), req.param("city", "")));
        routes.add("/Call/recommendCallHosts", this::recommend);
        routes.add("/Call/callHostBanners", req -> Reply.ok(Json.list()));
        routes.add("/Call/callerGroups", req -> Reply.ok(groups()));
        routes.add("/Call/callerGroupList", req -> Reply.ok(groups()));
        routes.add("/Call/callerSetting", this::callerSetting);
        routes.add("/Call/applyCallerRecord", req -> Reply.ok(Json.obj("detail", Json.list(
                "找一个安静的环境", "用自然的语气介绍自己", "时长在5到30秒之间"))));
        routes.add("/Call/prepareApply", req -> {
            req.requireUser();
            return Reply.ok(null);
        });
        routes.add("/Call/applyCaller", this::applyCaller);
        // the invite code an applicant gives names the guild he applies under (type 2 call host, 3 voice room host)
        routes.add("/Live/checkInviteCode", req -> {
            String guild = guilds.get(req.required("invite_code"));
            return guild == null ? Reply.fail("该邀请码不存在，请确认后填写") : Reply.ok(Json.obj("title", guild));
        });
        // voice room hosts: the agreement (module 6), then the application (at once when certified, or with ID photos)
        routes.add("/Live/hostAgreementInfo", req -> Reply.ok(Json.obj("agreement_id", req.param("module", "0"),
                "content", "<p>语音聊天室主持协议：遵守平台规范，文明主持。</p>",
                "is_agreement", "1".equals(req.requireUser().extra.get("host_agreed_" + req.param("module", "6"))) ? "1" : "0")));
        routes.add("/Call/applyChatRoom", this::applyChatRoom);
        routes.add("/Live/chatRoomApply", this::applyChatRoom);
        routes.add("/Call/callHostSetting", this::hostSetting);
        // the host's level page, which his settings' 聊主等级 row opens (caller_level_relation names him)
        routes.add("/h5/callerLevel", req -> {
            Account a = accounts.byUuid(req.required("account_uuid"));
            return a == null ? Reply.raw(404, "text/plain; charset=utf-8", "no such account") : Reply.raw(200, "text/html; charset=utf-8",
                    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>聊主等级</title></head><body><h3>聊主等级</h3><p>Lv"
                            + callerLevel(a) + "</p></body></html>");
        });
        routes.add("/Call/forumAccountInfo", this::forumAccountInfo);
        routes.add("/Call/setCallStatus", this::setCallStatus);
        routes.add("/Call/callInvitationList", this::invitationList);
        routes.add("/Call/callInviteUsers", this::inviteUsers);
        routes.add("/Live/agreeHostAgreement", req -> {
            Account me = req.requireUser();
            req.required("agreement_id");
            me.extra.put("host_agreed_" + req.param("module", "6"), "1");
            return Reply.ok(Json.obj("is_agreement", "1"));
        });
        routes.add("/Call/keepCallOnline", req -> {
            Host host = hosts.get(req.requireUser().uuid);
            return host != null && host.approved && host.online ? Reply.ok(null) : Reply.status("is_offline", "你已离线");
        });
        // voice rooms
        routes.add("/Call/chatRoomList", this::roomList);
        routes.add("/Call/chatRoomHomeBanner", req -> Reply.ok(Json.list()));
        routes.add("/Live/openChatRoom", this::openRoom);
        routes.add("/Call/chatRoomDetail", this::roomDetail);
        routes.add("/Live/chatRoomCoverInfo", req -> {
            Room room = rooms.get(req.requireUser().uuid);
            boolean changeable = room == null || System.currentTimeMillis() - room.coverChangedAt >= 7 * 24 * 3_600_000L;
            return Reply.ok(Json.obj("cover_url", room == null ? "" : room.cover, "change_status", changeable ? "1" : "0",
                    "room_title", room == null ? "" : room.title));
        });
        // an agreement of a module (6: voice rooms), agreed to once (signAgreement)
        routes.add("/Live/agreementInfo", req -> Reply.ok(Json.obj("agreement_id", req.param("module", "0"),
                "content", VOICE_ROOM_AGREEMENT,
                "is_agreement", "1".equals(req.requireUser().extra.get("is_agreement_" + req.param("module", "0"))) ? "1" : "0")));
        // its page, which the open-room screen's agreement link opens
        routes.add("/Live/chatHostAgreement", req -> Reply.raw(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + VOICE_ROOM_AGREEMENT + "</p></body></html>"));
        routes.add("/Call/applyMic", this::applyMic);
        routes.add("/Live/getApplyMicList", this::applyMicList);
        routes.add("/Live/agreeApplyMic", req -> answerMic(req, true));
        routes.add("/Live/refuseApplyMic", req -> answerMic(req, false));
        routes.add("/Call/leaveMic", this::leaveMic);
        routes.add("/Call/micHeartbeat", req -> {
            Room room = room(req);
            return room.onMic.contains(req.requireUser().uuid) || room.owner.equals(req.requireUser().uuid)
                    ? Reply.ok(null) : Reply.status("not_on_mic", "你已不在麦上");
        });
        // the app leaves the room's channel as the room's screen goes (ChatRoomView.release), not while the room is only
        // minimized: a guest, listener or seated, is out of the room and off his seat at once
        server.sockets.server().addEventListener("leave", String.class, (client, roomId, ack) -> {
            Account user = server.sockets.userOf(client);
            Room room = rooms.get(roomId);
            if (user == null || room == null || user.uuid.equals(room.owner) || !room.members.contains(user.uuid)) {
                return;
            }
            leaveRoom(room, user.uuid);
        });
        routes.add("/Call/closeChatRoom", this::closeRoom);
        routes.add("/Call/followRoomOwner", req -> {
            Account me = req.requireUser();
            Room room = room(req);
            Account owner = accounts.byUuid(room.owner);
            if (owner != null && owner.extra.get("blocks") instanceof Set<?> blocks && blocks.contains(me.uuid)) {
                return Reply.fail("对方已将你加入黑名单");  // whom he blocked can't follow him (the user part keeps his "blocks")
            }
            // a follow as any other: into the follow set the user part keeps in the account
            ((java.util.Collection<String>) me.extra.computeIfAbsent("follows",
                    k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<String>()))).add(room.owner);
            return Reply.ok(Json.obj("is_follow", "1"));
        });
        routes.add("/Live/roomAllOnlineList", this::roomOnlines);
        routes.add("/Live/roomUserInfo", this::roomUserInfo);
        // the platform's managers (manage_type "1" may also ban a room, "2" only warns), set by /_standin/call/manager:
        // a manager warns a room's owner, and bans his room (its members are told, it leaves the lists and can't open again)
        routes.add("/Live/warnUser", this::warnUser);
        routes.add("/Live/banRoom", this::banRoom);
        // the owner forbids a user to speak or takes him off his seat; the managers' endpoints let a platform manager do it in any room
        routes.add("/Live/forbid", req -> forbid(req, true, false));
        routes.add("/Live/managerForbid", req -> forbid(req, true, true));
        routes.add("/Live/unforbid", req -> forbid(req, false, false));
        routes.add("/Live/managerUnforbid", req -> forbid(req, false, true));
        routes.add("/Live/kickMic", req -> kickMic(req, false));
        routes.add("/Live/managerKickMic", req -> kickMic(req, true));
        // the owner's list of seated users, and forbidding or allowing their mics
        routes.add("/Live/getOnMicMeetingList", req -> {
            Room room = ownRoom(req.requireUser());
            List<Object> list = new ArrayList<>();
            for (String uuid : room.onMic) {
                Account a = accounts.byUuid(uuid);
                if (a != null) {
                    list.add(Json.obj("account_uuid", a.uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                            "sex_type", a.sexType == null ? "0" : a.sexType, "is_mute", room.muted.contains(uuid) ? "1" : "0"));
                }
            }
            return Reply.ok(list);
        });
        routes.add("/Live/setMicMute", req -> {
            Room room = ownRoom(req.requireUser());
            boolean mute = "1".equals(req.required("is_mute"));
            for (String uuid : req.required("account_uuids").split(",")) {
                if (room.onMic.contains(uuid)) {
                    if (mute) {
                        room.muted.add(uuid);
                    } else {
                        room.muted.remove(uuid);
                    }
                    roomPush(room, Json.obj("type", "mic_forbid", "chat_uuid", room.owner, "accountUuid", uuid, "forbid", mute));
                }
            }
            pushRoomDetail(room);  // the seats' row marks a forbidden mic (forbidVoice)
            return Reply.ok(null);
        });
        routes.add("/Call/sendChatRoomMsg", this::roomMessage);
        routes.add("/Call/spyGame", this::spyGame);
        // the gift bar of calls and rooms
        routes.add("/Live/giftList", req -> Reply.ok(Json.obj("list", giftList(), "danPrice", 1)));
        routes.add("/Live/balance", req -> Reply.ok(Json.obj("balance", beans(req.requireUser()), "tqbean", beans(req.requireUser()))));
        routes.add("/Live/sendGift", this::sendGift);
        routes.add("/Live/liveTitleList", req -> Reply.ok(Json.obj("titles", Json.list(), "activityTitles", Json.list())));
        routes.add("/Live/liveDriveList", req -> Reply.ok(Json.obj("list", Json.list(), "senior_list", Json.list())));
        routes.add("/Live/faceUnityItems", req -> Reply.ok(Json.list()));
        routes.add("/Live/sendRedPacket", this::sendRedPacket);
        routes.add("/Live/grabRedPacket", this::grabRedPacket);
        routes.add("/Live/redPacketResult", this::redPacketResult);
        routes.add("/Live/live4ChatConfig", req -> Reply.ok(Json.obj("wealth_levels", Json.list(), "vip_level", 10)));
        // for tests and scripts: a ready host, and beans (billing is not rebuilt, so nothing else adds them)
        routes.add("/_standin/call/host", req -> {
            Account a = accounts.byUuid(req.required("account_uuid"));
            if (a == null) {
                return Reply.fail("no such account");
            }
            Host host = host(a.uuid);
            if (!host.approved) {
                host.approvedAt = System.currentTimeMillis();
            }
            host.approved = true;
            host.applyStatus = "2";
            host.online = !"0".equals(req.param("online", "1"));
            host.price = req.intParam("price", host.price);
            host.videoPrice = req.intParam("video_price", host.videoPrice);
            // approving takes the video he applied with, unless one is given
            host.videoIntro = req.param("video_intro", host.videoIntro.isEmpty() ? host.videoApplied : host.videoIntro);
            host.videoOn = !host.videoIntro.isEmpty();
            host.city = req.param("city", host.city);
            return Reply.ok(hostJson(a, host));
        });
        routes.add("/_standin/call/guild", req -> {
            guilds.put(req.required("invite_code"), req.required("title"));
            return Reply.ok(null);
        });
        routes.add("/_standin/call/manager", req -> {
            Account a = accounts.byUuid(req.required("account_uuid"));
            if (a == null) {
                return Reply.fail("no such account");
            }
            a.extra.put("manage_type", req.param("manage_type", "1"));
            return Reply.ok(Json.obj("manage_type", manageType(a)));
        });
        routes.add("/_standin/call/beans", req -> {
            Account a = accounts.byUuid(req.required("account_uuid"));
            if (a == null) {
                return Reply.fail("no such account");
            }
            a.extra.put("beans", Long.parseLong(req.required("beans")));
            return Reply.ok(Json.obj("beans", beans(a)));
        });
    }

    // ---------------------------------------------------------------- calls

    private Reply report(Req req, String where) {
        Account me = req.requireUser();
        String type = req.required("type");
        if (accounts.byUuid(req.required("account_uuid")) == null) {
            return Reply.fail("被举报的用户不存在");
        }
        reports.add(Json.obj("where", where, "account_uuid", req.required("account_uuid"), "by", me.uuid,
                "type", type, "content", req.param("content", "")));
        return Reply.ok(null);
    }

    /** What the chat with the account shows of him as a host: "apply_status" 1 when he may be called, his "video_status" (-1: no video calls). */
    static Object[] chatHostStatus(String uuid) {
        Host h = current == null ? null : current.hosts.get(uuid);
        boolean host = h != null && h.approved;
        return new Object[] {host ? "1" : "0", !host || h.videoIntro.isEmpty() ? "-1" : h.online && h.videoOn ? "1" : "0"};
    }

    /** Whether the account is a host ("1" once approved) and his call status ("1" online, for voice or video calls: his settings' 开聊中). */
    static String[] callerStatus(String uuid) {
        Host h = current == null ? null : current.hosts.get(uuid);
        return new String[] {h != null && h.approved ? "1" : "0", h != null && h.online ? "1" : "0"};
    }

    Host host(String uuid) {
        return hosts.computeIfAbsent(uuid, Host::new);
    }

    static long beans(Account a) {
        Object beans = a.extra.get("beans");
        return beans instanceof Number ? ((Number) beans).longValue() : 0L;
    }

    static void addBeans(Account a, long delta) {
        synchronized (a.extra) {
            a.extra.put("beans", beans(a) + delta);
        }
    }

    private int agoraUid(String uuid) {
        return agoraUids.computeIfAbsent(uuid, u -> ids.incrementAndGet());
    }

    /** The call the account is in (ringing or talking), or null. */
    Call activeCallOf(String uuid) {
        long now = System.currentTimeMillis();
        for (Call c : calls.values()) {
            if ("ringing".equals(c.state) && now - c.createdAt > RING_MS) {
                c.state = "ended";
                c.endReason = "missed";
                c.endedAt = now;
            }
            if ((c.caller.equals(uuid) || c.receiver.equals(uuid)) && ("ringing".equals(c.state) || "talking".equals(c.state))) {
                return c;
            }
        }
        return null;
    }

    private Call callOf(Req req, Account me) {
        Call call = calls.get(req.required("call_uuid"));
        if (call == null || !(call.caller.equals(me.uuid) || call.receiver.equals(me.uuid))) {
            throw Reply.fail("通话不存在").error();
        }
        return call;
    }

    void push(String uuid, Map<String, Object> data) {
        server.sockets.push(uuid, "call_push", Json.toJson(data));
    }

    private Reply requestCallChannel(Req req) {
        Account me = req.requireUser();
        String receiveUuid = req.required("receive_uuid");
        boolean video = "video".equals(req.param("call_type", "call"));
        Account receiver = accounts.byUuid(receiveUuid);
        Host host = hosts.get(receiveUuid);
        if (receiver == null || receiveUuid.equals(me.uuid)) {
            return Reply.fail("不能拨打该用户");
        }
        if (host == null || !host.approved || !host.online) {
            return Reply.status("is_end", "聊主休息中，换个聊主试试吧");
        }
        if (video && host.videoIntro.isEmpty()) {
            return Reply.fail("对方未开通视频聊天");
        }
        if (video && !host.videoOn) {  // his video turned off (video_status 0): the host list's words
            return Reply.fail("试试和ta语音聊天吧");
        }
        if (!video && host.voiceOff) {  // his voice turned off (视频 only, call_status 0): the host list's words
            return Reply.fail("试试和ta视频聊天吧");
        }
        if (activeCallOf(receiveUuid) != null) {
            return Reply.status("is_calling", "对方正在通话中");
        }
        if (activeCallOf(me.uuid) != null) {
            return Reply.fail("你正在通话中");
        }
        int price = video ? host.videoPrice : host.price;
        if (beans(me) < price) {
            return Reply.status("balance_not_enough", "趣豆余额不足，充值后才能发起聊天");
        }
        String id = "call" + ids.incrementAndGet();
        Call call = new Call(id, me.uuid, receiveUuid, video ? "video" : "call", price, agoraUid(me.uuid), agoraUid(receiveUuid));
        calls.put(id, call);
        return Reply.ok(channelJson(call, me, receiver));
    }

    /** The caller starts the call on the channel he was given: the callee's phone rings from now on. */
    private Reply startCall(Req req) {
        Account me = req.requireUser();
        Call call = callOf(req, me);
        if (!call.caller.equals(me.uuid) || !"requested".equals(call.state)) {
            return Reply.fail("通话已结束");
        }
        if (activeCallOf(call.receiver) != null) {
            return Reply.status("is_calling", "对方正在通话中");
        }
        if (activeCallOf(me.uuid) != null) {
            return Reply.fail("你正在通话中");
        }
        call.createdAt = System.currentTimeMillis();
        call.state = "ringing";
        Map<String, Object> invite = new LinkedHashMap<>(channelJson(call, me, accounts.byUuid(call.receiver)));
        invite.put("type", "call_invite");
        invite.put("timestamp", String.valueOf(call.createdAt / 1000));
        push(call.receiver, invite);
        return Reply.ok(null);
    }

    /** Takes the talk time the app sends, when the call is on. */
    private static void report(Call call, Req req) {
        if ("talking".equals(call.state)) {
            call.reportedSeconds = Math.max(call.reportedSeconds, req.intParam("talk_time", 0));
        }
    }

    private Map<String, Object> channelJson(Call call, Account caller, Account receiver) {
        return Json.obj("call_uuid", call.id, "channel_name", call.id, "channel_key", "key-" + call.id,
                "call_uid", call.callerUid, "receive_uid", call.receiverUid, "price", call.price,
                "call_type", call.type, "callUuid", caller.uuid, "callNickname", str(caller.nickname),
                "callAvatar", str(caller.avatar), "receiveUuid", receiver.uuid,
                "receiveNickname", str(receiver.nickname), "receiveAvatar", str(receiver.avatar));
    }

    private Reply acceptCall(Req req) {
        Account me = req.requireUser();
        Call call = callOf(req, me);
        activeCallOf(me.uuid);
        if (!call.receiver.equals(me.uuid) || !"ringing".equals(call.state)) {
            return Reply.fail("通话已结束");
        }
        Account caller = accounts.byUuid(call.caller);
        if (!charge(call, caller)) {
            end(call, "balance");
            push(call.caller, Json.obj("type", "call_end", "call_uuid", call.id, "content", "趣豆余额不足，通话已结束"));
            return Reply.fail("对方趣豆不足，通话已结束");
        }
        call.state = "talking";
        call.acceptedAt = System.currentTimeMillis();
        push(call.caller, Json.obj("type", "call_accept", "call_uuid", call.id));
        return Reply.ok(null);
    }

    /** Charges the caller one minute (a line of his wallet history) and gives it to the host as his call income (income_2, his income page's 通话); false when the beans are not enough. */
    private boolean charge(Call call, Account caller) {
        synchronized (caller.extra) {
            if (beans(caller) < call.price) {
                return false;
            }
            addBeans(caller, -call.price);
        }
        Account host = accounts.byUuid(call.receiver);
        if (host != null) {
            LiveHandler.traded(caller, "通话", "-" + call.price, "与" + str(host.nickname) + "通话");
            synchronized (host) {
                host.extra.put("income_2", String.valueOf(Long.parseLong(String.valueOf(host.extra.getOrDefault("income_2", "0"))) + call.price));
            }
        }
        call.chargedMinutes++;
        return true;
    }

    private void end(Call call, String reason) {
        call.state = "ended";
        call.endReason = reason;
        call.endedAt = System.currentTimeMillis();
    }

    private Reply refuseCall(Req req) {
        Account me = req.requireUser();
        Call call = callOf(req, me);
        if ("ringing".equals(call.state) && call.receiver.equals(me.uuid)) {
            end(call, "refused");
            push(call.caller, Json.obj("type", "call_refuse", "call_uuid", call.id, "content", "对方已拒绝"));
        }
        return Reply.ok(null);
    }

    private Reply endCall(Req req) {
        Account me = req.requireUser();
        Call call = callOf(req, me);
        report(call, req);
        if ("ringing".equals(call.state)) {
            // the callee refuses by /Call/refuseCall: his phone ends a ringing call when it gave up ringing, unanswered;
            // the caller's phone cancels, or says (ring_out) that it gave up ringing, unanswered
            boolean byCaller = call.caller.equals(me.uuid);
            end(call, byCaller && !"1".equals(req.param("ring_out", "0")) ? "cancelled" : "missed");
            push(call.other(me.uuid), Json.obj("type", byCaller ? "call_cancel" : "call_end", "call_uuid", call.id,
                    "content", byCaller ? "对方已取消" : "对方无应答，请稍后再拨"));
        } else if ("talking".equals(call.state)) {
            end(call, "hung_up");
            push(call.other(me.uuid), Json.obj("type", "call_end", "call_uuid", call.id, "content", "对方已挂断"));
        }
        return Reply.ok(finishInfo(call, me.uuid));
    }

    /** The after-call summary, seen from one side (the other user is shown). */
    private Map<String, Object> finishInfo(Call call, String viewer) {
        Account other = accounts.byUuid(call.other(viewer));
        return Json.obj("avatar", other == null ? "" : str(other.avatar), "nickname", other == null ? "" : str(other.nickname),
                "userMinPrice", String.valueOf(call.price), "callTime", call.talkSeconds(),
                "callUsePrice", String.valueOf((long) call.chargedMinutes * call.price),
                "accountUuid", call.other(viewer), "channelUuid", call.id, "callType", call.type, "tagList", tags());
    }

    private Reply heartbeat(Req req) {
        Account me = req.requireUser();
        Call call = callOf(req, me);
        if (!"talking".equals(call.state)) {
            return Reply.status("is_end", "通话已结束");
        }
        report(call, req);
        // one started minute is paid per beat: minute n+1 once the talk passed n minutes
        long due = call.talkSeconds() / 60 + 1;
        Account caller = accounts.byUuid(call.caller);
        while (call.chargedMinutes < due) {
            if (!charge(call, caller)) {
                end(call, "balance");
                push(call.receiver, Json.obj("type", "call_end", "call_uuid", call.id, "content", "对方趣豆不足，通话已结束"));
                return Reply.status("balance_not_enough", "趣豆余额不足，通话已结束");
            }
        }
        return Reply.ok(Json.obj("charged_minutes", call.chargedMinutes, "balance", beans(caller)));
    }

    private Reply truthOrDare(Req req) {
        Account me = req.requireUser();
        Call call = callOf(req, me);
        if (!"talking".equals(call.state)) {
            return Reply.fail("通话已结束");
        }
        String action = req.required("action");
        String other = call.other(me.uuid);
        Map<String, Object> data = Json.obj();
        String content = "";
        switch (action) {
            case "question": {
                String[] q = QUESTIONS[ids.incrementAndGet() % QUESTIONS.length];
                data = Json.obj("id", q[0], "content", q[1]);
                return Reply.ok(data);
            }
            case "ask": {
                String id = req.required("question_id");
                for (String[] q : QUESTIONS) {
                    if (q[0].equals(id)) {
                        content = q[1];
                    }
                }
                break;
            }
            case "dare":
                content = DARES[ids.incrementAndGet() % DARES.length];
                data = Json.obj("content", content);
                break;
            case "cancel":
                content = "对方结束了游戏";
                break;
            case "invite":
            case "accept":
            case "reject":
            case "turn":
                break;
            default:
                return Reply.fail("未知操作");
        }
        push(other, Json.obj("type", "tod_" + action, "call_uuid", call.id, "content", content));
        return Reply.ok(data);
    }

    private Reply history(Req req) {
        Account me = req.requireUser();
        boolean onlyBean = "1".equals(req.param("only_has_bean", "0"));
        activeCallOf(me.uuid);
        List<Call> mine = new ArrayList<>();
        for (Call c : calls.values()) {
            if ((c.caller.equals(me.uuid) || c.receiver.equals(me.uuid)) && "ended".equals(c.state)
                    && (!onlyBean || c.chargedMinutes > 0)) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparingLong((Call c) -> c.createdAt).reversed());
        List<Object> list = new ArrayList<>();
        for (Call c : page(mine, req.intParam("page", 1))) {
            Account other = accounts.byUuid(c.other(me.uuid));
            String status = c.acceptedAt > 0 ? "4" : "cancelled".equals(c.endReason) ? "9" : "refused".equals(c.endReason) ? "3" : "1";
            list.add(Json.obj("account_uuid", c.other(me.uuid), "avatar", other == null ? "" : str(other.avatar),
                    "nickname", other == null ? "" : str(other.nickname), "sex_type", other == null ? "0" : str(other.sexType),
                    "call_type", c.type, "status", status, "call_in_out", c.caller.equals(me.uuid) ? "out" : "in",
                    "talk_time", c.acceptedAt > 0 ? c.talkSeconds() : -1, "cost", String.valueOf((long) c.chargedMinutes * c.price),
                    "call_uuid", c.id, "create_time", c.createdAt / 1000, "price", String.valueOf(c.price), "review_star", c.star));
        }
        return Reply.ok(list);
    }

    private Reply giftIncome(Req req, boolean inCalls) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> g : gifts.getOrDefault(req.requireUser().uuid, List.of())) {
            if (Boolean.valueOf(inCalls).equals(g.get("in_call"))) {
                mine.add(g);
            }
        }
        return Reply.ok(page(mine, req.intParam("page", 1)));
    }

    private Reply submitReview(Req req) {
        Account me = req.requireUser();
        Call call = callOf(req, me);
        int star = Integer.parseInt(req.required("star"));
        if (star < 1 || star > 5) {
            return Reply.fail("请选择评分");
        }
        if (!call.caller.equals(me.uuid) || call.chargedMinutes == 0) {
            return Reply.fail("该通话不能评价");
        }
        call.star = star;
        call.tagIds = req.param("tag_ids", "");
        return Reply.ok(Json.obj("star", star));
    }

    static List<Object> tags() {
        List<Object> list = new ArrayList<>();
        for (String[] t : TAGS) {
            list.add(Json.obj("tagId", t[0], "tagContent", t[1]));
        }
        return list;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * 20);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20)));
    }

    // ---------------------------------------------------------------- hosts

    private Map<String, Object> hostJson(Account a, Host h) {
        boolean busy = activeCallOf(a.uuid) != null;
        return Json.obj("account_uuid", a.uuid, "nick_name", str(a.nickname), "avatar", str(a.avatar),
                "sex_type", a.sexType == null ? "0" : a.sexType, "price", String.valueOf(h.price),
                "video_price", String.valueOf(h.videoPrice), "audio_intro", h.audioIntro, "duration", h.audioDuration, "video_intro", h.videoIntro,
                "video_status", h.videoIntro.isEmpty() ? -1 : !h.online || !h.videoOn ? 0 : busy ? 2 : 1, "video_cover", h.videoIntro.isEmpty() ? "" : h.videoIntro + "?vframe/jpg/offset/1", "call_status", !h.online || h.voiceOff ? "0" : busy ? "2" : "1",
                "city", h.city, "accept_call_rate", acceptRate(a.uuid), "personal_profile", String.valueOf(a.extra.getOrDefault("personal_profile", "")));
    }

    /** A host's 接听率, as his page and the host lists show it: of the calls that rang him, those he picked up (100 before any). */
    private String acceptRate(String uuid) {
        int received = 0;
        int accepted = 0;
        for (Call c : calls.values()) {
            if (c.receiver.equals(uuid) && "ended".equals(c.state)) {
                received++;
                accepted += c.acceptedAt > 0 ? 1 : 0;
            }
        }
        return String.valueOf(received == 0 ? 100 : accepted * 100 / received);
    }

    private List<Object> hostsJson(String city, String group, String except) {
        List<Host> list = new ArrayList<>();
        for (Host h : hosts.values()) {
            if (h.approved && !h.uuid.equals(except) && (city == null || city.isEmpty() || city.equals(h.city))
                    && (group == null || group.equals(h.groupId))) {
                list.add(h);
            }
        }
        // online hosts first, the newest first among them
        list.sort(Comparator.comparing((Host h) -> !h.online).thenComparing((Host h) -> {
            Account a = accounts.byUuid(h.uuid);
            return a == null ? 0L : -a.createdAt;
        }));
        List<Object> out = new ArrayList<>();
        for (Host h : list) {
            Account a = accounts.byUuid(h.uuid);
            if (a != null) {
                out.add(hostJson(a, h));
            }
        }
        return out;
    }

    private Reply hostPage(Req req, String city) {
        String type = req.param("type", "hot");
        String group = type.matches("\\d+") ? type : null;
        List<Object> all = hostsJson(city, group, null);
        if ("video".equals(type)) {  // the 视频 tab: the hosts who take video calls
            all.removeIf(o -> Integer.valueOf(-1).equals(((Map<?, ?>) o).get("video_status")));
        } else if ("new".equals(type)) {  // the 萌新 tab: the hosts approved most recently, the newest first
            all.sort(Comparator.comparingLong(o -> -host((String) ((Map<?, ?>) o).get("account_uuid")).approvedAt));
        }
        int page = req.intParam("page", 1);
        return Reply.ok(Json.obj("page", page, "list", page(all, page)));
    }

    private Reply recommend(Req req) {
        Account me = req.requireUser();
        String busy = req.param("account_uuid", "");
        boolean video = "video".equals(req.param("call_type", "call"));
        List<Object> list = new ArrayList<>();
        for (Object o : hostsJson(null, null, busy)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> h = (Map<String, Object>) o;
            // a video call's suggestions: the hosts free for video, at a video call's price (the row shows price)
            if ((video ? Integer.valueOf(1).equals(h.get("video_status")) : "1".equals(h.get("call_status"))) && !me.uuid.equals(h.get("account_uuid"))) {
                h.put("price", video ? h.get("video_price") : h.get("price"));
                list.add(h);
            }
        }
        return Reply.ok(Json.obj("list", list.subList(0, Math.min(6, list.size())), "relaction", ""));
    }

    /** The host categories, each with its picture (the hot list's category tiles show only it): the image host's square of its colour. */
    List<Object> groups() {
        List<Object> list = new ArrayList<>();
        for (String[] g : new String[][] {{"1", "情感"}, {"2", "唱歌"}, {"3", "游戏"}}) {
            list.add(Json.obj("id", g[0], "name", g[1], "pic_url", server.url + "/img/caller_group_" + g[0] + ".png"));
        }
        return list;
    }

    private Reply callerSetting(Req req) {
        Account me = req.requireUser();
        Host h = host(me.uuid);
        boolean canApply = "video".equals(req.param("call_type", "call"))
                ? h.videoIntro.isEmpty() && !"1".equals(h.videoApplyStatus) : !h.approved && !"1".equals(h.applyStatus);
        return Reply.ok(Json.obj("status", canApply ? 1 : 0, "agreement", "成为聊主须遵守平台规范，文明聊天。",
                "intro", Json.list(Json.obj("title", "录制介绍", "content", "录一段语音或视频介绍自己"),
                        Json.obj("title", "填写联系方式", "content", "方便审核人员联系你"),
                        Json.obj("title", "等待审核", "content", "审核通过后即可上线接听"))));
    }

    private Reply applyCaller(Req req) {
        Account me = req.requireUser();
        Host h = host(me.uuid);
        boolean video = "video".equals(req.param("call_type", "call"));
        if (video ? !h.videoIntro.isEmpty() : h.approved) {
            return Reply.fail(video ? "你已开通视频聊天" : "你已经是聊主了");
        }
        String media = req.param("media_json", "");
        if (media.isEmpty()) {
            return Reply.fail("请先录制介绍");
        }
        if (video) {
            h.videoApplied = uploaded(media);
        } else {
            h.audioIntro = uploaded(media);
            h.audioDuration = duration(media);
        }
        String code = req.param("invite_code", "");
        if (!code.isEmpty() && !guilds.containsKey(code)) {
            return Reply.fail("该邀请码不存在，请确认后填写");
        }
        if (video) {
            h.videoApplyStatus = "1";
        } else {
            h.applyStatus = "1";
        }
        return Reply.ok(Json.obj("status", "1", "alert_msg", "申请已提交，我们会尽快审核"));
    }

    private Reply applyChatRoom(Req req) {
        Account me = req.requireUser();
        me.extra.put("chat_room_apply", Json.obj("contact", req.param("contact", req.param("contact_info", "")),
                "img_json", req.param("img_json", ""), "invite_code", req.param("invite_code", "")));
        return Reply.ok(Json.obj("status", "1"));
    }

    /** A host's settings; the settings screen sends one change at a time to the same path (FollowManager). */
    private Reply hostSetting(Req req) {
        Account me = req.requireUser();
        Host h = host(me.uuid);
        String status = req.param("call_status");
        String price = req.param("call_price") != null ? req.param("call_price") : req.param("video_price");
        String group = req.param("group_id");
        if ((status != null || price != null || group != null) && !h.approved) {
            return Reply.fail("你还不是聊主");
        }
        if (status != null) {
            int s = Integer.parseInt(status);
            if (s >= 2 && h.videoIntro.isEmpty()) {
                return Reply.fail("开启视频聊天需要上传封面视频");
            }
            h.online = s != 0;
            h.voiceOff = s == 2;
            h.videoOn = s >= 2;
            Room room = rooms.get(me.uuid);
            if (h.online && room != null && "1".equals(room.status)) {
                // a host online for calls closes the voice room he hosts
                endRoom(room, "2");
            }
        }
        if (price != null) {
            boolean video = req.param("call_price") == null;
            int p = Integer.parseInt(price);
            if (p < 10 || p > (video ? VIDEO_PRICE_MAX : PRICE_MAX)) {
                return Reply.fail("价格超出范围");
            }
            if (video) {
                h.videoPrice = p;
            } else {
                h.price = p;
            }
        }
        if (group != null) {
            h.groupId = group;
        }
        if (req.param("audio_intro") != null) {
            h.audioIntro = uploaded(req.param("audio_intro"));
            h.audioDuration = duration(req.param("audio_intro"));
        }
        if (req.param("video_intro") != null) {
            h.videoIntro = uploaded(req.param("video_intro"));
        }
        String groupName = "";
        for (Object o : groups()) {
            if (((Map<?, ?>) o).get("id").equals(h.groupId)) {
                groupName = (String) ((Map<?, ?>) o).get("name");
            }
        }
        return Reply.ok(Json.obj("is_caller", h.approved ? "1" : "0", "account_uuid", me.uuid,
                "call_status", h.online && !h.voiceOff ? "1" : "0",
                "video_status", h.videoIntro.isEmpty() ? "-1" : h.online && h.videoOn ? "1" : "0",
                "price", String.valueOf(h.price), "price_max", PRICE_MAX, "video_price", String.valueOf(h.videoPrice),
                "video_price_max", VIDEO_PRICE_MAX, "audio_intro", h.audioIntro, "duration", h.audioDuration, "caller_level", callerLevel(me),
                "caller_level_relation", server.url + "/h5/callerLevel?account_uuid=" + me.uuid,
                "invite_user", Json.obj("remain_count", invitesLeft(me), "total_count", 10), "caller_group_name", groupName,
                "apply_status", h.applyStatus, "video_intro", Json.obj("video_url", h.videoIntro,
                        "cover_url", h.videoIntro.isEmpty() ? "" : h.videoIntro + "?vframe/jpg/offset/1", "audit_status", "1")));
    }

    /** A host's level, as the backend keeps it in his data (extra caller_level, set by /_standin/account); a new host's is 1. */
    private static String callerLevel(Account a) {
        return String.valueOf(a.extra.getOrDefault("caller_level", "1"));
    }

    /** A new recording comes as its upload's JSON: it is played from where the upload keeps it. Anything else stays as it is. */
    private String uploaded(String media) {
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("\"name\":\"([^\"]+)\"").matcher(media);
        return name.find() ? server.url + "/img/" + name.group(1) : media;
    }

    /** The length a recording's upload measured (its JSON's duration, in seconds); "" when it has none. */
    private static String duration(String media) {
        java.util.regex.Matcher length = java.util.regex.Pattern.compile("\"duration\":\"([^\"]+)\"").matcher(media);
        return length.find() ? length.group(1) : "";
    }

    /** What a personal page shows of an account as a host (none for one who is no host): can he be called (-1: that kind of call is off), his prices, his calls and reviews. */
    private Reply forumAccountInfo(Req req) {
        Account me = req.requireUser();
        Account a = accounts.byUuid(req.required("account_uuid"));
        if (a == null) {
            return Reply.fail("用户不存在");
        }
        Host h = hosts.get(a.uuid);
        boolean host = h != null && h.approved;
        boolean busy = host && activeCallOf(a.uuid) != null;
        int accepted = 0;
        int reviews = 0;
        int stars = 0;
        int[] tagged = new int[TAGS.length];
        for (Call c : calls.values()) {
            if (c.receiver.equals(a.uuid) && "ended".equals(c.state)) {
                accepted += c.acceptedAt > 0 ? 1 : 0;
                reviews += c.star > 0 ? 1 : 0;
                stars += c.star;
                for (int i = 0; i < TAGS.length; i++) {
                    tagged[i] += c.star > 0 && java.util.Arrays.asList(c.tagIds.split(",")).contains(TAGS[i][0]) ? 1 : 0;
                }
            }
        }
        List<Object> reviewTags = new ArrayList<>();  // the tags the callers picked, with how often
        for (int i = 0; i < TAGS.length; i++) {
            if (tagged[i] > 0) {
                reviewTags.add(Json.obj("tag_name", TAGS[i][1], "tag_number", String.valueOf(tagged[i])));
            }
        }
        String callStatus = !host ? "-1" : !h.online || h.voiceOff ? "0" : busy ? "2" : "1";
        String videoStatus = !host || h.videoIntro.isEmpty() ? "-1" : !h.online || !h.videoOn ? "0" : busy ? "2" : "1";
        boolean friend = followsOf(me).contains(a.uuid) && followsOf(a).contains(me.uuid);
        return Reply.ok(Json.obj("is_friend", friend ? 1 : 0, "group_type", 0, "caller_info", !host ? null : Json.obj(
                "call_status", callStatus, "call_price", String.valueOf(host ? h.price : 0),
                "video_status", videoStatus, "video_price", String.valueOf(host ? h.videoPrice : 0),
                "accept_call_rate", acceptRate(a.uuid),
                "accept_call_count", String.valueOf(accepted), "review_star", reviews == 0 ? 0 : (float) stars / reviews,
                "review_count", reviews, "review_tag", reviewTags)));
    }

    /** Users a host may invite to call him: logged in (online), in his city (near), or following each other (friend). */
    private Reply invitationList(Req req) {
        Account me = req.requireUser();
        String type = req.param("type", "online");
        List<Object> list = new ArrayList<>();
        List<Account> all = new ArrayList<>(accounts.all());
        all.sort(Comparator.comparingLong((Account a) -> a.createdAt).reversed());
        for (Account a : all) {
            Host h = hosts.get(a.uuid);
            if (a.uuid.equals(me.uuid) || h != null && h.approved || accounts.ticketOf(a) == null) {
                continue;
            }
            boolean near = !req.param("city", "").isEmpty() && req.param("city", "").equals(a.extra.get("city"));
            boolean friend = followsOf(me).contains(a.uuid) && followsOf(a).contains(me.uuid);
            if ("online".equals(type) || "near".equals(type) && near || "friend".equals(type) && friend) {
                list.add(Json.obj("account_uuid", a.uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                        "sex_type", a.sexType == null ? "0" : a.sexType, "is_friend", friend ? "1" : "0",
                        "zenraren_level", a.info().get("zenraren_level"), "time", str(a.extra.get("login_at")),
                        "city", str(a.extra.get("city"))));
            }
        }
        return Reply.ok(list.subList(0, Math.min(20, list.size())));
    }

    @SuppressWarnings("unchecked")
    private static java.util.Collection<String> followsOf(Account a) {
        Object f = a.extra.get("follows");
        return f instanceof java.util.Collection ? (java.util.Collection<String>) f : List.of();
    }

    /** A host invites users to call him: as many as he has left today; each hears of it. */
    private Reply inviteUsers(Req req) {
        Account me = req.requireUser();
        Host h = hosts.get(me.uuid);
        if (h == null || !h.approved) {
            return Reply.fail("你还不是聊主");
        }
        String[] uuids = req.required("invite_account_uuids").split(",");
        if (uuids.length > invitesLeft(me)) {
            return Reply.fail("今日的邀请人数已用完，明天再来吧");
        }
        for (String uuid : uuids) {
            if (accounts.byUuid(uuid) == null) {
                return Reply.fail("用户不存在");
            }
        }
        me.extra.put("invited_" + java.time.LocalDate.now(), (10 - invitesLeft(me)) + uuids.length);
        for (String uuid : uuids) {
            push(uuid, Json.obj("type", "call_invite_user", "account_uuid", me.uuid, "nickname", str(me.nickname),
                    "price", String.valueOf(h.price)));
        }
        return Reply.ok(Json.obj("remain_count", invitesLeft(me)));
    }

    static int invitesLeft(Account a) {
        Object used = a.extra.get("invited_" + java.time.LocalDate.now());
        return 10 - (used instanceof Integer ? (Integer) used : 0);
    }

    private Reply setCallStatus(Req req) {
        Account me = req.requireUser();
        Host h = hosts.get(me.uuid);
        if (h == null || !h.approved) {
            return Reply.fail("你还不是聊主");
        }
        h.online = !"0".equals(req.required("call_status"));
        if (h.online) {
            // a host online for calls closes the voice room he hosts
            Room room = rooms.get(me.uuid);
            if (room != null && "1".equals(room.status)) {
                endRoom(room, "2");
            }
        }
        return Reply.ok(Json.obj("call_status", h.online ? "1" : "0"));
    }

    // ---------------------------------------------------------------- voice rooms

    private Room room(Req req) {
        Room room = rooms.get(req.required("chat_uuid"));
        if (room == null || !"1".equals(room.status)) {
            throw Reply.status("room_closed", "聊天室已关闭").error();
        }
        return room;
    }

    private Reply openRoom(Req req) {
        Account me = req.requireUser();
        Host h = hosts.get(me.uuid);
        if (h != null && h.online) {
            return Reply.fail("私聊在线时不能开启聊天室");
        }
        Room room = rooms.computeIfAbsent(me.uuid, u -> new Room(u, String.valueOf(ids.incrementAndGet())));
        if ("3".equals(room.status)) {
            return Reply.fail("聊天室已被封禁");
        }
        room.title = req.required("title");
        // a newly uploaded cover comes as the upload's JSON; none keeps the room's last cover
        java.util.regex.Matcher cover = java.util.regex.Pattern.compile("\"img_name\":\"/?([^\"]+)\"")
                .matcher(req.param("cover_url", ""));
        if (cover.find()) {
            room.cover = server.url + "/img/" + cover.group(1);
            room.coverChangedAt = System.currentTimeMillis();
        } else if (room.cover == null) {
            room.cover = "";
        }
        // the position is the app's address of the device as JSON (its city, province, ...); none leaves no city
        String position = req.param("position", "");
        Object city = position.startsWith("{") ? Json.fromJson(position, Map.class).get("city") : null;
        room.city = city == null ? "" : city.toString();
        room.status = "1";
        room.members.add(me.uuid);
        return Reply.ok(Json.obj("chat_uuid", me.uuid));
    }

    /** The card of a user in a room: who he is (his age, star sign and city too), his fans, whether the viewer follows him, whether he is on a seat. */
    private Reply roomUserInfo(Req req) {
        Account me = req.requireUser();
        Room room = room(req);
        Account a = accounts.byUuid(req.required("account_uuid"));
        if (a == null) {
            return Reply.fail("用户不存在");
        }
        int fans = 0;
        for (Account other : accounts.all()) {
            fans += followsOf(other).contains(a.uuid) ? 1 : 0;
        }
        return Reply.ok(Json.obj("uuid", a.uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                "sex_type", a.sexType == null ? "0" : a.sexType, "fans_num", String.valueOf(fans),
                "age", MomentsHandler.age(a), "constellation", MomentsHandler.constellation(MomentsHandler.born(a)),
                "baseaddr", String.valueOf(a.extra.getOrDefault("baseaddr", "")),
                "zenraren_level", a.info().get("zenraren_level"), "wealth_level", String.valueOf(LiveHandler.vipLevel(a)),
                "followed", followsOf(me).contains(a.uuid) ? "1" : "0", "is_block", forbidden(room, a.uuid) ? "1" : "0",
                "is_meeting", room.onMic.contains(a.uuid) ? "1" : "0"));
    }

    /** A user's nearby lists send his device's city: the server keeps it as his, which a host's invite list (附近) asks by.
     * A city picked in the hosts' 同城 region picker comes with the position "0", "0": it is not where he is. */
    private static Req located(Req req) {
        if (req.user() != null && !req.param("city", "").isEmpty() && !"0".equals(req.param("longitude", ""))) {
            req.user().extra.put("city", req.param("city"));
        }
        return req;
    }

    private Reply roomList(Req req) {
        Account me = located(req).requireUser();
        String type = req.param("type", "hot");
        String city = req.param("city", "");
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (!"1".equals(r.status)) {
                continue;
            }
            if ("near".equals(type) && !city.isEmpty() && !city.equals(r.city)) {
                continue;
            }
            if ("follow".equals(type) && !followsOf(me).contains(r.owner)) {
                continue;
            }
            list.add(r);
        }
        list.sort(Comparator.comparingInt((Room r) -> r.members.size()).reversed());
        List<Object> out = new ArrayList<>();
        for (Room r : page(list, req.intParam("page", 1))) {
            Account owner = accounts.byUuid(r.owner);
            out.add(Json.obj("account_uuid", r.owner, "nickname", owner == null ? "" : str(owner.nickname),
                    "avatar", owner == null ? "" : str(owner.avatar), "sex_type", owner == null ? "0" : str(owner.sexType),
                    "title", r.title, "cover_url", r.cover, "cover_img", "off".equals(r.spyState) ? "" : server.url + "/img/" + SPY_COVER, "onlines", String.valueOf(r.members.size()),
                    "city", r.city, "red_packet", packetsToOpen(r)));
        }
        return Reply.ok(Json.obj("chat_status", rooms.containsKey(me.uuid) ? "1" : "0", "list", out));
    }

    private Reply roomDetail(Req req) {
        Account me = req.requireUser();
        Room room = room(req);
        room.members.add(me.uuid);
        Account owner = accounts.byUuid(room.owner);
        Map<String, Object> channel = channelOf(room, me.uuid);
        pushRoomDetail(room);
        pushRedPackets(room);  // the red packets he may still open, for the corner of the room he enters
        return Reply.ok(Json.obj("avatar", owner == null ? "" : str(owner.avatar), "nickname", owner == null ? "" : str(owner.nickname),
                "sex_type", owner == null ? "0" : str(owner.sexType), "is_follow", followsOf(me).contains(room.owner) ? "1" : "0",
                "manage_type", manageType(me), "title", room.title, "chat_no", room.chatNo, "onlines", String.valueOf(room.members.size()),
                "background_image_url", "", "channel_info", channel));
    }

    /** The voice channel of a room for one of its members. */
    private Map<String, Object> channelOf(Room room, String uuid) {
        return Json.obj("chat_room_sn", agoraUid(room.owner), "chat_sn", agoraUid(uuid),
                "channel_name", "room" + room.chatNo, "channel_key", "key-room" + room.chatNo, "publish_url", "");
    }

    /** Tells the room's members who is on a mic seat (his mic forbidden or not) and who listens. */
    private void pushRoomDetail(Room room) {
        List<Object> onMic = new ArrayList<>();
        List<Object> audience = new ArrayList<>();
        for (String uuid : room.members) {
            Account a = accounts.byUuid(uuid);
            if (a == null) {
                continue;
            }
            boolean mic = uuid.equals(room.owner) || room.onMic.contains(uuid);
            Map<String, Object> info = Json.obj("accountUuid", uuid, "name", str(a.nickname), "sexType", str(a.sexType),
                    "uid", agoraUid(uuid), "avatar", str(a.avatar), "isHaveMicrophone", mic, "forbidVoice", room.muted.contains(uuid));
            (mic ? onMic : audience).add(info);
        }
        roomPush(room, Json.obj("type", "room_detail", "chat_uuid", room.owner, "onlines", String.valueOf(room.members.size()),
                "haveMicrophoneList", onMic, "noMicrophoneList", audience,
                "remainMicrophoneCount", MIC_SEATS - room.onMic.size(), "roomStatus", room.status));
        synchronized (room) {
            if ("gathering".equals(room.spyState)) {  // the round's players are seated users: the owner's list follows the seats
                room.spyPlayers.retainAll(room.onMic);
                pushSpyPlayers(room);
            }
        }
    }

    private void roomPush(Room room, Map<String, Object> data) {
        String json = Json.toJson(data);
        for (String uuid : room.members) {
            server.sockets.push(uuid, "chat_room", json);
        }
    }

    private Reply applyMic(Req req) {
        Account me = req.requireUser();
        Room room = room(req);
        if (room.onMic.size() >= MIC_SEATS) {
            return Reply.fail("上麦人数已满");
        }
        if (room.owner.equals(me.uuid) || room.onMic.contains(me.uuid)) {
            return Reply.fail("你已在麦上");
        }
        if (forbidden(room, me.uuid)) {
            return Reply.fail("你已被禁言");
        }
        room.applying.add(me.uuid);
        room.applyTimes.put(me.uuid, System.currentTimeMillis() / 1000);
        server.sockets.push(room.owner, "chat_room", Json.toJson(Json.obj("type", "apply_mic", "chat_uuid", room.owner,
                "account_uuid", me.uuid)));
        return Reply.ok(null);
    }

    private Room ownRoom(Account me) {
        Room room = rooms.get(me.uuid);
        if (room == null || !"1".equals(room.status)) {
            throw Reply.fail("你没有开启聊天室").error();
        }
        return room;
    }

    private Reply applyMicList(Req req) {
        Room room = ownRoom(req.requireUser());
        List<Object> list = new ArrayList<>();
        for (String uuid : room.applying) {
            Account a = accounts.byUuid(uuid);
            if (a != null) {
                list.add(Json.obj("account_uuid", uuid, "avatar", str(a.avatar), "nickname", str(a.nickname),
                        "sex_type", str(a.sexType), "is_mute", "0", "apply_time", String.valueOf(room.applyTimes.getOrDefault(uuid, 0L))));
            }
        }
        return Reply.ok(list);
    }

    private Reply answerMic(Req req, boolean agree) {
        Room room = ownRoom(req.requireUser());
        String uuid = req.required("apply_account_uuid");
        if (!room.applying.remove(uuid)) {
            return Reply.fail("申请已失效");
        }
        if (agree) {
            if (room.onMic.size() >= MIC_SEATS) {
                return Reply.fail("上麦人数已满");
            }
            room.onMic.add(uuid);
        }
        roomPush(room, Json.obj("type", agree ? "agree_mic" : "refuse_mic", "chat_uuid", room.owner, "accountUuid", uuid,
                "channelInfo", agree ? channelOf(room, uuid) : null));
        pushRoomDetail(room);
        return Reply.ok(null);
    }

    /** A guest is out of the room and off his seat; its members see it. */
    private void leaveRoom(Room room, String uuid) {
        room.members.remove(uuid);
        room.applying.remove(uuid);
        room.onMic.remove(uuid);
        room.muted.remove(uuid);
        pushRoomDetail(room);
    }

    private Reply leaveMic(Req req) {
        Account me = req.requireUser();
        Room room = room(req);
        room.applying.remove(me.uuid);
        room.onMic.remove(me.uuid);
        room.muted.remove(me.uuid);  // a forbidden mic is the seat's: the app seats him again unforbidden
        pushRoomDetail(room);
        return Reply.ok(null);
    }

    /** The owner (or, by the managers' endpoint, a platform manager) takes a user off his mic seat; the room hears it. */
    private Reply kickMic(Req req, boolean manager) {
        Account me = req.requireUser();
        boolean byManager = manager && !"0".equals(manageType(me)) && !me.uuid.equals(req.param("chat_uuid", ""));
        Room room = byManager ? room(req) : ownRoom(me);
        String uuid = req.required("kick_account_uuid");
        if (!room.onMic.remove(uuid)) {
            return Reply.fail("该用户不在麦上");
        }
        room.muted.remove(uuid);
        roomPush(room, Json.obj("type", "kick_mic", "chat_uuid", room.owner, "accountUuid", uuid, "msg", byManager ? "你已被管理员抱下麦" : "你已被房主抱下麦"));
        pushRoomDetail(room);
        return Reply.ok(null);
    }

    private Reply closeRoom(Req req) {
        Account me = req.requireUser();
        endRoom(ownRoom(me), "2");
        return Reply.ok(null);
    }

    /** The room ends for its members (status 2: closed by its owner, 3: banned): its detail tells them, then it is empty. */
    private void endRoom(Room room, String status) {
        room.status = status;
        room.closedAt = System.currentTimeMillis() / 1000;
        room.spyState = "off";
        room.onMic.clear();
        room.applying.clear();
        room.muted.clear();
        pushRoomDetail(room);
        room.members.clear();
    }

    /** "1" or "2": a manager of the platform; "0": a user. */
    private static String manageType(Account a) {
        Object type = a.extra.get("manage_type");
        return type == null ? "0" : String.valueOf(type);
    }

    /** A manager warns a user (message_id 1-5: the kind of talk he is warned for); the user's warnings are kept. */
    private Reply warnUser(Req req) {
        Account me = req.requireUser();
        if ("0".equals(manageType(me))) {
            return Reply.fail("你没有管理权限");
        }
        Account a = accounts.byUuid(req.required("account_uuid"));
        if (a == null) {
            return Reply.fail("用户不存在");
        }
        int message = req.intParam("message_id", 0);
        if (message < 1 || message > 5) {
            return Reply.fail("请选择警告类型");
        }
        @SuppressWarnings("unchecked")
        List<Integer> warnings = (List<Integer>) a.extra.computeIfAbsent("warnings", k -> new java.util.concurrent.CopyOnWriteArrayList<Integer>());
        warnings.add(message);
        return Reply.ok(Json.obj("warnings", warnings.size()));
    }

    /** A manager of type "1" bans a room: it ends for its members as a closed room does, with status 3. */
    private Reply banRoom(Req req) {
        Account me = req.requireUser();
        if (!"1".equals(manageType(me))) {
            return Reply.fail("你没有封禁权限");
        }
        endRoom(room(req), "3");
        return Reply.ok(null);
    }

    private Reply roomOnlines(Req req) {
        Room room = room(req);
        // those on a mic seat (the owner among them) come once, on the first page; the listeners page by page
        List<Object> meeting = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        for (String uuid : room.members) {
            Account a = accounts.byUuid(uuid);
            if (a != null) {
                boolean mic = uuid.equals(room.owner) || room.onMic.contains(uuid);
                (mic ? meeting : list).add(Json.obj("account_uuid", uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                        "sex_type", str(a.sexType), "haveMic", mic));
            }
        }
        int page = req.intParam("page", 1);
        return Reply.ok(Json.obj("meeting_list", page == 1 ? meeting : new ArrayList<>(), "online_list", page(list, page)));
    }

    private Reply roomMessage(Req req) {
        Account me = req.requireUser();
        Room room = room(req);
        if (!room.members.contains(me.uuid)) {
            return Reply.fail("你不在该聊天室");
        }
        String type = req.required("type");
        String content = req.param("content", "");
        if ("chat".equals(type) && (content.isEmpty() || content.length() > 300)) {
            return Reply.fail("内容不能为空且不超过300字");
        }
        if (!"enter".equals(type) && forbidden(room, me.uuid)) {
            return Reply.fail("你已被禁言");
        }
        if (type.startsWith("tool_")) {
            // a dice throw (tool_1) or rock-paper-scissors (tool_2) and its result, as EventGameTool
            server.sockets.roomMsg(room.owner, me, "gameTool", "uuid", me.uuid, "type", type.substring(5), "value", content);
        } else {
            server.sockets.roomMsg(room.owner, me, type, "msgContent", content);
        }
        return Reply.ok(null);
    }

    private static boolean forbidden(Room room, String uuid) {
        Long until = room.forbidden.get(uuid);
        return until != null && until > System.currentTimeMillis();
    }

    /** Forbids a user to speak for a while (type short 1 h, normal 3 h, long a day, forever), or frees him; the room hears it. */
    private Reply forbid(Req req, boolean on, boolean manager) {
        Account me = req.requireUser();
        Room room = room(req);
        Account a = accounts.byUuid(req.required("account_uuid"));
        boolean byManager = manager && !room.owner.equals(me.uuid) && !"0".equals(manageType(me));
        if (!room.owner.equals(me.uuid) && !byManager) {
            return Reply.fail("只有房主可以禁言");
        }
        if (a == null || a.uuid.equals(me.uuid)) {
            return Reply.fail("用户不存在");
        }
        if (!on) {
            room.forbidden.remove(a.uuid);
            server.sockets.roomMsg(room.owner, me, "unforbid", "accountUuid", a.uuid, "nickName", str(a.nickname));
            return Reply.ok(null);
        }
        String type = req.param("type", "");
        long hours = "short".equals(type) ? 1 : "normal".equals(type) ? 3 : "long".equals(type) ? 24 : "forever".equals(type) ? -1 : 0;
        if (hours == 0) {
            return Reply.fail("请选择禁言时长");
        }
        room.forbidden.put(a.uuid, hours < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + hours * 3_600_000L);
        // the owner's room shows the notice too (ChatRoomView adds every EventMsgJin): his own app makes none
        server.sockets.roomMsg(room.owner, me, true, "forbid", "accountUuid", a.uuid, "nickName", str(a.nickname),
                "msgContent", (byManager ? "被管理员" : "被房主") + (hours < 0 ? "永久禁言" : "禁言" + (hours == 24 ? "一天" : hours + "小时")));
        return Reply.ok(null);
    }

    /**
     * "Who is the spy" in a voice room: the owner (its judge) gathers the players ("start", or "switch" 1 for
     * a new round), the seated users he invites join, and his next "start" deals the cards to three or more:
     * one spy gets the other word of a pair, each player a place in the speaking order. The players speak
     * and the judge sends them out in the room; "switch" 0 closes the game.
     */
    private Reply spyGame(Req req) {
        Account me = req.requireUser();
        Room room = room(req);
        String action = req.required("action");
        boolean owner = room.owner.equals(me.uuid);
        if (!owner && !"join".equals(action)) {
            return Reply.fail("只有房主可以开启游戏");
        }
        synchronized (room) {
            switch (action) {
                case "switch":
                    if (!"off".equals(room.spyState)) {
                        roomPush(room, Json.obj("type", "spy_over", "chat_uuid", room.owner, "data", Json.obj("type",
                                "1".equals(req.param("value", "0")) ? "2" : "1")));
                    }
                    room.spyState = "off";
                    if ("1".equals(req.param("value", "0"))) {
                        gatherSpyPlayers(room);
                    }
                    return Reply.ok(null);
                case "invite":
                    if (!"gathering".equals(room.spyState)) {
                        return Reply.fail("游戏未开启");
                    }
                    server.sockets.push(req.required("value"), "chat_room", Json.toJson(Json.obj("type", "spy_invite",
                            "chat_uuid", room.owner, "uuid", req.required("value"))));
                    return Reply.ok(null);
                case "join":
                    if (!"gathering".equals(room.spyState)) {
                        return Reply.fail("playing".equals(room.spyState) ? "游戏已开始" : "游戏未开启");
                    }
                    if (!room.onMic.contains(me.uuid)) {
                        return Reply.fail("上麦后才能加入游戏");
                    }
                    room.spyPlayers.add(me.uuid);
                    pushSpyPlayers(room);
                    return Reply.ok(null);
                case "start":
                    if ("off".equals(room.spyState)) {
                        gatherSpyPlayers(room);
                        return Reply.ok(null);
                    }
                    if ("playing".equals(room.spyState)) {
                        return Reply.fail("游戏已开始");
                    }
                    if (room.spyPlayers.size() < 3) {
                        return Reply.fail("至少3个人加入才能开始游戏");
                    }
                    dealSpyCards(room);
                    return Reply.ok(null);
                default:
                    return Reply.fail("未知操作");
            }
        }
    }

    /** A new round: the seated users are invited, and the owner sees who joins. */
    private void gatherSpyPlayers(Room room) {
        room.spyState = "gathering";
        room.spyPlayers.clear();
        roomPush(room, Json.obj("type", "spy_invite", "chat_uuid", room.owner, "uuid", ""));
        pushSpyPlayers(room);
    }

    /** Tells the owner the seated users and the players who joined (status 1). */
    private void pushSpyPlayers(Room room) {
        java.util.Set<String> users = new java.util.LinkedHashSet<>(room.spyPlayers);
        users.addAll(room.onMic);
        List<Object> list = new ArrayList<>();
        for (String uuid : users) {
            Account a = accounts.byUuid(uuid);
            if (a != null) {
                list.add(Json.obj("uuid", uuid, "nickName", str(a.nickname), "avatar", str(a.avatar), "sexType", str(a.sexType),
                        "status", room.spyPlayers.contains(uuid) ? "1" : "0"));
            }
        }
        server.sockets.push(room.owner, "chat_room", Json.toJson(Json.obj("type", "spy_players", "chat_uuid", room.owner,
                "list", list, "showLoadBar", false)));
    }

    /** Deals the cards to the players and the judge, and only to them. */
    private void dealSpyCards(Room room) {
        room.spyState = "playing";
        List<String> players = new ArrayList<>(room.spyPlayers);
        java.util.concurrent.ThreadLocalRandom random = java.util.concurrent.ThreadLocalRandom.current();
        String spy = players.get(random.nextInt(players.size()));
        String[] words = SPY_WORDS[random.nextInt(SPY_WORDS.length)];
        List<Object> roles = new ArrayList<>();
        roles.add(spyRole(room.owner, "1", 0));
        for (int i = 0; i < players.size(); i++) {
            roles.add(spyRole(players.get(i), players.get(i).equals(spy) ? "3" : "2", i + 1));
        }
        String cards = Json.toJson(Json.obj("type", "spy_cards", "chat_uuid", room.owner, "civilianWord", words[0],
                "undercoverWord", words[1], "avatarhost", "", "roleList", roles));
        server.sockets.push(room.owner, "chat_room", cards);
        for (String p : players) {
            server.sockets.push(p, "chat_room", cards);
        }
    }

    /** A player's card (ChatRoomRoleInfo): 1 judge, 2 civilian, 3 spy; sn his place in the speaking order. */
    private Map<String, Object> spyRole(String uuid, String status, int sn) {
        Account a = accounts.byUuid(uuid);
        return Json.obj("uuid", uuid, "nickName", a == null ? "" : str(a.nickname), "avatar", a == null ? "" : str(a.avatar),
                "sex", a == null ? "" : str(a.sexType), "status", status, "sn", String.valueOf(sn));
    }

    // ---------------------------------------------------------------- gifts

    static List<Object> giftList() {
        List<Object> list = new ArrayList<>();
        for (String[] g : GIFTS) {
            list.add(Json.obj("gid", g[0], "title", g[1], "price", g[2], "introduction", "送出" + g[1], "gift_url", "", "icon_url", ""));
        }
        return list;
    }

    private Reply sendGift(Req req) {
        Account me = req.requireUser();
        String target = req.required("target_uuid");
        String giftId = req.required("gift_id");
        String[] gift = null;
        for (String[] g : GIFTS) {
            if (g[0].equals(giftId)) {
                gift = g;
            }
        }
        if (gift == null) {
            return Reply.fail("礼物不存在");
        }
        // in a call the target is the call; the beans go to its other side (the host's gift panel sends to his caller)
        Call call = calls.get(target);
        Account receiver = call != null ? accounts.byUuid(call.other(me.uuid)) : accounts.byUuid(target);
        if (receiver == null) {
            return Reply.fail("收礼人不存在");
        }
        long price = Long.parseLong(gift[2]);
        synchronized (me.extra) {
            if (beans(me) < price) {
                return Reply.status("balance_not_enough", "趣豆余额不足");
            }
            addBeans(me, -price);
        }
        // the receiver's gift income, counted where its list shows it: in a call (source 4 voice, 5 video) his income
        // page's 通话 (income_2), in his voice room (its gift bar's type 2) 聊天 (income_3), elsewhere (his page, his
        // live room, a chat) 礼物 (income_1), whose list is 累计收到礼物
        boolean inRoom = call == null && "2".equals(req.param("type"));
        String income = call != null ? "income_2" : inRoom ? "income_3" : "income_1";
        synchronized (receiver) {
            receiver.extra.put(income, String.valueOf(Long.parseLong(String.valueOf(receiver.extra.getOrDefault(income, "0"))) + price));
        }
        if (call != null || inRoom) {
            gifts.computeIfAbsent(receiver.uuid, u -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, Json.obj(
                    "in_call", call != null, "avatar", str(me.avatar), "nickname", str(me.nickname), "sex_type", str(me.sexType),
                    "source", call == null ? "1" : "video".equals(call.type) ? "5" : "4", "title", gift[1],
                    "create_time", System.currentTimeMillis() / 1000, "cost_amount", gift[2]));
        } else {
            UserHandler.receivedGift(receiver, me, gift[1], "0".equals(req.param("type")) ? "直播间" : "3".equals(req.param("source")) ? "私聊" : "个人主页");
        }
        LiveHandler.gift(receiver, me, price);
        LiveHandler.roomGift(receiver, me, price, giftId);
        server.sockets.roomMsg(target, me, "gift", "giftId", giftId, "giftName", gift[1], "msgContent", "送出" + gift[1],
                "wealthLevel", String.valueOf(LiveHandler.vipLevel(me)));  // his level after the gift, as his chat lines carry it
        if (call != null) {
            push(call.other(me.uuid), Json.obj("type", "call_gift", "call_uuid", call.id, "gift_id", giftId,
                    "nickname", str(me.nickname), "avatar", str(me.avatar), "content", "送出" + gift[1]));
        }
        return Reply.ok(Json.obj("combo", "1", "eggId", "", "balance", beans(me)));
    }

    /** A member sends a red packet into his voice room: his beans are taken and the room, he too, sees it among its messages. */
    private Reply sendRedPacket(Req req) {
        Account me = req.requireUser();
        Room r = rooms.get(req.required("room_uuid"));
        if (r == null || !"1".equals(r.status) || !r.members.contains(me.uuid)) {
            return Reply.fail("你不在该聊天室");
        }
        long beans = Long.parseLong(req.required("tqbean"));
        if (beans <= 0) {
            return Reply.fail("请输入红包趣豆");
        }
        synchronized (me.extra) {
            if (beans(me) < beans) {
                return Reply.status("balance_not_enough", "趣豆余额不足");
            }
            addBeans(me, -beans);
        }
        LiveHandler.traded(me, "发红包", "-" + beans, "在" + str(r.title) + "发出红包");
        String id = "rp" + ids.incrementAndGet();
        RedPacket packet = new RedPacket(id, r.owner, me.uuid, beans, (int) Math.min(5, beans));
        redPackets.put(id, packet);
        server.sockets.roomMsg(r.owner, me, true, "personRedPacket", redPacketMsg(packet, me));
        pushRedPackets(r);
        return Reply.ok(Json.obj("red_packet_id", id));
    }

    /** The red packets in the room that still have shares to open (the room list's 红包 mark). */
    private int packetsToOpen(Room r) {
        int n = 0;
        for (RedPacket p : redPackets.values()) {
            synchronized (p) {
                n += p.room.equals(r.owner) && p.got.size() < p.shares ? 1 : 0;
            }
        }
        return n;
    }

    /** A red packet as its room message (EventMsgPersonRedPacketBean). */
    private static Object[] redPacketMsg(RedPacket p, Account sender) {
        return new Object[] {"tqbean", String.valueOf(p.beans), "hostUuid", p.room, "type", "chat", "red_packet_id", p.id,
                "word", "恭喜发财，大吉大利", "send_name", str(sender.nickname), "send_sex", str(sender.sexType),
                "count", String.valueOf(p.shares), "is_open", "0", "is_finish", p.got.size() < p.shares ? "0" : "1"};
    }

    /** Tells each member of the room the red packets in it that he may still open (the others'). */
    private void pushRedPackets(Room r) {
        for (String uuid : r.members) {
            List<Object> list = new ArrayList<>();
            for (RedPacket p : redPackets.values()) {
                Account sender = accounts.byUuid(p.sender);
                synchronized (p) {
                    if (p.room.equals(r.owner) && !p.sender.equals(uuid) && !p.got.containsKey(uuid) && p.got.size() < p.shares
                            && sender != null) {
                        list.add(Json.obj(redPacketMsg(p, sender)));
                    }
                }
            }
            server.sockets.push(uuid, "chat_room", Json.toJson(Json.obj("type", "red_packets", "chat_uuid", r.owner, "list", list)));
        }
    }

    /** A member opens a red packet: one share each, the last share takes what is left; the room hears who got how much. */
    private Reply grabRedPacket(Req req) {
        Account me = req.requireUser();
        RedPacket packet = redPackets.get(req.required("red_packet_id"));
        if (packet == null) {
            return Reply.fail("红包不存在");
        }
        long share;
        synchronized (packet) {
            if (packet.got.containsKey(me.uuid)) {
                return Reply.fail("你已经抢过这个红包了");
            }
            int sharesLeft = packet.shares - packet.got.size();
            if (sharesLeft <= 0 || packet.left <= 0) {
                return Reply.fail("手慢了，红包已被抢完");
            }
            share = sharesLeft == 1 ? packet.left : packet.left / sharesLeft;
            packet.left -= share;
            packet.got.put(me.uuid, share);
            addBeans(me, share);
        }
        Account sender = accounts.byUuid(packet.sender);
        LiveHandler.traded(me, "抢红包", "+" + share, "来自" + (sender == null ? "" : str(sender.nickname)));
        Room r = rooms.get(packet.room);
        if (r != null) {
            server.sockets.roomMsg(r.owner, me, "redPacketOpened", "redPacketId", packet.id, "hostUuid", packet.room,
                    "nickName", str(me.nickname), "sendName", sender == null ? "" : str(sender.nickname),
                    "count", String.valueOf(share), "opened", true);
            pushRedPackets(r);
        }
        return Reply.ok(Json.obj("tqbean", String.valueOf(share)));
    }

    private Reply redPacketResult(Req req) {
        req.requireUser();
        RedPacket packet = redPackets.get(req.required("red_packet_id"));
        if (packet == null) {
            return Reply.fail("红包不存在");
        }
        List<Object> list = new ArrayList<>();
        synchronized (packet) {
            for (Map.Entry<String, Long> e : packet.got.entrySet()) {
                Account a = accounts.byUuid(e.getKey());
                list.add(Json.obj("nickname", a == null ? "" : str(a.nickname), "tqbean", String.valueOf(e.getValue())));
            }
        }
        return Reply.ok(Json.obj("list", list));
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
