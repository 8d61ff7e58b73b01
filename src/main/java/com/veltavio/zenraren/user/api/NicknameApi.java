package com.veltavio.zenraren.user.api;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.SimpleCallback;

import com.veltavio.zenraren.common.api.ApiUrls;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

/**
 * The old stack's account requests: verification codes, login, registration, passwords, nickname,
 * the account page and the profile fields the edit screens save. Every request carries the
 * current ticket.
 */
public class NicknameApi {

    private static final String BASE = UrlBaseHelper.accountApiUrl + "/Account/";
    private static final String LOGIN = BASE + "login";
    private static final String LOGIN_BY_VERIFY = BASE + "loginByVerify";
    private static final String REGISTER = BASE + "register";
    private static final String RESET_PASSWORD = BASE + "resetPassword";
    private static final String CHANGE_PASSWORD = BASE + "changePassword";
    private static final String NICKNAME_RATE = BASE + "nicknameRate";
    private static final String UPDATE_NICKNAME = BASE + "updateNickname";
    private static final String UPDATE_PERSONAL_INFO = BASE + "updatePersonalInfo";
    private static final String ACCOUNT_INFO = UrlBaseHelper.apiUrl + "/Account/getAccountInfo";

    private static String ticket() {
        return AccountHelper.getInstance().getTicketId();
    }

    /**
     * @param phone   the phone the code goes to
     * @param codeType what the code is for (0 login / reset, 2 bind, 3 change phone)
     * @param mode    "sms" or "voice"
     */
    public static void sendVerifyCode(String phone, int codeType, String mode, BaseCallback<?> callback) {
        OkHttpUtils.post(ApiUrls.SEND_VERIFY_CODE)
                .params("ticket_id", ticket())
                .params("mobile", phone)
                .params("code_type", String.valueOf(codeType))
                .params("send_type", mode)
                .execute(callback);
    }

    /** Login by phone and password (the password as StringUtils.entryPassword makes it). */
    public static void login(String phone, String password, String token, BaseCallback<?> callback) {
        OkHttpUtils.post(LOGIN)
                .params("ticket_id", ticket())
                .params("mobile", phone)
                .params("password", password)
                .paramsNonEmpty("token", token)
                .execute(callback);
    }

    /** Login by phone and verification code; an unknown phone answers is_exists "0". */
    public static void loginByVerify(String phone, String code, String token, BaseCallback<?> callback) {
        OkHttpUtils.post(LOGIN_BY_VERIFY)
                .params("ticket_id", ticket())
                .params("mobile", phone)
                .params("verify", code)
                .paramsNonEmpty("token", token)
                .execute(callback);
    }

    /** Registers the phone whose code was just checked; answers the new account, logged in. */
    public static void register(String phone, String password, String nickname, String sexType, String avatar,
                                String extra, BaseCallback<?> callback) {
        OkHttpUtils.post(REGISTER)
                .params("ticket_id", ticket())
                .params("mobile", phone)
                .params("password", password)
                .params("nickname", nickname)
                .params("sex_type", sexType)
                .params("avatar", avatar)
                .paramsNonEmpty("extra", extra)
                .execute(callback);
    }

    public static void resetPassword(String phone, String code, String password, BaseCallback<?> callback) {
        OkHttpUtils.post(RESET_PASSWORD)
                .params("mobile", phone)
                .params("verify", code)
                .params("password", password)
                .execute(callback);
    }

    public static void changePassword(String oldPassword, String newPassword, BaseCallback<?> callback) {
        OkHttpUtils.post(CHANGE_PASSWORD)
                .params("ticket_id", ticket())
                .params("old_password", oldPassword)
                .params("password", newPassword)
                .execute(callback);
    }

    public static void getNicknameRate(BaseCallback<?> callback) {
        OkHttpUtils.get(NICKNAME_RATE)
                .params("ticket_id", ticket())
                .execute(callback);
    }

    public static void updateNickname(String nickname, BaseCallback<?> callback) {
        OkHttpUtils.post(UPDATE_NICKNAME)
                .params("ticket_id", ticket())
                .params("nickname", nickname)
                .execute(callback);
    }

    /** The public page of an account (its own when accountUuid is the user's). */
    public static void getAccountInfo(String accountUuid, BaseCallback<?> callback) {
        OkHttpUtils.get(ACCOUNT_INFO)
                .params("ticket_id", ticket())
                .params("account_uuid", accountUuid)
                .execute(callback);
    }

    // ---- profile fields of the edit screens: sent as they are saved, the screen does not wait ----

    /** @param birth seconds since 1970 */
    public void updateBirth(long birth, String isSecret) {
        updateField("birth", String.valueOf(birth), "age_is_secret", isSecret);
    }

    public void updateSexual(String sexual, String isSecret) {
        updateField("sexual", sexual, "sexual_is_secret", isSecret);
    }

    public void updateAffectiveStatus(String status, String isSecret) {
        updateField("affectivestatus", status, "affectivestatus_is_secret", isSecret);
    }

    public void updateBaseaddr(String baseaddr, String isSecret) {
        updateField("baseaddr", baseaddr, "baseaddr_is_secret", isSecret);
    }

    public void updateHometown(String hometown, String isSecret) {
        updateField("hometown", hometown, "hometown_is_secret", isSecret);
    }

    /** The dating intention ("1" fate, "2" tease, "3" do not disturb). */
    public void updateDatingIntention(String intention, BaseCallback<?> callback) {
        OkHttpUtils.post(UPDATE_PERSONAL_INFO)
                .params("ticket_id", ticket())
                .params("dating_intention", intention)
                .execute(callback);
    }

    public void updatePersonalProfile(String profile, BaseCallback<?> callback) {
        OkHttpUtils.post(UPDATE_PERSONAL_INFO)
                .params("ticket_id", ticket())
                .params("personal_profile", profile)
                .execute(callback);
    }

    private void updateField(String name, String value, String secretName, String isSecret) {
        OkHttpUtils.post(UPDATE_PERSONAL_INFO)
                .params("ticket_id", ticket())
                .params(name, value)
                .params(secretName, isSecret)
                .execute(new SimpleCallback<Object>() {
                });
    }
}
