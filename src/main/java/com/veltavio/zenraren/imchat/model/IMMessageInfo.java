package com.veltavio.zenraren.imchat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The extra JSON of a chat message: its kind (3 gift), its data (a gift) and the sender's user
 * data. Only the @Expose fields are written.
 */
public class IMMessageInfo {

    public static final int TYPE_GIFT = 3;

    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("data")
    private Object message;
    @Expose
    @SerializedName("userData")
    private IMUserInfo imUserInfo;

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setImUserInfo(IMUserInfo imUserInfo) {
        this.imUserInfo = imUserInfo;
    }
}
