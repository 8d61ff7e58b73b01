package com.veltavio.common.config;

import com.veltavio.base.http.SecureModule;
import com.veltavio.base.http.annotation.Security;
import com.zenraren.base.url.BaseUrls;

/**
 * 直播接口
 * Values are joined when the class loads, after UrlBaseHelper.init has chosen the environment.
 */
public class LiveApi extends BaseUrls {
    /** 我的主播信息 */
    @Security(SecureModule.GW)
    public static final String myHostInfoUrl = liveUrl + "/Host/getMyHostInfo";

    /** 举报主播 */
    @Security(SecureModule.GW)
    public static final String reportHostUrl = liveUrl + "/Report/reportHost";

    /** 举报观众 */
    @Security(SecureModule.GW)
    public static final String reportedGuestUrl = liveUrl + "/Report/reportGuest";

    /** 开播配置 */
    @Security(SecureModule.GW)
    public static final String openLiveConfigUrl = liveUrl + "/Live/getOpenLiveConfig";

    /** 开播 */
    @Security(SecureModule.GW)
    public static final String openLiveUrl = liveUrl + "/Live/openLive";

    /** 下播 */
    @Security(SecureModule.GW)
    public static final String endLiveUrl = liveUrl + "/Live/endLive";

    /** 直播间信息 */
    @Security(SecureModule.GW)
    public static final String accountRoomInfoUrl = liveUrl + "/Room/getAccountRoomInfo";

    /** 星直播间信息 */
    @Security(SecureModule.GW)
    public static final String accountStarRoomInfoUrl = liveUrl + "/Room/getAccountStarRoomInfo";

    /** 直播用户信息 */
    @Security(SecureModule.GW)
    public static final String liveAccountInfoUrl = liveUrl + "/Account/getLiveAccountInfo";

    /** 关注的主播 */
    @Security(SecureModule.GW)
    public static final String followHostListUrl = liveUrl + "/Host/getFollowHostList";

    /** 游戏主播 */
    @Security(SecureModule.GW)
    public static final String gameHostListUrl = liveUrl + "/Host/getGameHostList";

    /** 星主播 */
    @Security(SecureModule.GW)
    public static final String starHostListUrl = liveUrl + "/Host/getStarHostList";

}
