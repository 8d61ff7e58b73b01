package standin.handlers;

import standin.Server;
import standin.http.Json;
import standin.http.Reply;
import standin.http.Req;
import standin.http.Routes;
import standin.state.Accounts.Account;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part moments (com.veltavio.zenraren.{comment,video,cp}): moments with images or a video, their likes,
 * plays, comments with replies (MomentApi); the short videos, which are the moments with a video (the
 * moment_uuid is the video_uuid), with their reviews and review likes (VideoApiUrls); the CP cards drawn
 * from the other accounts and each user's CP game settings (CpApi). State in memory, one lock.
 */
public final class MomentsHandler implements Part {

    /** Swaps of the CP card group a user may make per day (CPHomeListBean.remain_num). */
    static final int DAILY_SWAPS = 5;
    /** Real cards in a group; the placeholders fill the other slots once two are open (CPNavHomeFragment). */
    static final int REAL_CARDS = 2;
    static final int PLACEHOLDER_CARDS = 2;
    static final int SLOTS = 4;
    /** Replies shown under a comment in the comment list; the rest are counted in remain_reply_num. */
    static final int REPLIES_SHOWN = 3;
    /** Hot reviews of a video (top_three_list): the most liked, with at least one like. */
    static final int HOT_REVIEWS = 3;
    static final int MAX_TAGS = 5;

    private Server server;
    private final Object lock = new Object();
    /** moment uuid -> moment, in the order posted. */
    private final Map<String, Moment> moments = new LinkedHashMap<>();
    private final Map<String, Review> reviews = new HashMap<>();
    private final Map<String, ReplyRec> replies = new HashMap<>();
    /** account uuid -> today's CP cards. */
    private final Map<String, CpDay> cpDays = new HashMap<>();
    /** account uuid -> game id -> its settings, in the order set. */
    private final Map<String, Map<String, UserGame>> userGames = new HashMap<>();
    /** The handler whose videos the user part's home page lists (homeVideos). */
    private static volatile MomentsHandler current;

    /** The page (page, limit) of author's videos, newest first, as the user part's home page lists them. */
    static List<Object> homeVideos(String author, Account viewer, Req req) {
        MomentsHandler h = current;
        if (h == null) {
            return new ArrayList<>();
        }
        synchronized (h.lock) {
            List<Moment> list = new ArrayList<>();
            for (Moment m : h.newestFirst()) {
                if (m.hasVideo() && m.author.equals(author)) {
                    list.add(m);
                }
            }
            return h.videoItems(page(list, req), viewer);
        }
    }

    private static final class Moment {
        String uuid;
        String author;
        String content;
        long createdAt;
        List<Map<String, Object>> images = new ArrayList<>();
        String bucket;
        String video;
        int duration;
        String videoSize;
        String tabId;
        int plays;
        /** account uuid -> when it liked, in order. */
        final Map<String, Long> likes = new LinkedHashMap<>();
        /** review uuids in the order posted. */
        final List<String> reviews = new ArrayList<>();
        boolean deleted;

        boolean hasVideo() {
            return video != null && !video.isEmpty();
        }
    }

    private static final class Review {
        String uuid;
        String moment;
        String author;
        String content;
        long createdAt;
        String atReview;
        String atAccount;
        final Set<String> likes = new LinkedHashSet<>();
        final List<String> replies = new ArrayList<>();
        boolean deleted;
    }

    private static final class ReplyRec {
        String uuid;
        String review;
        String author;
        String atAccount;
        String content;
        long createdAt;
        boolean deleted;
    }

    private static final class CpDay {
        final LocalDate day;
        int swaps;
        List<Card> cards = new ArrayList<>();
        /** Accounts drawn today, so a swap brings others first. */
        final Set<String> drawn = new LinkedHashSet<>();

        CpDay(LocalDate day) {
            this.day = day;
        }
    }

    private static final class Card {
        String account;
        boolean real;
        boolean open;
        String position = "";
    }

    private static final class UserGame {
        final Map<String, String> choices = new LinkedHashMap<>();
        final List<String> tags = new ArrayList<>();
    }

    private record Option(String key, String name) {
    }

    private record Item(String key, String name, List<Option> options) {
    }

    private record Game(String id, String name, List<Item> items, List<Option> tags) {
    }

    /** The CP game catalogue (CPEditPresenter's game list, the items to choose, the tags). */
    private static final List<Game> GAMES = List.of(
            new Game("1", "MOBA手游", List.of(
                    item("rank", "段位", "青铜", "白银", "黄金", "铂金", "钻石", "星耀", "王者"),
                    item("role", "擅长位置", "上单", "打野", "中单", "射手", "辅助"),
                    item("zone", "大区", "安卓QQ区", "安卓微信区", "iOS QQ区", "iOS微信区")),
                    options("大神带飞", "声音好听", "开黑", "佛系", "萌新", "技术流", "幽默", "耐心")),
            new Game("2", "射击吃鸡", List.of(
                    item("rank", "段位", "青铜", "白银", "黄金", "铂金", "钻石", "皇冠", "王牌"),
                    item("style", "风格", "刚枪", "苟分", "狙击", "指挥"),
                    item("zone", "大区", "安卓QQ区", "安卓微信区", "iOS QQ区", "iOS微信区")),
                    options("刚枪王", "声音好听", "开黑", "佛系", "萌新", "指挥官", "幽默")),
            new Game("3", "狼人杀", List.of(
                    item("level", "等级", "新手", "进阶", "高手"),
                    item("role", "喜欢的身份", "预言家", "女巫", "猎人", "狼人", "村民")),
                    options("逻辑强", "戏精", "声音好听", "萌新", "幽默", "耐心")),
            new Game("4", "你画我猜", List.of(
                    item("level", "画功", "灵魂画手", "还行", "专业")),
                    options("脑洞大", "手残", "幽默", "萌新", "耐心")));

