package com.veltavio.zenraren.common.api;

import com.zenraren.base.url.UrlBaseHelper;

/**
 * Messaging, friends, fans and black list endpoints of the old stack.
 * Built from UrlBaseHelper when the class loads (after UrlBaseHelper.init at start), so they follow the
 * environment that the app is set to.
 */
public final class ApiUrls3 {

    private static final String BASE = UrlBaseHelper.imUrl + "/Message/";

    public static final String ADD_BLACKLIST = BASE + "addBlacklist";
    public static final String ADD_FRIEND = BASE + "addFriend";
    public static final String GET_CHAT_INFO = BASE + "getChatInfo";
    public static final String MY_FANS_LIST = BASE + "myFansList";
    public static final String MY_FOLLOW_LIST = BASE + "myFollowList";
    public static final String MY_FRIEND_LIST = BASE + "myFriendList";
    public static final String PUSH_SETTING = BASE + "pushSetting";
    public static final String REMOVE_BLACKLIST = BASE + "removeBlacklist";
    public static final String REMOVE_FRIEND = BASE + "removeFriend";
    public static final String blackListRemoveUrl = BASE + "blackListRemove";
    public static final String blackListUrl = BASE + "blackList";
    public static final String removeBlackListUrl = BASE + "removeBlackList";

    public static final String FOLLOW = BASE + "follow";
    public static final String BATCH_FOLLOW = BASE + "batchFollow";

    private ApiUrls3() {
    }
}
