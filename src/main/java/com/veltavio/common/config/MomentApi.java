package com.veltavio.common.config;

import com.veltavio.base.http.SecureModule;
import com.veltavio.base.http.annotation.Security;
import com.zenraren.base.url.BaseUrls;

/**
 * 动态（朋友圈）接口
 * Values are joined when the class loads, after UrlBaseHelper.init has chosen the environment.
 */
public class MomentApi extends BaseUrls {
    /** 用户的动态列表 */
    @Security(SecureModule.GW)
    public static final String momentsListUrl = apiUrl + "/Moment/getMomentList";

    /** 动态详情 */
    @Security(SecureModule.GW)
    public static final String momentDetailInfoUrl = apiUrl + "/Moment/getMomentDetailInfo";

    /** 发布动态 */
    @Security(SecureModule.GW)
    public static final String shareMomentsUrl = apiUrl + "/Moment/shareMoments";

    /** 删除动态 */
    @Security(SecureModule.GW)
    public static final String delMomentUrl = apiUrl + "/Moment/delMoment";

    /** 动态举报 */
    @Security(SecureModule.GW)
    public static final String momentReportUrl = apiUrl + "/Report/MomentReport";

    /** 点赞 */
    @Security(SecureModule.GW)
    public static final String updateLikeNumUrl = apiUrl + "/Review/updateLikeNum";

    /** 评论列表 */
    @Security(SecureModule.GW)
    public static final String reviewListUrl = apiUrl + "/Review/getReviewList";

    /** 发表评论 */
    @Security(SecureModule.GW)
    public static final String addReviewUrl = apiUrl + "/Review/addReview";

    /** 删除评论 */
    @Security(SecureModule.GW)
    public static final String delReviewUrl = apiUrl + "/Review/delReview";

    /** 回复列表 */
    @Security(SecureModule.GW)
    public static final String replyListUrl = apiUrl + "/Review/getReplyList";

    /** 回复评论 */
    @Security(SecureModule.GW)
    public static final String addReplyUrl = apiUrl + "/Review/addReply";

    /** 删除回复 */
    @Security(SecureModule.GW)
    public static final String delReplyUrl = apiUrl + "/Review/delReply";

}
