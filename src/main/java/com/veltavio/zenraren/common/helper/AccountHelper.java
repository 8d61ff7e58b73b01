package com.veltavio.zenraren.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.account.UserAccountInfo;

/**
 * The signed-in account as the old stack reads it. Ticket, uuid, nickname, avatar and sex live in
 * {@link BaseAccountHelper}, the store the new stack's login writes, so both stacks see one account;
 * the old stack's own flags (mobile, certification, call host, private chat) are kept here.
 */
public class AccountHelper {

    private static final String PREFS = "zenraren_account";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_BIND_MOBILE = "bind_mobile";
    private static final String KEY_CHECK_MOBILE = "check_mobile";
    private static final String KEY_CERTIFY = "certify_status";
    private static final String KEY_ZHIMA = "zhima_certification";
    private static final String KEY_CERTIFICATION = "certification_status";
    private static final String KEY_CALL_HOST = "call_host";
    private static final String KEY_LIVE_HOST = "live_host";
    private static final String KEY_NEED_APPLY_CHECK = "need_apply_check";
    private static final String KEY_PRIVATE_CHAT_ONLINE = "private_chat_online";
    private static final String KEY_IN_CALL = "in_call";

    private static volatile AccountHelper instance;

    private SharedPreferences prefs;

    private AccountHelper() {
    }

    public static AccountHelper getInstance() {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper();
                }
            }
        }
        return instance;
    }

    /** Opens the store; called once by the application at start. */
    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        base().init();
    }

    /** The app's one account store (made on first use). */
    private BaseAccountHelper base() {
        return UserAccountInfo.getInstance();
    }

    private String getString(String key) {
        return prefs == null ? "" : prefs.getString(key, "");
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    private void put(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value == null ? "" : value).apply();
    }

    private void put(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }

    // ---------------- ticket ----------------

    public String getTicketId() {
        String ticket = base().getTicketId();
        return ticket == null ? "" : ticket;
    }

    public String getTicket() {
        return getTicketId();
    }

    public String getLoginTicketId() {
        return getTicketId();
    }

    public String getCurrentTicketId() {
        return getTicketId();
    }

    /** Live requests carry the same ticket as the rest of the app. */
    public String getLiveTicketId() {
        return getTicketId();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getTicketId()) && !TextUtils.isEmpty(getAccountUuid());
    }

    /** Forgets the account, in both stacks' stores. */
    public void clear() {
        if (prefs != null) prefs.edit().clear().apply();
        BaseAccountHelper.logout();
    }

    // ---------------- identity ----------------

    public String getAccountUuid() {
        String uuid = base().getAccountId();
        return uuid == null ? "" : uuid;
    }

    public String getUuid() {
        return getAccountUuid();
    }

    public String getUserUuid() {
        return getAccountUuid();
    }

    public String getAccountId() {
        return getAccountUuid();
    }

    public String getUserId() {
        return getAccountUuid();
    }

    public String getNickname() {
        String name = base().getNickName();
        return name == null ? "" : name;
    }

    public void setNickname(String nickname) {
        base().setNickName(nickname);
    }

    public void saveNickname(String nickname) {
        setNickname(nickname);
    }

    public String getAvatar() {
        String avatar = base().getAccountAvatar();
        return avatar == null ? "" : avatar;
    }

    public void saveAvatar(String avatar) {
        base().setAccountAvatar(avatar);
    }

    /** "1" male, "2" female. */
    public String getSexType() {
        String sex = base().getSexType();
        return sex == null ? "" : sex;
    }

    public String getSex() {
        return getSexType();
    }

    public void saveSexType(String sexType) {
        base().setSexType(sexType);
    }

    /** Gender in the form an identity card tells it: "1" male, "2" female. */
    public String getGender() {
        return getSexType();
    }

    public String getLevel() {
        return getString(KEY_LEVEL);
    }

    // ---------------- mobile ----------------

    /** The account's phone, as the login keeps it (UserAccountInfo). */
    public String getMobile() {
        String mobile = UserAccountInfo.getInstance().getMobile();
        return mobile == null ? "" : mobile;
    }

    public String getPhone() {
        return getMobile();
    }

    public boolean isBindMobile() {
        return getBoolean(KEY_BIND_MOBILE, false);
    }

    public void setBindMobile(boolean bound) {
        put(KEY_BIND_MOBILE, bound);
    }

    public boolean isPhoneBound() {
        return isBindMobile();
    }

    public void setMobileBound(boolean bound) {
        setBindMobile(bound);
    }

    public boolean isCheckMobile() {
        return getBoolean(KEY_CHECK_MOBILE, false);
    }

    public void setCheckMobile(boolean checked) {
        put(KEY_CHECK_MOBILE, checked);
    }

    public void setMobileVerified(boolean verified) {
        setCheckMobile(verified);
    }

    // ---------------- certification ----------------

    public void setCertifyStatus(String status) {
        put(KEY_CERTIFY, status);
    }

    /** The gender video check's state (1: under review); not the real-name check. */
    public void setCertificationStatus(String status) {
        put(KEY_CERTIFICATION, status);
    }

    public void setZhimaCertification(String status) {
        put(KEY_ZHIMA, status);
    }

    /** Certified by identity card or by Zhima. */
    public boolean isCertified() {
        return "1".equals(getString(KEY_CERTIFY)) || "1".equals(getString(KEY_ZHIMA));
    }

    /** Logged in (the chat's login check: "登录后才能聊天哦" otherwise). */
    public boolean isAuthorized() {
        return isLoggedIn();
    }

    // ---------------- host roles ----------------

    public boolean isCallHost() {
        return getBoolean(KEY_CALL_HOST, false);
    }

    public void setCallHost(boolean host) {
        put(KEY_CALL_HOST, host);
    }

    public boolean isLiveHost() {
        return getBoolean(KEY_LIVE_HOST, false);
    }

    public boolean isHost() {
        return isCallHost() || isLiveHost();
    }

    public boolean needApplyCheck() {
        return getBoolean(KEY_NEED_APPLY_CHECK, true);
    }

    public void setNeedApplyCheck(boolean need) {
        put(KEY_NEED_APPLY_CHECK, need);
    }

    /** A certified user applies at once; others give their ID card photos first (as a voice room host does). */
    public boolean canApplyCaller() {
        return isLoggedIn() && isCertified();
    }

    // ---------------- private chat ----------------

    public boolean isPrivateChatOnline() {
        return getBoolean(KEY_PRIVATE_CHAT_ONLINE, false);
    }

    public void setPrivateChatOnline(boolean online) {
        put(KEY_PRIVATE_CHAT_ONLINE, online);
    }

    public boolean isPrivateChatOpen() {
        return isCallHost() && isPrivateChatOnline();
    }

    public boolean isPrivateChatEnabled() {
        return isPrivateChatOpen();
    }

    public boolean isInCall() {
        return getBoolean(KEY_IN_CALL, false);
    }
}
