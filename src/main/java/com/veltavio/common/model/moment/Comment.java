/*
 * Holds one comment on a moment with its inline replies, filled by Gson from snake_case JSON keys
 * and passed between Android components as a Parcelable. Whether the reply list can be expanded
 * comes from two sources: the server's remaining-reply count and the size of replyList. hasRemain
 * reads both, and copy rewrites the count from another comment's replies. getReplyList creates an
 * empty list on first use, so callers of it never get null, though the raw field may still be null
 * until then.
 */
package com.veltavio.common.model.moment;

import android.os.Parcel;
import android.os.Parcelable;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.veltavio.base.mvp.model.ILoadListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class Comment implements Parcelable,ILoadListBean<Reply> {
    @SerializedName("account_uuid")
    private String accountUuid;
    private String avatar;
    private String content;
    @SerializedName("create_time")
    private String createTime;
    private String nickname;
    @SerializedName("remain_reply_num")
    private String remainReplyNum;
    @SerializedName("reply_list")
    private List<Reply> replyList;
    @SerializedName("review_uuid")
    private String reviewUuid;
    @SerializedName("sex_type")
    private String sexType;
    @SerializedName("is_video_moment")
    private int isVideoMoment;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemainReplyNum() {
        return remainReplyNum;
    }


    /**
     * 是否有多条回复，有则可以展开
     */
    public boolean hasRemain() {
        // True when the remaining count parses above zero or more than three replies are held. For
        // example, "0" with 4 replies gives true through the size check, and null with 2 replies
        // gives false. A non-empty, non-numeric remainReplyNum makes Integer.parseInt throw
        // NumberFormatException.
        return (!TextUtils.isEmpty(remainReplyNum) && Integer.parseInt(remainReplyNum) > 0) || getReplyList().size() > 3;
    }

    public void setRemainReplyNum(String remainReplyNum) {
        this.remainReplyNum = remainReplyNum;
    }

    public String getReviewUuid() {
        return reviewUuid;
    }

    public void setReviewUuid(String reviewUuid) {
        this.reviewUuid = reviewUuid;
    }

    public List<Reply> getReplyList() {
        // A null list, as when the JSON had no reply_list, is replaced by an empty list stored on
        // the field, so later adds through this getter are kept.
        if (null == replyList)
            replyList = new ArrayList<>();
        return replyList;
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }


    /**
     * Sex is a string code: "1" is man and "2" is woman, so null or any other value makes both
     * isMan and isWoman false.
     */
    public boolean isMan() {
        return "1".equals(sexType);
    }

    /**
     * is_video_moment arrives as an int, and only 1 counts as true.
     */
    public boolean isVideoMoment() { return 1 == isVideoMoment; }


    public boolean isWoman() {
        return "2".equals(sexType);
    }


    /**
     * Two comments are equal only when both have a reviewUuid and the two match. A null reviewUuid
     * on either object gives false.
     * hashCode is not overridden, so hash-based collections will not treat equal comments as one.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Comment) {
            if(((Comment)o).getReviewUuid() == null){
                return false;
            }
            if (getReviewUuid() != null && getReviewUuid().equals(((Comment) o).getReviewUuid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountUuid);
        dest.writeString(this.avatar);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.nickname);
        dest.writeString(this.remainReplyNum);
        dest.writeList(this.replyList);
        dest.writeString(this.reviewUuid);
        dest.writeString(this.sexType);
        dest.writeInt(this.isVideoMoment);
    }

    public Comment() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, and replyList is a fresh non-null
     * list afterwards even when null was written.
     */
    protected Comment(Parcel in) {
        this.accountUuid = in.readString();
        this.avatar = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.nickname = in.readString();
        this.remainReplyNum = in.readString();
        this.replyList = new ArrayList<Reply>();
        in.readList(this.replyList, Reply.class.getClassLoader());
        this.reviewUuid = in.readString();
        this.sexType = in.readString();
        this.isVideoMoment = in.readInt();
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public List<Reply> getList() {
        // Returns this comment itself as the only element of a new list, built as an anonymous
        // ArrayList subclass that keeps a reference to this Comment. The raw ArrayList type is
        // what lets it be returned as List<Reply>.
        return new ArrayList(){{add(Comment.this);}};
    }

    public void copy(Comment comment){
        // This comment takes the same list object as the source rather than a copy. remainReplyNum
        // is then set to "0" for three or fewer replies and "4" otherwise, so hasRemain follows
        // the size: 5 replies give "4" and true, 2 give "0" and false. If the source field was
        // null, this one gets null while the source's getReplyList gives the source an empty list.
        this.replyList=comment.replyList;
        if(comment.getReplyList().size() <= 3){
            this.remainReplyNum="0";
        }else{
            this.remainReplyNum="4";
        }
    }
}
