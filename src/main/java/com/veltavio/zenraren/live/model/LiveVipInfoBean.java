/*
 * Decodes the whole VIP page payload from JSON into one root object with three nested types.
 * LiveVipMyInfoBean holds the viewer's own state, LiveLevelUpBagItemBean serves both the level-up
 * and the weekly bag lists, and LiveSpecialExtraItemBean holds the privilege rows.
 * LiveSpecialExtraItemBean also has fields for myInfo and both bag lists, so a single row type can
 * carry the data of every row kind in that list. The only logic is isGet, which turns the string
 * is_get into a boolean.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The VIP page: my level, the privileges, the level-up bags and the weekly bag. The three first rows of specialExtraList are added by the page (itemType 1, 2, 3). */
public class LiveVipInfoBean {

    /**
     * myInfo is null when my_info is absent, and the viewer's level, exp and weekly-bag state all
     * sit behind it.
     */
    @SerializedName("my_info")
    private LiveVipMyInfoBean myInfo;
    /**
     * level_list appears both here and inside my_info and is decoded into two separate lists;
     * nothing links or syncs them.
     */
    @SerializedName("level_list")
    private List<String> levelList;
    /**
     * As decoded, this holds only the payload's rows and is null if the key is absent, so code
     * adding rows to it needs a list first.
     */
    @SerializedName("special_extra_list")
    private List<LiveSpecialExtraItemBean> specialExtraList;
    /**
     * levelUpBagList and weekNormalBagList share the item type LiveLevelUpBagItemBean, so a weekly
     * bag also has a level and an isGet state.
     */
    @SerializedName("level_up_bag_list")
    private List<LiveLevelUpBagItemBean> levelUpBagList;
    /**
     * The rules texts are plain strings kept beside their bag lists; nothing here formats them.
     */
    @SerializedName("level_up_rules")
    private String levelUpRules;
    @SerializedName("week_normal_bag_list")
    private List<LiveLevelUpBagItemBean> weekNormalBagList;
    @SerializedName("week_normal_rules")
    private String weekNormalRules;

    public LiveVipMyInfoBean getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(LiveVipMyInfoBean myInfo) {
        this.myInfo = myInfo;
    }

