/*
 * Route paths for the call module, held as constants in a source-retained annotation type.
 * Annotation members with initializers are implicitly public static final, so code reads them as
 * CallRoutes.call and the like. Because they are compile-time constant strings, each use site
 * inlines the value.
 */
package com.veltavio.common.route;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desciption 连麦模块路由注册表
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CallRoutes {

    /**
     * The root ends with "/", so every path built from it appends a bare name; for example root +
     * "Call" gives "/call/Call".
     */
    String root = "/call/";

    //=========================Fragment=================================
    /**
     * 连麦列表导航Fragment
     */
    String navCallHomeFragment = "/call/navcallhomefragment";


    //=========================Activity=================================
    /**
     * 申请聊天房主播界面
     */
    String applyChatRoomHost = root + "ApplyChatRoomHost";


    /**
     * 语音录制
     */
    String audioRecord = root + "AudioRecord";

    /**
     * 视频通话页面
     */
    String call = root + "Call";

    /**
     * 连麦和聊天的收益详情（通用）
     */
    String callDetailOfEarnings = root + "CallDetailOfEarnings";


    /**
     * 我的连麦联系人列表
     */
    String callerContact = root + "CallerContact";


    /**
     * 连麦结束界面
     */
    String callFinish = root + "CallFinish";


    /**
     * 连麦记录
     */
    String callHistory = root + "CallHistory";

    /**
     * 连麦主播申请
     */
    String callHostApply = root + "CallHostApply";

    /**
     * 主播种类
     */
    String callHostCategory = root + "CallHostCategory";


    /**
     * 主播列表
     */
    String callHostList = root + "CallHostList";


    /**
     * 连麦主播设置
     */
    String callHostSetting = root + "CallHostSetting";


    /**
     * 连麦主播价格设置
     */
    String callHostSettingPrice = root + "CallHostSettingPrice";


    /**
     * 连麦邀请聊天界面
     */
    String callInvitation = root + "CallInvitation";


    /**
     * 聊天和连麦的收益详情（通用）
     */
    String chatDetailOfEarnings = root + "ChatDetailOfEarnings";

    /**
     * 聊天房间
     */
    String chatRoom = root + "ChatRoom";


    /**
     * 聊天房间列表
     */
    String chatRoomList = root + "ChatRoomList";


    /**
     * 获取连麦在线咨询界面
     */
    String getCallOnlineService = root + "GetCallOnlineService";


    /**
     * 开启房间
     */
    String openChatRoom = root + "OpenChatRoom";

    /**
     * 播放视频
     */
    String playVideo = root + "PlayVideo";


    /**
     * 播放主播视频
     */
    String playVideoHost = root + "PlayVideoHost";


    /**
     * The root-based paths differ only in their suffix, so two constants sharing a suffix would
     * resolve to the same route string.
     */
    String postApplyHostVideo = root + "PostApplyHostVideo";


    /**
     * 主播推荐主播列表（list一次只显示一个）
     */
    String recommendCallHost = root + "RecommendCallHost";


    String recordAudioIntroduce = root + "RecordAudioIntroduce";


    String recordingVideo = root + "RecordingVideo";


    /**
     * 主播举报
     */
    String report = root + "Report";


    /**
     * 选择本地视频
     */
    String selectLocalVideo = root + "SelectLocalVideo";


    String callerTopicList = root + "CallerTopicList";

}
