package com.veltavio.common.config;

import com.veltavio.base.http.SecureModule;
import com.veltavio.base.http.annotation.Security;
import com.zenraren.base.url.BaseUrls;

/**
 * 消息接口
 * Values are joined when the class loads, after UrlBaseHelper.init has chosen the environment.
 */
public class MessageApi extends BaseUrls {
    /** 系统消息 */
    @Security(SecureModule.GW)
    public static final String systemMsgDetailUrl = imUrl + "/Message/systemMsgDetail";

    /** 私信记录 */
    @Security(SecureModule.GW)
    public static final String privateMsgDetailUrl = imUrl + "/Message/privateMsgDetail";

    /** 发送私信 */
    @Security(SecureModule.GW)
    public static final String sendPrivateMsgUrl = imUrl + "/Message/sendPrivateMsg";

    /** 私信已读 */
    @Security(SecureModule.GW)
    public static final String setMsgDetailReadTimeUrl = imUrl + "/Message/setMsgDetailReadTime";

    /** 评论通知 */
    @Security(SecureModule.GW)
    public static final String reviewListUrl = imUrl + "/Message/reviewList";

    /** 点赞通知 */
    @Security(SecureModule.GW)
    public static final String likeListUrl = imUrl + "/Message/likeList";

    /** 直播间消息 */
    @Security(SecureModule.GW)
    public static final String roomInstantMessageUrl = imUrl + "/Room/getInstantMessage";

    /** 星直播间消息 */
    @Security(SecureModule.GW)
    public static final String starRoomInstantMessageUrl = imUrl + "/Room/getStarInstantMessage";

}
