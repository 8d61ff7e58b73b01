package standin.handlers;

import standin.Server;
import standin.http.Json;
import standin.http.Reply;
import standin.http.Req;
import standin.http.Routes;
import standin.state.Accounts;
import standin.state.Accounts.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part user (com.veltavio.zenraren.user, module.user): the account endpoints of the login screens.
 * Send a code, log in by phone + code or phone + password, register a phone whose code was
 * checked, log out. The user part adds its other endpoints here.
 */
public final class UserHandler implements Part {

    /** Profile fields an account may set (the app's PersonalAccountInfo names). */
    private static final String[] PROFILE_FIELDS = {"birth", "age_is_secret", "sexual", "sexual_is_secret",
            "affectivestatus", "affectivestatus_is_secret", "baseaddr", "baseaddr_is_secret", "hometown",
            "hometown_is_secret", "dating_intention", "personal_profile", "sex_type_is_secret"};
    /** How long after a nickname change the next one may be made. */
    static final long NICKNAME_INTERVAL_MS = 7L * 24 * 60 * 60 * 1000;

    private Accounts accounts;
    private String serverUrl;
    /** biz_no -> the certification asked for: account uuid, reward account, name. */
    private final Map<String, String[]> certifications = new ConcurrentHashMap<>();
    /** Signs the certifier's answers (the stand-in certifier and this server share it). */
    private final String certifierKey = java.util.UUID.randomUUID().toString();
    /** uuid -> the uuids it follows, in the order followed. */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** uuid -> the uuids it blocked. */
    private final Map<String, Set<String>> blocks = new ConcurrentHashMap<>();
    /** Region id -> name (placeNames). */
    private static Map<String, String> regionNames;

