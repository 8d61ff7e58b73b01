package com.veltavio.zenraren.call;

import com.alibaba.android.arouter.facade.enums.RouteType;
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

import java.util.Map;

/**
 * The routes of the call and voice room screens (group "call"), as ARouter's processor would have
 * listed them: the CallRoutes constants that a class answers, and the two home tabs that
 * NavCallHomeFragment builds by path. "/call/Call" is answered by CallActivity and is normally
 * taken over by RouterCallInterceptor, which first asks the server for a channel.
 */
public class RouteTable {

    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                put(atlas, RouteType.ACTIVITY, CallActivity.class, CallRoutes.call);
                put(atlas, RouteType.ACTIVITY, ApplyChatRoomHostActivity.class, CallRoutes.applyChatRoomHost);
                put(atlas, RouteType.ACTIVITY, AudioRecordActivity.class, CallRoutes.audioRecord);
                put(atlas, RouteType.ACTIVITY, CallDetailOfEarningsActivity.class, CallRoutes.callDetailOfEarnings);
                put(atlas, RouteType.ACTIVITY, CallerContactActivity.class, CallRoutes.callerContact);
                put(atlas, RouteType.ACTIVITY, CallFinishActivity.class, CallRoutes.callFinish);
                put(atlas, RouteType.ACTIVITY, CallHistoryActivity.class, CallRoutes.callHistory);
                put(atlas, RouteType.ACTIVITY, CallHostApplyActivity.class, CallRoutes.callHostApply);
                put(atlas, RouteType.ACTIVITY, CallHostCategoryActivity.class, CallRoutes.callHostCategory);
                put(atlas, RouteType.ACTIVITY, CallHostSettingActivity.class, CallRoutes.callHostSetting);
                put(atlas, RouteType.ACTIVITY, CallHostSettingPriceActivity.class, CallRoutes.callHostSettingPrice);
                put(atlas, RouteType.ACTIVITY, CallInvitationActivity.class, CallRoutes.callInvitation);
                put(atlas, RouteType.ACTIVITY, ChatDetailOfEarningsActivity.class, CallRoutes.chatDetailOfEarnings);
                put(atlas, RouteType.ACTIVITY, ChatRoomActivity.class, CallRoutes.chatRoom);
                put(atlas, RouteType.ACTIVITY, OpenChatRoomActivity.class, CallRoutes.openChatRoom);
                put(atlas, RouteType.ACTIVITY, PlayVideoActivity.class, CallRoutes.playVideo);
                put(atlas, RouteType.ACTIVITY, PlayVideoHostActivity.class, CallRoutes.playVideoHost);
                put(atlas, RouteType.ACTIVITY, PostApplyHostVideoActivity.class, CallRoutes.postApplyHostVideo);
                put(atlas, RouteType.ACTIVITY, RecommendCallHostActivity.class, CallRoutes.recommendCallHost);
                put(atlas, RouteType.ACTIVITY, RecordAudioIntroduceActivity.class, CallRoutes.recordAudioIntroduce);
                put(atlas, RouteType.ACTIVITY, RecordingVideoActivity.class, CallRoutes.recordingVideo);
                put(atlas, RouteType.ACTIVITY, ReportActivity.class, CallRoutes.report);
                put(atlas, RouteType.ACTIVITY, SelectLocalVideoActivity.class, CallRoutes.selectLocalVideo);
                put(atlas, RouteType.FRAGMENT, NavCallHomeFragment.class, CallRoutes.navCallHomeFragment);
                put(atlas, RouteType.FRAGMENT, ChatRoomHomeFragment.class, CallRoutes.root + "chatroomhomefragment");
                put(atlas, RouteType.FRAGMENT, CallHomeFragment.class, CallRoutes.root + "CallHomeFragment");
            }
        });
    }

    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> destination, String path) {
        atlas.put(path, RouteMeta.build(type, destination, path, "call", null, -1, Integer.MIN_VALUE));
    }
}
