/*
 * Wraps a page of replies with the server's remaining-reply count. Its reply_list elements are
 * typed as Comment, not Reply, so they carry the Comment fields.
 */
package com.veltavio.common.model.moment;

import com.google.gson.annotations.SerializedName;
import com.veltavio.base.mvp.model.ILoadListBean;

import java.util.List;

public class RespReplyList implements ILoadListBean{
    @SerializedName("remain_reply_num")
    private String remainReplyNum;
    @SerializedName("reply_list")
    private List<Comment> replyList;

    public String getRemainReplyNum() {
        return remainReplyNum;
    }

    public void setRemainReplyNum(String remainReplyNum) {
        this.remainReplyNum = remainReplyNum;
    }

    public List<Comment> getReplyList() {
        return replyList;
    }

    @Override
    public List getList() {
        // Passes that Comment list unchanged to ILoadListBean consumers; it is null when the key
        // is absent.
        return replyList;
    }
}
