package com.veltavio.zenraren.common.api;

import com.zenraren.base.url.UrlBaseHelper;

/**
 * Account (login, mobile, password, profile) endpoints of the old stack.
 * Built from UrlBaseHelper when the class loads (after UrlBaseHelper.init at start), so they follow the
 * environment that the app is set to.
 */
public final class ApiUrls {

    private static final String BASE = UrlBaseHelper.accountApiUrl + "/Account/";

    public static final String BIND_INFO = BASE + "bindInfo";
    public static final String BIND_MOBILE = BASE + "bindMobile";
    public static final String CHANGE_MOBILE = BASE + "changeMobile";
    public static final String GET_PUSH_CONFIG = BASE + "getPushConfig";
    public static final String LOGOUT = BASE + "logout";
    public static final String PERSONAL_INFO = BASE + "personalInfo";
    public static final String PROFILE_INTRO_URL = BASE + "profileIntro";
    public static final String SAVE_PHOTOS = BASE + "savePhotos";
    public static final String SEND_VERIFY_CODE = BASE + "sendVerifyCode";
    public static final String SET_AVATAR = BASE + "setAvatar";
    public static final String SET_PASSWORD = BASE + "setPassword";
    public static final String SET_PUSH_CONFIG = BASE + "setPushConfig";
    public static final String sendSmsUrl = BASE + "sendSms";
    public static final String verifyVoiceUrl = BASE + "verifyVoice";
    public static final String voiceCodeUrl = BASE + "voiceCode";

    private ApiUrls() {
    }
}
