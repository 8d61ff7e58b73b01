package com.veltavio.zenraren.common.helper;

import com.google.gson.Gson;
import com.veltavio.common.account.ImHelper;
import com.veltavio.zenraren.common.bean.FriendInfoEntity;
import com.veltavio.zenraren.common.utils.PreferenceUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The private-message settings and lists kept on the device: the blocked users, the friend records
 * of chats, the unread stranger count and the notice switches.
 */
public class BlockListHelper {

    private static final String KEY_FRIEND = "friend_info_";
    private static final BlockListHelper INSTANCE = new BlockListHelper();

    private static int strangerCount;
    private static boolean inAppNotifyOn = true;
    private static boolean strangerMsgOn = true;
    private static boolean pushConfigLoaded;

    private final Set<String> userIds = Collections.synchronizedSet(new HashSet<String>());

    public static BlockListHelper getInstance() {
        return INSTANCE;
    }

    /** The blocked users. */
    public Set<String> getUserIds() {
        return userIds;
    }

    /** Unblocks a user. */
    public void remove(String accountUuid) {
        userIds.remove(accountUuid);
    }

    public static FriendInfoEntity getFriendInfo(String accountUuid) {
        String json = PreferenceUtils.getInstance().getString(KEY_FRIEND + accountUuid);
        return json.isEmpty() ? null : new Gson().fromJson(json, FriendInfoEntity.class);
    }

    public static void saveFriend(FriendInfoEntity friend) {
        PreferenceUtils.getInstance().putString(KEY_FRIEND + friend.getUuid(), new Gson().toJson(friend));
    }

    public static int getStrangerCount() {
        return strangerCount;
    }

    public static void setStrangerCount(int count) {
        strangerCount = count;
    }


    public static void setInAppNotifyOn(boolean on) {
        inAppNotifyOn = on;
    }


    public static void setStrangerMsgOn(boolean on) {
        strangerMsgOn = on;
    }

    public static void setPushConfigLoaded(boolean loaded) {
        pushConfigLoaded = loaded;
    }

    /** The push settings have been read from the server: by 消息设置, or by the app's IM start, which keeps them. */
    public static boolean isReady() {
        return pushConfigLoaded || ImHelper.getPushSettings() != null;
    }
}
