/*
 * Base class for live-room message events, holding sender display data that subclasses share:
 * role, title and activity title with their looked-up beans, name color, family info and a VIP
 * bubble flag. Setting a title string resolves its bean through LiveTitleHelper, so the string and
 * the bean stay paired. Subclasses pass a wealth level to setVipBubble, which derives the VIP flag
 * from it.
 */
package com.veltavio.zenraren.common.event.live;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.bean.live.LiveTitleInfo;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;
import com.veltavio.zenraren.common.live4chat.helper.LiveTitleHelper;

public class EventMsgBase {
    public String tag; //拓展字段方便绑定tag 用于tabFragment轮询消息

    /**
     * This default applies to any message whose role is never set.
     */
    protected String roleType = "3"; //该消息发送者的角色类型(1:房主|2:临时管理|3:非管理员)
    protected String title; //头衔
    protected String activityTitle; //活动头衔
    protected String nameColor ;//名字展示颜色
    private LiveTitleInfo.LiveTitleItemBean titleBean; //头衔实体
    private LiveTitleInfo.LiveActivityTitleBean activityTitleBean; //头衔实体

    private boolean isVipBubble; //是否需要展示 VIP气泡
    private String familyIcon;//家族icon
    private String familyName;//家族名称
    //vip 气泡展示策略
    //当前等级小于等于消息等级时 气泡展示 vip 样式
    protected void setVipBubble(String wealthLevelStr) {
        // A null or empty level gives false. Otherwise the text is parsed as an int, and the flag
        // is true when the current VIP level is at or below it. For example, a current level of 3
        // with "5" gives true, and a current level of 6 gives false. Non-numeric text throws
        // NumberFormatException.
        isVipBubble = !StringUtils.isEmpty(wealthLevelStr) && Live4ChatHelper.getCurrentVipLevel() <= Integer.parseInt(wealthLevelStr);
    }

    public boolean isVipBubble() {
        return isVipBubble;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Looks up the matching bean at once, so getTitleBean reflects this title. A later direct
        // setTitleBean call breaks that pairing.
        setTitleBean(LiveTitleHelper.getInstance().getTitleBean(title));
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
        // Does the same lookup for the activity title through the shared LiveTitleHelper instance.
        setActivityTitleBean(LiveTitleHelper.getInstance().getActivityTitleBean(activityTitle));
    }

    public LiveTitleInfo.LiveTitleItemBean getTitleBean() {
        return titleBean;
    }

    public void setTitleBean(LiveTitleInfo.LiveTitleItemBean titleBean) {
        this.titleBean = titleBean;
    }

    public LiveTitleInfo.LiveActivityTitleBean getActivityTitleBean() {
        return activityTitleBean;
    }

    public void setActivityTitleBean(LiveTitleInfo.LiveActivityTitleBean activityTitleBean) {
        this.activityTitleBean = activityTitleBean;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getFamilyIcon() {
        return familyIcon;
    }

    public void setFamilyIcon(String familyIcon) {
        this.familyIcon = familyIcon;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
