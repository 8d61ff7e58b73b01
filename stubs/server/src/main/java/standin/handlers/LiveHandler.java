package standin.handlers;

import com.corundumstudio.socketio.SocketIOClient;

import standin.Server;
import standin.http.Json;
import standin.http.Reply;
import standin.http.Req;
import standin.http.Routes;
import standin.state.Accounts;
import standin.state.Accounts.Account;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

/**
 * Part live (com.veltavio.zenraren.live): the live rooms (a host starts and closes his room,
 * viewers enter it and see the lists of rooms on air), the live agreement, the bean wallet
 * (balance, packages, trade history, recharge orders that stay unpaid: billing is not rebuilt),
 * the quiz bonus and its withdrawal, complaints about a chat ban, search, my live room (cover and
 * introduction), managers and the user card; from the gifts the call part's sendGift hands on,
 * the contribution ranks, VIP levels, tasks and fan clubs; followed hosts and follow state from
 * the user part's follows. The room's games send their events to the room's channel: quiz rounds,
 * wealth level-ups from the beans spent, PK between two hosts scored by gifts, and its lucky wheel.
 */
public final class LiveHandler implements Part {

    /** A live room of a host. */
    static final class Room {
        final String hostUuid;
        final long liveNo;
        volatile String title = "";
        volatile String streamId = "";
        /** The city the host's start screen located him in (its region id), if he kept his location on. */
        volatile String cityId = "";
        volatile boolean onAir;
        /** When the room last went on air (the lists show the latest first), and when it first did (新人: the newest host first). */
        volatile long airedAt, firstAiredAt;
        /** The last show's start and end (ms; end 0 while on air) and the viewers who came to it: the end's summary. */
        volatile long shownFrom, shownTo;
        final Set<String> came = ConcurrentHashMap.newKeySet();
        final Set<String> viewers = ConcurrentHashMap.newKeySet();
        final Set<String> managers = ConcurrentHashMap.newKeySet();
        final List<Map<String, Object>> messages = new ArrayList<>();
        /** The room's red packet: the level the gifts fill, their value in it, and the packet dropped last. */
        int packetLevel = 1;
        long packetValue;
        Prize packet;
        /** The lucky money round of the super gifts, and the pirate chest. */
        Lucky lucky;
        Chest chest;
        /** The links asked of the host (a viewer's request, type "1") or offered him (a host's invite, "2"): uuid -> row. */
        final Map<String, Map<String, Object>> links = Collections.synchronizedMap(new LinkedHashMap<>());

        Room(String hostUuid, long liveNo) {
            this.hostUuid = hostUuid;
            this.liveNo = liveNo;
        }
    }

    /** The beans packages for sale: beans, present (the beans given on top, 0 for none), price in yuan. */
    static final String[][] PACKAGES = {{"60", "0", "6"}, {"300", "10", "30"}, {"980", "50", "98"}};
    /** The host agreement (its id is "1"). */
    static final String HOST_AGREEMENT = "主播协议：请文明直播。";
    /** The call hosts' agreement (module 7, its id is "7"). */
    static final String CALL_HOST_AGREEMENT = "聊主用户协议：遵守平台规范，文明聊天。";
    /** Intro length the room keeps, as the introduction page limits it. */
    static final int INTRO_MAX = 36;