    private static Item item(String key, String name, String... choices) {
        return new Item(key, name, options(choices));
    }

    private static List<Option> options(String... names) {
        List<Option> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new Option(String.valueOf(i + 1), names[i]));
        }
        return list;
    }

    @Override
    public void register(Routes routes, Server server) {
        current = this;
        this.server = server;
        // moments (MomentApi)
        add(routes, "/Moment/shareMoments", this::shareMoment);
        add(routes, "/Moment/getMomentList", this::momentList);
        add(routes, "/Moment/getMomentDetailInfo", req -> Reply.ok(momentInfo(liveMoment(req.required("moment_uuid")), req.user())));
        add(routes, "/Moment/delMoment", this::deleteMoment);
        add(routes, "/Moment/palyMoment", req -> {
            Moment m = liveMoment(req.required("moment_uuid"));
            m.plays++;
            return Reply.ok(Json.obj("play_times", String.valueOf(m.plays)));
        });
        add(routes, "/Review/updateLikeNum", this::updateLike);
        add(routes, "/Review/getReviewList", this::reviewList);
        add(routes, "/Review/addReview", this::addReview);
        add(routes, "/Review/delReview", this::deleteReview);
        add(routes, "/Review/getReplyList", this::replyList);
        add(routes, "/Review/addReply", this::addReply);
        add(routes, "/Review/delReply", this::deleteReply);
        // short videos (VideoApiUrls)
        add(routes, "/Hall/getListBytTab", this::hallList);
        add(routes, "/Follow/getFollowVideoList", req -> {
            Account me = req.requireUser();
            Set<String> follows = follows(me);
            List<Moment> list = new ArrayList<>();
            for (Moment m : newestFirst()) {
                if (m.hasVideo() && follows.contains(m.author)) {
                    list.add(m);
                }
            }
            return Reply.ok(videoItems(page(list, req), me));
        });
        add(routes, "/Like/getLikeList", req -> {
            Account me = req.requireUser();
            List<Moment> list = new ArrayList<>();
            for (Moment m : moments.values()) {
                if (!m.deleted && m.hasVideo() && m.likes.containsKey(me.uuid)) {
                    list.add(m);
                }
            }
            list.sort(Comparator.comparingLong((Moment m) -> m.likes.get(me.uuid)).reversed());
            return Reply.ok(videoItems(page(list, req), me));
        });
        add(routes, "/Video/getVideoDetailInfo", req -> {
            Moment m = liveMoment(req.required("video_uuid"));
            if (!m.hasVideo()) {
                return Reply.fail("视频不存在");
            }
            return Reply.ok(videoItem(m, req.user()));
        });
        // A view of a video (VideoActionPresenter.recordVideoView); the feed's page wrap sends no video.
        add(routes, "/User/watchVideoPush", req -> {
            String uuid = req.param("video_uuid", "");
            Moment m = moments.get(uuid);
            if (m != null && !m.deleted && m.hasVideo()) {
                m.plays++;
            }
            return Reply.ok(null);
        });
        // CP cards and games (CpApi)
        add(routes, "/Cp/getCardList", this::cardList);
        add(routes, "/Cp/getAnotherGroupUser", this::anotherGroup);
        add(routes, "/Cp/reportPosition", this::reportPosition);
        add(routes, "/Game/getGameList", req -> {
            List<Object> list = new ArrayList<>();
            for (Game g : GAMES) {
                list.add(Json.obj("game_id", g.id, "name", g.name));
            }
            return Reply.ok(list);
        });
        add(routes, "/Game/getGameInfoList", this::gameInfoList);
        add(routes, "/Game/getUserGameList", this::userGameList);
        add(routes, "/Game/setUserGameInfo", this::setUserGame);
        add(routes, "/Game/delUserGameInfo", req -> {
            Account me = req.requireUser();
            Map<String, UserGame> mine = userGames.get(me.uuid);
            if (mine == null || mine.remove(req.required("game_id")) == null) {
                return Reply.fail("未设置该游戏");
            }
            return Reply.ok(null);
        });
    }

    /** All of this part's state is behind one lock. */
    private void add(Routes routes, String suffix, Routes.Handler handler) {
        routes.add(suffix, req -> {
            synchronized (lock) {
                return handler.handle(req);
            }
        });
    }

    // ---- moments ----

    private Reply shareMoment(Req req) {
        Account me = req.requireUser();
        Moment m = new Moment();
        String imgJson = req.param("img_json", "");
        if (!imgJson.isEmpty()) {
            Map<?, ?> posted;
            try {
                posted = Json.fromJson(imgJson, Map.class);
            } catch (RuntimeException e) {
                return Reply.fail("参数错误: img_json");
            }
            Object list = posted == null ? null : posted.get("img_list");
            if (list instanceof List<?> items) {
                for (Object o : items) {
                    if (o instanceof Map<?, ?> img && img.get("img_name") != null) {
                        m.images.add(Json.obj("img_name", fullUrl(String.valueOf(img.get("img_name"))),
                                "width", str(img.get("width")), "height", str(img.get("height"))));
                    }
                }
            }
            m.bucket = posted == null || posted.get("bucket") == null ? "" : String.valueOf(posted.get("bucket"));
        }
        m.video = req.param("video", "");
        if (m.images.isEmpty() && !m.hasVideo()) {
            return Reply.fail("请选择图片/视频");
        }
        if (m.hasVideo()) {
            m.duration = req.intParam("duration", 0);
            m.videoSize = req.param("video_size", "0");
        }
        m.uuid = newUuid();
        m.author = me.uuid;
        m.content = req.param("content", "");
        m.tabId = req.param("tab_id", "");
        m.createdAt = now();
        moments.put(m.uuid, m);
        return Reply.ok(momentInfo(m, me));
    }

    /** An account's moments, newest first (RespMoment); the viewer's own when no account_uuid is sent. */
    private Reply momentList(Req req) {
        Account viewer = req.user();
        String uuid = req.param("account_uuid", viewer == null ? "" : viewer.uuid);
        if (uuid.isEmpty()) {
            throw Reply.notLoggedIn().error();
        }
        List<Moment> all = new ArrayList<>();
        for (Moment m : newestFirst()) {
            if (m.author.equals(uuid)) {
                all.add(m);
            }
        }
        List<Moment> page = page(all, req);
        List<Object> list = new ArrayList<>();
        for (Moment m : page) {
            list.add(momentInfo(m, viewer));
        }
        boolean last = pageIndex(req) * limit(req) >= all.size();
        return Reply.ok(Json.obj("moment_list", list, "num", String.valueOf(all.size()), "is_last_page", last ? "1" : "0"));
    }

    private Reply deleteMoment(Req req) {
        Account me = req.requireUser();
        Moment m = liveMoment(req.required("moment_uuid"));
        if (!m.author.equals(me.uuid)) {
            return Reply.fail("只能删除自己的动态");
        }
        m.deleted = true;
        deletedInNotices(m.uuid);
        updateLikeTotal(m.author);
        return Reply.ok(null);
    }

    /** A moment's like (moment_uuid) or a review's like (review_uuid); type add or cancel. */
    private Reply updateLike(Req req) {
        Account me = req.requireUser();
        String type = req.required("type");
        if (!"add".equals(type) && !"cancel".equals(type)) {
            return Reply.fail("参数错误: type");
        }
        boolean add = "add".equals(type);
        String reviewUuid = req.param("review_uuid", "");
        if (!reviewUuid.isEmpty()) {
            Review r = liveReview(reviewUuid);
            if (add) {
                r.likes.add(me.uuid);
            } else {
                r.likes.remove(me.uuid);
            }
            return Reply.ok(Json.obj("like_num", String.valueOf(r.likes.size()), "had_like", add ? "1" : "0"));
        }
        Moment m = liveMoment(req.required("moment_uuid"));
        if (add) {
            if (m.likes.putIfAbsent(me.uuid, System.currentTimeMillis()) == null) {
                notice(me, m.author, "3", m, null, null, "赞了你的动态");  // the like notice's text (no label before it, QimMomentNoticeBean)
            }
        } else {
            m.likes.remove(me.uuid);
        }
        updateLikeTotal(m.author);
        return Reply.ok(Json.obj("like_num", m.likes.size(), "had_like", add ? 1 : 0));
    }

    /** The likes an author's moments got, for the home page (UserHandler reads extra moment_like_num). */
    private void updateLikeTotal(String author) {
        Account a = server.accounts.byUuid(author);
        if (a == null) {
            return;
        }
        int total = 0;
        for (Moment m : moments.values()) {
            if (!m.deleted && m.author.equals(author)) {
                total += m.likes.size();
            }
        }
        a.extra.put("moment_like_num", String.valueOf(total));
    }

    // ---- comments and reviews ----

    /** A moment's comments (moment_uuid: RespComment) or a video's reviews (video_uuid: VideoReviewAllBean). */
    private Reply reviewList(Req req) {
        Account viewer = req.user();
        String videoUuid = req.param("video_uuid", "");
        Moment m = liveMoment(videoUuid.isEmpty() ? req.required("moment_uuid") : videoUuid);
        List<Review> live = liveReviews(m);
        Collections.reverse(live);
        if (videoUuid.isEmpty()) {
            List<Object> list = new ArrayList<>();
            for (Review r : page(live, req)) {
                list.add(commentInfo(r, REPLIES_SHOWN));
            }
            return Reply.ok(Json.obj("review_num", String.valueOf(live.size()), "review_list", list));
        }
        String pinned = req.param("index_review_uuid", "");
        List<Review> newest = new ArrayList<>();
        for (Review r : live) {
            if (!r.uuid.equals(pinned)) {
                newest.add(r);
            }
        }
        List<Object> hot = new ArrayList<>();
        if (pageIndex(req) == 1) {
            List<Review> liked = new ArrayList<>();
            for (Review r : newest) {
                if (!r.likes.isEmpty()) {
                    liked.add(r);
                }
            }
            liked.sort(Comparator.comparingInt((Review r) -> r.likes.size()).reversed());
            for (Review r : liked.subList(0, Math.min(HOT_REVIEWS, liked.size()))) {
                hot.add(videoReviewInfo(r, viewer));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Review r : page(newest, req)) {
            list.add(videoReviewInfo(r, viewer));
        }
        return Reply.ok(Json.obj("review_num", String.valueOf(live.size()), "top_three_list", hot, "review_list", list));
    }

    /**
     * A comment on a moment (moment_uuid: answers the Comment) or a review of a video (video_uuid, with
     * at_review_uuid / at_account_uuid when it answers another review: answers the review).
     */
    private Reply addReview(Req req) {
        Account me = req.requireUser();
        String videoUuid = req.param("video_uuid", "");
        Moment m = liveMoment(videoUuid.isEmpty() ? req.required("moment_uuid") : videoUuid);
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        Review r = new Review();
        String atReview = req.param("at_review_uuid", "");
        if (!atReview.isEmpty()) {
            Review quoted = reviews.get(atReview);
            if (quoted == null || !quoted.moment.equals(m.uuid)) {
                return Reply.fail("评论不存在");
            }
            r.atReview = atReview;
            r.atAccount = req.param("at_account_uuid", quoted.author);
        }
        r.uuid = newUuid();
        r.moment = m.uuid;
        r.author = me.uuid;
        r.content = content;
        r.createdAt = now();
        reviews.put(r.uuid, r);
        m.reviews.add(r.uuid);
        notice(me, m.author, "1", m, r, null, r.content);
        if (r.atReview != null && !r.atAccount.equals(m.author)) {
            notice(me, r.atAccount, "2", m, reviews.get(r.atReview), r.uuid, r.content);  // the one answered is told too
        }
        return Reply.ok(videoUuid.isEmpty() ? commentInfo(r, REPLIES_SHOWN) : videoReviewInfo(r, me));
    }

    private Reply deleteReview(Req req) {
        return deleteReview(req.requireUser(), liveReview(req.required("review_uuid")));
    }

    /** The review's author or the moment's author may delete it. */
    private Reply deleteReview(Account me, Review r) {
        Moment m = moments.get(r.moment);
        if (!r.author.equals(me.uuid) && (m == null || !m.author.equals(me.uuid))) {
            return Reply.fail("无权删除该评论");
        }
        r.deleted = true;
        deletedInNotices(r.uuid);
        return Reply.ok(null);
    }

    /** One comment with a page of its replies (CommentDetailPresenterImpl parses a Comment). */
    private Reply replyList(Req req) {
        Review r = liveReview(req.required("review_uuid"));
        List<Map<String, Object>> live = replyInfos(r);
        Map<String, Object> info = commentInfo(r, 0);
        info.put("reply_list", page(live, req));
        info.put("remain_reply_num", String.valueOf(Math.max(0, live.size() - pageIndex(req) * limit(req))));
        return Reply.ok(info);
    }

    /**
     * A reply to a comment; to a video's review it is an answer on the video's page (a review quoting the review, or
     * the at_account's newest answer in its thread), one thread with the answers written there.
     */
    private Reply addReply(Req req) {
        Account me = req.requireUser();
        Review r = liveReview(req.required("review_uuid"));
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail("回复内容不能为空");
        }
        ReplyRec p = new ReplyRec();
        String at = req.param("at_account_uuid", "");
        if (!at.isEmpty() && server.accounts.byUuid(at) == null) {
            return Reply.fail("用户不存在");
        }
        Moment m = moments.get(r.moment);
        if (m.hasVideo()) {
            Review quoted = r;
            for (Review a : thread(r)) {
                quoted = a.author.equals(at) ? a : quoted;
            }
            Review a = new Review();
            a.uuid = newUuid();
            a.moment = m.uuid;
            a.author = me.uuid;
            a.content = content;
            a.createdAt = now();
            a.atReview = quoted.uuid;
            a.atAccount = quoted.author;
            reviews.put(a.uuid, a);
            m.reviews.add(a.uuid);
            notice(me, r.author, "2", m, r, a.uuid, a.content);
            return Reply.ok(answerInfo(a, r));
        }
        p.uuid = newUuid();
        p.review = r.uuid;
        p.author = me.uuid;
        p.atAccount = at;
        p.content = content;
        p.createdAt = now();
        replies.put(p.uuid, p);
        r.replies.add(p.uuid);
        notice(me, r.author, "2", moments.get(r.moment), r, p.uuid, p.content);
        if (!at.isEmpty() && !at.equals(r.author)) {
            notice(me, at, "2", moments.get(r.moment), r, p.uuid, p.content);  // the one answered is told too
        }
        return Reply.ok(replyInfo(p));
    }

    /** The reply's author, the comment's author or the moment's author may delete it. */
    private Reply deleteReply(Req req) {
        Account me = req.requireUser();
        String uuid = req.required("reply_uuid");
        if (reviews.containsKey(uuid)) {
            return deleteReview(me, liveReview(uuid));  // an answer to a video's review
        }
        ReplyRec p = replies.get(uuid);
        if (p == null || p.deleted) {
            return Reply.fail("回复不存在");
        }
        Review r = reviews.get(p.review);
        Moment m = r == null ? null : moments.get(r.moment);
        if (!p.author.equals(me.uuid) && (r == null || !r.author.equals(me.uuid)) && (m == null || !m.author.equals(me.uuid))) {
            return Reply.fail("无权删除该回复");
        }
        p.deleted = true;
        deletedInNotices(p.uuid);
        return Reply.ok(null);
    }

    // ---- short videos ----

    /** The videos of a hall tab, newest first; tab 1 (the first, recommended tab) and no tab list them all. */
    private Reply hallList(Req req) {
        String tab = req.param("tab_id", "");
        List<Moment> list = new ArrayList<>();
        for (Moment m : newestFirst()) {
            if (m.hasVideo() && (tab.isEmpty() || "1".equals(tab) || tab.equals(m.tabId))) {
                list.add(m);
            }
        }
        return Reply.ok(videoItems(page(list, req), req.user()));
    }

    private List<Object> videoItems(List<Moment> list, Account viewer) {
        List<Object> items = new ArrayList<>();
        for (Moment m : list) {
            items.add(videoItem(m, viewer));
        }
        return items;
    }

    /**
     * A video moment under the names of both beans the app reads it into: VideoListZenraRenBean (the
     * moment's names) and VideoListBean (video_uuid, title, uploader_*, video_url, cover_url, is_like, ...).
     */
    private Map<String, Object> videoItem(Moment m, Account viewer) {
        Map<String, Object> info = momentInfo(m, viewer);
        Account a = server.accounts.byUuid(m.author);
        info.put("video_uuid", m.uuid);
        info.put("title", m.content);
        info.put("uploader_uuid", m.author);
        info.put("uploader_name", a == null || a.nickname == null ? "" : a.nickname);
        info.put("uploader_avatar", a == null || a.avatar == null ? "" : a.avatar);
        info.put("video_url", info.get("video"));
        info.put("cover_url", info.get("video_cover"));
        info.put("is_like", viewer != null && m.likes.containsKey(viewer.uuid) ? "1" : "0");
        info.put("publish_time", info.get("create_time"));
        info.put("size", parseLong(m.videoSize));
        info.put("status", "1");
        return info;
    }

    // ---- CP cards ----

    private Reply cardList(Req req) {
        Account me = req.user();
        if (me == null) {
            CpDay preview = new CpDay(LocalDate.now());
            preview.cards = draw(null, preview);
            return Reply.ok(cardGroup(preview));
        }
        return Reply.ok(cardGroup(today(me)));
    }

    /** A new group for one of the day's swaps; only with a CP game set (status not_set_up_game_info). */
    private Reply anotherGroup(Req req) {
        Account me = req.requireUser();
        Map<String, UserGame> mine = userGames.get(me.uuid);
        if (mine == null || mine.isEmpty()) {
            return Reply.status("not_set_up_game_info", "请先设置你的游戏信息");
        }
        CpDay day = today(me);
        if (day.swaps >= DAILY_SWAPS) {
            return Reply.fail("今日换牌次数已用完");
        }
        day.swaps++;
        day.cards = draw(me, day);
        return Reply.ok(cardGroup(day));
    }

    /** Opens the group's real card of cp_uuid at a free slot position 1..4. */
    private Reply reportPosition(Req req) {
        Account me = req.requireUser();
        String cpUuid = req.required("cp_uuid");
        String position = req.required("position");
        int slot;
        try {
            slot = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            slot = 0;
        }
        if (slot < 1 || slot > SLOTS) {
            return Reply.fail("参数错误: position");
        }
        CpDay day = today(me);
        Card card = null;
        for (Card c : day.cards) {
            if (c.real && c.account.equals(cpUuid)) {
                card = c;
            } else if (c.real && c.open && c.position.equals(position)) {
                return Reply.fail("该位置已翻开");
            }
        }
        if (card == null) {
            return Reply.fail("卡片不存在，请刷新");
        }
        if (card.open) {
            return Reply.fail("卡片已翻开");
        }
        card.open = true;
        card.position = position;
        return Reply.ok(null);
    }

    private CpDay today(Account me) {
        CpDay day = cpDays.get(me.uuid);
        if (day == null || !day.day.equals(LocalDate.now())) {
            day = new CpDay(LocalDate.now());
            day.cards = draw(me, day);
            cpDays.put(me.uuid, day);
        }
        return day;
    }

    /**
     * REAL_CARDS accounts other than me (those with a CP game first, then those not drawn today), then
     * PLACEHOLDER_CARDS other accounts as placeholders in the slots the real cards leave.
     */
    private List<Card> draw(Account me, CpDay day) {
        List<Account> others = new ArrayList<>();
        for (Account a : server.accounts.all()) {
            if (me == null || !a.uuid.equals(me.uuid)) {
                others.add(a);
            }
        }
        Collections.shuffle(others);
        others.sort(Comparator.comparingInt((Account a) -> day.drawn.contains(a.uuid) ? 1 : 0)
                .thenComparingInt(a -> userGames.getOrDefault(a.uuid, Map.of()).isEmpty() ? 1 : 0));
        List<Card> cards = new ArrayList<>();
        int real = Math.min(REAL_CARDS, others.size());
        for (int i = 0; i < real; i++) {
            Card c = new Card();
            c.account = others.get(i).uuid;
            c.real = true;
            cards.add(c);
            day.drawn.add(c.account);
        }
        int placeholders = Math.min(PLACEHOLDER_CARDS, others.size() - real);
        for (int i = 0; i < placeholders; i++) {
            Card c = new Card();
            c.account = others.get(real + i).uuid;
            c.position = String.valueOf(real + i + 1);
            cards.add(c);
        }
        return cards;
    }

    private Map<String, Object> cardGroup(CpDay day) {
        List<Object> list = new ArrayList<>();
        for (Card c : day.cards) {
            Account a = server.accounts.byUuid(c.account);
            if (a == null) {
                continue;
            }
            String icon = "";
            String tag = "";
            Map<String, UserGame> games = userGames.get(a.uuid);
            if (games != null && !games.isEmpty()) {
                Map.Entry<String, UserGame> first = games.entrySet().iterator().next();
                Game g = game(first.getKey());
                icon = gameIcon(g);
                tag = first.getValue().tags.isEmpty() ? "" : optionName(g.tags, first.getValue().tags.get(0));
            }
            list.add(Json.obj("account_uuid", a.uuid, "nickname", orEmpty(a.nickname), "avatar", orEmpty(a.avatar),
                    "age", age(a), "sex_type", a.sexType == null ? "0" : a.sexType,
                    "baseaddr", String.valueOf(a.extra.getOrDefault("baseaddr", "")), "icon", icon, "tag", tag,
                    "position", c.position, "is_real", c.real ? "1" : "0", "is_open", c.open ? "1" : "0"));
        }
        return Json.obj("card_list", list, "remain_num", DAILY_SWAPS - day.swaps);
    }

    // ---- CP games ----

    /** The items of one game to edit, with my choices (CPEditListBean); the tag item last. */
    private Reply gameInfoList(Req req) {
        Account me = req.user();
        Game g = game(req.param("game_id", GAMES.get(0).id));
        if (g == null) {
            return Reply.fail("游戏不存在");
        }
        if (pageIndex(req) > 1) {
            return Reply.ok(Json.obj("list", new ArrayList<>(), "is_last", "1"));
        }
        UserGame mine = me == null ? null : userGames.getOrDefault(me.uuid, Map.of()).get(g.id);
        List<Object> list = new ArrayList<>();
        for (Item item : g.items) {
            String selected = mine == null ? "" : mine.choices.getOrDefault(item.key, "");
            List<Object> choices = new ArrayList<>();
            for (Option o : item.options) {
                choices.add(Json.obj("key", o.key, "value", o.name, "selected", o.key.equals(selected)));
            }
            list.add(Json.obj("key", item.key, "name", item.name, "select_key", selected,
                    "select_name", optionName(item.options, selected), "list", choices));
        }
        List<String> tags = mine == null ? new ArrayList<>() : new ArrayList<>(mine.tags);
        List<Object> tagChoices = new ArrayList<>();
        for (Option o : g.tags) {
            tagChoices.add(Json.obj("key", o.key, "value", o.name, "selected", tags.contains(o.key)));
        }
        list.add(Json.obj("key", "tag", "name", "标签", "select_key", "", "select_name", "", "list", tagChoices,
                "select_tag", tags));
        return Reply.ok(Json.obj("list", list, "is_last", "1"));
    }

    /** An account's CP games as set (CPGameListBean); can_add while games of the catalogue are left. */
    private Reply userGameList(Req req) {
        Account viewer = req.user();
        String uuid = req.param("account_uuid", viewer == null ? "" : viewer.uuid);
        if (uuid.isEmpty() || server.accounts.byUuid(uuid) == null) {
            return Reply.fail("用户不存在");
        }
        Map<String, UserGame> games = userGames.getOrDefault(uuid, Map.of());
        List<Object> all = new ArrayList<>();
        for (Map.Entry<String, UserGame> e : games.entrySet()) {
            Game g = game(e.getKey());
            List<Object> choices = new ArrayList<>();
            for (Item item : g.items) {
                String chosen = e.getValue().choices.get(item.key);
                if (chosen != null) {
                    choices.add(Json.obj("key", item.name, "value", optionName(item.options, chosen)));
                }
            }
            List<String> tags = new ArrayList<>();
            for (String t : e.getValue().tags) {
                tags.add(optionName(g.tags, t));
            }
            all.add(Json.obj("game_id", g.id, "game_name", g.name, "game_icon", gameIcon(g), "list", choices, "tag_list", tags));
        }
        return Reply.ok(Json.obj("game_list", page(all, req), "can_add", games.size() < GAMES.size() ? "1" : "0"));
    }

    /** game_id, game_info {"item key": "option key"}, tag_info "[k1, k2]" (List.toString of tag keys). */
    private Reply setUserGame(Req req) {
        Account me = req.requireUser();
        Game g = game(req.required("game_id"));
        if (g == null) {
            return Reply.fail("游戏不存在");
        }
        Map<?, ?> info;
        try {
            info = Json.fromJson(req.param("game_info", "{}"), Map.class);
        } catch (RuntimeException e) {
            return Reply.fail("参数错误: game_info");
        }
        UserGame set = new UserGame();
        for (Item item : g.items) {
            Object chosen = info == null ? null : info.get(item.key);
            String key = chosen == null ? "" : String.valueOf(chosen);
            if (key.isEmpty()) {
                continue;
            }
            if (optionName(item.options, key).isEmpty()) {
                return Reply.fail("参数错误: " + item.key);
            }
            set.choices.put(item.key, key);
        }
        String tagInfo = req.param("tag_info", "").replace("[", "").replace("]", "");
        for (String t : tagInfo.split(",")) {
            String key = t.trim();
            if (key.isEmpty() || set.tags.contains(key)) {
                continue;
            }
            if (optionName(g.tags, key).isEmpty()) {
                return Reply.fail("参数错误: tag_info");
            }
            set.tags.add(key);
        }
        if (set.tags.isEmpty()) {
            return Reply.fail("请选择游戏标签！");
        }
        if (set.tags.size() > MAX_TAGS) {
            return Reply.fail("最多选择" + MAX_TAGS + "个标签");
        }
        userGames.computeIfAbsent(me.uuid, k -> new LinkedHashMap<>()).put(g.id, set);
        return Reply.ok(null);
    }

    static Game game(String id) {
        for (Game g : GAMES) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private String gameIcon(Game g) {
        return server.url + "/img/cp_game_" + g.id + ".png";
    }

    private static String optionName(List<Option> options, String key) {
        for (Option o : options) {
            if (o.key.equals(key)) {
                return o.name;
            }
        }
        return "";
    }

    /** The moment notice (1 comment, 2 reply (its uuid replyUuid), 3 like) the IM part sends to the account `to`. */
    private void notice(Account from, String to, String msgType, Moment m, Review r, String replyUuid, String content) {
        Account a = server.accounts.byUuid(to);
        if (a == null || ImHandler.current == null) {
            return;
        }
        Map<String, Object> fields = Json.obj("moment_uuid", m.uuid, "moment_content", orEmpty(m.content),
                "moment_img", m.images.isEmpty() ? "" : fullUrl(String.valueOf(m.images.get(0).get("img_name"))),
                "moment_video_img", m.hasVideo() ? fullUrl(m.video) + "?vframe/jpg/offset/1" : "");
        if (r != null) {
            fields.put("review_uuid", r.uuid);
            fields.put("review_content", r.content);
        }
        if (replyUuid != null) {
            fields.put("reply_uuid", replyUuid);
        }
        fields.put("content", content);
        ImHandler.current.momentNotice(from, a, msgType, fields);
    }

    /** The notices that name the deleted moment, review or reply say it is deleted (ImHandler.momentItemDeleted). */
    private static void deletedInNotices(String uuid) {
        if (ImHandler.current != null) {
            ImHandler.current.momentItemDeleted(uuid);
        }
    }

    // ---- views ----

    /** The app's Moment (and VideoListZenraRenBean) names. */
    private Map<String, Object> momentInfo(Moment m, Account viewer) {
        Account a = server.accounts.byUuid(m.author);
        String video = m.hasVideo() ? fullUrl(m.video) : "";
        Map<String, Object> info = Json.obj("moment_uuid", m.uuid, "account_uuid", m.author);
        putAuthor(info, a);
        info.put("city", "");
        info.put("content", m.content);
        info.put("create_time", String.valueOf(m.createdAt));
        info.put("img_list", m.images);
        info.put("video", video);
        // the first frame, as the upload service cuts it from the stored video
        info.put("video_cover", video.isEmpty() ? "" : video + "?vframe/jpg/offset/1");
        info.put("duration", m.duration);
        info.put("video_size", m.videoSize == null ? "0" : m.videoSize);
        info.put("play_times", String.valueOf(m.plays));
        info.put("had_like", viewer != null && m.likes.containsKey(viewer.uuid) ? 1 : 0);
        info.put("like_num", m.likes.size());
        info.put("review_num", liveReviews(m).size());
        info.put("is_follow", viewer != null && follows(viewer).contains(m.author) ? "1" : "0");
        info.put("tab_id", m.tabId);
        return info;
    }

    /** The app's Comment: the first `replies` replies (all when 0) and how many more there are. */
    private Map<String, Object> commentInfo(Review r, int replies) {
        Moment m = moments.get(r.moment);
        Map<String, Object> info = Json.obj("review_uuid", r.uuid, "account_uuid", r.author);
        putAuthor(info, server.accounts.byUuid(r.author));
        info.put("content", r.content);
        info.put("create_time", String.valueOf(r.createdAt));
        List<Map<String, Object>> live = replyInfos(r);
        int shown = replies == 0 ? live.size() : Math.min(replies, live.size());
        info.put("reply_list", new ArrayList<>(live.subList(0, shown)));
        info.put("remain_reply_num", String.valueOf(live.size() - shown));
        info.put("is_video_moment", m != null && m.hasVideo() ? 1 : 0);
        return info;
    }

    /** The app's Reply. */
    private Map<String, Object> replyInfo(ReplyRec p) {
        Account a = server.accounts.byUuid(p.author);
        Account at = p.atAccount == null || p.atAccount.isEmpty() ? null : server.accounts.byUuid(p.atAccount);
        return Json.obj("reply_uuid", p.uuid, "account_uuid", p.author, "nickname", a == null ? "" : orEmpty(a.nickname),
                "content", p.content, "create_time", String.valueOf(p.createdAt),
                "at_account_uuid", at == null ? "" : at.uuid, "at_nickname", at == null ? "" : orEmpty(at.nickname));
    }

    /** The app's Reply of an answer in root's thread: "回复" the one it quotes unless that is root. */
    private Map<String, Object> answerInfo(Review a, Review root) {
        Account author = server.accounts.byUuid(a.author);
        Account at = a.atReview.equals(root.uuid) ? null : server.accounts.byUuid(a.atAccount);
        return Json.obj("reply_uuid", a.uuid, "account_uuid", a.author, "nickname", author == null ? "" : orEmpty(author.nickname),
                "content", a.content, "create_time", String.valueOf(a.createdAt),
                "at_account_uuid", at == null ? "" : at.uuid, "at_nickname", at == null ? "" : orEmpty(at.nickname));
    }

    /** The app's VideoReviewBean. */
    private Map<String, Object> videoReviewInfo(Review r, Account viewer) {
        Map<String, Object> info = Json.obj("review_uuid", r.uuid, "account_uuid", r.author);
        putAuthor(info, server.accounts.byUuid(r.author));
        info.put("content", r.content);
        info.put("create_time", String.valueOf(r.createdAt));
        info.put("had_like", viewer != null && r.likes.contains(viewer.uuid) ? "1" : "0");
        info.put("like_num", String.valueOf(r.likes.size()));
        Review quoted = r.atReview == null ? null : reviews.get(r.atReview);
        Account at = r.atAccount == null || r.atAccount.isEmpty() ? null : server.accounts.byUuid(r.atAccount);
        info.put("at_review_uuid", quoted == null ? "" : quoted.uuid);
        info.put("at_account_uuid", at == null ? "" : at.uuid);
        info.put("at_nickname", at == null ? "" : orEmpty(at.nickname));
        info.put("at_review_del", quoted != null && quoted.deleted ? "1" : "0");
        info.put("quote_content", quoted == null || quoted.deleted ? "" : quoted.content);
        return info;
    }

    private static void putAuthor(Map<String, Object> info, Account a) {
        info.put("nickname", a == null ? "" : orEmpty(a.nickname));
        info.put("avatar", a == null ? "" : orEmpty(a.avatar));
        info.put("sex_type", a == null || a.sexType == null ? "0" : a.sexType);
    }

    // ---- helpers ----

    private Moment liveMoment(String uuid) {
        Moment m = moments.get(uuid);
        if (m == null || m.deleted) {
            throw Reply.fail("该动态已被删除").error();
        }
        return m;
    }

    private Review liveReview(String uuid) {
        Review r = reviews.get(uuid);
        if (r == null || r.deleted) {
            throw Reply.fail("该评论已被删除").error();
        }
        return r;
    }

    /** A moment's reviews not deleted, oldest first. */
    private List<Review> liveReviews(Moment m) {
        List<Review> list = new ArrayList<>();
        for (String uuid : m.reviews) {
            Review r = reviews.get(uuid);
            if (r != null && !r.deleted) {
                list.add(r);
            }
        }
        return list;
    }

    /** A comment's replies as the app's Reply: a video review's thread, or the replies under a moment's comment. */
    private List<Map<String, Object>> replyInfos(Review r) {
        List<Map<String, Object>> list = new ArrayList<>();
        Moment m = moments.get(r.moment);
        if (m != null && m.hasVideo()) {
            for (Review a : thread(r)) {
                list.add(answerInfo(a, r));
            }
            return list;
        }
        for (ReplyRec p : liveReplies(r)) {
            list.add(replyInfo(p));
        }
        return list;
    }

    /** The live reviews of r's video that answer r or one of its answers, oldest first. */
    private List<Review> thread(Review r) {
        List<Review> list = new ArrayList<>();
        for (Review a : liveReviews(moments.get(r.moment))) {
            for (Review q = reviews.get(a.atReview == null ? "" : a.atReview); q != null; q = q.atReview == null ? null : reviews.get(q.atReview)) {
                if (q == r) {
                    list.add(a);
                    break;
                }
            }
        }
        return list;
    }

    private List<ReplyRec> liveReplies(Review r) {
        List<ReplyRec> list = new ArrayList<>();
        for (String uuid : r.replies) {
            ReplyRec p = replies.get(uuid);
            if (p != null && !p.deleted) {
                list.add(p);
            }
        }
        return list;
    }

    private List<Moment> newestFirst() {
        List<Moment> list = new ArrayList<>();
        for (Moment m : moments.values()) {
            if (!m.deleted) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** Whom the account follows: its extra "follows" set when there is one. */
    private static Set<String> follows(Account a) {
        Object f = a.extra.get("follows");
        if (f instanceof Set<?> set) {
            Set<String> copy = new LinkedHashSet<>();
            for (Object o : set) {
                copy.add(String.valueOf(o));
            }
            return copy;
        }
        return Set.of();
    }

    private static int pageIndex(Req req) {
        return Math.max(1, req.intParam("page", 1));
    }

    private static int limit(Req req) {
        return Math.max(1, Math.min(100, req.intParam("limit", 20)));
    }

    /** The page the request's page and limit name (AbsListPresenter sends both). */
    private static <T> List<T> page(List<T> all, Req req) {
        int from = (pageIndex(req) - 1) * limit(req);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit(req))));
    }

    private String fullUrl(String key) {
        return BaseHandler.imgUrl(server.url, key);
    }

    /** Also the game live's user card (PeipeiHandler). */
    static String age(Account a) {
        LocalDate born = born(a);
        return born == null ? "" : String.valueOf(Period.between(born, LocalDate.now()).getYears());
    }

    /** The day of the account's profile birth (seconds), or null without one. */
    static LocalDate born(Account a) {
        long birth = parseLong(String.valueOf(a.extra.getOrDefault("birth", "0")));
        return birth <= 0 ? null : Instant.ofEpochSecond(birth).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * The star sign of a birth day, as the app names them (DateUtils.getConstellation); "" without one. Also the
     * game live's user card (PeipeiHandler) and the user page's head (UserHandler).
     */
    static String constellation(LocalDate born) {
        if (born == null) {
            return "";
        }
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                "天蝎座", "射手座", "摩羯座"};
        int[] lastDayOfFirstSign = {19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21};
        int month = born.getMonthValue() - 1;
        return born.getDayOfMonth() <= lastDayOfFirstSign[month] ? signs[month] : signs[month + 1];
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON number that Gson read as a double, back as the integer text the app sent. */
    private static String str(Object o) {
        if (o instanceof Double d && d == Math.rint(d)) {
            return String.valueOf(d.longValue());
        }
        return o == null ? "" : String.valueOf(o);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
