/*
 * Groups two lists of titles. Entries in each list are held by a nested static class with the same
 * three string fields: id, name and icon. The outer class stores and returns the list references
 * it is given without copying them, so a caller who changes a list changes what this object
 * returns. An unset list reads as null, not as an empty list.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * The titles a live room user can wear: the ordinary titles and the activity titles, each with
 * its icon.
 */
public class LiveTitleInfo implements Serializable {

    private List<LiveTitleItemBean> titles;
    private List<LiveActivityTitleBean> activityTitles;

    public List<LiveTitleItemBean> getTitles() {
        return titles;
    }

    public void setTitles(List<LiveTitleItemBean> titles) {
        this.titles = titles;
    }

    public List<LiveActivityTitleBean> getActivityTitles() {
        return activityTitles;
    }

    public void setActivityTitles(List<LiveActivityTitleBean> activityTitles) {
        this.activityTitles = activityTitles;
    }

    /** An ordinary title. */
    public static class LiveTitleItemBean implements Serializable {
        /**
         * Because the class is static, entries hold no reference to an outer LiveTitleInfo, so
         * each can be built and serialized on its own.
         */
        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
    }

    /** A title won in an activity. */
    public static class LiveActivityTitleBean implements Serializable {
        /**
         * Has the same three fields as the ordinary title but is a separate class, so entries of
         * the two lists can't be mixed without converting.
         */
        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
    }
}
