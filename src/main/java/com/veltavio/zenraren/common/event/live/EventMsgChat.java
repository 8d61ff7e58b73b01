/*
 * A chat message event that adds the sender's content, account, nickname, wealth level with its
 * icon, and bubble URL to the base message data. The wealth-level setter normalises the level and
 * derives both the icon and the VIP bubble flag from it.
 */
package com.veltavio.zenraren.common.event.live;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;

public class EventMsgChat extends EventMsgBase {
    private String msgContent;
    private String accountUuid;
    private String nickName;
    /**
     * Starts as "0", but the icon and the VIP flag are derived only when setWealthLevel runs, so
     * they stay unset until then.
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

    public String getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(String wealthLevel) {
        // Null or empty levels become "0" before storing, so the icon lookup and the int parse in
        // setVipBubble both get a numeric string.
        if(StringUtils.isEmpty(wealthLevel)){
            wealthLevel = "0";
        }
        this.wealthLevel = wealthLevel;
        // Both derived values come from the normalised level. A non-numeric level makes
        // setVipBubble throw after the field and the icon are already set.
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
        // Omits bubbleUrl, the activity title and the family fields, and closes the brace before
        // wealthLevelIcon.
        return "EventMsgChat{" +
                "msgContent='" + msgContent + '\'' +
                ", accountUuid='" + accountUuid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", wealthLevel='" + wealthLevel + '\'' +
                ", roleType='" + roleType + '\'' +
                ", title='" + title + '\'' +
                ", nameColor='" + nameColor + '\'' +
                "}, wealthLevelIcon='" + wealthLevelIcon + '\'';
    }
}
