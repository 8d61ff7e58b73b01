/*
 * A message event carrying sender content, account, nickname, avatar, wealth level with its icon,
 * and bubble URL over the base message data. It matches EventMsgChat field for field, plus an
 * avatar. Setting the wealth level normalises it and derives both the level icon and the VIP
 * bubble flag.
 */
package com.veltavio.zenraren.common.event.live;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;

public class EventMsgDan extends EventMsgBase {
    private String msgContent;
    private String accountUuid;
    private String nickName;
    private String avatar;
    /**
     * The initial "0" never passes through the icon or VIP logic, so those stay unset until
     * setWealthLevel is called.
     */
    private String wealthLevel = "0";
    private String wealthLevelIcon;
    private String bubbleUrl;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(String wealthLevel) {
        // Null or empty input is replaced with "0". For example, "" stores "0" and looks up the
        // icon for "0".
        if(StringUtils.isEmpty(wealthLevel)){
            wealthLevel = "0";
        }
        this.wealthLevel = wealthLevel;
        // The icon is set before setVipBubble parses the level, so a non-numeric level leaves the
        // icon updated when the parse throws.
        setWealthLevelIcon(Live4ChatHelper.getWealthLevelIcon(wealthLevel));
        setVipBubble(wealthLevel);
    }

    public String getWealthLevelIcon() {
        return wealthLevelIcon;
    }

    public void setWealthLevelIcon(String wealthLevelIcon) {
        this.wealthLevelIcon = wealthLevelIcon;
    }

    public String getBubbleUrl() {
        return bubbleUrl;
    }

    public void setBubbleUrl(String bubbleUrl) {
        this.bubbleUrl = bubbleUrl;
    }

    @Override
    public String toString() {
        // Prints the avatar but not bubbleUrl, and closes the brace before wealthLevelIcon.
        return "EventMsgDan{" +
                "msgContent='" + msgContent + '\'' +
                ", accountUuid='" + accountUuid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", wealthLevel='" + wealthLevel + '\'' +
                ", roleType='" + roleType + '\'' +
                ", title='" + title + '\'' +
                ", nameColor='" + nameColor + '\'' +
                "}, wealthLevelIcon='" + wealthLevelIcon + '\'';
    }
}
