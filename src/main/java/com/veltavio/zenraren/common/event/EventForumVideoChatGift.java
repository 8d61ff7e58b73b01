/*
 * A mutable record of one sent gift: message text, sender nickname, account uuid and avatar, gift
 * id and name, and a combo count. It is filled through setters after it is built, so any field
 * left unset reads as null.
 */
package com.veltavio.zenraren.common.event;

/**
 * 类描述：礼物面板送礼物了之后用于论坛视频和私聊的信息同步
 */
public class EventForumVideoChatGift {
    private String msgContent;
    private String nickName;
    private String accountUuid;
    private String giftId;
    private String giftName;
    /**
     * Kept as a String; a gift sent without setCombo reports a combo of "1".
     */
    private String combo = "1";
    private String avatar;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
