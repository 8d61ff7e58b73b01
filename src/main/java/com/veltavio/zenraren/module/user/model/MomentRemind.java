/*
 * Carries two moment reminder counts, read by Gson from the reply_remind and sys_remind keys.
 * Being ints, each stays zero when its key is missing from the response.
 */
package com.veltavio.zenraren.module.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Function: 动态提醒
 */

public class MomentRemind {

    @SerializedName("reply_remind")
    private int replyRemind;
    @SerializedName("sys_remind")
    private int sysRemind;

    public int getReplyRemind() {
        return replyRemind;
    }

    public void setReplyRemind(int replyRemind) {
        this.replyRemind = replyRemind;
    }

    public int getSysRemind() {
        return sysRemind;
    }

    public void setSysRemind(int sysRemind) {
        this.sysRemind = sysRemind;
    }
}
