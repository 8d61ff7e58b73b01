/*
 * Holds endpoint strings, each made of apiUrl, the /Call/ path and an action name. They are
 * computed once when the class is first initialized, and the private constructor leaves the class
 * as a holder of constants only.
 */
package com.veltavio.zenraren.common.api;

import com.zenraren.base.url.UrlBaseHelper;

/**
 * Private call, chat room host and certification endpoints of the old stack.
 * Built from UrlBaseHelper when the class loads (after UrlBaseHelper.init at start), so they follow the
 * environment that the app is set to.
 */
public final class ApiUrls2 {

    /**
     * Declared first because the other initializers read it, and Java rejects reading a static
     * field by simple name before its declaration. Its value is fixed at initialization, so a
     * later change to apiUrl never reaches these strings, and a null apiUrl would give a literal
     * null prefix.
     */
    private static final String BASE = UrlBaseHelper.apiUrl + "/Call/";

    /**
     * For example, this is apiUrl followed by /Call/applyCallerRecord.
     */
    public static final String APPLY_CALLER_RECORD = BASE + "applyCallerRecord";
    public static final String CALLER_GROUPS = BASE + "callerGroups";
    public static final String CALLER_GROUP_LIST_URL = BASE + "callerGroupList";
    public static final String CALLER_SETTING_URL = BASE + "callerSetting";
    public static final String CALL_HOST_BANNERS = BASE + "callHostBanners";
    public static final String CALL_HOST_SETTING_URL = BASE + "callHostSetting";
    public static final String CALL_INVITATION_LIST = BASE + "callInvitationList";
    public static final String CALL_INVITE_USERS = BASE + "callInviteUsers";
    public static final String CERTIFICATION_DETAIL = BASE + "certificationDetail";
    public static final String CHAT_ROOM_HOME_BANNER_URL = BASE + "chatRoomHomeBanner";
    public static final String FORUM_ACCOUNT_INFO = BASE + "forumAccountInfo";
    /**
     * IMAGE_UPLOAD (imageUpload) and UPLOAD_IMAGE (uploadImage) are different actions despite
     * their similar names.
     */
    public static final String IMAGE_UPLOAD = BASE + "imageUpload";
    public static final String RECOMMEND_CALL_HOSTS = BASE + "recommendCallHosts";
    public static final String SAY_HI = BASE + "sayHi";
    public static final String SEND_MESSAGE = BASE + "sendMessage";
    public static final String SUBMIT_CALL_REVIEW = BASE + "submitCallReview";
    public static final String SUBMIT_CERTIFICATION = BASE + "submitCertification";
    public static final String UPLOAD_IDENTITY = BASE + "uploadIdentity";
    public static final String UPLOAD_IMAGE = BASE + "uploadImage";

    /**
     * GIFT_LIST resolves under /Call/giftList, apart from the /Live/ gift lists in ApiUrls4.
     */
    public static final String GIFT_LIST = BASE + "giftList";
    public static final String PRIVATE_CHAT_STATUS = BASE + "privateChatStatus";

    private ApiUrls2() {
    }
}
