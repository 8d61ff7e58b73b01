package com.veltavio.zenraren.imchat.helper;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.veltavio.zenraren.call.fragment.CallReportDialogFragment;
import com.veltavio.zenraren.common.bean.FriendInfoEntity;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.BlockListHelper;
import com.veltavio.zenraren.imchat.core.BlacklistCache;
import com.veltavio.zenraren.imchat.model.IMMessageInfo;
import com.veltavio.zenraren.imchat.model.IMUserInfo;
import com.veltavio.zenraren.imchat.model.MessageUserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Reading a chat message's extra JSON (gift, say-hi, sender data), the user rows of the stranger
 * list, and the report entry of the chat.
 */
public class ImMessageHelper {

    private static final Map<String, MessageUserEntity> userEntities = new HashMap<>();

    /**
     * The extra as JSON; null when empty or not JSON.
     */
    public static JSONObject parseJson(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            return new JSONObject(extra);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseExtra(String extra) {
        return parseJson(extra);
    }

    /**
     * A gift: the extra's type is 3 (IMMessageInfo.TYPE_GIFT).
     */
    public static boolean isGiftMessage(String extra) {
        JSONObject json = parseJson(extra);
        return json != null && json.optInt("type") == IMMessageInfo.TYPE_GIFT;
    }

    /**
     * A greeting: an extra with the sender's data but no kind and no data of its own.
     */
    public static boolean isSayHiMessage(String extra) {
        JSONObject json = parseJson(extra);
        return json != null && json.optInt("type") == 0 && !json.has("data") && json.has("userData");
    }

    /**
     * The logged-in user's data sent with each message.
     */
    public static IMUserInfo buildUserInfo() {
        IMUserInfo info = new IMUserInfo();
        info.setSexType(AccountHelper.getInstance().getSexType());
        info.setAccountLevel(AccountHelper.getInstance().getLevel());
        return info;
    }

    /**
     * Asks the reason and reports the account of this chat under the report type (no call channel).
     */
    public static void report(Activity activity, String accountUuid, String chatName, String reportType, String source) {
        CallReportDialogFragment.newInstance(reportType, accountUuid, null, false)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "CallReportDialogFragment");
    }

    /**
     * Conversations the stranger list leaves out: all but private ones, and the app's own
     * service accounts.
     */
    public static boolean isExcluded(Conversation conversation) {
        return conversation.getConversationType() != Conversation.ConversationType.PRIVATE
                || conversation.getTargetId() == null
                || conversation.getTargetId().startsWith("taqu_");
    }

    /**
     * The row kept for this user, or null before fillUserEntity.
     */
    public static synchronized MessageUserEntity getUserEntity(String targetId) {
        return userEntities.get(targetId);
    }

    /**
     * Fills the row's name and avatar from the sender info of the other side's latest message (not
     * of mine: the row names whom I talk to); where only I wrote, from the chat's record of him (the
     * friend record, else the relation kept since my request), made with the name and avatar the
     * chat was opened with. Keeps the row for the user.
     */
    public static synchronized void fillUserEntity(MessageUserEntity entity, Conversation conversation) {
        UserInfo user = null;
        for (Message message : RongIMClient.getInstance().getLatestMessages(conversation.getConversationType(), conversation.getTargetId(), 20)) {
            if (user == null && conversation.getTargetId().equals(message.getSenderUserId()) && message.getContent() != null) {
                user = message.getContent().getUserInfo();
            }
        }
        FriendInfoEntity known = BlockListHelper.getFriendInfo(conversation.getTargetId());
        known = known != null ? known : BlacklistCache.getRelation(conversation.getTargetId());
        if (user == null && known != null && !TextUtils.isEmpty(known.getAccount_name())) {
            user = new UserInfo(known.getUuid(), known.getAccount_name(), Uri.parse(known.getAvatar()));
        }
        if (user != null) {
            entity.setUserName(user.getName());
            Uri portrait = user.getPortraitUri();
            entity.setHeadUrl(portrait == null ? "" : portrait.toString());
        }
        entity.setUnreadMessageCount(conversation.getUnreadMessageCount());
        userEntities.put(conversation.getTargetId(), entity);
    }
}