    public List<String> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<String> levelList) {
        this.levelList = levelList;
    }

    public List<LiveSpecialExtraItemBean> getSpecialExtraList() {
        return specialExtraList;
    }

    public void setSpecialExtraList(List<LiveSpecialExtraItemBean> specialExtraList) {
        this.specialExtraList = specialExtraList;
    }

    public List<LiveLevelUpBagItemBean> getLevelUpBagList() {
        return levelUpBagList;
    }

    public void setLevelUpBagList(List<LiveLevelUpBagItemBean> levelUpBagList) {
        this.levelUpBagList = levelUpBagList;
    }

    public String getLevelUpRules() {
        return levelUpRules;
    }

    public void setLevelUpRules(String levelUpRules) {
        this.levelUpRules = levelUpRules;
    }

    public List<LiveLevelUpBagItemBean> getWeekNormalBagList() {
        return weekNormalBagList;
    }

    public void setWeekNormalBagList(List<LiveLevelUpBagItemBean> weekNormalBagList) {
        this.weekNormalBagList = weekNormalBagList;
    }

    public String getWeekNormalRules() {
        return weekNormalRules;
    }

    public void setWeekNormalRules(String weekNormalRules) {
        this.weekNormalRules = weekNormalRules;
    }

    /**
     * The viewer's VIP state: level and nextLevel are ints that default to 0, while leftExp stays
     * a raw string.
     */
    public static class LiveVipMyInfoBean {
        private String avatar;
        private int level;
        @SerializedName("next_level")
        private int nextLevel;
        @SerializedName("left_exp")
        private String leftExp;
        /**
         * levelIsMax comes from level_is_max alone and is not computed from level or nextLevel
         * here.
         */
        @SerializedName("level_is_max")
        private boolean levelIsMax;
        /**
         * Because the field is named getWeekBag, its accessors are isGetWeekBag and setGetWeekBag;
         * the JSON key is get_week_bag.
         */
        @SerializedName("get_week_bag")
        private boolean getWeekBag;
        @SerializedName("level_list")
        private List<String> levelList;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getNextLevel() {
            return nextLevel;
        }

        public void setNextLevel(int nextLevel) {
            this.nextLevel = nextLevel;
        }

        public String getLeftExp() {
            return leftExp;
        }

        public void setLeftExp(String leftExp) {
            this.leftExp = leftExp;
        }

        public boolean isLevelIsMax() {
            return levelIsMax;
        }

        public void setLevelIsMax(boolean levelIsMax) {
            this.levelIsMax = levelIsMax;
        }

        public boolean isGetWeekBag() {
            return getWeekBag;
        }

        public void setGetWeekBag(boolean getWeekBag) {
            this.getWeekBag = getWeekBag;
        }

        public List<String> getLevelList() {
            return levelList;
        }

        public void setLevelList(List<String> levelList) {
            this.levelList = levelList;
        }
    }

    /**
     * One bag entry used in both the level-up and the weekly lists. level is a string here, unlike
     * LiveVipMyInfoBean's int level, so compare only after parsing.
     */
    public static class LiveLevelUpBagItemBean {
        private String level;
        private String name;
        private String icon;
        private String description;
        /**
         * is_get is kept as a string and exposed only through isGet; no getter returns the raw
         * value.
         */
        @SerializedName("is_get")
        private String isGet;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /** "1" once the bag was taken */
        public boolean isGet() {
            // Calling equals on the constant means a null isGet, as when the key is absent, gives
            // false, and so do "0" and "true"; only exactly "1" gives true.
            return "1".equals(isGet);
        }

        public void setIsGet(String isGet) {
            this.isGet = isGet;
        }
    }

    /**
     * A row of the privilege list. Decoded rows fill title, icon, description and unlockLevel,
     * while myInfo, the two bag lists and isGetWeekBag leave room for the data of the page-added
     * rows.
     */
    public static class LiveSpecialExtraItemBean {
        private String title;
        private String icon;
        private String description;
        /**
         * unlockLevel is a string, so compare it with LiveVipMyInfoBean's int level only after
         * parsing.
         */
        @SerializedName("unlock_level")
        private String unlockLevel;
        /**
         * itemType comes from item_type, and a row without that key reads as 0, none of the values
         * 1, 2 or 3.
         */
        @SerializedName("item_type")
        private int itemType;
        /**
         * Nothing here links these to the root's myInfo and bag lists; each is null unless its key
         * is present or a setter fills it.
         */
        @SerializedName("my_info")
        private LiveVipMyInfoBean myInfo;
        @SerializedName("level_up_bag_list")
        private List<LiveLevelUpBagItemBean> levelUpBagList;
        @SerializedName("week_normal_bag_list")
        private List<LiveLevelUpBagItemBean> weekNormalBagList;
        /**
         * Decoded from is_get_week_bag and separate from LiveVipMyInfoBean's getWeekBag; nothing
         * copies one into the other.
         */
        @SerializedName("is_get_week_bag")
        private boolean isGetWeekBag;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUnlockLevel() {
            return unlockLevel;
        }

        public void setUnlockLevel(String unlockLevel) {
            this.unlockLevel = unlockLevel;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public LiveVipMyInfoBean getMyInfo() {
            return myInfo;
        }

        public void setMyInfo(LiveVipMyInfoBean myInfo) {
            this.myInfo = myInfo;
        }

        public List<LiveLevelUpBagItemBean> getLevelUpBagList() {
            return levelUpBagList;
        }

        public void setLevelUpBagList(List<LiveLevelUpBagItemBean> levelUpBagList) {
            this.levelUpBagList = levelUpBagList;
        }

        public List<LiveLevelUpBagItemBean> getWeekNormalBagList() {
            return weekNormalBagList;
        }

        public void setWeekNormalBagList(List<LiveLevelUpBagItemBean> weekNormalBagList) {
            this.weekNormalBagList = weekNormalBagList;
        }

        public boolean isGetWeekBag() {
            return isGetWeekBag;
        }

        public void setIsGetWeekBag(boolean isGetWeekBag) {
            this.isGetWeekBag = isGetWeekBag;
        }
    }

}
