/*
 * Holds one reply under a comment as Gson maps it from snake_case keys: the writer, the addressed
 * account and nickname, the creation time and the text. It carries no logic beyond accessors.
 */
package com.veltavio.common.model.moment;

import com.google.gson.annotations.SerializedName;

/**
 * 评论的回复
 */
public class Reply {
    @SerializedName("account_uuid")
    private String accountUuid;
    @SerializedName("at_account_uuid")
    private String atAccountUuid;
    @SerializedName("at_nickname")
    private String atNickname;
    @SerializedName("create_time")
    private String createTime;
    private String nickname;
    /**
     * content has a getter but no setter, so within this class only deserialization fills it.
     */
    private String content;

    public String getContent() {
        return content;
    }



    @SerializedName("reply_uuid")
    private String replyUuid;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getAtAccountUuid() {
        return atAccountUuid;
    }

    public void setAtAccountUuid(String atAccountUuid) {
        this.atAccountUuid = atAccountUuid;
    }

    public String getAtNickname() {
        return atNickname;
    }

    public void setAtNickname(String atNickname) {
        this.atNickname = atNickname;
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

    public String getReplyUuid() {
        return replyUuid;
    }

    public void setReplyUuid(String replyUuid) {
        this.replyUuid = replyUuid;
    }


}
