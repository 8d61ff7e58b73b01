/*
 * A follow notification event with the follower's account, nickname and wealth level, deriving the
 * level icon when the level is set. Unlike the chat events, it never derives the VIP bubble flag.
 */
package com.veltavio.zenraren.common.event.live;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;

public class EventMsgFollowed extends EventMsgBase {
    private String accountUuid;
    private String nickName;
    private String wealthLevel = "0";
    private String wealthLevelIcon;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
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
        // Null or empty levels are stored as "0", so the icon lookup always gets a value.
        if(StringUtils.isEmpty(wealthLevel)){
            wealthLevel = "0";
        }
        this.wealthLevel = wealthLevel;
        // This setter does not call setVipBubble, so it leaves the inherited VIP flag unchanged.
        setWealthLevelIcon(Live4ChatHelper.getWealthLevelIcon(wealthLevel));
    }

    public String getWealthLevelIcon() {
        return wealthLevelIcon;
    }

    public void setWealthLevelIcon(String wealthLevelIcon) {
        this.wealthLevelIcon = wealthLevelIcon;
    }

    @Override
    public String toString() {
        return "EventMsgFollowed{" +
                "accountUuid='" + accountUuid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", wealthLevel='" + wealthLevel + '\'' +
                "}, wealthLevelIcon='" + wealthLevelIcon + '\'';
    }
}
