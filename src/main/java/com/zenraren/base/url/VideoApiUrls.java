package com.zenraren.base.url;

import com.veltavio.base.http.SecureModule;
import com.veltavio.base.http.annotation.Security;

public class VideoApiUrls extends BaseUrls {
    /**
     * This constant and hallTabListAlias resolve to the same endpoint path.
     */
    @Security(SecureModule.GW)
    public static final String hallTabList = apiUrl + "/Hall/getListBytTab";
    @Security(SecureModule.GW)
    public static final String hallTabListAlias = apiUrl + "/Hall/getListBytTab";
    @Security(SecureModule.GW)
    public static final String followVideoListUrl = apiUrl + "/Follow/getFollowVideoList";
    @Security(SecureModule.GW)
    public static final String likeListUrl = apiUrl + "/Like/getLikeList";
    /**
     * 喜欢、取消喜欢
     */
    @Security(SecureModule.GW)
    public static final String handleLikeUrl = apiUrl + "/Like/handleLike";
    /*动态举报*/
    @Security(SecureModule.GW)
    public static final String momentReportUrl = apiUrl + "/Report/MomentReport";
    /*关注、取消关注 处理*/
    @Security(SecureModule.GW)
    public static final String handleFollowUrl = apiUrl + "/Follow/handleFollow";
    /**
     * 用户主页信息
     */
    @Security(SecureModule.GW)
    public static final String accountHomePageUrl = apiUrl + "/Account/getAccountHomePage";
    /**
     * 用户主页信息
     */
    @Security(SecureModule.GW)
    public static final String accountHomePageAltUrl = apiUrl + "/Account/getAccountHomePage";
    /*用户举报*/
    @Security(SecureModule.GW)
    public static final String reportAccountUrl = apiUrl + "/Report/reportAccount";

    @Security(SecureModule.GW)
    public static final String playMomentUrl = apiUrl + "/Moment/palyMoment";//干货数播放

    @Security(SecureModule.GW)
    public static final String watchVideoPushUrl = apiUrl + "/User/watchVideoPush";//观看视频新增点数

    @Security(SecureModule.GW)
    public static final String videoDetailUrl = apiUrl + "/Video/getVideoDetailInfo";//视频详情

    @Security(SecureModule.GW)
    public static final String updateLikeNumUrl = apiUrl + "/Review/updateLikeNum";//点赞

    @Security(SecureModule.GW)
    public static final String handleBlackListUrl = apiUrl + "/User/handleBlackList";//拉黑、取消拉黑
}
