/*
 * Bean for one notice about a moment (a comment, a reply or a like), filled by Gson from the JSON
 * keys given in @SerializedName or, where none is given, from the field name. doExtra, given the
 * response info, completes the three image addresses against the PP host and sets contentType to a
 * label chosen by msgType. The is* methods read the string codes held in the fields, so none of
 * them ever needs a parsed number and each returns false on null.
 */
package com.veltavio.zenraren.module.im.bean;

import android.support.annotation.Keep;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.UrlUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.common.account.HostConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class QimMomentNoticeBean implements IDoExtra {
    @SerializedName("account_uuid")
    private String accountUuid;
    /**
     * May arrive as a partial address; doExtra rewrites it with completeUrl against the PP host.
     */
    private String avatar;//头像
    private String nickname;//昵称
    @SerializedName("sex_type")
    private String sexType;//性别
    private String content;
    @SerializedName("moment_content")
    private String momentContent;
    /**动态图片地址**/
    @SerializedName("moment_img")
    private String momentImg;
    /**动态视频图片**/
    @SerializedName("moment_video_img")
    private String momentVideoImg;
    private String contentType;

    /**动态状态  0：代表删除**/
    @SerializedName("moment_status")
    private String momentStatus;
    /**
     * Read by isReviewDeleted, which is true only for exactly "0"; null or any other code counts
     * as not deleted.
     */
    @SerializedName("review_status")
    private String reviewStatus;//评论  0：代表删除

    @SerializedName("create_time")
    private String createTime;
    /**
     推送数据状态 1：评论 2:回复 3:点赞
     * @see MsgType
     */
    @SerializedName("msg_type")
    private String msgType;
    @SerializedName("review_content")
    private String reviewContent;//评论内容
    @SerializedName("review_uuid")
    private String reviewUuid;//评论uuid
    @SerializedName("moment_uuid")
    private String momentUuid;//动态uuid


    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }


    /**
     * True only for exactly "1"; a null or any other sex code gives false.
     */
    public boolean isMale(){
        return "1".equals(sexType);
    }
    public boolean isComment() {
        return MsgType.COMMENT.equals(msgType);
    }

    public boolean isReview() {
        return MsgType.REVIEW.equals(msgType);
    }

    public boolean isLike() {
        return MsgType.LIKE.equals(msgType);
    }

    /**
     * Reads status, declared further down; true only for exactly "1".
     */
    public boolean isNormal() {
        return "1".equals(status);
    }

    /**
     * True only when momentStatus is exactly "0".
     */
    public boolean isMomentDeleted() {
        return "0".equals(momentStatus);
    }

    public boolean isReviewDeleted() {
        return "0".equals(reviewStatus);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMomentContent() {
        return momentContent;
    }

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    public String getMomentImg() {
        return momentImg;
    }

    public void setMomentImg(String momentImg) {
        this.momentImg = momentImg;
    }

    public String getMomentVideoImg() {
        return momentVideoImg;
    }

    public void setMomentVideoImg(String momentVideoImg) {
        this.momentVideoImg = momentVideoImg;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getReviewUuid() {
        return reviewUuid;
    }

    public void setReviewUuid(String reviewUuid) {
        this.reviewUuid = reviewUuid;
    }

    public String getMomentUuid() {
        return momentUuid;
    }

    public void setMomentUuid(String momentUuid) {
        this.momentUuid = momentUuid;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMomentStatus() {
        return momentStatus;
    }

    public void setMomentStatus(String momentStatus) {
        this.momentStatus = momentStatus;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    @Override
    public void doExtra(IResponseInfo responseInfo) {
        // completeUrl takes the value first and the host second, while completeHostUrl below takes
        // the host first, so keep each argument order with its method.
        avatar = UrlUtils.completeUrl(avatar, HostConfig.getInstance().getPpHost());
        momentImg = UrlUtils.completeUrl(momentImg, HostConfig.getInstance().getPpHost());
        momentVideoImg = UrlUtils.completeHostUrl(HostConfig.getInstance().getPpHost(),momentVideoImg);
        // Example: msgType "1" gives "评论你的动态 ", "2" gives "回复你的评论 ", and "3" or any other value,
        // null included, gives an empty string; the two labels keep their trailing space.
        if (isComment()) {
            contentType = "评论你的动态 ";
        } else if (isReview()) {
            contentType = "回复你的评论 ";
        } else {
            contentType = "";
        }
    }

    /**
     * 推送数据状态(1:评论 2:回复,3:点赞)
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgType {
        String COMMENT = "1";//评论
        String REVIEW  = "2";//回复
        String LIKE    = "3";//点赞
    }
}
