/*
 * Fills ARouter's "call" group by hand: register gives ARouter a route group, and its loadInto
 * puts one RouteMeta per path into the atlas through the two put helpers. Activities are keyed by
 * CallRoutes constants; the three fragments follow them, two of them on paths built from
 * CallRoutes.root and a literal. A route with extras also carries its own map from each extra's
 * name to a TypeKind ordinal.
 */
package com.veltavio.zenraren.call;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.zenraren.call.activity.ApplyChatRoomHostActivity;
import com.veltavio.zenraren.call.activity.AudioRecordActivity;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.call.activity.CallDetailOfEarningsActivity;
import com.veltavio.zenraren.call.activity.CallFinishActivity;
import com.veltavio.zenraren.call.activity.CallHistoryActivity;
import com.veltavio.zenraren.call.activity.CallHostApplyActivity;
import com.veltavio.zenraren.call.activity.CallHostCategoryActivity;
import com.veltavio.zenraren.call.activity.CallHostSettingActivity;
import com.veltavio.zenraren.call.activity.CallHostSettingPriceActivity;
import com.veltavio.zenraren.call.activity.CallInvitationActivity;
import com.veltavio.zenraren.call.activity.CallerContactActivity;
import com.veltavio.zenraren.call.activity.ChatDetailOfEarningsActivity;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.activity.OpenChatRoomActivity;
import com.veltavio.zenraren.call.activity.PlayVideoActivity;
import com.veltavio.zenraren.call.activity.PlayVideoHostActivity;
import com.veltavio.zenraren.call.activity.PostApplyHostVideoActivity;
import com.veltavio.zenraren.call.activity.RecommendCallHostActivity;
import com.veltavio.zenraren.call.activity.RecordAudioIntroduceActivity;
import com.veltavio.zenraren.call.activity.RecordingVideoActivity;
import com.veltavio.zenraren.call.activity.ReportActivity;
import com.veltavio.zenraren.call.activity.SelectLocalVideoActivity;
import com.veltavio.zenraren.call.fragment.CallHomeFragment;
import com.veltavio.zenraren.call.fragment.ChatRoomHomeFragment;
import com.veltavio.zenraren.call.fragment.NavCallHomeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of the call and voice room screens (group "call"), as ARouter's processor would have
 * listed them: the CallRoutes constants that a class answers, and the two home tabs that
 * NavCallHomeFragment builds by path. "/call/Call" is answered by CallActivity and is normally
 * taken over by RouterCallInterceptor, which first asks the server for a channel.
 */
public class RouteTable {