    @Override
    public void register(Routes routes, Server server) {
        accounts = server.accounts;
        serverUrl = server.url;
        routes.add("/Account/sendVerifyCode", this::sendVerifyCode);
        routes.add("/Account/loginByVerify", this::loginByVerify);
        routes.add("/Account/login", this::loginByPassword);
        routes.add("/Account/register", this::registerAccount);
        routes.add("/Account/logout", this::logout);
        routes.add("/Account/resetPassword", this::resetPassword);
        routes.add("/Account/changePassword", this::changePassword);
        routes.add("/Account/setPassword", this::setPassword);
        routes.add("/Account/bindInfo", this::bindInfo);
        routes.add("/Account/bindMobile", this::bindMobile);
        routes.add("/Account/changeMobile", this::bindMobile);
        routes.add("/Account/sendSms", this::sendSmsAfterPassword);
        routes.add("/Account/voiceCode", req -> {
            Account me = req.requireUser();
            if (me.mobile == null) {
                return Reply.fail("请先绑定手机号");
            }
            System.out.println("verification code for " + me.mobile + ": " + accounts.sendCode(me.mobile, "voice"));
            return Reply.ok(Json.obj("mobile", me.mobile));
        });
        routes.add("/Account/verifyVoice", req -> {
            Account me = req.requireUser();
            if (me.mobile == null || !accounts.useCode(me.mobile, req.param("verify"))) {
                return Reply.status("verify_code_error", "验证码错误或已过期");
            }
            accounts.wasVerified(me.mobile, true);
            me.extra.put("voice_verified", "1");
            return Reply.ok(null);
        });
        routes.add("/Account/setAvatar", req -> {
            Account me = req.requireUser();
            me.avatar = BaseHandler.imgUrl(serverUrl, req.required("url"));
            return Reply.ok(Json.obj("avatar", me.avatar));
        });
        routes.add("/Account/savePhotos", req -> {
            Account me = req.requireUser();
            me.extra.put("photos", req.param("urls", ""));
            return Reply.ok(null);
        });
        routes.add("/Account/nicknameRate", this::nicknameRate);
        routes.add("/Account/updateNickname", this::updateNickname);
        routes.add("/Account/updatePersonalInfo", this::updatePersonalInfo);
        routes.add("/Account/updateSex", this::updateSex);
        routes.add("/Account/sexInfo", req -> Reply.ok(Json.obj("sex_type", sexOf(req.requireUser()))));
        routes.add("/Account/personalInfo", req -> Reply.ok(personalInfo(req.requireUser())));
        routes.add("/Account/getAccountInfo", req -> Reply.ok(personalInfo(target(req))));
        routes.add("/Account/profileIntro", req -> {
            req.requireUser();
            return Reply.ok(Json.obj("profile_enable", "1", "title", "介绍一下自己吧"));
        });
        routes.add("/Account/myMenuInfo", this::myMenuInfo);
        routes.add("/Account/getPushConfig", req -> Reply.ok(pushConfig(req.requireUser())));
        routes.add("/Account/setPushConfig", this::setPushConfig);
        routes.add("/Follow/handleFollow", this::handleFollow);
        routes.add("/Message/myRelationCount", this::relationCount);
        routes.add("/Message/myFollowList", req -> Reply.ok(page(req, accountsOf(following(req.requireUser().uuid), null))));
        routes.add("/Message/myFansList", req -> {
            Account me = req.requireUser();
            return Reply.ok(page(req, accountsOf(fansOf(me.uuid), me.uuid)));
        });
        routes.add("/Message/myFriendList", req -> {
            Account me = req.requireUser();
            List<String> friends = new ArrayList<>();
            for (String uuid : following(me.uuid)) {
                if (following(uuid).contains(me.uuid)) {
                    friends.add(uuid);
                }
            }
            return Reply.ok(Json.obj("list", page(req, accountsOf(friends, null))));
        });
        routes.add("/Message/blackList", req -> Reply.ok(blackList(req.requireUser())));
        routes.add("/Message/removeBlackList", req -> {
            blocked(req.requireUser().uuid).remove(req.required("uuid"));
            return Reply.ok(null);
        });
        // The legacy chat's menu and answers (imchat ChatMessageActivity): block, unblock, accept a friend
        // request (friends follow each other), end a friendship.
        routes.add("/Message/addBlacklist", req -> {
            blocked(req.requireUser().uuid).add(target(req).uuid);
            return friendship(req, false);  // a block ends the friendship, as both chats then show it
        });
        routes.add("/Message/removeBlacklist", req -> {
            blocked(req.requireUser().uuid).remove(target(req).uuid);
            return Reply.ok(null);
        });
        routes.add("/Message/addFriend", req -> friendship(req, true));
        routes.add("/Message/removeFriend", req -> friendship(req, false));
        routes.add("/Account/getAccountInfoByUuid", req -> {
            Account a = target(req);
            Map<String, Object> info = personalInfo(a);
            info.put("account_intro", extra(a, "personal_profile", ""));
            // the page's head shows these to whoever opens it: what the account keeps secret (保密后他人看不到) stays out
            boolean ageSecret = "1".equals(extra(a, "age_is_secret", "0"));
            info.put("address_text", "1".equals(extra(a, "baseaddr_is_secret", "0")) ? "" : placeNames(extra(a, "baseaddr", "")));
            info.put("constellation", ageSecret ? "" : MomentsHandler.constellation(MomentsHandler.born(a)));
            if (ageSecret) {
                info.remove("age");
            }
            return Reply.ok(info);
        });
        routes.add("/Account/getAccountHomePage", this::accountHomePage);
        routes.add("/Live/userLiveAccountInfo", req -> {
            Account me = req.requireUser();
            return Reply.ok(Json.obj("is_chat", extra(me, "private_chat", "0"), "is_host", extra(me, "is_host", "0"),
                    "wealth_level", String.valueOf(LiveHandler.vipLevel(me)), "tqbean", String.valueOf(LiveHandler.beansOf(me))));
        });
        routes.add("/Live/personLiveInfo", req -> {
            Account me = req.requireUser();
            Account other = target(req);
            Map<String, Object> info = Json.obj("follow_num", String.valueOf(fansOf(other.uuid).size()),
                    "is_follow", following(me.uuid).contains(other.uuid) ? "1" : "0",
                    "wealth_level", LiveHandler.vipLevel(other));
            Boolean onAir = LiveHandler.hostOnAir(other.uuid);
            if (onAir != null) {  // a host: his live state and whether I am told when he starts (on once followed)
                info.put("live_info", Json.obj("live_status", onAir ? "1" : "0", "live_push", extra(me, "live_push_" + other.uuid, "1"),
                        "last_online_time", String.valueOf(LiveHandler.lastShownTo(other.uuid)),  // his card: when his last show ended, the gifts he got
                        "receive_gift_value", String.valueOf(LiveHandler.givers(other, 0).stream().mapToLong(Map.Entry::getValue).sum())));
            }
            info.put("chat_room_info", CallHandler.roomCard(other.uuid));  // his voice room, if he has one
            return Reply.ok(info);
        });
        routes.add("/Live/setLivePush", req -> {
            Account me = req.requireUser();
            String host = req.required("host_uuid");
            if (!following(me.uuid).contains(host)) {
                return Reply.fail("请先关注主播");
            }
            me.extra.put("live_push_" + host, "1".equals(req.param("status")) ? "1" : "0");
            return Reply.ok(null);
        });
        // whether he is a host and his call status, from the host data his settings (/Call/callHostSetting) answer
        routes.add("/Call/myCallStatus", req -> {
            String[] status = CallHandler.callerStatus(req.requireUser().uuid);
            return Reply.ok(Json.obj("is_caller", status[0], "can_apply", "1", "call_status", status[1]));
        });
        routes.add("/Live/myIncomeInfo", this::incomeInfo);
        routes.add("/Live/signAgreement", req -> {  // each agreement by its module (6: voice rooms, 7: withdrawal)
            req.requireUser().extra.put("is_agreement_" + req.param("module", "7"), "1");
            return Reply.ok(null);
        });
        routes.add("/Live/userCertify", this::userCertify);
        routes.add("/h5/certify", this::certifierPage);
        routes.add("/Live/certifyResult", this::certifyResult);
        routes.add("/Call/certificationDetail", req -> {
            Account me = req.requireUser();
            return Reply.ok(Json.obj("detailList", Json.list("录制一段5秒的视频", "正脸面对镜头", "审核通过后获得认证标识"),
                    "handleStatus", extra(me, "gender_review", "0"), "genderCertification", extra(me, "gender_certification", "0"),
                    "certificationType", "1"));
        });
        routes.add("/Call/submitCertification", req -> {
            Account me = req.requireUser();
            Map<?, ?> video = Json.fromJson(req.required("content"), Map.class);
            if (video == null || video.get("name") == null || Long.parseLong(String.valueOf(video.get("size"))) <= 0) {
                return Reply.fail("视频上传失败，请重新录制");
            }
            me.extra.put("gender_review", "1");
            me.extra.put("gender_video", video.get("name"));
            return Reply.ok(null);
        });
        routes.add("/_standin/user/income", req -> {
            Account a = accounts.byUuid(req.required("account_uuid"));
            if (a == null) {
                return Reply.fail("no such account");
            }
            String key = "income_" + req.param("type", "1");
            synchronized (a) {
                a.extra.put(key, String.valueOf(Long.parseLong(extra(a, key, "0")) + Long.parseLong(req.required("amount"))));
            }
            return Reply.ok(null);
        });
        routes.add("/Live/receivedBeanGifts", req -> {
            Account a = accounts.byUuid(req.param("account_uuid", req.user() == null ? null : req.user().uuid));
            return Reply.ok(a == null ? new ArrayList<>() : page(req, receivedGifts(a)));
        });
        for (String[] kind : new String[][]{{"", "1"}, {"Rv", "2"}, {"Rc", "3"}}) {
            String type = kind[1];
            routes.add("/Live/validateRewardAccount" + kind[0], req ->
                    Reply.ok(Json.obj("is_checked", extra(req.requireUser(), "zhima_certification", "0"))));
            routes.add("/Live/myRewardAccount" + kind[0], req -> {
                Account me = req.requireUser();
                return Reply.ok(Json.obj("reward_account", extra(me, "reward_account", ""),
                        "left_amount", String.valueOf(leftAmount(me, type)), "remarks", "提现金额须为整数"));
            });
            routes.add("/Live/rewardApply" + kind[0], req -> rewardApply(req, type));
            routes.add("/Live/rewardApplyList" + kind[0], req -> {
                Account me = req.requireUser();
                List<Object> rows = applies(me, type);
                long total = 0;
                for (Object row : rows) {
                    total += Long.parseLong((String) ((Map<?, ?>) row).get("apply_reward"));
                }
                return Reply.ok(Json.obj("reward_total", String.valueOf(total), "list", page(req, rows)));
            });
        }
        routes.add("/Follow/getFollowList", req -> Reply.ok(page(req, attentionRows(req.requireUser(), following(req.requireUser().uuid)))));
        routes.add("/Follow/getFansList", req -> Reply.ok(page(req, attentionRows(req.requireUser(), fansOf(req.requireUser().uuid)))));
        routes.add("/Follow/getRecommendFollowList", req -> {
            Account me = req.requireUser();
            List<String> others = new ArrayList<>();
            for (Account a : accounts.all()) {
                if (a != me && !following(me.uuid).contains(a.uuid) && !blocked(me.uuid).contains(a.uuid)) {
                    others.add(a.uuid);
                }
            }
            return Reply.ok(page(req, attentionRows(me, others)));
        });
        routes.add("/User/getBlackList", req -> {
            List<Object> rows = new ArrayList<>();
            for (String uuid : new ArrayList<>(blocked(req.requireUser().uuid))) {
                Account a = accounts.byUuid(uuid);
                if (a != null) {
                    rows.add(Json.obj("account_uuid", a.uuid, "nickname", a.nickname == null ? "" : a.nickname,
                            "avatar", a.avatar == null ? "" : a.avatar));
                }
            }
            return Reply.ok(page(req, rows));
        });
        routes.add("/User/handleBlackList", req -> {
            Set<String> mine = blocked(req.requireUser().uuid);
            String uuid = target(req).uuid;
            if ("1".equals(req.param("status", "1"))) {
                mine.add(uuid);
                friendship(req, false);  // a block ends the follows both ways, as /Message/addBlacklist does (此用户不能关注您)
            } else {
                mine.remove(uuid);
            }
            return Reply.ok(Json.obj("is_black", mine.contains(uuid) ? "1" : "0"));
        });
    }

