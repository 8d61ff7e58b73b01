/*
 * Wealth level-up message that keeps wealthLevel and wealthLevelSmallIcon in step: setWealthLevel
 * normalises the level, then asks Live4ChatHelper for the matching icon. The constructor starts
 * the level at "0", but the icon stays null until setWealthLevel is called.
 */
package com.veltavio.zenraren.common.event.live;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;

public class EventMsgWealthLevelUp extends EventMsgBase {
	private String accountUuid;
    private String wealthLevel;
    private String count;
    private String descName;
    private String wealthLevelSmallIcon;

    public EventMsgWealthLevelUp() {
        wealthLevel = "0";
    }

	public String getAccountUuid() {
		return accountUuid;
	}
	
	public void setAccountUuid(String accountUuid) {
		this.accountUuid = accountUuid;
	}

    public String getWealthLevel() {
        return wealthLevel;
    }

    /**
     * Null or empty input becomes "0" before it is stored, and the icon is looked up with that
     * normalised value. For example, setWealthLevel("") stores "0" and the icon for "0". Calling
     * setWealthLevelSmallIcon afterwards replaces the derived icon.
     */
    public void setWealthLevel(String wealthLevel) {
        if (StringUtils.isEmpty(wealthLevel)) {
            wealthLevel = "0";
        }
        this.wealthLevel = wealthLevel;
        this.setWealthLevelSmallIcon(Live4ChatHelper.getWealthLevelIcon(wealthLevel));
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDescName() {
        return descName;
    }

    public void setDescName(String descName) {
        this.descName = descName;
    }

    public String getWealthLevelSmallIcon() {
        return wealthLevelSmallIcon;
    }

    public void setWealthLevelSmallIcon(String wealthLevelSmallIcon) {
        this.wealthLevelSmallIcon = wealthLevelSmallIcon;
    }

    @Override
    public String toString() {
        return "EventMsgWealthLevelUp{" +
                "accountUuid='" + accountUuid + '\'' +
                ", wealthLevel='" + wealthLevel + '\'' +
                ", count='" + count + '\'' +
                ", descName='" + descName + '\'' +
                '}';
    }
}
