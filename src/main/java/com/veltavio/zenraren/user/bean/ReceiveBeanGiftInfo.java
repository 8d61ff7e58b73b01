package com.veltavio.zenraren.user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One gift received for beans: who sent it, which gift, when and where (e.g. a post or a room).
 */
public class ReceiveBeanGiftInfo {
    @SerializedName("account_uuid")
    private String accountUuid;
    private String nickname;
    private String avatar;
    @SerializedName("sex_type")
    private String sexType;
    @SerializedName("gift_name")
    private String giftName;
    @SerializedName("gift_icon")
    private String giftIcon;
    /** When it was sent, as the server words it. */
    private String time;
    @SerializedName("send_gift_where")
    private String sendGiftWhere;

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSexType() {
        return sexType;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getTime() {
        return time;
    }

    public String getSendGiftWhere() {
        return sendGiftWhere;
    }
}