    /** login_name (the new stack) or mobile (the old one). */
    private static String mobileOf(Req req) {
        String mobile = req.param("login_name", req.param("mobile"));
        if (!Accounts.isMobile(mobile == null ? null : mobile.trim())) {
            throw Reply.fail("请输入正确的手机号").error();
        }
        return mobile.trim();
    }

    /** mobile, send_type (sms / voice / ...): the server makes the code; a test reads it at /_standin/verifyCode. */
    private Reply sendVerifyCode(Req req) {
        String mobile = mobileOf(req);
        String code = accounts.sendCode(mobile, req.param("send_type", "sms"));
        System.out.println("verification code for " + mobile + ": " + code);
        return Reply.ok(null);
    }

    private Reply loggedIn(Account account) {
        Map<String, Object> info = account.info();
        info.put("ticket_id", accounts.login(account));
        info.put("is_exists", "1");
        return Reply.ok(info);
    }

    /**
     * login_name, verify. A right code logs a known phone in; for an unknown phone it answers
     * is_exists=0 (no ticket) and the phone may then be registered without another code.
     */
    private Reply loginByVerify(Req req) {
        String mobile = mobileOf(req);
        String code = req.param("verify", req.param("code"));
        if (code == null || code.trim().isEmpty()) {
            return Reply.fail("请输入验证码");
        }
        if (!accounts.useCode(mobile, code)) {
            return Reply.status("verify_code_error", "验证码错误或已过期");
        }
        Account account = accounts.byMobile(mobile);
        if (account == null) {
            return Reply.ok(Json.obj("is_exists", "0", "mobile", mobile));
        }
        accounts.wasVerified(mobile, true);
        return loggedIn(account);
    }

