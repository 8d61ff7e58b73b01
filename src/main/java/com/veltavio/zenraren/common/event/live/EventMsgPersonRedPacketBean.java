/*
 * Holds a red-packet message whose fields are filled from JSON keys, some renamed through
 * @SerializedName. The is* helpers turn string codes into booleans, and doExtra rewrites a
 * relative icon into a full URL. Flags arrive as strings, so isOpened, isFinish and isMale are
 * true only for exactly "1"; null or any other text reads as false.
 */
package com.veltavio.zenraren.common.event.live;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

public class EventMsgPersonRedPacketBean extends EventMsgBase implements IDoExtra {
    private String tqbean;
    private String accountUuid;
    private String hostUuid;
    private String type;
    /**
     * Gson reads these fields from snake_case keys such as red_packet_id. Renaming the Java field
     * keeps the mapping, but changing the annotation value breaks it.
     */
    @SerializedName("red_packet_id")
    private String redPacketId;
    private String icon;
    private String word;
    @SerializedName("send_name")
    private String sendName;
    @SerializedName("send_sex")
    private String sendSex;
    private String count;
    /**
     * The field and the boolean method share the name isOpened, but the JSON key is is_open, not
     * is_opened.
     */
    @SerializedName("is_open")
    private String isOpened;
    @SerializedName("is_finish")
    private String isFinish;

    /**
     * The literal is compared first, so a null type returns false instead of throwing.
     */
    public boolean isChat() {
        return "chat".equals(type);
    }

    public boolean isLive() {
        return "live".equals(type);
    }

    public boolean isMale() {
        return "1".equals(sendSex);
    }

    public boolean isOpened() {
        return "1".equals(isOpened);
    }

    public boolean isFinish() {
        return "1".equals(isFinish);
    }

    public String getIsOpened() {
        return isOpened;
    }

    /**
     * Writes "1" or "0", so isOpened() and getIsOpened() stay consistent with the string encoding
     * used for incoming data.
     */
    public void setOpened(boolean is) {
        isOpened = is ? "1" : "0";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getSendSex() {
        return sendSex;
    }

    public void setSendSex(String sendSex) {
        this.sendSex = sendSex;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTqbean() {
        return tqbean;
    }

    public void setTqbean(String tqbean) {
        this.tqbean = tqbean;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    @Override
    public void doExtra(IResponseInfo responseInfo) {
        if (!StringUtils.isEmpty(icon) && !icon.contains("http")) {
            setIcon(ImageUrlUtils.toFullUrl(icon, CdnConfigHelper.getInstance().getImageHost()));
        }
    }
}
