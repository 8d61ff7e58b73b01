/*
 * Opens the call, earnings, host application, chat room and intro recording screens. Each one
 * builds an ARouter postcard for a CallRoutes path, attaches the extras that screen is given, and
 * navigates. Several public methods are aliases that forward to another with the same or fixed
 * arguments, so each screen's extras are set in one place. The class keeps no state; the only
 * outside value it reads is the current account from AccountHelper. Methods that take an Activity
 * and a request code start their screen for a result that comes back to that activity.
 */
package com.veltavio.zenraren.common.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.bean.call.CallerGroupInfo;
import com.veltavio.zenraren.common.bean.call.PlayVideoType;
import com.veltavio.zenraren.common.helper.AccountHelper;

import java.util.ArrayList;

/**
 * Opens the call and chat room screens under the /call routes, with the extras their screens
 * read.
 */
public final class CallRouter {

    /** Extras of the call screen. */
    public static final String EXTRA_CHANNEL_INFO = "callChannelInfo";
    /**
     * Set only by startCall, always all three together with the channel info, so the call screen
     * gets every flag on each launch.
     */
    public static final String EXTRA_IS_CALLER = "isCaller";
    public static final String EXTRA_NEED_RECOMMEND = "needRecommendWhenIsCalling";
    public static final String EXTRA_SHOW_GIFT = "isShowGift";

    private CallRouter() {
    }

    /**
     * The single point where a route string becomes a postcard; every opener below chains its
     * extras onto this and ends with a navigation call.
     */
    private static Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    // ---------------- calls ----------------

    /**
     * Starts a call on the call screen.
     *
     * @param isCaller     this user dials (not answering)
     * @param needRecommend other hosts are offered when this one is in a call or resting
     * @param showGift     the gift panel opens with the call
     */
    public static void startCall(CallChannelInfo info, boolean isCaller, boolean needRecommend, boolean showGift) {
        // The channel info goes in as a Serializable extra, so CallChannelInfo has to stay
        // Serializable for this call to compile.
        build(CallRoutes.call)
                .withSerializable(EXTRA_CHANNEL_INFO, info)
                .withBoolean(EXTRA_IS_CALLER, isCaller)
                .withBoolean(EXTRA_NEED_RECOMMEND, needRecommend)
                .withBoolean(EXTRA_SHOW_GIFT, showGift)
                .navigation();
    }

    /**
     * Same as startCall, argument for argument.
     */
    public static void launchCall(CallChannelInfo info, boolean isCaller, boolean needRecommend, boolean showGift) {
        startCall(info, isCaller, needRecommend, showGift);
    }

    /**
     * Never opens the gift panel: route(info, true, false) is startCall(info, true, false, false).
     */
    public static void route(CallChannelInfo info, boolean isCaller, boolean needRecommend) {
        startCall(info, isCaller, needRecommend, false);
    }

    /**
     * Call earnings and chat earnings are two separate routes, and neither carries extras.
     */
    public static void openCallDetail() {
        build(CallRoutes.callDetailOfEarnings).navigation();
    }

    public static void openChatDetail() {
        build(CallRoutes.chatDetailOfEarnings).navigation();
    }

    /**
     * The invitation limit goes as an int but the price as a String, under the keys
     * "limitInvitationCount" and "price".
     */
    public static void openCallInvite(int limitInvitationCount, String price) {
        build(CallRoutes.callInvitation).withInt("limitInvitationCount", limitInvitationCount)
                .withString("price", price).navigation();
    }

    public static void toInvitationSetting(int limitInvitationCount, String price) {
        openCallInvite(limitInvitationCount, price);
    }

    /**
     * All three values are passed as they are, with no check for null ids.
     */
    public static void openReport(int reportDialogType, String publisherId, String channelName) {
        build(CallRoutes.report).withInt("reportDialogType", reportDialogType)
                .withString("publisherId", publisherId).withString("channelName", channelName).navigation();
    }

    // ---------------- chat rooms ----------------

    public static void openChatRoom(Context context, boolean isRoomOwner, String chatUuid) {
        // Navigates from the given context rather than with no context, unlike most openers here.
        build(CallRoutes.chatRoom).withString("chatUuid", chatUuid).withBoolean("isRoomOwner", isRoomOwner)
                .navigation(context);
    }

    /** A room entered from a list (which passes false): one's own room is entered as its owner. */
    public static void enterChatRoom(Context context, boolean isRoomOwner, String chatUuid) {
        // Owner is true when the caller says so or when the room id is the current account's id.
        // Example: account "u1" entering room "u1" with false gives true, while room "u2" stays
        // false. A null chatUuid makes equals false.
        openChatRoom(context, isRoomOwner || AccountHelper.getInstance().getAccountUuid().equals(chatUuid), chatUuid);
    }

    /** The user's own chat room. */
    public static void openChatRoomPage(Context context) {
        // The user's own room is identified by their account uuid, so the room id and the owner
        // flag always agree here.
        openChatRoom(context, true, AccountHelper.getInstance().getAccountUuid());
    }

    public static void toApplyChatRoom(boolean isChatRoom, String imgJson) {
        // Shares the callerContact route with toApplyCaller, but sends the chat room flag in place
        // of the audio JSON and video flag.
        build(CallRoutes.callerContact).withBoolean("intent_is_chat_room", isChatRoom).withString("intent_img_json", imgJson)
                .navigation();
    }

    /** Application sent: on to opening a chat room. */
    public static void toApplyChatRoomResult() {
        // No extras: the opening screen gets nothing about the sent application.
        build(CallRoutes.openChatRoom).navigation();
    }