    /**
     * Must run before any of these paths is opened; ARouter reads the routes by calling loadInto
     * with its own atlas.
     */
    public static void register(ARouter router) {
        // An anonymous group, built anew on each register call; it holds no state, only the puts
        // below.
        router.addRouteGroup(new IRouteGroup() {
            // Runs the puts in order; the order matters only if two paths collide, where the later
            // one wins.
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Activities without extras use the short put, which stores a null param map.
                put(atlas, RouteType.ACTIVITY, CallActivity.class, CallRoutes.call);
                put(atlas, RouteType.ACTIVITY, ApplyChatRoomHostActivity.class, CallRoutes.applyChatRoomHost);
                // Both audio values are declared as strings, the duration included, so it travels
                // as text; each route gets a fresh map, so no two routes share one.
                Map<String, Integer> audioParams = new HashMap<>();
                audioParams.put("audioUrl", TypeKind.STRING.ordinal());
                audioParams.put("audioDuration", TypeKind.STRING.ordinal());
                put(atlas, RouteType.ACTIVITY, AudioRecordActivity.class, CallRoutes.audioRecord, audioParams);
                put(atlas, RouteType.ACTIVITY, CallDetailOfEarningsActivity.class, CallRoutes.callDetailOfEarnings);
                // Two JSON strings and two flags; isVideo appears again, also as a boolean, in the
                // apply and introduce maps.
                Map<String, Integer> contactParams = new HashMap<>();
                contactParams.put("audioOrVideoJson", TypeKind.STRING.ordinal());
                contactParams.put("imgJson", TypeKind.STRING.ordinal());
                contactParams.put("isVideo", TypeKind.BOOLEAN.ordinal());
                contactParams.put("isChatRoom", TypeKind.BOOLEAN.ordinal());
                put(atlas, RouteType.ACTIVITY, CallerContactActivity.class, CallRoutes.callerContact, contactParams);
                Map<String, Integer> finishParams = new HashMap<>();
                // The finish info is a Parcelable, unlike the string and boolean values of the
                // routes above.
                finishParams.put("callFinishInfo", TypeKind.PARCELABLE.ordinal());
                finishParams.put("isCaller", TypeKind.BOOLEAN.ordinal());
                finishParams.put("reviewNoPrice", TypeKind.BOOLEAN.ordinal());
                put(atlas, RouteType.ACTIVITY, CallFinishActivity.class, CallRoutes.callFinish, finishParams);
                put(atlas, RouteType.ACTIVITY, CallHistoryActivity.class, CallRoutes.callHistory);
                Map<String, Integer> applyParams = new HashMap<>();
                applyParams.put("isVideo", TypeKind.BOOLEAN.ordinal());
                put(atlas, RouteType.ACTIVITY, CallHostApplyActivity.class, CallRoutes.callHostApply, applyParams);
                // groupList is the only OBJECT value besides playVideoType below.
                Map<String, Integer> categoryParams = new HashMap<>();
                categoryParams.put("groupList", TypeKind.OBJECT.ordinal());
                categoryParams.put("pos", TypeKind.INT.ordinal());
                put(atlas, RouteType.ACTIVITY, CallHostCategoryActivity.class, CallRoutes.callHostCategory, categoryParams);
                put(atlas, RouteType.ACTIVITY, CallHostSettingActivity.class, CallRoutes.callHostSetting);
                // callType is a string here and in the recommend map, while the price limit is an
                // int.
                Map<String, Integer> priceParams = new HashMap<>();
                priceParams.put("priceLimit", TypeKind.INT.ordinal());
                priceParams.put("callType", TypeKind.STRING.ordinal());
                put(atlas, RouteType.ACTIVITY, CallHostSettingPriceActivity.class, CallRoutes.callHostSettingPrice, priceParams);
                // The invitation limit is an int, but the price is a string.
                Map<String, Integer> invitationParams = new HashMap<>();
                invitationParams.put("limitInvitationCount", TypeKind.INT.ordinal());
                invitationParams.put("price", TypeKind.STRING.ordinal());
                put(atlas, RouteType.ACTIVITY, CallInvitationActivity.class, CallRoutes.callInvitation, invitationParams);
                put(atlas, RouteType.ACTIVITY, ChatDetailOfEarningsActivity.class, CallRoutes.chatDetailOfEarnings);
                // A string uuid and a boolean owner flag are all the room screen declares.
                Map<String, Integer> roomParams = new HashMap<>();
                roomParams.put("chatUuid", TypeKind.STRING.ordinal());
                roomParams.put("isRoomOwner", TypeKind.BOOLEAN.ordinal());
                put(atlas, RouteType.ACTIVITY, ChatRoomActivity.class, CallRoutes.chatRoom, roomParams);
                put(atlas, RouteType.ACTIVITY, OpenChatRoomActivity.class, CallRoutes.openChatRoom);
                // The largest map, with seven values; videoPath and isRePost come back with the
                // same types in the post map, and isVideoHostApply in the recording map.
                Map<String, Integer> playParams = new HashMap<>();
                playParams.put("videoPath", TypeKind.STRING.ordinal());
                playParams.put("videoShowType", TypeKind.INT.ordinal());
                playParams.put("isShowControlBar", TypeKind.BOOLEAN.ordinal());
                playParams.put("isShowCompleteRecode", TypeKind.BOOLEAN.ordinal());
                playParams.put("codecType", TypeKind.INT.ordinal());
                playParams.put("isVideoHostApply", TypeKind.BOOLEAN.ordinal());
                playParams.put("isRePost", TypeKind.BOOLEAN.ordinal());
                put(atlas, RouteType.ACTIVITY, PlayVideoActivity.class, CallRoutes.playVideo, playParams);
                // A Parcelable host and an OBJECT play type, the two non-basic kinds in one map.
                Map<String, Integer> playHostParams = new HashMap<>();
                playHostParams.put("callHostInfo", TypeKind.PARCELABLE.ordinal());
                playHostParams.put("playVideoType", TypeKind.OBJECT.ordinal());
                put(atlas, RouteType.ACTIVITY, PlayVideoHostActivity.class, CallRoutes.playVideoHost, playHostParams);
                // The orientation is an int, beside the same path and re-post flag as the play
                // map.
                Map<String, Integer> postParams = new HashMap<>();
                postParams.put("videoPath", TypeKind.STRING.ordinal());
                postParams.put("videoDisplayOrientation", TypeKind.INT.ordinal());
                postParams.put("isRePost", TypeKind.BOOLEAN.ordinal());
                put(atlas, RouteType.ACTIVITY, PostApplyHostVideoActivity.class, CallRoutes.postApplyHostVideo, postParams);
                // Three strings and one int caller type; callType keeps the string type it has in
                // the price map.
                Map<String, Integer> recommendParams = new HashMap<>();
                recommendParams.put("callToUuid", TypeKind.STRING.ordinal());
                recommendParams.put("recommendCallerType", TypeKind.INT.ordinal());
                recommendParams.put("callToName", TypeKind.STRING.ordinal());
                recommendParams.put("callType", TypeKind.STRING.ordinal());
                put(atlas, RouteType.ACTIVITY, RecommendCallHostActivity.class, CallRoutes.recommendCallHost, recommendParams);
                Map<String, Integer> introduceParams = new HashMap<>();
                introduceParams.put("isVideo", TypeKind.BOOLEAN.ordinal());
                put(atlas, RouteType.ACTIVITY, RecordAudioIntroduceActivity.class, CallRoutes.recordAudioIntroduce, introduceParams);
                // Two flags shared in name and type with the play map.
                Map<String, Integer> recordingParams = new HashMap<>();
                recordingParams.put("isVideoHostApply", TypeKind.BOOLEAN.ordinal());
                recordingParams.put("isRePost", TypeKind.BOOLEAN.ordinal());
                put(atlas, RouteType.ACTIVITY, RecordingVideoActivity.class, CallRoutes.recordingVideo, recordingParams);
                // An int dialog type and two strings for the publisher and channel.
                Map<String, Integer> reportParams = new HashMap<>();
                reportParams.put("reportDialogType", TypeKind.INT.ordinal());
                reportParams.put("publisherId", TypeKind.STRING.ordinal());
                reportParams.put("channelName", TypeKind.STRING.ordinal());
                put(atlas, RouteType.ACTIVITY, ReportActivity.class, CallRoutes.report, reportParams);
                put(atlas, RouteType.ACTIVITY, SelectLocalVideoActivity.class, CallRoutes.selectLocalVideo);
                // Fragments are registered with RouteType.FRAGMENT and no extras, so ARouter hands
                // back an instance instead of starting an activity.
                put(atlas, RouteType.FRAGMENT, NavCallHomeFragment.class, CallRoutes.navCallHomeFragment);
                // Paths are map keys, so a lookup must use these strings exactly, case included:
                // this literal is all lower case and the next is mixed case.
                put(atlas, RouteType.FRAGMENT, ChatRoomHomeFragment.class, CallRoutes.root + "chatroomhomefragment");
                put(atlas, RouteType.FRAGMENT, CallHomeFragment.class, CallRoutes.root + "CallHomeFragment");
            }
        });
    }

    /**
     * Short form for routes without extras: passes a null param map.
     */
    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> destination, String path) {
        put(atlas, type, destination, path, null);
    }

    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> destination, String path, Map<String, Integer> params) {
        // The path is both the key and the RouteMeta's path, so a second put with the same path
        // replaces the first. Every route gets group "call", priority -1 and the extra value
        // Integer.MIN_VALUE; ARouter uses the param map to type values taken from a URI's query.
        atlas.put(path, RouteMeta.build(type, destination, path, "call", params, -1, Integer.MIN_VALUE));
    }
}
