/*
 * Describes one call between a caller and a receiver: avatar, nickname and ids for each side, the
 * channel name and key, the price, the call type, and the type and timestamp fields that come with
 * a push. Only some fields have @SerializedName. Gson reads the others under their own Java field
 * names. The class is Serializable, and all its fields are strings, numbers or booleans, so the
 * whole object can be passed through an Intent or Bundle.
 */
package com.veltavio.zenraren.common.bean.call;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：通话通道信息
 */
public class CallChannelInfo implements Serializable {
    /**
     * The one call_type value that isVideo treats as video. The match is case-sensitive, so
     * "Video" counts as voice.
     */
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_CALL = "call";
    private String callUuid;
    private String callAvatar;
    private String callNickname;
    private String receiveUuid;
    private String receiveAvatar;
    private String receiveNickname;
    /**
     * The JSON key call_uuid fills callChannelUUid, not callUuid. callUuid has no annotation and
     * is read only from a key spelled callUuid.
     */
    @SerializedName("call_uuid")
    private String callChannelUUid;
    /**
     * Numeric account ids are held as long. If the key is absent the value stays 0.
     */
    @SerializedName("receive_uid")
    private long receiveUid;
    @SerializedName("call_uid")
    private long callUid;
    /**
     * 拨打者是否可以切换通话类型
     */
    private boolean canChangeCallType;

    /**
     * video 代表为视频通话，其他作为语音通话
     */
    private String call_type;

    /**
     * Has no annotation, so it is read from a key named price and kept as a whole number.
     */
    private int price;
    @SerializedName(value = "channel_name")
    private String channelName;
    @SerializedName(value = "channel_key")
    private String channelKey;

    /**
     * 后台推送类型
     */
    private String type;
    /**
     * 后台推送用来判断接收电话的时间
     */
    private String timestamp;

    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isCanChangeCallType() {
        return canChangeCallType;
    }

    public void setCanChangeCallType(boolean canChangeCallType) {
        this.canChangeCallType = canChangeCallType;
    }

    public String getCall_type() {
        return call_type;
    }

    /**
     * A null or empty call_type returns false before equals runs. For example, "video" gives true,
     * while "call", "" or null give false, which means voice.
     */
    public boolean isVideo(){
        return !StringUtils.isEmpty(call_type) && call_type.equals(TYPE_VIDEO);
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public String getCallChannelUUid() {
        return callChannelUUid;
    }

    public void setCallChannelUUid(String callChannelUUid) {
        this.callChannelUUid = callChannelUUid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCallAvatar() {
        return callAvatar;
    }

    public void setCallAvatar(String callAvatar) {
        this.callAvatar = callAvatar;
    }

    public String getCallNickname() {
        return callNickname;
    }

    public void setCallNickname(String callNickname) {
        this.callNickname = callNickname;
    }

    public String getCallUuid() {
        return callUuid;
    }

    public void setCallUuid(String callUuid) {
        this.callUuid = callUuid;
    }

    public String getReceiveAvatar() {
        return receiveAvatar;
    }

    public void setReceiveAvatar(String receiveAvatar) {
        this.receiveAvatar = receiveAvatar;
    }

    public String getReceiveNickname() {
        return receiveNickname;
    }

    public void setReceiveNickname(String receiveNickname) {
        this.receiveNickname = receiveNickname;
    }

    public String getReceiveUuid() {
        return receiveUuid;
    }

    public void setReceiveUuid(String receiveUuid) {
        this.receiveUuid = receiveUuid;
    }

    public long getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(long receiveUid) {
        this.receiveUid = receiveUid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getCallUid() {
        return callUid;
    }

    public void setCallUid(long callUid) {
        this.callUid = callUid;
    }
}