    // ---------------- host application and settings ----------------

    public static void toCallHostSetting() {
        build(CallRoutes.callHostSetting).navigation();
    }

    public static void goApplyHost(boolean isVideo) {
        build(CallRoutes.callHostApply).withBoolean("isVideo", isVideo).navigation();
    }

    public static void toApplySetting(boolean isVideo) {
        goApplyHost(isVideo);
    }

    public static void openCallerApply(boolean isVideo) {
        // Despite the name, this goes to the audio intro screen, passing on whether the
        // application is for video.
        build(CallRoutes.recordAudioIntroduce).withBoolean("isVideo", isVideo).navigation();
    }

    public static void toApplyCaller(String audioOrVideoJson, String imgJson, boolean isVideo) {
        // The intro JSON key is upper case ("INTENT_AUDIO_JSON") while the other keys are lower
        // case; the receiving side has to match it exactly.
        build(CallRoutes.callerContact).withString("INTENT_AUDIO_JSON", audioOrVideoJson)
                .withString("intent_img_json", imgJson).withBoolean("intent_is_video", isVideo).navigation();
    }

    public static void openCallerGroup(ArrayList<CallerGroupInfo> groups, int position) {
        // The group list is sent as a Gson JSON string rather than a parcelable list, with pos as
        // the selected index. A null list becomes the JSON text "null".
        build(CallRoutes.callHostCategory).withString("groupList", new Gson().toJson(groups))
                .withInt("pos", position).navigation();
    }

    public static void toPriceSetting(int priceLimit, String callType) {
        build(CallRoutes.callHostSettingPrice).withInt("priceLimit", priceLimit).withString("callType", callType)
                .navigation();
    }

    // ---------------- audio and video intros ----------------

    public static void recordAudio(Activity activity) {
        // Opens the recorder empty; toAudioIntroSetting below uses the same route with an existing
        // intro's URL and duration.
        build(CallRoutes.audioRecord).navigation(activity);
    }

    public static void toAudioIntroSetting(Activity activity, String audioUrl, String audioDuration) {
        build(CallRoutes.audioRecord).withString("audioUrl", audioUrl).withString("audioDuration", audioDuration)
                .navigation(activity);
    }

    /** The video recorder, for a result under {@code requestCode}. */
    public static void recordVideo(Activity activity, int requestCode, boolean videoHostApply, boolean rePost) {
        // Started for a result, so the recorded video comes back to this activity under
        // requestCode.
        build(CallRoutes.recordingVideo).withBoolean("isVideoHostApply", videoHostApply)
                .withBoolean("isRePost", rePost).navigation(activity, requestCode);
    }

    public static void toCoverVideoRecord(Activity activity, int requestCode, boolean videoHostApply, boolean rePost) {
        recordVideo(activity, requestCode, videoHostApply, rePost);
    }

    /** Records a new intro video in place of the shown one, closing the player if asked. */
    public static void postVideo(Activity activity, int requestCode, boolean videoHostApply, boolean rePost,
                                 boolean finishCurrent) {
        recordVideo(activity, requestCode, videoHostApply, rePost);
        // The recorder is launched from this activity first, and only then is the activity
        // finished.
        if (finishCurrent) activity.finish();
    }

    /** The recorded video, played back with the button that completes the recording. */
    public static void openVideoEditor(Activity activity, String videoPath, int requestCode, boolean videoHostApply,
                                       boolean rePost) {
        // The same player route as playVideo(Activity, String), but with the complete-recording
        // button and the application flags, started for a result.
        build(CallRoutes.playVideo).withString("videoPath", videoPath).withBoolean("isShowCompleteRecode", true)
                .withBoolean("isVideoHostApply", videoHostApply).withBoolean("isRePost", rePost)
                .navigation(activity, requestCode);
    }

    public static void playVideo(Activity activity, String videoPath) {
        // Plain playback: control bar shown and no result asked for.
        build(CallRoutes.playVideo).withString("videoPath", videoPath).withBoolean("isShowControlBar", true)
                .navigation(activity);
    }

    public static void postVideo(String videoPath, int videoDisplayOrientation, boolean rePost) {
        // Posts the chosen video with its display orientation, passed as an int.
        build(CallRoutes.postApplyHostVideo).withString("videoPath", videoPath)
                .withInt("videoDisplayOrientation", videoDisplayOrientation).withBoolean("isRePost", rePost)
                .navigation();
    }

    public static void playVideo(CallHostInfo hostInfo, PlayVideoType type) {
        // The host card goes as a Parcelable, while the play type is sent as a Gson JSON string.
        build(CallRoutes.playVideoHost).withParcelable("callHostInfo", hostInfo)
                .withString("playVideoType", new Gson().toJson(type)).navigation();
    }

    /** The user's own intro video, as a host card with its cover and video. */
    public static void toCoverVideoPlay(String coverUrl, String videoUrl, PlayVideoType type) {
        // A fresh card filled from the current account's uuid, nickname and avatar, plus the given
        // cover and video, so the player shows the user's own intro as a host card.
        CallHostInfo hostInfo = new CallHostInfo();
        hostInfo.setUuid(AccountHelper.getInstance().getAccountUuid());
        hostInfo.setNickname(AccountHelper.getInstance().getNickname());
        hostInfo.setAvatar(AccountHelper.getInstance().getAvatar());
        hostInfo.setVideoCover(coverUrl);
        hostInfo.setVideoIntro(videoUrl);
        playVideo(hostInfo, type);
    }
}
