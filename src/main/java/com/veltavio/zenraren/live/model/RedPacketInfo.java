package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The details of a red packet: who sent it, the wish, the summary and who got how much. */
public class RedPacketInfo {
    @SerializedName("sender_name")
    public String senderName;
    @SerializedName("sender_wish")
    public String senderWish;
    /** the summary line, e.g. how many were taken */
    public String content;
    /** the beans the viewer got; empty when he got none */
    @SerializedName("tqbean")
    public String tqBean;
    /** "1" once the packet is empty */
    @SerializedName("is_finish")
    public String isFinish;
    public List<ListBean> list;

    public static class ListBean {
        @SerializedName("account_uuid")
        public String accountUuid;
        public String nickname;
        public String avatar;
        public String tqbean;
        @SerializedName("create_time")
        public String createTime;
    }
}