    /** login_name, password (as the app hashes it). */
    private Reply loginByPassword(Req req) {
        String mobile = mobileOf(req);
        String password = req.required("password");
        Account account = accounts.byMobile(mobile);
        if (account == null) {
            return Reply.status("unreg_mobile", "该手机号尚未注册");
        }
        if (account.password == null) {
            return Reply.fail("该账号未设置密码，请使用验证码登录");
        }
        if (!account.password.equals(password)) {
            return Reply.fail("手机号或密码错误");
        }
        return loggedIn(account);
    }

    /**
     * mobile, verify (not needed right after a code login of this phone), password, nickname,
     * sex_type (or sex), avatar (or defined_avatar). Answers the new account, logged in.
     */
    private Reply registerAccount(Req req) {
        String mobile = mobileOf(req);
        String code = req.param("verify");
        boolean verified = code != null && !code.isEmpty() ? accounts.useCode(mobile, code) : accounts.wasVerified(mobile, false);
        if (!verified) {
            return Reply.status("verify_code_error", "验证码错误或已过期");
        }
        if (accounts.byMobile(mobile) != null) {
            return Reply.status("exists", "该手机号已注册");
        }
        Account account = accounts.create(mobile, req.param("password"), req.param("nickname", ""),
                req.param("sex_type", req.param("sex", "0")), BaseHandler.imgUrl(serverUrl, req.param("avatar", req.param("defined_avatar", ""))));
        if (account == null) {
            return Reply.status("exists", "该手机号已注册");
        }
        accounts.wasVerified(mobile, true);
        return loggedIn(account);
    }

    /** ticket_id: ends the login ticket (its sockets are unbound, not told). A ticket already gone is fine. */
    private Reply logout(Req req) {
        accounts.logout(req.ticket(), true);
        return Reply.ok(null);
    }

    // ---- passwords and phone ----

    /** mobile, verify, password: a right code sets the phone's password. */
    private Reply resetPassword(Req req) {
        String mobile = mobileOf(req);
        Account account = accounts.byMobile(mobile);
        if (account == null) {
            return Reply.status("unreg_mobile", "该手机号尚未注册");
        }
        String password = req.required("password");
        if (!accounts.useCode(mobile, req.param("verify"))) {
            return Reply.status("verify_code_error", "验证码错误或已过期");
        }
        accounts.wasVerified(mobile, true);
        account.password = password;
        return Reply.ok(null);
    }

    /** old_password, password: the old one must match. */
    private Reply changePassword(Req req) {
        Account me = req.requireUser();
        String old = req.required("old_password");
        String password = req.required("password");
        if (me.password == null || !me.password.equals(old)) {
            return Reply.fail("原密码错误");
        }
        me.password = password;
        return Reply.ok(null);
    }

    /** password: sets the first password of an account that has none. */
    private Reply setPassword(Req req) {
        Account me = req.requireUser();
        String password = req.required("password");
        if (me.password != null) {
            return Reply.fail("已设置过密码，请使用修改密码");
        }
        me.password = password;
        return Reply.ok(null);
    }

    private Reply bindInfo(Req req) {
        Account me = req.requireUser();
        return Reply.ok(Json.obj("is_set_password", me.password == null ? 0 : 1,
                "is_bind_mobile", me.mobile == null ? 0 : 1,
                "is_check_mobile", me.mobile == null ? 0 : 1,
                "mobile", me.mobile == null ? "" : me.mobile));
    }

