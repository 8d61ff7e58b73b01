/*
 * World-broadcast message whose content is a template. getTextAfterSplicing fills "%p" with the
 * icon name or two spaces, then fills the first two "%s" with firstName and secondName. The name
 * getters return "" for null, so the splicing needs no null checks. isShowInMsgList decodes the
 * "1"/"0" string flag, and isTopWorldBroadcast starts true and is protected so subclasses can
 * change it.
 */
package com.veltavio.zenraren.common.event.live;

import com.blankj.utilcode.util.StringUtils;

import java.util.regex.Matcher;

public class EventWorldBroadCast extends EventMsgBase {
    private String content;
    private String firstName;
    private String secondName;
    private String icon;
    private String activityType;
    private String iconName;
    private String isShowInMsgList;
    protected boolean isTopWorldBroadcast = true;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFirstName() {
        // Returning "" instead of null means callers, including getTextAfterSplicing, never see a
        // null name.
        return firstName != null ? firstName : "";
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondName() {
        return secondName != null ? secondName : "";
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getIconName() {
        return iconName != null ? iconName : "";
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIsShowInMsgList() {
        return isShowInMsgList;
    }

    /**
     * Only exactly "1" gives true; null, "0" or any other value gives false.
     */
    public boolean isShowInMsgList() {
        return "1".equals(isShowInMsgList);
    }

    /**
     * 1：在消息列表显示
     * 0：不在消息列表显示
     *
     * @param isShowInMsgList 是否在消息列表显示
     */
    public void setIsShowInMsgList(String isShowInMsgList) {
        this.isShowInMsgList = isShowInMsgList;
    }

    public boolean isTopWorldBroadcast() {
        return isTopWorldBroadcast;
    }

    public void setTopWorldBroadcast(boolean topWorldBroadcast) {
        isTopWorldBroadcast = topWorldBroadcast;
    }

    @Override
    public String toString() {
        return "EventWorldBroadCast{" +
                "content='" + content + '\'' +
                ", firstName='" + firstName + '\'' +
                ", secondName='" + secondName + '\'' +
                ", icon='" + icon + '\'' +
                ", activityType='" + activityType + '\'' +
                ", isTopWorldBroadcast=" + isTopWorldBroadcast +
                '}';
    }

    /**
     * Order matters: %p is replaced before the names, so a name containing "%p" stays literal. For
     * example, content "%s gave %p to %s" with firstName "A", secondName "B" and iconName "rose"
     * gives "A gave rose to B"; with isRepPwithBlank true, %p becomes two spaces instead. If
     * firstName is empty its step is skipped, so "B" fills the first %s and the result is "B gave
     * rose to %s". A third %s is never replaced.
     */
    public static String getTextAfterSplicing(EventWorldBroadCast bd, boolean isRepPwithBlank) {
        String currentContent = bd.getContent();
        // Null or empty content is returned unchanged, so the result may be null.
        if (StringUtils.isEmpty(currentContent)) return currentContent;
        /*
         * %s 替换员该位置由firstName1替换，如果再次出现，由SecondName替换，再再出现不在替换，可能源字符串中也有
         */
        if (currentContent.contains("%p")) {
            // 如果传入的替换用的字符串是""，表明只显示图标，bd.getIconName()返回值是""
            currentContent = currentContent.replace("%p", isRepPwithBlank ? "  " : bd.getIconName());
        }

        // replaceFirst takes a regex, but "%s" has no metacharacters, so it matches those two
        // literal characters.
        if (!StringUtils.isEmpty(bd.getFirstName())) {
            // The name is quoted, so "$" or "\" in a name is inserted literally.
            currentContent = currentContent.replaceFirst("%s", Matcher.quoteReplacement(bd.getFirstName()));
        }
        if (!StringUtils.isEmpty(bd.getSecondName())) {
            currentContent = currentContent.replaceFirst("%s", Matcher.quoteReplacement(bd.getSecondName()));
        }
        return currentContent;
    }

    public static String getTextAfterSplicing(EventWorldBroadCast bd) {
        return getTextAfterSplicing(bd, false);
    }
}
