package com.veltavio.zenraren.live.agore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;
import com.veltavio.zenraren.live.model.LiveAgoraHostInfoBean;

/** The requests of the co-hosting and PK links. */
public final class LiveAgoraRequest {

    /** The other host of a link: name and whether the viewer follows him. */
    static final String AGORA_HOST_INFO = UrlBaseHelper.liveUrl + "/Live/agoraHostInfo";
    /** The host invites another host on air to a link; that host's room hears it as a meeting message. */
    static final String AGORA_INVITE = UrlBaseHelper.liveUrl + "/Live/agoraInvite";
    /** A viewer asks the host of his room for a link; the host's room hears it as a meeting message. */
    static final String MEETING_REQUEST = UrlBaseHelper.liveUrl + "/Live/meetingRequest";
    /** The host's list of link requests and invites (LiveConferenceListAdapter's rows). */
    static final String MEETING_LIST = UrlBaseHelper.liveUrl + "/Live/meetingList";
    /** The host accepts the link of a row; the room hears it as an agora meeting accept. */
    static final String MEETING_ACCEPT = UrlBaseHelper.liveUrl + "/Live/meetingAccept";
    /** Either side ends the link of the room; the room hears it as an agora meeting cancel. */
    static final String MEETING_HANG_UP = UrlBaseHelper.liveUrl + "/Live/meetingHangUp";

    private LiveAgoraRequest() {
    }

    /** Loads the other host's info; the callback gets a LiveAgoraHostInfoBean. */
    @SuppressWarnings("unchecked")
    public static void getHostInfo(String hostUuid, final BaseCallback callback) {
        OkHttpUtils.get(AGORA_HOST_INFO)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid)
                .execute(new GsonCallBack<LiveAgoraHostInfoBean>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable LiveAgoraHostInfoBean response, @NonNull IResponseInfo responseInfo) {
                        callback.onSuccess(isCache, response, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        callback.onFailure(isCache, responseInfo);
                    }
                });
    }

    /** Invites the host hostUuid to a link with my room. */
    @SuppressWarnings("unchecked")
    public static void invite(String hostUuid, BaseCallback callback) {
        OkHttpUtils.post(AGORA_INVITE)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid)
                .execute(callback);
    }

    /** Asks the host hostUuid, whose room I watch, for a link. */
    @SuppressWarnings("unchecked")
    public static void requestMeeting(String hostUuid, BaseCallback callback) {
        OkHttpUtils.post(MEETING_REQUEST)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid)
                .execute(callback);
    }

    /** Loads the link requests and invites of my room; the callback gets a List of LiveConferenceAudInfo. */
    @SuppressWarnings("unchecked")
    public static void getMeetingList(BaseCallback callback) {
        OkHttpUtils.get(MEETING_LIST)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(callback);
    }

    /** Accepts the link that accountUuid asked for or invited me to. */
    @SuppressWarnings("unchecked")
    public static void acceptMeeting(String accountUuid, BaseCallback callback) {
        OkHttpUtils.post(MEETING_ACCEPT)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("account_uuid", accountUuid)
                .execute(callback);
    }

    /** Ends my link in the room of hostUuid. */
    @SuppressWarnings("unchecked")
    public static void hangUp(String hostUuid, BaseCallback callback) {
        OkHttpUtils.post(MEETING_HANG_UP)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid)
                .execute(callback);
    }
}