    /** mobile, verify: checks the code sent to the phone, then moves the account to it (refused when another account holds it). */
    private Reply bindMobile(Req req) {
        Account me = req.requireUser();
        String mobile = mobileOf(req);
        Account owner = accounts.byMobile(mobile);
        if (owner != null && owner != me) {
            return Reply.status("exists", "该手机号已被其他账号绑定");
        }
        if (!accounts.useCode(mobile, req.param("verify"))) {
            return Reply.status("verify_code_error", "验证码错误或已过期");
        }
        accounts.wasVerified(mobile, true);
        accounts.changeMobile(me, mobile);
        return Reply.ok(Json.obj("mobile", mobile));
    }

    /** password (hashed), mobile, send_type: the account's password is checked before a code goes to the phone (one no other account holds). */
    private Reply sendSmsAfterPassword(Req req) {
        Account me = req.requireUser();
        String mobile = mobileOf(req);
        if (me.password == null || !me.password.equals(req.param("password"))) {
            return Reply.fail("密码错误");
        }
        Account owner = accounts.byMobile(mobile);
        if (owner != null && owner != me) {
            return Reply.status("exists", "该手机号已被其他账号绑定");
        }
        System.out.println("verification code for " + mobile + ": " + accounts.sendCode(mobile, req.param("send_type", "sms")));
        return Reply.ok(null);
    }

    // ---- nickname, sex and profile ----

