package com.veltavio.zenraren.call.dao;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.request.PostRequest;

import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

/**
 * Requests of the private call and voice room screens. Each sends the account's ticket_id; the URL
 * is built at call time, so it follows the environment UrlBaseHelper was set to.
 */
public final class CallApi {
    public static final String REQUEST_CALL_CHANNEL = "requestCallChannel";
    public static final String START_CALL = "startCall";
    public static final String RECOMMEND_HOSTS = "recommendCallHosts";
    public static final String PREPARE_APPLY = "prepareApply";
    public static final String APPLY_CALLER = "applyCaller";
    public static final String APPLY_CHAT_ROOM = "applyChatRoom";
    public static final String CALL_HISTORY = "callHistory";
    public static final String REVIEW_TAGS = "reviewTags";
    public static final String HOST_LIST = "hostList";
    public static final String NEAR_HOST_LIST = "nearHostList";
    public static final String CHAT_ROOM_LIST = "chatRoomList";
    public static final String ACCEPT_CALL = "acceptCall";
    public static final String REFUSE_CALL = "refuseCall";
    public static final String END_CALL = "endCall";
    public static final String CALL_HEARTBEAT = "callHeartbeat";

    private CallApi() {
    }

    public static String url(String name) {
        return UrlBaseHelper.apiUrl + "/Call/" + name;
    }

    static PostRequest post(String name) {
        return OkHttpUtils.post(url(name)).params("ticket_id", AccountHelper.getInstance().getTicketId());
    }

    /** Asks the server for a call channel to the user; isVideo picks a video call, else voice. */
    public static void requestCallChannel(String receiveUuid, boolean isVideo, BaseCallback callback) {
        post(REQUEST_CALL_CHANNEL)
                .params("receive_uuid", receiveUuid)
                .params("call_type", isVideo ? "video" : "call")
                .execute(callback);
    }

    /** The caller now calls on the channel he was given; the server rings the callee. */
    public static void startCall(String channelUuid, BaseCallback callback) {
        post(START_CALL).params("call_uuid", channelUuid).execute(callback);
    }

    /** Hosts to suggest when the one called is busy or resting. */
    public static void getRecommendHosts(String callToUuid, boolean isVideo, BaseCallback callback) {
        post(RECOMMEND_HOSTS)
                .params("account_uuid", callToUuid)
                .params("call_type", isVideo ? "video" : "call")
                .execute(callback);
    }

    /** Tells the server that an application is about to be sent; the answer is not waited for. */
    public static void prepareApply() {
        post(PREPARE_APPLY).execute(BaseCallback.CALLBACK_DEFAULT);
    }

    /**
     * Sends a host application. The media JSON holds the recorded intro, the image JSON the
     * identity photos; null parts are left out.
     */
    public static void applyCaller(String contact, String mediaJson, String imgJson, boolean isVideo, String inviteCode,
                                   BaseCallback callback) {
        post(APPLY_CALLER)
                .paramsNonEmpty("contact", contact)
                .paramsNonEmpty("media_json", mediaJson)
                .paramsNonEmpty("img_json", imgJson)
                .params("call_type", isVideo ? "video" : "call")
                .paramsNonEmpty("invite_code", inviteCode)
                .execute(callback);
    }

    /** Applies to host a voice room; empty parts are taken from what the server already holds. */
    public static void applyChatRoom(String contact, String imgJson, String inviteCode, BaseCallback callback) {
        post(APPLY_CHAT_ROOM)
                .paramsNonEmpty("contact", contact)
                .paramsNonEmpty("img_json", imgJson)
                .paramsNonEmpty("invite_code", inviteCode)
                .execute(callback);
    }

    /** One page of the call history; onlyHasBean keeps only calls that earned beans. */
    public static void loadCalls(boolean onlyHasBean, int page, BaseCallback callback) {
        post(CALL_HISTORY)
                .params("only_has_bean", onlyHasBean ? "1" : "0")
                .params("page", String.valueOf(page))
                .execute(callback);
    }

    /** The tags a caller can give the host in the after-call review. */
    public static void getReviewTags(String accountUuid, BaseCallback callback) {
        post(REVIEW_TAGS).params("account_uuid", accountUuid).execute(callback);
    }

    /** One page of hosts of a tab (hot, video, new) or of a host category id. */
    public static void getHostList(int page, String type, BaseCallback callback) {
        post(HOST_LIST)
                .params("page", String.valueOf(page))
                .params("type", type == null ? "" : type)
                .execute(callback);
    }

    /** One page of hosts near a city, or near a location when lng and lat are known. */
    public static void getNearHostList(int page, String type, String city, String lng, String lat, BaseCallback callback) {
        post(NEAR_HOST_LIST)
                .params("page", String.valueOf(page))
                .params("type", type == null ? "" : type)
                .params("city", city == null ? "" : city)
                .params("longitude", lng)
                .params("latitude", lat)
                .execute(callback);
    }

    /** One page of voice rooms of a tab (hot, near, follow); near rooms are filtered by city. */
    public static void getChatRoomList(int page, String listType, String city, BaseCallback callback) {
        post(CHAT_ROOM_LIST)
                .params("page", String.valueOf(page))
                .params("type", listType == null ? "" : listType)
                .params("city", city == null ? "" : city)
                .execute(callback);
    }

    /** The callee picks up; the server tells the caller. */
    public static void acceptCall(String channelUuid, BaseCallback callback) {
        post(ACCEPT_CALL).params("call_uuid", channelUuid).execute(callback);
    }

    /** The callee refuses; the server tells the caller. */
    public static void refuseCall(String channelUuid, BaseCallback callback) {
        post(REFUSE_CALL).params("call_uuid", channelUuid).execute(callback);
    }

    /**
     * Ends the call from this side: a call not yet picked up is cancelled, a connected one is
     * charged for its talk time; rangOut: it rang its full time unanswered, so it is missed, not cancelled. The server
     * answers the call's summary.
     */
    public static void endCall(String channelUuid, long talkTime, boolean rangOut, BaseCallback callback) {
        post(END_CALL)
                .params("call_uuid", channelUuid)
                .params("talk_time", String.valueOf(talkTime))
                .params("ring_out", rangOut ? "1" : "0")
                .execute(callback);
    }

    /** Sent once a minute while connected: the server charges the caller for the next minute. */
    public static void callHeartbeat(String channelUuid, long talkTime, BaseCallback callback) {
        post(CALL_HEARTBEAT)
                .params("call_uuid", channelUuid)
                .params("talk_time", String.valueOf(talkTime))
                .execute(callback);
    }
}