    private Accounts accounts;
    private Server server;
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final AtomicLong liveNos = new AtomicLong(10000);
    private final AtomicLong orderNos = new AtomicLong(1);
    /** uuid -> trades of its bean wallet, newest first. */
    private final Map<String, List<Map<String, Object>>> trades = new ConcurrentHashMap<>();
    /** order number -> the recharge order (never paid here). */
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    /** uuid -> complaints it sent. */
    private final Map<String, List<String>> complaints = new ConcurrentHashMap<>();
    /** uuid -> the host whose room the account entered last. */
    private final Map<String, String> watching = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes, Server server) {
        accounts = server.accounts;
        this.server = server;
        // the host's room
        routes.add("/Live/liveHostStart", this::hostStart);
        routes.add("/Live/liveStreamStarted", this::streamStarted);
        routes.add("/Live/liveUpdateTitle", req -> {
            Room room = roomOf(req.requireUser().uuid);
            room.title = req.param("title", "");
            room.cityId = req.param("city_id", "");
            return Reply.ok(Json.obj("title", room.title));
        });
        // the host's applied live theme (one object): no theme is applied here (no application is named)
        routes.add("/Live/liveThemeTitle", req -> Reply.ok(Json.obj("title", "")));
        routes.add("/Live/liveSummary", this::summary);
        routes.add("/Live/closeLive", this::closeLive);
        // an app leaves a room's channel as the room's screen closes (StartLiveActivity / WatchLiveActivity.finish):
        // the host's stream and live end; a viewer is out of the room's audience
        BiConsumer<SocketIOClient, String> leave = (client, roomId) -> {
            Account user = server.sockets.userOf(client);
            Room room = rooms.get(roomId);
            if (user != null && user.uuid.equals(roomId) && room != null && room.onAir) {
                endLive(room, user, "2");
            } else if (user != null && room != null && room.viewers.remove(user.uuid)) {
                roomInfoMsg(room, user, "");
            }
        };
        server.sockets.server().addEventListener("leave", String.class, (client, roomId, ack) -> leave.accept(client, roomId));
        // a viewer whose app died or lost its socket leaves so each room he watched, unless another socket of his
        // is in its channel still (his app reconnected before the old socket was seen to go)
        server.sockets.server().addDisconnectListener(client -> {
            Account user = server.sockets.userOf(client);
            for (Room room : rooms.values()) {
                if (user != null && room.viewers.contains(user.uuid)
                        && server.sockets.clientsOf(user.uuid).stream().noneMatch(c -> c.getAllRooms().contains(room.hostUuid))) {
                    leave.accept(client, room.hostUuid);
                }
            }
        });
        // an app that joins a room's channel, its host's or a viewer's, hears the room's counts once its join is answered
        // (ImHandler's "join", added first): the counts sent as he entered may have gone out before he joined
        server.sockets.server().addEventListener("join", String.class, (client, roomId, ack) -> {
            Account user = server.sockets.userOf(client);
            Room room = rooms.get(roomId);
            if (user != null && room != null) {
                roomInfoMsg(room, user, "");
            }
            if (user != null && room != null && room.viewers.contains(user.uuid)) {  // his own entry, told before he joined
                Map<String, Object> enter = Json.obj("accountUuid", user.uuid, "nickName", user.nickname, "avatar", user.avatar);
                enter.putAll(Json.obj(enterOf(user)));
                client.sendEvent("room_msg", "enter", Json.toJson(enter));
            }
            Pk pk = pks.get(roomId);
            if (pk != null) {  // the room's PK, which its channel tells only as it changes
                client.sendEvent("room_msg", "pkAgora", Json.toJson(Json.obj(pkAgora(pk, roomId, "1"))));
            }
        });
        routes.add("/Live/warnHost", this::warnHost);
        // watching
        routes.add("/Live/audienceEnterRoom", this::enterRoom);
        // the right to warn a host and close his room (warnHost, closeLive): a manager's, so one who manages a room
        routes.add("/Live/rewardAbility", req -> Reply.ok(Json.obj("ability", req.user() != null
                && rooms.values().stream().anyMatch(r -> r.managers.contains(req.user().uuid)) ? "1" : "0")));
        routes.add("/Live/liveHotHosts", req -> Reply.ok(Json.obj("hostList", hostPage(req, ""), "emptyList", Json.list())));
        routes.add("/Live/liveNewHostList", req -> Reply.ok(Json.obj("hostList", hostPage(req, "", true), "emptyList", Json.list())));
        // the hosts on air in the viewer's city, when his location gave one
        routes.add("/Live/liveNearHostList", req -> Reply.ok(Json.obj("hostList", hostPage(req, req.param("city_id", "")), "emptyList", Json.list())));
        routes.add("/Live/liveTabHostList", req -> Reply.ok(Json.obj("hostList", hostPage(req, ""), "emptyList", Json.list())));
        routes.add("/Live/liveBanners", req -> Reply.ok(Json.list()));
        routes.add("/Live/liveRoomOnlineList", this::onlineList);
        // the room's red packet, the lucky money of a banana super gift and the pirate chest
        routes.add("/Live/luckyMoneyRoomInfo", this::luckyMoneyRoomInfo);
        routes.add("/Live/getLuckyMoney", this::getLuckyMoney);
        routes.add("/Live/liveChestLottery", this::chestLottery);
        routes.add("/Live/liveChestDetails", this::chestDetails);
        routes.add("/Live/roomStatus", this::roomStatus);
        routes.add("/Live/liveUserInfo", this::userInfo);
        routes.add("/Live/setManager", this::setManager);
        routes.add("/Live/liveManagers", req -> Reply.ok(managersOf(roomOf(req.requireUser().uuid))));
        // a room's managers; the host's audience list (OnlinesListFragment) asks for his own with his ticket alone
        routes.add("/Live/liveRoomManagerList", req -> Reply.ok(managersOf(roomOf(req.param("host_uuid", "").isEmpty()
                ? req.requireUser().uuid : req.param("host_uuid")))));
        // room chat and props
        routes.add("/Live/liveInstantMessage", this::instantMessage);
        routes.add("/Live/hornNum", req -> {
            Account me = req.requireUser();
            return Reply.ok(Json.obj("small_horn_id", SMALL_HORN, "small_horn_num", propCount(me, SMALL_HORN),
                    "big_horn_id", BIG_HORN, "big_horn_num", propCount(me, BIG_HORN)));
        });
        routes.add("/Live/useProp", this::useProp);
        // props the host gives a user of his room, paid with his coins
        routes.add("/Live/liveMallList", req -> {
            List<Object> list = new ArrayList<>();
            for (Object[] p : MALL) {
                list.add(Json.obj("id", String.valueOf(p[0]), "prop_id", String.valueOf(p[0]), "name", p[1], "icon", server.url + "/img/prop_" + p[0] + ".png",
                        "description", p[1] + "，赠送给观众", "orig_tqcoin", String.valueOf(p[2]), "cur_tqcoin", String.valueOf(p[2]),
                        "condition", -1, "condition_text", ""));
            }
            return Reply.ok(Json.obj("list", list, "activity_list", Json.list()));
        });
        routes.add("/Live/livePropSend", this::propSend);
        routes.add("/Live/myProps", req -> {
            Account me = req.requireUser();
            List<Object> props = new ArrayList<>();
            for (int id : new int[]{SMALL_HORN, BIG_HORN}) {
                int n = propCount(me, id);
                if (n > 0) {
                    props.add(Json.obj("propCode", String.valueOf(id), "name", id == SMALL_HORN ? "小喇叭" : "大喇叭", "num", n,
                            "icon", server.url + "/img/prop_" + id + ".png"));
                }
            }
            return Reply.ok(props);
        });
        // co-host picker: the other hosts on air
        routes.add("/Live/agoraHostList", req -> {
            Account me = req.requireUser();
            List<Object> list = new ArrayList<>();
            for (Object h : hostsOnAir()) {
                Map<?, ?> host = (Map<?, ?>) h;
                if (!me.uuid.equals(host.get("host_uuid"))) {
                    list.add(Json.obj("host_uuid", host.get("host_uuid"), "nickname", host.get("name"),
                            "avatar", host.get("head_image"), "title", host.get("title"), "onlines", host.get("count")));
                }
            }
            return Reply.ok(Json.obj("list", req.intParam("page", 1) > 1 ? Json.list() : list));
        });
        routes.add("/Live/agoraInvite", this::agoraInvite);
        routes.add("/Live/meetingRequest", this::meetingRequest);
        routes.add("/Live/meetingList", req -> {
            Room room = roomOf(req.requireUser().uuid);
            synchronized (room.links) {
                return Reply.ok(new ArrayList<Object>(room.links.values()));
            }
        });
        routes.add("/Live/meetingAccept", this::meetingAccept);
        routes.add("/Live/meetingHangUp", this::meetingHangUp);
        routes.add("/Live/agoraHostInfo", req -> {
            Account me = req.requireUser();
            Account host = accounts.byUuid(req.required("host_uuid"));
            if (host == null) {
                return Reply.fail("主播不存在");
            }
            return Reply.ok(Json.obj("host_uuid", host.uuid, "nickname", str(host.nickname), "avatar", str(host.avatar),
                    "follow", follows(me, host.uuid), "viewer", me.uuid));
        });
        // the live agreement
        routes.add("/Live/liveAgree", req -> {
            Account me = req.requireUser();
            me.extra.put("live_agreed", "1");
            return Reply.ok(Json.obj("is_agree", "1"));
        });
        // the host agreement of a module (9: live hosts', 7: call hosts'): shown until the host agrees to it
        routes.add("/Live/hostAgreement", req -> {
            Account me = req.requireUser();
            boolean callHosts = "7".equals(req.param("module", "9"));
            return Reply.ok(Json.obj("agreement_id", callHosts ? "7" : "1", "content", callHosts ? CALL_HOST_AGREEMENT : HOST_AGREEMENT,
                    "is_agreement", "1".equals(me.extra.get("host_agreed_" + req.param("module", "9"))) ? "1" : "0"));
        });
        // its page, which the agreement screen shows
        routes.add("/Live/liveAgreementPage", req -> "1".equals(req.param("agreement_id", "")) ? Reply.raw(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + HOST_AGREEMENT + "</p></body></html>")
                : Reply.fail("协议不存在"));
        // the call hosts' agreement's page (module 7), which their settings' 《聊主用户协议》 row opens
        routes.add("/Live/hostAgreementPage", req -> "7".equals(req.param("module", "")) ? Reply.raw(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + CALL_HOST_AGREEMENT + "</p></body></html>")
                : Reply.fail("协议不存在"));
        // the live gate's two agreements, which it opens as web pages
        routes.add("/Live/liveUserAgreement", req -> Reply.raw(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>用户服务协议：观看直播请遵守法律法规，文明发言。</p></body></html>"));
        routes.add("/h5/tqbeanInstruction", req -> Reply.raw(200, "text/html; charset=utf-8",  // the bean wallet's instructions
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>趣豆使用说明</title></head><body><p>趣豆使用说明：趣豆用于在直播间送礼物，充值后不可退还。</p></body></html>"));
        routes.add("/h5/rechargeAgreement", req -> Reply.raw(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>充值协议</title></head><body><p>充值协议：充值的趣豆即时到账，不可提现或退还。</p></body></html>"));
        routes.add("/Live/liveCooperationAgreement", req -> Reply.raw(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>直播合作协议：主播的收益按平台规则结算。</p></body></html>"));
        routes.add("/Live/agreeAgreement", req -> {
            Account me = req.requireUser();
            String module = req.param("module", "");  // another agreement by its module alone (8: the private call's)
            if (!module.isEmpty() && req.param("agreement_id", "").isEmpty()) {
                me.extra.put("agreed_module_" + module, "1");
                return Reply.ok(Json.obj("is_agreement", "1"));
            }
            req.required("agreement_id");
            me.extra.put("host_agreed_" + req.param("module", "9"), "1");
            return Reply.ok(Json.obj("is_agreement", "1"));
        });
        // bean wallet and recharge
        routes.add("/Live/liveTqbeanAmount", req -> Reply.ok(Json.obj("amount", beansOf(req.requireUser()))));
        routes.add("/Live/livePackageList", req -> {
            req.requireUser();
            return Reply.ok(packages(), Json.obj("extra", "充值后趣豆立即到账"));
        });
        routes.add("/Live/livePackageTitle", req -> Reply.ok(Json.obj("title", "充值协议")));
        routes.add("/Live/tradeHistory", this::tradeHistory);
        routes.add("/Live/liveTqbeanDetail", req -> {
            String sn = req.required("journal_sn");
            for (Map<String, Object> t : new ArrayList<>(trades.getOrDefault(req.requireUser().uuid, Collections.emptyList()))) {
                if (sn.equals(t.get("journal_sn"))) {
                    return Reply.ok(t);
                }
            }
            return Reply.fail("没有这笔交易");
        });
        // its relaction is the pay page's 充值协议 link
        routes.add("/Live/payTypeList", req -> Reply.ok(Json.obj("description", "选择支付方式", "relaction", server.url + "/h5/rechargeAgreement",
                "payMethod", Json.list(Json.obj("payment_id", "alipay", "name", "支付宝"),
                        Json.obj("payment_id", "wechat", "name", "微信支付")))));
        routes.add("/Live/recharge", this::recharge);
        // quiz bonus
        routes.add("/Live/qaMyBonusInfo", req -> {
            Account me = req.requireUser();
            return Reply.ok(Json.obj("bonus", bonusOf(me), "remark",
                    Json.list("奖金满10元可提现", "提现将在3个工作日内到账")));
        });
        routes.add("/Live/qaSetWithdraw", this::withdraw);
        // chat ban appeal
        routes.add("/Live/liveComplain", req -> {
            Account me = req.requireUser();
            String content = req.param("content", "");
            complaints.computeIfAbsent(me.uuid, k -> Collections.synchronizedList(new ArrayList<>())).add(content);
            return Reply.ok(Json.obj("msg", "申诉已提交"));
        });
        // search and my room
        routes.add("/Live/liveSearchUser", this::search);
        routes.add("/Live/myLiveRoomInfo", req -> {
            Account me = req.requireUser();
            return Reply.ok(Json.obj("cover_url", str(me.extra.get("live_cover")), "host_intro", str(me.extra.get("live_intro"))));
        });
        routes.add("/Live/updateLiveCover", req -> {
            Account me = req.requireUser();
            // the cover comes as the upload's JSON (its img_name); the room shows it from the image host
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("\"img_name\":\"/?([^\"]+)\"").matcher(req.required("cover_url"));
            me.extra.put("live_cover", name.find() ? server.url + "/img/" + name.group(1) : req.required("cover_url"));
            return Reply.ok(Json.obj("cover_url", me.extra.get("live_cover")));
        });
        routes.add("/Live/liveHostIntro", req -> {
            Account me = req.requireUser();
            String intro = req.param("host_intro", "");
            if (intro.length() > INTRO_MAX) {
                return Reply.fail("简介不能超过" + INTRO_MAX + "个字");
            }
            me.extra.put("live_intro", intro);
            return Reply.ok(Json.obj("host_intro", intro));
        });
        routes.add("/Live/liveRankList", this::rankList);
        routes.add("/Live/totalRank", this::totalRank);
        // followed hosts: mine, or another account's
        routes.add("/Live/liveFollowList", req -> followedHosts(req, req.requireUser()));
        routes.add("/Live/liveAccountFollowList", req -> {
            Account a = accounts.byUuid(req.required("account_uuid"));
            return a == null ? Reply.fail("用户不存在") : followedHosts(req, a);
        });
        // the live home's follow tab dot: how many of my followed hosts are on air (and the first one's face)
        routes.add("/Live/liveMineFocusInfo", req -> {
            Account me = req.requireUser();
            Object set = me.extra.get("follows");
            List<Account> living = new ArrayList<>();
            for (Object uuid : set instanceof Set ? ((Set<?>) set).toArray() : new Object[0]) {
                Room room = rooms.get(uuid);
                if (room != null && room.onAir && accounts.byUuid((String) uuid) != null) {
                    living.add(accounts.byUuid((String) uuid));
                }
            }
            return Reply.ok(Json.obj("living", String.valueOf(living.size()), "avatar", living.isEmpty() ? "" : str(living.get(0).avatar)));
        });
        routes.add("/Live/getFollowStatus", req -> {
            Account me = req.requireUser();
            if (accounts.byUuid(req.required("account_uuid")) == null) {
                return Reply.fail("用户不存在");
            }
            return Reply.ok(Json.obj("followed", follows(me, req.required("account_uuid")) ? 1 : 0));
        });
        // VIP: the level follows the beans spent on gifts; a week bag once a week
        routes.add("/Live/liveVipInfo", req -> {
            Account me = req.requireUser();
            int level = vipLevel(me);
            List<Object> levelBags = new ArrayList<>();
            for (int l = 1; l <= VIP_MAX; l++) {
                levelBags.add(Json.obj("level", String.valueOf(l), "name", "Lv" + l + "礼包", "icon", "",
                        "is_get", me.extra.containsKey("vip_bag_" + l) ? "1" : "0"));
            }
            return Reply.ok(Json.obj("my_info", Json.obj("avatar", str(me.avatar), "level", level,
                    "next_level", Math.min(level + 1, VIP_MAX), "left_exp", String.valueOf(Math.max(0, (level + 1) * VIP_STEP - spentOf(me))),
                    "level_is_max", level >= VIP_MAX, "get_week_bag", weekOf(System.currentTimeMillis()).equals(me.extra.get("vip_week_bag"))),
                    "level_list", Json.list("Lv1", "Lv2", "Lv3"), "special_extra_list", Json.list(),
                    "level_up_bag_list", levelBags, "level_up_rules", "每升一级可领一个礼包",
                    "week_normal_bag_list", Json.list(Json.obj("level", "0", "name", "小喇叭", "icon", "", "is_get", "0")),
                    "week_normal_rules", "每周可领一次"));
        });
        routes.add("/Live/liveVipReceiveBag", this::receiveBag);
        // daily sign-in: a user's first look of the day signs him in (status 1, today_lock 0, the days in a row);
        // later looks that day find it done
        routes.add("/Live/todaySignInList", req -> {
            Account me = req.requireUser();
            synchronized (me.extra) {
                LocalDate today = LocalDate.now();
                Object last = me.extra.get("signDay");
                if (today.toString().equals(last)) {
                    return Reply.ok(Json.obj("info", Json.obj("status", "0", "today_lock", "1",
                            "total_count", String.valueOf(me.extra.get("signDays")), "list", Json.list())));
                }
                int days = today.minusDays(1).toString().equals(last) ? (Integer) me.extra.get("signDays") + 1 : 1;
                me.extra.put("signDay", today.toString());
                me.extra.put("signDays", days);
                List<Object> list = new ArrayList<>();
                for (int i = days - 1; i >= 0; i--) {
                    list.add(today.minusDays(i).toString());
                }
                return Reply.ok(Json.obj("info", Json.obj("status", "1", "today_lock", "0",
                        "total_count", String.valueOf(days), "list", list)));
            }
        });
        // fan club: each host whose room was started has one
        routes.add("/Live/familyList", this::familyList);
        routes.add("/Live/familyJoin", req -> {
            Account me = req.requireUser();
            String host = req.required("host_uuid");
            if (!rooms.containsKey(host)) {
                return Reply.fail("主播还没有创建家族");
            }
            synchronized (me.extra) {
                if (me.extra.get("family") != null) {
                    return Reply.status("has_family_now", "你已经加入了一个家族");
                }
                me.extra.put("family", host);
            }
            if (rooms.get(host).onAir) {  // the room welcomes its new member (EventMsgJoinFamily), him too
                Account a = accounts.byUuid(host);
                roomEvent(host, "joinFamily", "accountUuid", me.uuid, "nickName", str(me.nickname), "msgContent",
                        "欢迎" + str(me.nickname) + "加入家族", "familyName", str(a == null ? "" : a.nickname) + "的家族", "familyIcon", "");
            }
            return Reply.ok(Json.obj("is_join", "1"));
        });
        routes.add("/Live/familySimpleInfo", req -> {  // the host's own club, as his room's features menu shows it
            Account me = req.requireUser();
            long members = accounts.all().stream().filter(a -> me.uuid.equals(a.extra.get("family"))).count();
            return Reply.ok(Json.obj("family_status", rooms.containsKey(me.uuid) ? "1" : "0", "family_num", String.valueOf(members)));
        });
        routes.add("/Live/familyQuit", req -> {
            Account me = req.requireUser();
            return me.extra.remove("family") == null ? Reply.fail("你还没有加入家族") : Reply.ok(Json.obj("is_join", "0"));
        });
        routes.add("/Live/dropFamilyMember", req -> {  // the host removes a member of his club
            Account me = req.requireUser();
            Account member = accounts.byUuid(req.required("account_uuid"));
            if (member == null || !me.uuid.equals(member.extra.get("family"))) {
                return Reply.fail("该用户不是你的家族成员");
            }
            member.extra.remove("family");
            return Reply.ok(Json.obj("is_join", "0"));
        });
        // for tests: the platform mutes an account everywhere (its chat and danmaku are refused), or lets it speak again
        routes.add("/_standin/live/globalMute", req -> {
            Account a = accounts.byUuid(req.required("account_uuid"));
            if (a == null) {
                return Reply.fail("no such account");
            }
            a.extra.put("global_mute", !"0".equals(req.param("mute", "1")));
            return Reply.ok(Json.obj("mute", a.extra.get("global_mute")));
        });
        registerGames(routes);
        routes.add("/_standin/live/qaBonus", req -> {
            Account a = accounts.byUuid(req.required("account_uuid"));
            if (a == null) {
                return Reply.fail("no such account");
            }
            a.extra.put("qa_bonus", Double.parseDouble(req.required("bonus")));
            return Reply.ok(Json.obj("bonus", bonusOf(a)));
        });
        // tasks: one, send a gift; done once a gift is sent, its award (a small horn) taken once
        routes.add("/Live/liveTaskList", req -> {
            Account me = req.requireUser();
            return Reply.ok(Json.list(Json.obj("id", GIFT_TASK, "task_id", GIFT_TASK, "title", "送出一份礼物",
                    "status", giftTaskStatus(me), "behavior", "gift", "complete", 1, "progress", spentOf(me) > 0 ? 1 : 0,
                    "is_client", "0", "relaction", "",
                    "award_info", Json.list(Json.obj("id", String.valueOf(SMALL_HORN), "name", "小喇叭", "icon", "", "num", 1)))));
        });
        routes.add("/Live/liveTaskAward", req -> {
            Account me = req.requireUser();
            if (!GIFT_TASK.equals(req.required("task_id"))) {
                return Reply.fail("任务不存在");
            }
            synchronized (me.extra) {
                String status = giftTaskStatus(me);
                if ("3".equals(status)) {
                    return Reply.status("already_received_award", "已经领取过了");
                }
                if (!"2".equals(status)) {
                    return Reply.fail("任务还没有完成");
                }
                me.extra.put("task_" + GIFT_TASK, "1");
                me.extra.put("prop_" + SMALL_HORN, propCount(me, SMALL_HORN) + 1);
            }
            return Reply.ok(Json.obj("award_info", Json.list(Json.obj("id", String.valueOf(SMALL_HORN), "name", "小喇叭", "icon", "", "num", 1))));
        });
    }

    // ---- rooms

    Room roomOf(String hostUuid) {
        return rooms.computeIfAbsent(hostUuid, uuid -> new Room(uuid, liveNos.incrementAndGet()));
    }

    private Reply hostStart(Req req) {
        Account me = req.requireUser();
        Room room = roomOf(me.uuid);
        room.streamId = "stream-" + room.liveNo;
        room.links.clear();
        Map<String, Object> info = roomInfo(room, me);
        info.put("stream_json", Json.obj("id", room.streamId, "hub", "standin",
                "publish_url", "rtmp://127.0.0.1/live/" + room.streamId));
        return Reply.ok(info);
    }

    private Reply streamStarted(Req req) {
        Account me = req.requireUser();
        Room room = roomOf(me.uuid);
        String streamId = req.param("stream_id", "");
        if (!streamId.equals(room.streamId)) {
            return Reply.fail("推流信息已失效");
        }
        room.onAir = true;
        room.airedAt = System.nanoTime();
        room.firstAiredAt = room.firstAiredAt == 0 ? room.airedAt : room.firstAiredAt;
        room.shownFrom = System.currentTimeMillis();
        room.shownTo = 0;
        room.came.clear();
        return Reply.ok(Json.obj("live_status", "1"));
    }

    /** The room's state, and the summary of its last show (the host's end screen): its time, the viewers who came, the beans it got. */
    private Reply summary(Req req) {
        Account me = req.requireUser();
        Room room = roomOf(me.uuid);
        long to = room.shownTo == 0 ? System.currentTimeMillis() : room.shownTo;
        long seconds = room.shownFrom == 0 ? 0 : (to - room.shownFrom) / 1000;
        long beans = 0;
        for (Map.Entry<String, Long> e : givers(me, room.shownFrom)) {  // the gifts from its start
            beans += e.getValue();
        }
        for (Map.Entry<String, Long> e : room.shownTo == 0 ? Collections.<Map.Entry<String, Long>>emptyList() : givers(me, to + 1)) {
            beans -= e.getValue();  // but those after its end
        }
        return Reply.ok(Json.obj("onlines", String.valueOf(room.viewers.size()), "live_no", String.valueOf(room.liveNo),
                "live_time", String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60),
                "onlines_num", String.valueOf(room.came.size()), "total_amount", String.valueOf(beans)));
    }

    private Reply closeLive(Req req) {
        Account me = req.requireUser();
        String hostUuid = req.param("host_uuid", me.uuid);
        Room room = rooms.get(hostUuid);
        if (room == null || !room.onAir) {
            return Reply.fail("直播已结束");
        }
        if (!hostUuid.equals(me.uuid) && !room.managers.contains(me.uuid)) {
            return Reply.fail("没有权限关闭该直播间");
        }
        // closed by a manager: "3" (the host's room shows it closed); by the host: "2" (the viewers' room ends)
        endLive(room, me, hostUuid.equals(me.uuid) ? "2" : "3");
        return Reply.ok(Json.obj("live_status", "0"));
    }

    private void endLive(Room room, Account by, String statusCode) {
        room.onAir = false;
        room.shownTo = System.currentTimeMillis();
        room.viewers.clear();
        roomInfoMsg(room, by, statusCode);
    }

    private Reply enterRoom(Req req) {
        String hostUuid = req.required("host_uuid");
        Account host = accounts.byUuid(hostUuid);
        if (host == null) {
            return Reply.fail("主播不存在");
        }
        Room room = roomOf(hostUuid);
        Account me = req.user();
        if (me != null && room.onAir && !me.uuid.equals(hostUuid)) {
            room.viewers.add(me.uuid);
            room.came.add(me.uuid);
            watching.put(me.uuid, hostUuid);
            server.sockets.roomMsg(hostUuid, me, true, "enter", enterOf(me));  // to him too: his room keeps his level from it
            roomInfoMsg(room, me, "");
        }
        Map<String, Object> info = roomInfo(room, host);
        info.put("is_follow", me != null && follows(me, hostUuid) ? "1" : "0");
        return Reply.ok(info);
    }

    /** A viewer's enter message: his wealth level, userType 1 for a wealthy viewer (EventMsgIntoRoom.TYPE_WEALTH), else 2. */
    private static Object[] enterOf(Account a) {
        return new Object[]{"userType", vipLevel(a) > 0 ? 1 : 2, "wealthLevel", String.valueOf(vipLevel(a))};
    }

    /** A host on air invites another host on air to a link: that host hears it (EventMsgAgoraMeeting, h2h). */
    private Reply agoraInvite(Req req) {
        Account me = req.requireUser();
        Room mine = rooms.get(me.uuid);
        Room other = rooms.get(req.required("host_uuid"));
        if (mine == null || !mine.onAir) {
            return Reply.fail("你还没有开播");
        }
        if (other == null || !other.onAir || other == mine) {
            return Reply.fail("主播不在直播中");
        }
        Map<String, Object> invite = Json.obj("action", "invite", "liveType", "h2h", "info", Json.obj(
                "meeting_id", "meeting-" + mine.liveNo + "-" + other.liveNo, "host_uuid", me.uuid, "account_uuid", other.hostUuid,
                "channel_name", "link-" + me.uuid, "status", "0", "invite_text", str(me.nickname) + "邀请你视频连线"));
        other.links.put(me.uuid, linkRow(me, "2"));
        server.sockets.push(other.hostUuid, "room_msg", "agoraMeeting", Json.toJson(invite));
        return Reply.ok(Json.obj("meeting_id", ((Map<?, ?>) invite.get("info")).get("meeting_id")));
    }

    /** A viewer of a room on air asks its host for a link: the host hears it (EventMsgMeeting invite). */
    private Reply meetingRequest(Req req) {
        Account me = req.requireUser();
        Room room = rooms.get(req.required("host_uuid"));
        if (room == null || !room.onAir || !room.viewers.contains(me.uuid)) {
            return Reply.fail("直播已结束");
        }
        String meetingId = "meeting-" + room.liveNo + "-" + me.uuid;
        room.links.put(me.uuid, linkRow(me, "1"));
        server.sockets.push(room.hostUuid, "room_msg", "meeting", Json.toJson(Json.obj("action", "invite", "info", Json.obj(
                "hostUuid", room.hostUuid, "accountUuid", me.uuid, "nickname", str(me.nickname), "meetingId", meetingId,
                "inviteText", str(me.nickname) + "请求与你视频连线"))));
        return Reply.ok(Json.obj("meetingId", meetingId));
    }

    /** A row of the host's link list: status "0" waits for him, "1" is linked, "2" hung up. */
    private Map<String, Object> linkRow(Account a, String type) {
        return Json.obj("account_uuid", a.uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                "level", String.valueOf(vipLevel(a)), "status", "0", "type", type);
    }

    /** The row of the link on air in the room, or null. */
    private static Map<String, Object> linkOn(Room room) {
        synchronized (room.links) {
            for (Map<String, Object> row : room.links.values()) {
                if ("1".equals(row.get("status"))) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * The host accepts a row of his list: a viewer's link is heard by his room (EventMsgAgoraMeeting
     * accept, h2a, addressed to the viewer), a host's invite by that host and the viewers of both rooms (h2h); the reply is the link.
     */
    private Reply meetingAccept(Req req) {
        Account me = req.requireUser();
        Room room = rooms.get(me.uuid);
        if (room == null || !room.onAir) {
            return Reply.fail("你还没有开播");
        }
        Map<String, Object> row = room.links.get(req.required("account_uuid"));
        if (row == null || !"0".equals(row.get("status"))) {
            return Reply.fail("连线申请已失效");
        }
        if (linkOn(room) != null) {
            return Reply.fail("你正在视频通话");
        }
        String guest = (String) row.get("account_uuid");
        boolean h2h = "2".equals(row.get("type"));
        Room other = rooms.get(guest);
        if (h2h ? other == null || !other.onAir : !room.viewers.contains(guest)) {
            row.put("status", "2");
            return Reply.fail(h2h ? "主播不在直播中" : "对方已离开直播间");
        }
        row.put("status", "1");
        Map<String, Object> info = Json.obj("meeting_id", "meeting-" + room.liveNo + "-" + guest, "host_uuid", me.uuid,
                "account_uuid", guest, "channel_name", "link-" + me.uuid, "channel_key", "standin", "status", "1",
                "host_sn", Math.abs(me.uuid.hashCode()), "account_sn", Math.abs(guest.hashCode()),
                "accept_text", str(me.nickname) + "与" + str(row.get("nickname")) + "开始视频连线");
        if (h2h) {
            server.sockets.push(guest, "room_msg", "agoraMeeting", Json.toJson(Json.obj("action", "accept", "liveType", "h2h", "info", info)));
            // the viewers of both rooms hear the link start (each host leaves his room for it a while)
            server.sockets.roomMsg(me.uuid, me, "agoraMeeting", "action", "accept", "liveType", "h2h", "info", info);
            server.sockets.roomMsg(guest, accounts.byUuid(guest), "agoraMeeting", "action", "accept", "liveType", "h2h", "info", info);
        } else {
            server.sockets.roomMsg(me.uuid, me, "agoraMeeting", "action", "accept", "liveType", "h2a", "info", info);
        }
        return Reply.ok(info);
    }

    /**
     * Either side ends the link on air in the room of host_uuid: the others in the room hear it
     * (EventMsgAgoraMeeting cancel, addressed to the guest), the other host of an h2h link and his room too.
     */
    private Reply meetingHangUp(Req req) {
        Account me = req.requireUser();
        Room room = rooms.get(req.required("host_uuid"));
        Map<String, Object> row = room == null ? null : linkOn(room);
        if (row == null && rooms.containsKey(me.uuid)) {  // a host ends the link he was invited to
            for (Room r : rooms.values()) {
                Map<String, Object> on = linkOn(r);
                if (on != null && me.uuid.equals(on.get("account_uuid"))) {
                    room = r;
                    row = on;
                }
            }
        }
        if (row == null || !me.uuid.equals(room.hostUuid) && !me.uuid.equals(row.get("account_uuid"))) {
            return Reply.fail("没有进行中的视频连线");
        }
        row.put("status", "2");
        String guest = (String) row.get("account_uuid");
        boolean h2h = "2".equals(row.get("type"));
        Map<String, Object> info = Json.obj("host_uuid", room.hostUuid, "account_uuid", guest, "status", "2",
                "cancel_text", "视频连线已结束");
        server.sockets.roomMsg(room.hostUuid, me, "agoraMeeting", "action", "cancel", "liveType", h2h ? "h2h" : "h2a", "info", info);
        if (h2h) {  // the other host's viewers too (he hears it below, or he hung up)
            server.sockets.roomMsg(guest, accounts.byUuid(guest), "agoraMeeting", "action", "cancel", "liveType", "h2h", "info", info);
        }
        if (h2h && !me.uuid.equals(guest)) {  // the guest host is in his own room's channel
            server.sockets.push(guest, "room_msg", "agoraMeeting", Json.toJson(Json.obj("action", "cancel", "liveType", "h2h", "info", info)));
        }
        return Reply.ok(info);
    }

    /**
     * The room's counts to its members (statusCode "": counts only, to the sender too, whose app can't count them;
     * see the rooms' EventMsgRoomInfo).
     */
    private void roomInfoMsg(Room room, Account sender, String statusCode) {
        Account host = accounts.byUuid(room.hostUuid);
        long profit = 0;
        for (Map.Entry<String, Long> e : host == null ? Collections.<Map.Entry<String, Long>>emptyList() : givers(host, 0)) {
            profit += e.getValue();
        }
        server.sockets.roomMsg(room.hostUuid, sender, statusCode.isEmpty(), "roomInfo", "statusCode", statusCode, "cheerTotal", "0",
                "realCheerTotal", "0", "profitTotal", String.valueOf(profit), "nickNum", "0",
                "loginNum", String.valueOf(room.viewers.size()), "charmNum", "0", "hostRank", hostRank(host));
    }

    /** The host's place in the total ranking (as its dialog shows it), for the room's head. */
    private String hostRank(Account host) {
        int at = host == null ? -1 : hostsByGifts(new LinkedHashMap<>()).indexOf(host);
        return at < 0 ? "未上榜" : String.valueOf(at + 1);
    }

    /** A manager of the room warns its host: the host's room shows the warning (EventMsgWarning). */
    private Reply warnHost(Req req) {
        Account me = req.requireUser();
        Room room = rooms.get(req.required("host_uuid"));
        if (room == null || !room.onAir) {
            return Reply.fail("直播已结束");
        }
        if (!room.managers.contains(me.uuid)) {
            return Reply.fail("没有权限警告主播");
        }
        Map<String, Object> warning = Json.obj("accountUuid", room.hostUuid, "warnTitle", "警告",
                "msg", "你的直播内容违反了直播规范，请立即整改", "time", WARN_SECONDS);
        server.sockets.push(room.hostUuid, "room_msg", "warning", Json.toJson(warning));
        return Reply.ok(Json.obj("msg", "已警告主播"));
    }

    /** How long the host's warning stays before he may close it. */
    static final int WARN_SECONDS = 5;

    private Map<String, Object> roomInfo(Room room, Account host) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("host_uuid", room.hostUuid);
        info.put("nickname", str(host.nickname));
        info.put("avatar", str(host.avatar));
        info.put("sex_type", host.sexType == null ? "0" : host.sexType);
        info.put("host_intro", str(host.extra.get("live_intro")));
        info.put("cover_url", str(host.extra.get("live_cover")).replace(server.url + "/img/", ""));  // the viewer's room joins it to the image host
        info.put("title", room.title);
        info.put("stream_id", room.streamId);
        info.put("rtmp_url", room.onAir ? "rtmp://127.0.0.1/live/" + room.streamId : "");
        info.put("live_status", room.onAir ? "1" : "0");
        info.put("onlines", String.valueOf(room.viewers.size()));
        info.put("type", "1");
        info.put("live_no", String.valueOf(room.liveNo));
        Map<String, Object> link = linkOn(room);
        info.put("meeting_status", link == null ? "0" : "2".equals(link.get("type")) ? "2" : "1");
        return info;
    }

    private List<Object> hostsOnAir() {
        return hostsIn("", false);
    }

    /** A page of the hosts on air (page and limit as the lists ask), the latest on air first. */
    private List<Object> hostPage(Req req, String cityId) {
        return hostPage(req, cityId, false);
    }

    private List<Object> hostPage(Req req, String cityId, boolean newestHostsFirst) {
        List<Object> hosts = hostsIn(cityId, newestHostsFirst);
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 10));
        return new ArrayList<>(hosts.subList(Math.min(hosts.size(), (page - 1) * limit), Math.min(hosts.size(), page * limit)));
    }

    /** The hosts on air, those of the city only when one is given, the latest on air first (or the latest first on air). */
    private List<Object> hostsIn(String cityId, boolean newestHostsFirst) {
        List<Object> hosts = new ArrayList<>();
        List<Room> latestFirst = new ArrayList<>(rooms.values());
        latestFirst.sort((a, b) -> newestHostsFirst ? Long.compare(b.firstAiredAt, a.firstAiredAt) : Long.compare(b.airedAt, a.airedAt));
        for (Room room : latestFirst) {
            if (!room.onAir || !cityId.isEmpty() && !cityId.equals(room.cityId)) {
                continue;
            }
            Account host = accounts.byUuid(room.hostUuid);
            hosts.add(Json.obj("host_uuid", room.hostUuid, "name", host == null ? "" : str(host.nickname),
                    "title", room.title, "head_image", host == null ? "" : str(host.avatar),
                    "cover_image", host == null ? "" : str(host.extra.get("live_cover")),
                    "count", String.valueOf(room.viewers.size()), "tags", Json.list()));
        }
        return hosts;
    }

    private Reply onlineList(Req req) {
        Room room = rooms.get(req.param("room_id", req.param("host_uuid", "")));
        List<Object> list = new ArrayList<>();
        for (String uuid : room == null ? Collections.<String>emptySet() : room.viewers) {
            Account a = accounts.byUuid(uuid);
            if (a != null) {
                list.add(Json.obj("accountUuid", uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                        "sex_type", a.sexType == null ? "0" : a.sexType, "isManage", room.managers.contains(uuid)));
            }
        }
        int page = Math.max(1, req.intParam("page", 1));
        List<Object> shown = list.subList(Math.min(list.size(), (page - 1) * ONLINE_PAGE), Math.min(list.size(), page * ONLINE_PAGE));
        return Reply.ok(Json.obj("list", new ArrayList<>(shown), "visitors", 0, "totalViewer", list.size(), "maxNum", ONLINE_MAX));
    }

    /** Viewers on a page of the audience list, and the most it lists. */
    static final int ONLINE_PAGE = 20;
    static final int ONLINE_MAX = 100;

    private Reply userInfo(Req req) {
        String uuid = req.required("account_uuid");
        Account a = accounts.byUuid(uuid);
        if (a == null) {
            return Reply.fail("用户不存在");
        }
        Room room = rooms.get(req.param("host_uuid", ""));
        int fans = 0;
        for (Account f : accounts.all()) {
            fans += follows(f, uuid) ? 1 : 0;
        }
        Account me = req.user();
        return Reply.ok(Json.obj("uuid", uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                "sex_type", a.sexType == null ? "0" : a.sexType, "host_intro", str(a.extra.get("live_intro")),
                "fans_num", fans, "followed", me != null && follows(me, uuid) ? "1" : "0", "is_manage", room != null && room.managers.contains(uuid) ? "1" : "0",
                "is_host", rooms.containsKey(uuid) && rooms.get(uuid).onAir ? "1" : "0",
                "in_family", room != null && room.hostUuid.equals(a.extra.get("family")) ? "1" : "0"));
    }

    private Reply setManager(Req req) {
        Account me = req.requireUser();
        String uuid = req.required("account_uuid");
        if (uuid.equals(me.uuid)) {
            return Reply.fail("不能设置自己");
        }
        Room room = roomOf(me.uuid);
        Account managed = accounts.byUuid(uuid);
        if ("cancel".equals(req.param("action", "set"))) {
            room.managers.remove(uuid);
        } else if (room.managers.add(uuid) && managed != null) {
            server.sockets.roomMsg(room.hostUuid, me, "admin", "accountUuid", uuid, "nickName", managed.nickname,
                    "avatar", managed.avatar, "msgContent", "被主播设为管理员");
        }
        return Reply.ok(Json.obj("is_manage", room.managers.contains(uuid) ? "1" : "0"));
    }

    private List<Object> managersOf(Room room) {
        List<Object> list = new ArrayList<>();
        for (String uuid : room.managers) {
            Account a = accounts.byUuid(uuid);
            if (a != null) {
                list.add(Json.obj("account_uuid", uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                        "sex_type", a.sexType == null ? "0" : a.sexType, "is_online", room.viewers.contains(uuid)));
            }
        }
        return list;
    }

    /** Prop ids of the horns: a small horn sends a danmaku, a big horn a world message. */
    static final int SMALL_HORN = 13000002;
    static final int BIG_HORN = 13000001;
    /** The longest chat message a room takes. */
    static final int MESSAGE_MAX = 70;

    static int propCount(Account a, int propId) {
        Object n = a.extra.get("prop_" + propId);
        return n instanceof Number ? ((Number) n).intValue() : 0;
    }

    private Reply useProp(Req req) {
        Account me = req.requireUser();
        int propId = req.intParam("prop_id", 0);
        String content = req.param("content", "");
        if (content.trim().isEmpty()) {
            return Reply.fail("内容不能为空");
        }
        if (Boolean.TRUE.equals(me.extra.get("global_mute"))) {
            return Reply.status("in_global_black_list", "你已被禁言");
        }
        Room room = roomIn(me);
        if (propId == SMALL_HORN && room == null) {
            return Reply.fail("直播已结束");
        }
        synchronized (me) {
            int left = propCount(me, propId);
            if (left <= 0) {
                return Reply.fail("道具数量不足");
            }
            me.extra.put("prop_" + propId, left - 1);
        }
        if (propId == SMALL_HORN) {  // a danmaku: the sender's room shows it too, the app adds none itself
            server.sockets.roomMsg(room.hostUuid, me, "dan", "msgContent", content, "wealthLevel", String.valueOf(vipLevel(me)));
            Map<String, Object> dan = Json.obj("accountUuid", me.uuid, "nickName", me.nickname, "avatar", me.avatar,
                    "msgContent", content, "wealthLevel", String.valueOf(vipLevel(me)));
            server.sockets.push(me.uuid, "room_msg", "dan", Json.toJson(dan));
        } else if (propId == BIG_HORN) {  // a world message: every room on air shows it, the sender's too
            allRoomsMsg(me, "world", "msgContent", content);
            server.sockets.push(me.uuid, "room_msg", "world", Json.toJson(Json.obj("accountUuid", me.uuid, "nickName", me.nickname,
                    "avatar", me.avatar, "msgContent", content)));
        }
        return Reply.ok(Json.obj("status", "1", "is_use_prop", "1", "prop_id", String.valueOf(propId), "msg", ""));
    }

    /** The room on air the account is in: his own, else the one he entered last. */
    private Room roomIn(Account a) {
        Room room = rooms.get(a.uuid);
        if (room == null || !room.onAir) {
            room = rooms.get(watching.getOrDefault(a.uuid, ""));
        }
        return room != null && room.onAir ? room : null;
    }

    /** The props a host may give: id, name, price in coins (his bean balance), the colour of its icon (the image host's prop_<id>.png). */
    static final Object[][] MALL = {{SMALL_HORN, "小喇叭", 10, 0xF5A623}, {BIG_HORN, "大喇叭", 50, 0x2F6FD6}};

    /** The host gives num of a prop to a user: paid from his coins, added to the user's props, told to his room. */
    private Reply propSend(Req req) {
        Account me = req.requireUser();
        Account to = accounts.byUuid(req.required("account_uuid"));
        int num = req.intParam("num", 0);
        Object[] prop = null;
        for (Object[] p : MALL) {
            prop = String.valueOf(p[0]).equals(req.param("prop_id", req.param("id", ""))) ? p : prop;
        }
        if (to == null || prop == null || num < 1) {
            return Reply.fail(to == null ? "用户不存在" : "道具不存在");
        }
        long price = (Integer) prop[2] * (long) num;
        synchronized (me.extra) {
            if (beansOf(me) < price) {
                return Reply.fail("趣币余额不足");
            }
            me.extra.put("beans", beansOf(me) - price);
        }
        synchronized (to) {
            to.extra.put("prop_" + prop[0], propCount(to, (Integer) prop[0]) + num);
        }
        server.sockets.roomMsg(me.uuid, me, "propSend", "propNotify",
                "主播赠送给" + str(to.nickname) + " " + num + "个" + prop[1]);
        return Reply.ok(Json.obj("num", num));
    }

    /** A chat message in a room: kept with the room, refused when empty or too long. */
    private Reply instantMessage(Req req) {
        Account me = req.requireUser();
        Room room = rooms.get(req.required("room_id"));
        String message = req.param("message", "");
        if (room == null || !room.onAir) {
            return Reply.fail("直播已结束");
        }
        if (message.trim().isEmpty() || message.length() > MESSAGE_MAX) {
            return Reply.fail("消息内容不正确");
        }
        if (Boolean.TRUE.equals(me.extra.get("global_mute"))) {
            return Reply.status("in_global_black_list", "你已被禁言");
        }
        synchronized (room.messages) {
            room.messages.add(Json.obj("account_uuid", me.uuid, "message", message));
        }
        // to him too: his room keeps his role (a manager's badge on his lines) from it, and adds no line of it
        server.sockets.roomMsg(room.hostUuid, me, true, "chat", "msgContent", message, "wealthLevel", String.valueOf(vipLevel(me)),
                "roleType", room.managers.contains(me.uuid) ? "2" : "3");
        return Reply.ok(Json.obj("msg_count", room.messages.size()));
    }

    /** a followed uuid (the kit's follow request): the members of his room hear it (EventMsgFollowed). */
    static void followed(Server server, Account a, String uuid) {
        server.sockets.roomMsg(uuid, a, "followed");
    }

    /** Whether uuid is on air, null when he is no host (has no room here): his page's live info. */
    static Boolean hostOnAir(String uuid) {
        Room room = current == null ? null : current.rooms.get(uuid);
        return room == null ? null : room.onAir;
    }

    /** When the host's last show ended (seconds, 0 if none has), for his personal page's live card. */
    static long lastShownTo(String uuid) {
        Room room = current == null ? null : current.rooms.get(uuid);
        return room == null ? 0 : room.shownTo / 1000;
    }

    /** Whether a follows uuid: the set the user part keeps in the account's extra "follows". */
    static boolean follows(Account a, String uuid) {
        Object set = a.extra.get("follows");
        return set instanceof Set && ((Set<?>) set).contains(uuid);
    }

    /** The hosts the account follows, those on air first: one module each (1 on air, 3 not). */
    private Reply followedHosts(Req req, Account a) {
        Object set = a.extra.get("follows");
        List<Object> onAir = new ArrayList<>();
        List<Object> off = new ArrayList<>();
        if (set instanceof Set) {
            for (Object uuid : ((Set<?>) set).toArray()) {
                Room room = rooms.get(uuid);
                Account host = accounts.byUuid((String) uuid);
                if (room == null || host == null) {
                    continue;
                }
                Map<String, Object> anchor = Json.obj("host_uuid", host.uuid, "name", str(host.nickname), "title", room.title,
                        "head_image", str(host.avatar), "cover_image", str(host.extra.get("live_cover")),
                        "count", String.valueOf(room.viewers.size()), "tags", Json.list());
                (room.onAir ? onAir : off).add(Json.obj("moduleType", room.onAir ? 1 : 3, "AnchorInfo", anchor));
            }
        }
        onAir.addAll(off);
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 20));
        return Reply.ok(new ArrayList<>(onAir.subList(Math.min(onAir.size(), (page - 1) * limit), Math.min(onAir.size(), page * limit))));
    }

    // ---- gifts: ranks, fan club, VIP

    /** A gift of beans from sender to receiver, as the gift part sends it: kept with the receiver. */
    @SuppressWarnings("unchecked")
    static void gift(Account receiver, Account sender, long beans) {
        synchronized (receiver.extra) {
            ((List<Object[]>) receiver.extra.computeIfAbsent("gifts_got", k -> new ArrayList<Object[]>()))
                    .add(new Object[]{sender.uuid, beans, System.currentTimeMillis()});
        }
        long before;
        synchronized (sender.extra) {
            before = spentOf(sender);
            sender.extra.put("gifts_spent", before + beans);
        }
        levelUp(sender, before, before + beans);
        if (current != null && before == 0 && beans > 0 && "2".equals(giftTaskStatus(sender))) {  // the gift task's award waits
            current.server.sockets.push(sender.uuid, "room_msg", "taskRedPoint", Json.toJson(Json.obj("accountUuid", sender.uuid,
                    "list", Json.list(Json.obj("menuId", GIFT_TASK, "reward", "小喇叭")))));
        }
        if (current != null) {
            current.pkScore(receiver.uuid, beans);
            current.trade(sender, "送礼物", "-" + beans, "送给" + str(receiver.nickname));
        }
    }

    /** A line of the account's bean wallet history, newest first; its detail says whom it went to or came from. */
    private void trade(Account a, String type, String beans, String detail) {
        trades.computeIfAbsent(a.uuid, k -> Collections.synchronizedList(new ArrayList<>())).add(0, Json.obj(
                "journal_sn", "J" + orderNos.getAndIncrement(), "type", type, "tqbean", beans,
                "create_time", System.currentTimeMillis() / 1000, "detail", Json.list(Json.obj("title", detail, "url", ""))));
    }

    /** A line of the account's bean wallet history for beans another part moves (a call's paid minute). */
    static void traded(Account a, String type, String beans, String detail) {
        if (current != null) {
            current.trade(a, type, beans, detail);
        }
    }

    static long spentOf(Account a) {
        Object n = a.extra.get("gifts_spent");
        return n instanceof Number ? ((Number) n).longValue() : 0L;
    }

    /** sender uuid -> beans given to the host since the time, the most first. */
    @SuppressWarnings("unchecked")
    static List<Map.Entry<String, Long>> givers(Account host, long since) {
        Map<String, Long> sums = new LinkedHashMap<>();
        synchronized (host.extra) {
            for (Object[] g : (List<Object[]>) host.extra.getOrDefault("gifts_got", Collections.emptyList())) {
                if ((Long) g[2] >= since) {
                    sums.merge((String) g[0], (Long) g[1], Long::sum);
                }
            }
        }
        List<Map.Entry<String, Long>> list = new ArrayList<>(sums.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    /** The start of a period of the room's ranking: this week (from Monday), this month, or all (0). */
    static long since(String type) {
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now();
        java.time.ZonedDateTime from = "all".equals(type) ? null : "month".equals(type)
                ? now.toLocalDate().withDayOfMonth(1).atStartOfDay(now.getZone())
                : now.toLocalDate().with(java.time.DayOfWeek.MONDAY).atStartOfDay(now.getZone());
        return from == null ? 0 : from.toInstant().toEpochMilli();
    }

    private Reply rankList(Req req) {
        Account host = accounts.byUuid(req.required("room_id"));
        if (host == null) {
            return Reply.fail("主播不存在");
        }
        List<Map.Entry<String, Long>> givers = givers(host, since(req.param("type", "week")));
        int limit = req.intParam("limit", 20);
        Account me = req.user();
        List<Object> list = new ArrayList<>();
        long mine = 0;
        boolean onRank = false;
        for (Map.Entry<String, Long> e : givers) {
            Account a = accounts.byUuid(e.getKey());
            if (me != null && e.getKey().equals(me.uuid)) {
                mine = e.getValue();
                onRank = list.size() < limit;
            }
            if (a != null && list.size() < limit) {
                list.add(Json.obj("account_uuid", a.uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                        "devote_num", String.valueOf(e.getValue()), "rank", list.size() + 1,
                        "sex_type", a.sexType == null ? "0" : a.sexType));
            }
        }
        return Reply.ok(Json.obj("list", list, "myWeekOutlay", mine, "isOnRank", onRank ? 1 : 0));
    }

    static final int HOST_RANK_PAGE = 20;

    /** The hosts by all the beans they were given, a page of them, and the asked host's own row ("mine"). */
    private Reply totalRank(Req req) {
        Account host = accounts.byUuid(req.required("host_uuid"));
        if (host == null) {
            return Reply.fail("主播不存在");
        }
        Map<Account, Long> got = new LinkedHashMap<>();
        List<Account> ranked = hostsByGifts(got);
        int page = Math.max(1, req.intParam("page", 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * HOST_RANK_PAGE; i < Math.min(ranked.size(), page * HOST_RANK_PAGE); i++) {
            list.add(hostRankRow(ranked.get(i), String.valueOf(i + 1), got.get(ranked.get(i))));
        }
        int at = ranked.indexOf(host);
        return Reply.ok(Json.obj("rank_list", list, "mine",
                hostRankRow(host, at < 0 ? "未上榜" : String.valueOf(at + 1), got.getOrDefault(host, 0L))));
    }

    /** The hosts given any beans, most first (the total ranking); got takes each one's sum. */
    private List<Account> hostsByGifts(Map<Account, Long> got) {
        for (Account a : accounts.all()) {
            long sum = 0;
            for (Map.Entry<String, Long> e : givers(a, 0)) {
                sum += e.getValue();
            }
            if (sum > 0) {
                got.put(a, sum);
            }
        }
        List<Account> ranked = new ArrayList<>(got.keySet());
        ranked.sort((a, b) -> Long.compare(got.get(b), got.get(a)));
        return ranked;
    }

    private Map<String, Object> hostRankRow(Account host, String position, long received) {
        int followers = 0;
        for (Account a : accounts.all()) {
            followers += follows(a, host.uuid) ? 1 : 0;
        }
        Room room = rooms.get(host.uuid);
        return Json.obj("uuid", host.uuid, "nickname", str(host.nickname), "avatar", str(host.avatar), "position", position,
                "receive_gift", String.valueOf(received), "follows", String.valueOf(followers),
                "is_live", room != null && room.onAir ? "1" : "0");
    }

    static final String GIFT_TASK = "send_gift";

    /** 1 to do, 2 done with its award waiting, 3 award taken. */
    static String giftTaskStatus(Account a) {
        return a.extra.containsKey("task_" + GIFT_TASK) ? "3" : spentOf(a) > 0 ? "2" : "1";
    }

    /** Beans spent for each VIP level, and the highest level. */
    static final int VIP_STEP = 100;
    static final int VIP_MAX = 3;

    static int vipLevel(Account a) {
        return (int) Math.min(VIP_MAX, spentOf(a) / VIP_STEP);
    }

    static String weekOf(long millis) {
        java.time.LocalDate day = java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        return day.getYear() + "-" + day.get(java.time.temporal.WeekFields.ISO.weekOfWeekBasedYear());
    }

    /** type 1: the week bag (a small horn) once a week; type 2: the bag of a level reached, once. */
    private Reply receiveBag(Req req) {
        Account me = req.requireUser();
        String key;
        if ("2".equals(req.param("type", "1"))) {
            int level = req.intParam("bag_level", 0);
            if (level < 1 || level > vipLevel(me)) {
                return Reply.fail("等级不够，还不能领取");
            }
            key = "vip_bag_" + level;
        } else {
            key = "vip_week_bag";
        }
        String value = key.equals("vip_week_bag") ? weekOf(System.currentTimeMillis()) : "1";
        synchronized (me.extra) {
            if (value.equals(me.extra.get(key))) {
                return Reply.fail("已经领取过了");
            }
            me.extra.put(key, value);
            me.extra.put("prop_" + SMALL_HORN, propCount(me, SMALL_HORN) + 1);
        }
        return Reply.ok(Json.list(Json.obj("id", String.valueOf(SMALL_HORN), "name", "小喇叭", "icon", "", "num", 1)));
    }

    private Reply familyList(Req req) {
        Account me = req.requireUser();
        String hostUuid = req.required("host_uuid");
        Account host = accounts.byUuid(hostUuid);
        if (host == null) {
            return Reply.fail("主播不存在");
        }
        Map<String, Long> outlay = new LinkedHashMap<>();
        for (Map.Entry<String, Long> e : givers(host, 0)) {
            outlay.put(e.getKey(), e.getValue());
        }
        List<Object> members = new ArrayList<>();
        for (Account a : accounts.all()) {
            if (hostUuid.equals(a.extra.get("family"))) {
                members.add(Json.obj("account_uuid", a.uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                        "outlay", String.valueOf(outlay.getOrDefault(a.uuid, 0L)), "family_type", "1"));
            }
        }
        members.sort((a, b) -> Long.compare(Long.parseLong((String) ((Map<?, ?>) b).get("outlay")),
                Long.parseLong((String) ((Map<?, ?>) a).get("outlay"))));
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 12));
        List<Object> shown = members.subList(Math.min(members.size(), (page - 1) * limit), Math.min(members.size(), page * limit));
        // the members are listed to the host and his members; one not in the club gets none, and the
        // club's page shows him its join prompt (the app shows it only in place of an empty list)
        if (!hostUuid.equals(me.uuid) && !hostUuid.equals(me.extra.get("family"))) {
            shown = Collections.emptyList();
        }
        Account mine = accounts.byUuid(str(me.extra.get("family")));
        return Reply.ok(Json.obj("info", Json.obj("nickname", str(host.nickname),
                "my_family", mine == null ? "" : str(mine.nickname), "family_icon", "",  // the host of his club: the app adds 的家族
                "is_join", hostUuid.equals(me.extra.get("family")) ? "1" : "0", "can_out", "1",
                "family_status", rooms.containsKey(hostUuid) ? "1" : "0", "family_num", String.valueOf(members.size()),
                "family_limit", "100", "family_name", str(host.nickname) + "的家族"), "list", new ArrayList<>(shown)));
    }

    // ---- wallet

    static long beansOf(Account a) {
        Object beans = a.extra.get("beans");
        return beans instanceof Number ? ((Number) beans).longValue() : 0L;
    }

    private List<Object> packages() {
        List<Object> list = new ArrayList<>();
        for (String[] p : PACKAGES) {
            // title and present are the package's gift line, shown joined (title + present) under its beans
            list.add(Json.obj("title", "赠送", "amount", p[0], "present", "0".equals(p[1]) ? "" : p[1] + "趣豆", "money", p[2], "tqbean", p[0]));
        }
        return list;
    }

    private Reply tradeHistory(Req req) {
        Account me = req.requireUser();
        List<Map<String, Object>> all = trades.getOrDefault(me.uuid, Collections.emptyList());
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 20));
        List<Object> items = new ArrayList<>();
        synchronized (all) {
            for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
                items.add(all.get(i));
            }
        }
        return Reply.ok(items);
    }

    /** Makes an order for a package; it is never paid here, so no beans are added. */
    private Reply recharge(Req req) {
        Account me = req.requireUser();
        String amount = req.required("amount");
        String paymentId = req.required("payment_id");
        boolean known = false;
        for (String[] p : PACKAGES) {
            known |= p[0].equals(amount);
        }
        if (!known) {
            return Reply.fail("没有这个充值档位");
        }
        if (!"alipay".equals(paymentId) && !"wechat".equals(paymentId)) {
            return Reply.fail("不支持的支付方式");
        }
        String orderNo = "order-" + orderNos.getAndIncrement();
        orders.put(orderNo, Json.obj("order_no", orderNo, "account_uuid", me.uuid, "amount", amount, "paid", "0"));
        // the pay page reads the order under submit_data (LiveTqBeanPayActivity.parseData)
        if ("wechat".equals(paymentId)) {
            return Reply.ok(Json.obj("submit_data", Json.obj("appid", req.param("app_id", ""), "partnerid", "standin", "prepayid", orderNo,
                    "noncestr", orderNo, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay", "sign", "")));
        }
        return Reply.ok(Json.obj("submit_data", "out_trade_no=" + orderNo + "&total_amount=" + amount));
    }

    // ---- quiz bonus

    static double bonusOf(Account a) {
        Object bonus = a.extra.get("qa_bonus");
        return bonus instanceof Number ? ((Number) bonus).doubleValue() : 0d;
    }

    private Reply withdraw(Req req) {
        Account me = req.requireUser();
        String name = req.required("real_name");
        String alipay = req.required("alipay_number");
        String idCard = req.required("id_card");
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return Reply.fail("身份证号码不正确");
        }
        if (bonusOf(me) < 10) {
            return Reply.fail("奖金满10元才可以提现");
        }
        me.extra.put("qa_withdraw", Json.obj("real_name", name, "alipay_number", alipay));
        me.extra.put("qa_bonus", 0d);
        return Reply.ok(Json.obj("msg", "提现申请已提交"));
    }

    // ---- the room's games: quiz rounds, wealth level-ups, PK between hosts and its lucky wheel

    /** The quiz bank: question, index of its right option, then the options (ids "1", "2", ...). */
    static final String[][] QUIZ = {
            {"一年有几个季节？", "1", "三个", "四个", "五个"},
            {"熊猫最爱吃什么？", "0", "竹子", "鱼", "苹果"},
            {"一周有几天？", "2", "五天", "六天", "七天"}};

    /** A quiz round in a host's room: the questions in turn, what each viewer chose, who is out. */
    static final class Quiz {
        final double money;
        int current;
        /** The current question's answer was shown; a submit now is late. */
        boolean answered;
        final Map<String, String> choices = new ConcurrentHashMap<>();
        /** Chose wrong or nothing at an answer: watches the rest of the round. */
        final Set<String> out = ConcurrentHashMap.newKeySet();
        final Set<String> players = ConcurrentHashMap.newKeySet();

        Quiz(double money) {
            this.money = money;
        }

        String right() {
            return String.valueOf(Integer.parseInt(QUIZ[current][1]) + 1);
        }
    }

    /** host uuid -> the quiz round on in the room. */
    private final Map<String, Quiz> quizzes = new ConcurrentHashMap<>();
    /** The handler the static gift hooks (PK scores, level-ups, red packets) reach for its rooms. */
    private static volatile LiveHandler current;

    private void registerGames(Routes routes) {
        current = this;
        // the backend's quiz clock: a round starts, and each call moves it on one step
        routes.add("/_standin/live/qaStart", req -> {
            Room room = rooms.get(req.required("host_uuid"));
            if (room == null || !room.onAir) {
                return Reply.fail("直播已结束");
            }
            Quiz quiz = new Quiz(Double.parseDouble(req.param("money", "100")));
            quizzes.put(room.hostUuid, quiz);
            sendQuestion(room.hostUuid, quiz);
            return Reply.ok(Json.obj("current_question", "1"));
        });
        routes.add("/_standin/live/qaNext", req -> qaNext(req.required("host_uuid")));
        routes.add("/Live/qaWrong", req -> question(req, false));
        routes.add("/Live/qaRight", req -> question(req, true));
        routes.add("/Live/qaSubmit", this::qaSubmit);
        routes.add("/Live/qaTopic", this::qaAnswer);
        // PK between two hosts on air: the backend's matching pairs them, gifts score, its clock ends it
        routes.add("/_standin/live/pkMatch", req -> pkMatch(req.required("host_uuid"), req.required("match_uuid")));
        routes.add("/_standin/live/pkEnd", req -> pkEnd(req.required("host_uuid")));
        routes.add("/Live/pkChannel", req -> Reply.ok(pkChannel(pks.get(req.requireUser().uuid))));
        routes.add("/Live/startPk", req -> Reply.ok(pkChannel(pks.get(req.required("host_uuid")))));
        routes.add("/Live/luckyWheelInfo", req -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < WHEEL.length; i++) {
                list.add(Json.obj("index", String.valueOf(i + 1), "title", WHEEL[i], "description_pic", ""));
            }
            return Reply.ok(Json.obj("wheel_pic", "", "lucky_wheel_pk_status", "1", "lucky_wheel_live_status", "0", "list", list));
        });
        routes.add("/Live/liveLuckyWheelStart", this::wheelStart);
        routes.add("/Live/liveQaRevive", req -> {
            Account me = req.requireUser();
            Room room = roomIn(me);  // the app names no room: the one the viewer is in
            Quiz quiz = room == null ? null : quizzes.get(room.hostUuid);
            return Reply.ok(Json.obj("num", "0", "is_live", room != null && room.viewers.contains(me.uuid) ? "1" : "0",
                    "is_miss", quiz != null && quiz.out.contains(me.uuid) ? "1" : "0"));
        });
    }

    /** A room event from the room itself, to everyone in its channel (the host too). */
    private void roomEvent(String hostUuid, String kind, Object... fields) {
        server.sockets.server().getRoomOperations(hostUuid).sendEvent("room_msg", kind, Json.toJson(Json.obj(fields)));
    }

    private void sendQuestion(String hostUuid, Quiz quiz) {
        roomEvent(hostUuid, "qaRank", "status", "3", "timeDwon", 10, "currentNum", String.valueOf(quiz.current + 1),
                "money", String.valueOf(quiz.money), "icon", "");
        roomEvent(hostUuid, "qaNotice", "type", "question");
    }

    /** The question shows its answer (who chose wrong or nothing is out); then the next question; after the last, the end. */
    private Reply qaNext(String hostUuid) {
        Quiz quiz = quizzes.get(hostUuid);
        if (quiz == null) {
            return Reply.fail("没有进行中的答题");
        }
        synchronized (quiz) {
            if (!quiz.answered) {
                quiz.answered = true;
                Room room = rooms.get(hostUuid);
                for (String uuid : room == null ? Collections.<String>emptySet() : room.viewers) {
                    if (!quiz.right().equals(quiz.choices.get(uuid))) {
                        quiz.out.add(uuid);
                    }
                }
                roomEvent(hostUuid, "qaNotice", "type", "answer");
                return Reply.ok(Json.obj("status", "answer"));
            }
            if (quiz.current + 1 < QUIZ.length) {
                quiz.current++;
                quiz.answered = false;
                quiz.choices.clear();
                sendQuestion(hostUuid, quiz);
                return Reply.ok(Json.obj("status", "question"));
            }
            quizzes.remove(hostUuid);
            List<Account> winners = new ArrayList<>();
            for (String uuid : quiz.players) {
                if (!quiz.out.contains(uuid) && accounts.byUuid(uuid) != null) {
                    winners.add(accounts.byUuid(uuid));
                }
            }
            double share = winners.isEmpty() ? 0 : Math.floor(quiz.money * 100 / winners.size()) / 100;
            for (Account a : winners) {
                synchronized (a.extra) {
                    a.extra.put("qa_bonus", bonusOf(a) + share);
                }
            }
            roomEvent(hostUuid, "qaRank", "status", "4", "money", String.valueOf(quiz.money), "icon", "");
            roomEvent(hostUuid, "qaNotice", "type", "result");
            return Reply.ok(Json.obj("status", "result", "winners", winners.size(), "share", share));
        }
    }

    private List<Object> options(Quiz quiz, Account me, boolean withResult) {
        List<Object> options = new ArrayList<>();
        String[] q = QUIZ[quiz.current];
        int total = quiz.choices.size();
        for (int i = 2; i < q.length; i++) {
            String id = String.valueOf(i - 1);
            Map<String, Object> option = Json.obj("id", id, "title", q[i]);
            if (withResult) {
                long n = quiz.choices.values().stream().filter(id::equals).count();
                option.put("num", String.valueOf(n));
                option.put("percent", total == 0 ? 0f : (float) n / total);
                option.put("right", id.equals(quiz.right()));
                option.put("my_selected", me != null && id.equals(quiz.choices.get(me.uuid)));
            }
            options.add(option);
        }
        return options;
    }

    /** The current question: a viewer still in and not yet answered may answer it; the host watches it. */
    private Reply question(Req req, boolean host) {
        Account me = req.user();
        Quiz quiz = quizzes.get(req.required("host_uuid"));
        if (quiz == null) {
            return Reply.fail("没有进行中的答题");
        }
        boolean allowed = !host && me != null && !quiz.answered && !quiz.out.contains(me.uuid) && !quiz.choices.containsKey(me.uuid);
        String tips = host ? "主播不能答题" : me == null ? "登录后才能答题" : quiz.out.contains(me.uuid) ? "你已出局，只能观战" : "";
        return Reply.ok(Json.obj("title", QUIZ[quiz.current][0], "options", options(quiz, me, false),
                "current_question", (quiz.current + 1) + "/" + QUIZ.length, "allow_answer", allowed ? "1" : "0",
                "is_guest", allowed ? "0" : "1", "revive_card", "0", "is_revive", "0", "tips", tips, "is_end", "0"));
    }

    private Reply qaSubmit(Req req) {
        Account me = req.requireUser();
        Quiz quiz = quizzes.get(req.required("host_uuid"));
        String option = req.required("option_id");
        if (quiz == null) {
            return Reply.fail("没有进行中的答题");
        }
        synchronized (quiz) {
            if (quiz.answered) {
                return Reply.fail("答题时间已过");
            }
            if (quiz.out.contains(me.uuid)) {
                return Reply.fail("你已出局，只能观战");
            }
            int n = Integer.parseInt(option.matches("\\d{1,2}") ? option : "0");
            if (n < 1 || n > QUIZ[quiz.current].length - 2) {
                return Reply.fail("选项不存在");
            }
            if (quiz.choices.putIfAbsent(me.uuid, option) != null) {
                return Reply.fail("已经答过了");
            }
            if (quiz.current == 0) {
                quiz.players.add(me.uuid);
            }
        }
        return Reply.ok(Json.obj("option_id", option));
    }

    /** The current question's answer: the options with their counts and the right one, and whether mine was right. */
    private Reply qaAnswer(Req req) {
        Account me = req.user();
        Quiz quiz = quizzes.get(req.required("host_uuid"));
        if (quiz == null || !quiz.answered) {
            return Reply.fail("答案还没有公布");
        }
        boolean right = me != null && quiz.right().equals(quiz.choices.get(me.uuid));
        boolean watching = me == null || !quiz.choices.containsKey(me.uuid);
        boolean last = quiz.current + 1 == QUIZ.length;
        return Reply.ok(Json.obj("title", QUIZ[quiz.current][0], "options", options(quiz, me, true),
                "current_question", (quiz.current + 1) + "/" + QUIZ.length, "result", right ? "1" : "0",
                "is_guest", watching ? "1" : "0", "revive_card", "0", "is_revive", "0", "use_revive_num", "0",
                "tips", watching ? "观战中" : right ? (last ? "恭喜通关，瓜分奖金" : "恭喜答对") : "答错了，继续观战吧",
                "is_end", last ? "1" : "0"));
    }

    /** A PK of two hosts: each side's score is the beans its host got in gifts since it began. */
    static final class Pk {
        final String a;
        final String b;
        final long endsAt = System.currentTimeMillis() + PK_SECONDS * 1000L;
        long scoreA;
        long scoreB;
        String wheelIndex = "";
        String wheelTitle = "";

        Pk(String a, String b) {
            this.a = a;
            this.b = b;
        }

        String other(String host) {
            return host.equals(a) ? b : a;
        }

        long score(String host) {
            return host.equals(a) ? scoreA : scoreB;
        }
    }

    static final int PK_SECONDS = 300;
    /** The punishments of the PK's lucky wheel, in its slots' order. */
    static final String[] WHEEL = {"唱一首歌", "学猫叫", "做十个俯卧撑", "说一段绕口令", "真心话", "跳一段舞"};
    /** host uuid -> the PK it is in (both hosts map to the same one). */
    private final Map<String, Pk> pks = new ConcurrentHashMap<>();

    private Reply pkMatch(String hostUuid, String matchUuid) {
        Room room = rooms.get(hostUuid);
        Room match = rooms.get(matchUuid);
        if (room == null || !room.onAir || match == null || !match.onAir || hostUuid.equals(matchUuid)) {
            return Reply.fail("主播不在直播");
        }
        Pk pk = new Pk(hostUuid, matchUuid);
        if (pks.putIfAbsent(hostUuid, pk) != null) {
            return Reply.fail("主播正在PK");
        }
        if (pks.putIfAbsent(matchUuid, pk) != null) {
            pks.remove(hostUuid);
            return Reply.fail("主播正在PK");
        }
        sendPk(pk, "1", null);
        return Reply.ok(Json.obj("pk_state", "1"));
    }

    /** The PK's state to both rooms, each seen from its own host; result is the score's side (1 won, -1 lost, 0 draw) at the end. */
    private void sendPk(Pk pk, String state, String kind) {
        for (String host : new String[]{pk.a, pk.b}) {
            Account match = accounts.byUuid(pk.other(host));
            long mine = pk.score(host);
            long theirs = pk.score(pk.other(host));
            String result = "2".equals(state) ? String.valueOf(Long.compare(mine, theirs)) : "";
            roomEvent(host, "pkAgora", pkAgora(pk, host, state));
            if (kind != null) {
                roomEvent(host, kind, "pkResult", result, "pkStatus", state, "lastTime", 60, "hostGiftCount", mine, "matchGiftCount", theirs,
                        "matchName", str(match.nickname), "matchAvatar", str(match.avatar));
            }
        }
    }

    /** The pkAgora message of the PK's state, seen from the host's room. */
    private Object[] pkAgora(Pk pk, String host, String state) {
        Account match = accounts.byUuid(pk.other(host));
        long mine = pk.score(host);
        long theirs = pk.score(pk.other(host));
        String result = "2".equals(state) ? String.valueOf(Long.compare(mine, theirs)) : "";
        return new Object[]{"pkState", state, "pkCountDown", Math.max(0, (pk.endsAt - System.currentTimeMillis()) / 1000),
                "hostUuid", host, "hostGiftCount", mine, "matchUuid", match.uuid, "matchNickName", str(match.nickname),
                "matchAvatar", str(match.avatar), "matchGiftCount", theirs, "pkResult", result,
                "luckyWheelIndex", pk.wheelIndex, "luckyWheelTitle", pk.wheelTitle};
    }

    private Reply pkEnd(String hostUuid) {
        Pk pk = pks.get(hostUuid);
        if (pk == null) {
            return Reply.fail("当前没有进行中的PK");
        }
        pks.remove(pk.a, pk);
        pks.remove(pk.b, pk);
        sendPk(pk, "2", "pkAgoraResult");
        return Reply.ok(Json.obj("pk_state", "2", "score", pk.score(hostUuid), "match_score", pk.score(pk.other(hostUuid))));
    }

    /** The PK's channel (RoomPkInfo), for the host to stream in and the viewers to watch; none out of a PK. */
    private Map<String, Object> pkChannel(Pk pk) {
        return pk == null ? null : Json.obj("channel_name", "pk-" + pk.a + "-" + pk.b, "channel_key", "standin",
                "host_sn", String.valueOf(Math.abs(pk.a.hashCode())), "account_sn", String.valueOf(Math.abs(pk.b.hashCode())),
                "match_uuid", pk.b);
    }

    /** A host in a PK turns the wheel on his competitor: a slot is drawn, and both rooms see it. */
    private Reply wheelStart(Req req) {
        Account me = req.requireUser();
        Pk pk = pks.get(me.uuid);
        if (pk == null || !pk.other(me.uuid).equals(req.param("competitor_uuid", ""))) {
            return Reply.fail("当前没有进行中的PK");
        }
        int index = java.util.concurrent.ThreadLocalRandom.current().nextInt(WHEEL.length);
        Account match = accounts.byUuid(pk.other(me.uuid));
        synchronized (pk) {
            pk.wheelIndex = String.valueOf(index + 1);
            pk.wheelTitle = WHEEL[index];
        }
        String text = str(me.nickname) + "转动了幸运转盘，" + str(match.nickname) + "要" + WHEEL[index];
        for (String host : new String[]{pk.a, pk.b}) {
            roomEvent(host, "luckyWheel", "action", "accept", "wheelIndex", index + 1, "wheelTitle", WHEEL[index], "text", text);
        }
        return Reply.ok(Json.obj("index", String.valueOf(index + 1), "title", WHEEL[index]));
    }

    /** A gift to a host in a PK scores for his side; both rooms see the new scores. */
    private void pkScore(String receiver, long beans) {
        Pk pk = pks.get(receiver);
        if (pk == null) {
            return;
        }
        synchronized (pk) {
            if (receiver.equals(pk.a)) {
                pk.scoreA += beans;
            } else {
                pk.scoreB += beans;
            }
        }
        sendPk(pk, "1", null);
    }

    /** A gift moved the sender's spent beans from before to after: a new level tells him and every room. */
    static void levelUp(Account sender, long before, long after) {
        LiveHandler live = current;
        int level = (int) Math.min(VIP_MAX, after / VIP_STEP);
        if (live == null || level <= Math.min(VIP_MAX, before / VIP_STEP)) {
            return;
        }
        live.server.sockets.push(sender.uuid, "room_msg", "wealthLevelUp", Json.toJson(Json.obj("accountUuid", sender.uuid,
                "wealthLevel", String.valueOf(level), "descName", "LV" + level, "count", String.valueOf(after))));
        for (Room room : live.rooms.values()) {
            if (room.onAir) {
                live.server.sockets.roomMsg(room.hostUuid, sender, "allRoomLevelUp",
                        "msgContent", str(sender.nickname) + " 的财富等级升到了 LV" + level);
            }
        }
    }

    // ---- search

    private Reply search(Req req) {
        String keyword = req.param("keyword", req.param("key", "")).trim();
        if (keyword.isEmpty()) {
            return Reply.ok(Json.list());
        }
        List<Object> list = new ArrayList<>();
        for (Account a : accounts.all()) {
            if (a.nickname != null && a.nickname.contains(keyword)) {
                Room room = rooms.get(a.uuid);
                list.add(Json.obj("account_uuid", a.uuid, "nickname", a.nickname, "avatar", str(a.avatar),
                        "gender_type", a.sexType == null ? "0" : a.sexType, "on_line", room != null && room.onAir));
            }
        }
        // the page asked for (the search asks for the next one as its list's end shows)
        int page = Math.max(1, req.intParam("page", 1));
        return Reply.ok(new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * SEARCH_PAGE), Math.min(list.size(), page * SEARCH_PAGE))));
    }

    /** Users found a page of the search. */
    static final int SEARCH_PAGE = 20;

    // ---- the room's red packet, lucky money and pirate chest

    /** Gifts to a host fill his room's red packet level (100 beans a level, times the level). */
    static final int PACKET_STEP = 100;
    /** A full level drops a packet of a tenth of its gifts, paid from those gifts, in 5 shares. */
    static final int PACKET_RATE = 10;
    static final int PACKET_SHARES = 5;
    /** The super gifts: a banana starts (or adds to) the room's lucky money, a pirate ship drops a chest. */
    static final String BANANA = "super_000001";
    static final String PIRATE_SHIP = "super_000006";
    /** Draws a banana gives the lucky money; seconds until the lucky money and a chest open; a chest's life. */
    static final int LUCKY_DRAWS = 5;
    static final int OPEN_WAIT = 2;
    static final int CHEST_LIFE = 60;
    /** The prizes in a chest: its beans cut into these parts (per 10). */
    static final int[] CHEST_PARTS = {4, 3, 2, 1};

    /** Beans shared out one draw each: the next draw takes an item, or an even part, the last what is left. */
    static final class Prize {
        final String id;
        final Account sender;
        final List<Long> items;
        final Map<String, Long> got = new LinkedHashMap<>();

        Prize(String id, Account sender, List<Long> items) {
            this.id = id;
            this.sender = sender;
            this.items = items;
        }

        /** The beans me draws (moved to him), -1 when he drew already, 0 when none are left. */
        synchronized long draw(Account me) {
            if (got.containsKey(me.uuid)) {
                return -1;
            }
            if (items.isEmpty()) {
                return 0;
            }
            long beans = items.remove(items.size() == 1 ? 0 : java.util.concurrent.ThreadLocalRandom.current().nextInt(items.size()));
            got.put(me.uuid, beans);
            CallHandler.addBeans(me, beans);
            return beans;
        }

        synchronized long most() {
            return got.values().stream().mapToLong(Long::longValue).max().orElse(0);
        }
    }

    /** The lucky money round: its banana senders, its draws and the beans left. */
    static final class Lucky {
        final String createTime = String.valueOf(System.currentTimeMillis() / 1000);
        final long opensAt = System.currentTimeMillis() + OPEN_WAIT * 1000L;
        final Prize prize;
        final List<Account> senders = new ArrayList<>();
        int gifts;

        Lucky(Account host) {
            prize = new Prize(createTime, host, new ArrayList<>());
        }
    }

    /** A pirate chest: its prizes, drawn from while it is open. */
    static final class Chest {
        final long opensAt = System.currentTimeMillis() + OPEN_WAIT * 1000L;
        final Prize prize;

        Chest(Prize prize) {
            this.prize = prize;
        }
    }

    private final Map<String, Chest> chests = new ConcurrentHashMap<>();

    /** A gift to receiver in his room on air, as the gift part sends it: fills the red packet, super gifts start their game. */
    static void roomGift(Account receiver, Account sender, long beans, String giftId) {
        LiveHandler live = current;
        Room room = live == null ? null : live.rooms.get(receiver.uuid);
        if (room != null && room.onAir) {
            live.fillRedPacket(room, receiver, beans);
            if (BANANA.equals(giftId)) {
                live.addLuckyMoney(room, receiver, sender, beans);
            } else if (PIRATE_SHIP.equals(giftId)) {
                live.dropChest(room, receiver, sender, beans);
            }
            live.tellGivers(receiver);
            live.roomInfoMsg(room, sender, "");  // the head's 收礼, the host's too
        }
    }

    /** The room's top givers of the week (its ranking's first ten) to all in its channel, the host too: the head's strip. */
    private void tellGivers(Account host) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : givers(host, since("week"))) {
            Account a = accounts.byUuid(e.getKey());
            if (a != null && list.size() < 10) {
                list.add(Json.obj("accountUuid", a.uuid, "avatar", str(a.avatar), "hadDevote", String.valueOf(e.getValue())));
            }
        }
        server.sockets.server().getRoomOperations(host.uuid).sendEvent("room_msg", "devote", Json.toJson(list));
    }

    private void fillRedPacket(Room room, Account host, long beans) {
        long needed;
        boolean full;
        synchronized (room) {
            needed = (long) PACKET_STEP * room.packetLevel;
            room.packetValue += beans;
            full = room.packetValue >= needed;
            server.sockets.roomMsg(host.uuid, host, "redPacketState", "level", String.valueOf(room.packetLevel),
                    "curValue", String.valueOf(Math.min(room.packetValue, needed)), "neededValue", String.valueOf(needed),
                    "cover", "", "relationUrl", "");
            if (!full) {
                return;
            }
            room.packetValue -= needed;
            room.packetLevel++;
            long worth = needed / PACKET_RATE;
            room.packet = new Prize("rp-" + room.liveNo + "-" + room.packetLevel, host, split(worth, PACKET_SHARES));
        }
        server.sockets.roomMsg(host.uuid, host, "redPacket", "type", 0, "senderName", str(host.nickname),
                "senderWish", "", "content", str(host.nickname) + "的红包来了，快抢");
    }

    /** beans in n even parts, the first ones one bean more where they don't divide. */
    static List<Long> split(long beans, int n) {
        List<Long> parts = new ArrayList<>();
        for (int i = 0; i < n && i < beans; i++) {
            parts.add(beans / Math.min(n, beans) + (i < beans % Math.min(n, beans) ? 1 : 0));
        }
        return parts;
    }

    private void addLuckyMoney(Room room, Account host, Account sender, long beans) {
        synchronized (room) {
            if (room.lucky == null || room.lucky.prize.items.isEmpty()) {
                room.lucky = new Lucky(host);
            }
            long worth = beans / 2;
            synchronized (room.lucky.prize) {
                room.lucky.prize.items.addAll(split(worth, LUCKY_DRAWS));
            }
            room.lucky.senders.add(sender);
            room.lucky.gifts++;
        }
        allRoomsMsg(host, "deliverDoor", "hostUuid", host.uuid, "hostName", str(host.nickname),
                "senderName", str(sender.nickname), "nickName", str(sender.nickname));
    }

    private void dropChest(Room room, Account host, Account sender, long beans) {
        long worth = beans / 2;
        List<Long> items = new ArrayList<>();
        for (int part : CHEST_PARTS) {
            if (worth * part / 10 > 0) {
                items.add(worth * part / 10);
            }
        }
        Chest chest = new Chest(new Prize("ship-" + room.liveNo + "-" + System.nanoTime(), sender, items));
        chests.put(chest.prize.id, chest);
        room.chest = chest;
        allRoomsMsg(host, "allRoomGift", "giftId", PIRATE_SHIP, "hostUuid", host.uuid,
                "hostName", str(host.nickname), "senderName", str(sender.nickname), "nickName", str(sender.nickname));
    }

    /** A 全站 message (a world message, a big gift's or a door's notice): every room on air shows it. */
    private void allRoomsMsg(Account sender, String kind, Object... fields) {
        for (Room r : rooms.values()) {
            if (r.onAir) {
                server.sockets.roomMsg(r.hostUuid, sender, kind, fields);
            }
        }
    }

    /** The senders of a game's gifts, as its lists show them. */
    private static List<Object> people(Iterable<Account> list, Map<String, Long> beans) {
        List<Object> people = new ArrayList<>();
        for (Account a : list) {
            people.add(Json.obj("account_uuid", a.uuid, "nickname", str(a.nickname), "avatar", str(a.avatar),
                    "num", String.valueOf(beans == null ? 1 : beans.getOrDefault(a.uuid, 0L))));
        }
        return people;
    }

    private Map<String, Object> luckyInfo(Lucky lucky) {
        synchronized (lucky.prize) {
            return Json.obj("countdown", (int) Math.max(0, (lucky.opensAt - System.currentTimeMillis() + 999) / 1000),
                    "left_num", lucky.prize.items.size(), "create_time", lucky.createTime, "total_gift_num", lucky.gifts,
                    "lottery_end_notice", "", "send_content", people(lucky.senders, null),
                    "end_content", Json.obj("super_gift_num", String.valueOf(lucky.gifts), "into_num", String.valueOf(lucky.prize.got.size()),
                            "lottery_count", String.valueOf(lucky.prize.got.size()), "most_tqbean", String.valueOf(lucky.prize.most())));
        }
    }

    private Reply luckyMoneyRoomInfo(Req req) {
        Room room = rooms.get(req.param("host_uuid", ""));
        Lucky lucky = room == null ? null : room.lucky;
        return Reply.ok(lucky == null ? null : luckyInfo(lucky));
    }

    /** With create_time a draw of the lucky money round; without, a grab of the room's red packet. */
    private Reply getLuckyMoney(Req req) {
        Account me = req.requireUser();
        Room room = rooms.get(req.required("host_uuid"));
        Account host = room == null ? null : accounts.byUuid(room.hostUuid);
        if (host == null) {
            return Reply.fail("主播不存在");
        }
        String createTime = req.param("create_time", "");
        if (createTime.isEmpty()) {
            Prize packet = room.packet;
            long beans = packet == null ? 0 : packet.draw(me);
            if (beans < 0) {
                return Reply.fail("你已经抢过这个红包了");
            }
            if (beans == 0) {
                return Reply.fail("红包已抢完");
            }
            return Reply.ok(Json.obj("word", "", "tip", "抢到了" + beans + "趣豆", "tqbean", String.valueOf(beans)));
        }
        Lucky lucky = room.lucky;
        if (lucky == null || !createTime.equals(lucky.createTime)) {
            return Reply.fail("本轮抽奖已结束");
        }
        Map<String, Object> info = luckyInfo(lucky);
        info.put("send_name", str(host.nickname));
        if (System.currentTimeMillis() < lucky.opensAt) {
            info.put("status", "2");
            info.put("tips", "还没开始");
            return Reply.ok(info);
        }
        long beans = lucky.prize.draw(me);
        info.putAll(luckyInfo(lucky));
        info.put("status", beans > 0 ? "1" : beans < 0 ? "2" : "0");
        info.put("award", String.valueOf(Math.max(0, beans)));
        info.put("tips", beans > 0 ? "+" + beans : beans < 0 ? "你已经领过了" : "已经领完了");
        if (beans > 0) {
            server.sockets.roomMsg(host.uuid, me, "luckyMoney", "taBeanCount", String.valueOf(beans), "fromNickName", str(host.nickname));
        }
        return Reply.ok(info);
    }

    private Map<String, Object> chestInfo(Room room, Chest chest) {
        return Json.obj("left_num", 1, "countdown", (int) Math.max(0, (chest.opensAt - System.currentTimeMillis() + 999) / 1000),
                "ship_id", chest.prize.id, "host_uuid", room.hostUuid, "send_name", str(chest.prize.sender.nickname),
                "send_avatar", str(chest.prize.sender.avatar), "life_time", CHEST_LIFE);
    }

    /** What is in force in a room: its red packet waiting and its pirate chest. */
    private Reply roomStatus(Req req) {
        Room room = rooms.get(req.param("host_uuid", ""));
        Map<String, Object> status = Json.obj();
        if (room == null) {
            return Reply.ok(status);
        }
        Prize packet = room.packet;
        Account me = req.user();
        if (packet != null && !packet.items.isEmpty() && (me == null || !packet.got.containsKey(me.uuid))) {
            status.put("red_packet", Json.obj("icon", "", "num", 1, "countdown", 0, "info", Json.obj("red_packet_id", packet.id,
                    "host_uuid", room.hostUuid, "send_name", str(packet.sender.nickname), "icon", str(packet.sender.avatar),
                    "total_value", "", "word", "", "wish", "", "appear_time", System.currentTimeMillis() / 1000)));
        }
        Chest chest = room.chest;
        if (chest != null && !chest.prize.items.isEmpty()) {
            status.put("pirate_ship", chestInfo(room, chest));
        }
        return Reply.ok(status);
    }

    /** A draw from the room's open pirate chest; the last prize ends it and the room hears the result. */
    private Reply chestLottery(Req req) {
        Account me = req.requireUser();
        Room room = rooms.get(req.required("host_uuid"));
        Chest chest = room == null ? null : chests.get(req.required("ship_id"));
        if (chest == null || chest != room.chest) {
            return Reply.fail("宝箱不存在");
        }
        if (System.currentTimeMillis() < chest.opensAt) {
            return Reply.fail("宝箱还没打开");
        }
        long beans = chest.prize.draw(me);
        boolean finished;
        synchronized (chest.prize) {
            finished = chest.prize.items.isEmpty();
        }
        if (beans > 0) {
            server.sockets.roomMsg(room.hostUuid, me, "chestLottery", "content",
                    str(me.nickname) + "从" + str(chest.prize.sender.nickname) + "的海盗船抢到了" + beans + "趣豆");
        }
        if (beans > 0 && finished) {
            Account host = accounts.byUuid(room.hostUuid);
            server.sockets.roomMsg(room.hostUuid, host, "chestResult", "nickName", str(chest.prize.sender.nickname),
                    "lottery_count", String.valueOf(chest.prize.got.size()), "most_tqbean", String.valueOf(chest.prize.most()),
                    "chestId", chest.prize.id, "hostUuid", room.hostUuid, "isDiaplayInMsgList", "1");
        }
        return Reply.ok(Json.obj("award", beans > 0, "finished", beans <= 0 && finished, "left_num", finished ? 0 : 1,
                "msg_content", beans > 0 ? "你从海盗船抢到了" + beans + "趣豆" : "", "tips", beans > 0 ? "+" + beans : beans < 0 ? "你已经抢过了" : ""));
    }

    private Reply chestDetails(Req req) {
        Chest chest = chests.get(req.required("ship_id"));
        if (chest == null) {
            return Reply.fail("宝箱不存在");
        }
        List<Account> winners = new ArrayList<>();
        synchronized (chest.prize) {
            for (String uuid : chest.prize.got.keySet()) {
                Account a = accounts.byUuid(uuid);
                if (a != null) {
                    winners.add(a);
                }
            }
            winners.sort((a, b) -> Long.compare(chest.prize.got.get(b.uuid), chest.prize.got.get(a.uuid)));
            return Reply.ok(Json.obj("send_info", people(List.of(chest.prize.sender), null).get(0),
                    "account_lottery", people(winners, chest.prize.got)));
        }
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