    private Reply nicknameRate(Req req) {
        Account me = req.requireUser();
        Object last = me.extra.get("nickname_changed_at");
        boolean enable = last == null || System.currentTimeMillis() - (Long) last >= NICKNAME_INTERVAL_MS;
        return Reply.ok(Json.obj("title", "昵称每7天可修改一次",
                "subtitle", last == null ? "还没有修改过昵称" : "上次修改于" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((Long) last)),
                "enable", enable ? "1" : "0"));
    }

    /** nickname: 1-16 characters, not taken by another account, once in NICKNAME_INTERVAL_MS. */
    private Reply updateNickname(Req req) {
        Account me = req.requireUser();
        String nickname = req.required("nickname");
        if (nickname.length() > 16) {
            return Reply.status("nickname_invalid", "昵称过长");
        }
        for (Account other : accounts.all()) {
            if (other != me && nickname.equals(other.nickname)) {
                return Reply.status("account_name_exists", "该昵称已被使用");
            }
        }
        Object last = me.extra.get("nickname_changed_at");
        if (last != null && System.currentTimeMillis() - (Long) last < NICKNAME_INTERVAL_MS) {
            return Reply.fail("离上次修改时间太近，您不能修改昵称");
        }
        me.nickname = nickname;
        me.extra.put("nickname_changed_at", System.currentTimeMillis());
        return Reply.ok(Json.obj("nickname", nickname));
    }

    /** Any of PROFILE_FIELDS; the others are ignored. */
    private Reply updatePersonalInfo(Req req) {
        Account me = req.requireUser();
        for (String field : PROFILE_FIELDS) {
            String value = req.param(field);
            if (value != null) {
                me.extra.put(field, value);
            }
        }
        return Reply.ok(personalInfo(me));
    }

    /** sex_type "1"/"2": set once. */
    private Reply updateSex(Req req) {
        Account me = req.requireUser();
        String sex = req.required("sex_type");
        if (!"1".equals(sex) && !"2".equals(sex)) {
            return Reply.fail("性别参数错误");
        }
        if (!"0".equals(sexOf(me)) && !sex.equals(me.sexType)) {
            return Reply.status("update_sex_error", "您的帐号已设置过性别，更改失败");
        }
        me.sexType = sex;
        me.extra.put("sex_type_is_secret", req.param("sex_type_is_secret", "0"));
        return Reply.ok(Json.obj("sex_type", sex));
    }

    private static String sexOf(Account a) {
        return a.sexType == null || a.sexType.isEmpty() ? "0" : a.sexType;
    }

    /**
     * A stored place ("provinceId,cityId", the ids of the app's region picker) in words as the app's profile shows
     * it (PersonalInfoActivity: province, a space, city), e.g. "浙江省 杭州市". The names are the app's own region
     * table (src/main/res/raw/region, which this server's build takes in), read once.
     */
    private static synchronized String placeNames(String ids) {
        if (regionNames == null) {
            Map<String, String> names = new java.util.HashMap<>();
            try (java.sql.Connection db = java.sql.DriverManager.getConnection(
                    "jdbc:sqlite::resource:" + UserHandler.class.getResource("/region"));
                 java.sql.ResultSet rows = db.createStatement().executeQuery("select id, region_name from region")) {
                while (rows.next()) {
                    names.put(rows.getString(1), rows.getString(2));
                }
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException("the app's region table", e);
            }
            regionNames = names;
        }
        StringBuilder words = new StringBuilder();
        for (String id : ids.split(",")) {
            String name = regionNames.get(id.trim());
            if (name != null) {
                words.append(words.length() > 0 ? " " : "").append(name);
            }
        }
        return words.toString();
    }

    private static String extra(Account a, String key, String def) {
        Object v = a.extra.get(key);
        return v == null ? def : v.toString();
    }

    /** The account_uuid (or uuid) the request names; Failure when there is none. */
    private Account target(Req req) {
        String uuid = req.param("account_uuid", req.param("uuid", req.param("follow_uuid", req.param("black_uuid"))));
        Account a = accounts.byUuid(uuid);
        if (a == null) {
            throw Reply.fail("用户不存在").error();
        }
        return a;
    }

    /** The app's PersonalAccountInfo of an account. */
    private Map<String, Object> personalInfo(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("account_uuid", a.uuid);
        m.put("nickname", a.nickname == null ? "" : a.nickname);
        m.put("avatar", a.avatar == null ? "" : a.avatar);
        m.put("sex_type", sexOf(a));
        m.put("is_update_sex", "0".equals(sexOf(a)));
        m.put("zenraren_level", a.info().get("zenraren_level"));
        long birthSeconds = Long.parseLong(extra(a, "birth", "0"));
        m.put("birth", birthSeconds);  // in seconds, as stored: PersonalAccountInfo (doExtra) makes it milliseconds
        if (birthSeconds > 0) {
            java.time.LocalDate born = java.time.Instant.ofEpochSecond(birthSeconds).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            m.put("age", String.valueOf(java.time.Period.between(born, java.time.LocalDate.now()).getYears()));
            m.put("constellation", MomentsHandler.constellation(born));  // PersonalAccountInfo reads it beside the age
        }
        for (String field : PROFILE_FIELDS) {
            if (!"birth".equals(field)) {
                m.put(field, extra(a, field, field.endsWith("_is_secret") ? "0" : ""));
            }
        }
        List<Object> photos = new ArrayList<>();  // the photo wall as savePhotos stored it (a JSON list of picture names)
        for (Object url : Json.fromJson(extra(a, "photos", "[]"), List.class)) {
            photos.add(Json.obj("id", String.valueOf(photos.size() + 1), "pic_url", url));
        }
        m.put("img_list", photos);
        return m;
    }

    private Reply myMenuInfo(Req req) {
        Account me = req.requireUser();
        Map<String, Object> m = me.info();
        m.put("baseaddr", extra(me, "baseaddr", ""));
        m.put("zhima_certification", extra(me, "zhima_certification", "0"));
        return Reply.ok(m);
    }

    private Map<String, Object> pushConfig(Account a) {
        return Json.obj("is_stranger_on", extra(a, "is_stranger_on", "1"), "is_reviews_on", extra(a, "is_reviews_on", "1"),
                "is_letter_on", extra(a, "is_letter_on", "1"),
                "is_start_show_on", extra(a, "is_start_show_on", "1"));
    }

    /** config: the JSON of the three switches. */
    @SuppressWarnings("unchecked")
    private Reply setPushConfig(Req req) {
        Account me = req.requireUser();
        Map<String, Object> config = Json.fromJson(req.required("config"), Map.class);
        for (String key : new String[]{"is_stranger_on", "is_letter_on", "is_start_show_on"}) {
            Object v = config.get(key);
            if ("0".equals(v) || "1".equals(v)) {
                me.extra.put(key, v);
            }
        }
        return Reply.ok(pushConfig(me));
    }

    // ---- follows and blocks ----

    private Set<String> following(String uuid) {
        return follows.computeIfAbsent(uuid, k -> {
            Set<String> set = java.util.Collections.synchronizedSet(new LinkedHashSet<>());
            Account account = accounts.byUuid(k);
            if (account != null && account.extra.get("follows") instanceof Set) {
                return (Set<String>) account.extra.get("follows"); // made first by the old stack's /Message/follow (zcommon)
            }
            if (account != null) {
                // the other parts' handlers read whom an account follows here
                account.extra.put("follows", set);
            }
            return set;
        });
    }

    private Set<String> blocked(String uuid) {
        return blocks.computeIfAbsent(uuid, k -> {
            Set<String> set = java.util.Collections.synchronizedSet(new LinkedHashSet<>());
            Account account = accounts.byUuid(k);
            if (account != null) {
                // the IM part's socket reads whom an account blocked here
                account.extra.put("blocks", set);
            }
            return set;
        });
    }

    private List<String> fansOf(String uuid) {
        List<String> fans = new ArrayList<>();
        for (Account a : accounts.all()) { // all: a follow may have come by the old stack's /Message/follow
            if (following(a.uuid).contains(uuid)) {
                fans.add(a.uuid);
            }
        }
        return fans;
    }

    /** follow_uuid, status "1" follow / "0" unfollow; an account cannot follow itself, nor one that blocked it. */
    private Reply handleFollow(Req req) {
        Account me = req.requireUser();
        Account other = target(req);
        if (other == me) {
            return Reply.fail("不能关注自己");
        }
        boolean follow = !"0".equals(req.param("status", "1"));
        if (follow && blocked(other.uuid).contains(me.uuid)) {
            return Reply.fail("对方已将你加入黑名单");
        }
        if (follow) {
            following(me.uuid).add(other.uuid);
        } else {
            following(me.uuid).remove(other.uuid);
        }
        return Reply.ok(Json.obj("is_follow", follow ? "1" : "0"));
    }

    /** uuid: both follow each other (friends), or neither does. */
    private Reply friendship(Req req, boolean friends) {
        String me = req.requireUser().uuid;
        String other = target(req).uuid;
        for (String[] pair : new String[][]{{me, other}, {other, me}}) {
            if (friends) {
                following(pair[0]).add(pair[1]);
            } else {
                following(pair[0]).remove(pair[1]);
            }
        }
        return Reply.ok(null);
    }

    private Reply relationCount(Req req) {
        Account me = req.requireUser();
        int friends = 0;
        for (String uuid : following(me.uuid)) {
            if (following(uuid).contains(me.uuid)) {
                friends++;
            }
        }
        return Reply.ok(Json.obj("follow_count", String.valueOf(following(me.uuid).size()),
                "fans_count", String.valueOf(fansOf(me.uuid).size()), "friend_count", String.valueOf(friends)));
    }

    /** The list rows of accounts; with fansOf set, each row says whether that user follows the fan back. */
    private List<Object> accountsOf(java.util.Collection<String> uuids, String fansOf) {
        List<Object> rows = new ArrayList<>();
        for (String uuid : new ArrayList<>(uuids)) {
            Account a = accounts.byUuid(uuid);
            if (a == null) {
                continue;
            }
            Map<String, Object> row = Json.obj("account_uuid", a.uuid, "account_name", a.nickname == null ? "" : a.nickname,
                    "avatar", a.avatar == null ? "" : a.avatar, "sex_type", sexOf(a));
            if (fansOf != null) {
                row.put("is_bifollow", following(fansOf).contains(a.uuid) ? "1" : "0");
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * uuid (or account_uuid): an account's home page. The counts and flags (fans_num, follow_num,
     * moment_like_num, is_follow, is_black) for the page head, header_info for the video version and
     * the page's list (that page of his videos, the moments part's homeVideos).
     */
    private Reply accountHomePage(Req req) {
        Account me = req.user();
        Account a = target(req);
        String isFollow = me != null && following(me.uuid).contains(a.uuid) ? "1" : "0";
        String isBlack = me != null && blocked(me.uuid).contains(a.uuid) ? "1" : "0";
        Map<String, Object> page = Json.obj("fans_num", String.valueOf(fansOf(a.uuid).size()),
                "follow_num", String.valueOf(following(a.uuid).size()), "moment_like_num", extra(a, "moment_like_num", "0"),
                "is_follow", isFollow, "is_black", isBlack, "list", MomentsHandler.homeVideos(a.uuid, me, req));
        if (req.intParam("page", 1) <= 1) {
            page.put("header_info", Json.obj("account_uuid", a.uuid, "avatar", a.avatar == null ? "" : a.avatar,
                    "nickname", a.nickname == null ? "" : a.nickname, "account_intro", extra(a, "personal_profile", ""),
                    "is_follow", isFollow, "is_black", isBlack));
        }
        return Reply.ok(page);
    }

    // ---- income and withdrawals (type "1" money, "2"/"3" the two bean kinds) ----

    /** What is left to withdraw: income_&lt;type&gt; (added by the parts that pay an account) less the applications. */
    private static long leftAmount(Account a, String type) {
        long left = Long.parseLong(extra(a, "income_" + type, "0"));
        for (Object row : applies(a, type)) {
            left -= Long.parseLong((String) ((Map<?, ?>) row).get("apply_reward"));
        }
        return left;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> applies(Account a, String type) {
        return (List<Object>) a.extra.computeIfAbsent("applies_" + type, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private Reply incomeInfo(Req req) {
        Account me = req.requireUser();
        return Reply.ok(Json.obj("apply_status", CallHandler.callerStatus(me.uuid)[0],  // 通话 shows to an approved call host
                "receive_amount", extra(me, "income_1", "0"), "left_amount", String.valueOf(leftAmount(me, "1")),
                "call_receive_amount", extra(me, "income_2", "0"), "call_left_amount", String.valueOf(leftAmount(me, "2")),
                "chat_receive_amount", extra(me, "income_3", "0"), "chat_left_amount", String.valueOf(leftAmount(me, "3")),
                "chat_status", "1", "is_checked", extra(me, "zhima_certification", "0"),
                "is_agreement", Integer.parseInt(extra(me, "is_agreement_7", "0")), "agreement_id", "1",
                "agreement_content", "提现须知", "remarks", Json.list("提现金额须为整数")));
    }

    /** apply_reward: a whole number from 1 to what is left; needs the agreement signed. */
    private Reply rewardApply(Req req, String type) {
        Account me = req.requireUser();
        if (!"1".equals(extra(me, "is_agreement_7", "0"))) {
            return Reply.fail("请先签署提现协议");
        }
        String amount = req.required("apply_reward");
        if (!amount.matches("[1-9]\\d{0,9}")) {
            return Reply.fail("提现金额须为正整数");
        }
        synchronized (me) {
            if (Long.parseLong(amount) > leftAmount(me, type)) {
                return Reply.fail("可提现余额不足");
            }
            applies(me, type).add(0, Json.obj("create_time", String.valueOf(System.currentTimeMillis() / 1000), "apply_reward", amount));
        }
        return Reply.ok(null);
    }

    // ---- identity certification (the certifier is an outside service: /h5/certify stands in for its page) ----

    /** cert_name, cert_no, reward_account: a certification to be done at the certifier's page. */
    private Reply userCertify(Req req) {
        Account me = req.requireUser();
        String name = req.required("cert_name");
        String number = req.required("cert_no");
        if (!number.matches("\\d{17}[\\dXx]")) {
            return Reply.fail("请输入正确的身份证");
        }
        String bizNo = java.util.UUID.randomUUID().toString().replace("-", "");
        certifications.put(bizNo, new String[]{me.uuid, req.required("reward_account"), name});
        return Reply.ok(Json.obj("biz_no", bizNo, "certify_url", serverUrl + "/h5/certify?biz_no=" + bizNo));
    }

    /** The certifier's page: passes the person and answers the link back to the app (biz_content, sign). */
    private Reply certifierPage(Req req) {
        String bizNo = req.required("biz_no");
        if (!certifications.containsKey(bizNo)) {
            return Reply.raw(404, "text/plain; charset=utf-8", "unknown biz_no");
        }
        return Reply.raw(200, "text/plain; charset=utf-8",
                "zenraren://certify?biz_content=" + bizNo + "&sign=" + sign(bizNo));
    }

    /** biz_content, sign: the certifier's answer; a right sign certifies the account once. */
    private Reply certifyResult(Req req) {
        String bizNo = req.required("biz_content");
        if (!sign(bizNo).equals(req.param("sign"))) {
            return Reply.fail("认证失败，请重新认证");
        }
        String[] asked = certifications.remove(bizNo);
        Account a = asked == null ? null : accounts.byUuid(asked[0]);
        if (a == null) {
            return Reply.fail("认证已失效，请重新认证");
        }
        a.extra.put("zhima_certification", "1");
        a.extra.put("reward_account", asked[1]);
        return Reply.ok(null);
    }

    private String sign(String bizNo) {
        return Integer.toHexString((certifierKey + bizNo).hashCode());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> receivedGifts(Account a) {
        return (List<Object>) a.extra.computeIfAbsent("received_gifts", k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** Keeps a gift the account received (the parts that send gifts call this), newest first. */
    public static void receivedGift(Account receiver, Account sender, String giftName, String where) {
        receivedGifts(receiver).add(0, Json.obj("account_uuid", sender.uuid, "nickname", sender.nickname == null ? "" : sender.nickname,
                "avatar", sender.avatar == null ? "" : sender.avatar, "sex_type", sexOf(sender), "gift_name", giftName,
                "gift_icon", "", "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()),
                "send_gift_where", where));
    }

    /** Rows of the new stack's follow lists: is_follow "1" when the user follows that account. */
    private List<Object> attentionRows(Account me, java.util.Collection<String> uuids) {
        List<Object> rows = new ArrayList<>();
        for (String uuid : new ArrayList<>(uuids)) {
            Account a = accounts.byUuid(uuid);
            if (a != null) {
                rows.add(Json.obj("account_uuid", a.uuid, "nickname", a.nickname == null ? "" : a.nickname,
                        "avatar", a.avatar == null ? "" : a.avatar, "account_intro", extra(a, "personal_profile", ""),
                        "is_follow", following(me.uuid).contains(a.uuid) ? "1" : "0"));
            }
        }
        return rows;
    }

    /** page (from 1) and limit (default 20) of a list. */
    private static List<Object> page(Req req, List<Object> rows) {
        int limit = Math.max(1, req.intParam("limit", req.intParam("page_size", 20)));
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * limit;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    /** The blocked accounts as the app's FriendInfoEntity reads them. */
    private List<Object> blackList(Account me) {
        List<Object> rows = new ArrayList<>();
        for (String uuid : new ArrayList<>(blocked(me.uuid))) {
            Account a = accounts.byUuid(uuid);
            if (a != null) {
                rows.add(Json.obj("uuid", a.uuid, "account_name", a.nickname == null ? "" : a.nickname,
                        "avatar", a.avatar == null ? "" : a.avatar, "sex_type", sexOf(a)));
            }
        }
        return rows;
    }
}
