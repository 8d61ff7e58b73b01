package com.veltavio.zenraren.common.api;

import com.zenraren.base.url.UrlBaseHelper;

/**
 * Web pages of the old stack (help, agreements, rules), and the device token endpoint. Built from
 * UrlBaseHelper when the class loads, so they follow the environment.
 */
public final class RouterPaths {

    private static final String H5 = UrlBaseHelper.gatewayUrl + "/h5/";

    public static final String ABOUT_US = H5 + "aboutUs";
    public static final String ACCOUNT_LEVEL = H5 + "accountLevel";
    public static final String HELP_CENTER = H5 + "helpCenter";
    public static final String CALL_HELP = H5 + "callHelp";
    public static final String CHAT_HELP = H5 + "chatHelp";
    public static final String GIFT_HELP = H5 + "giftHelp";
    public static final String CONSORTIA = H5 + "consortia";
    public static final String CALL_HOST_RULES_URL = H5 + "callHostRules";
    public static final String LIVE_AGREEMENT_URL = H5 + "liveAgreement";
    public static final String LOGIN_AGREEMENT = H5 + "loginAgreement";
    public static final String loginAgreementUrl = LOGIN_AGREEMENT;
    public static final String PHOTO_ALBUM = H5 + "photoAlbum";
    public static final String TQBEAN_INSTRUCTION = H5 + "tqbeanInstruction";
    public static final String WEALTH_LEVEL = H5 + "wealthLevel";

    /** Posts the push client id of this device. */
    public static final String deviceTokenPath = UrlBaseHelper.jpushUrl + "/Device/submitToken";

    private RouterPaths() {
    }
}
