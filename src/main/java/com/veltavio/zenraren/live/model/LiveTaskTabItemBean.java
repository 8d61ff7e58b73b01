/*
 * Describes one tab of the task list decoded from JSON, with only plain accessors. Being
 * Serializable, a tab can be passed through Java serialization.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** A tab of the task list: type "1" tasks, "2" exchanges; reward counts the awards waiting. */
public class LiveTaskTabItemBean implements java.io.Serializable {

    /**
     * type is a string, so checks against the tab codes must use equals, as in "1".equals(type).
     */
    private String type;
    private String module;
    private String title;
    private String description;
    @SerializedName("valid_time")
    private String validTime;
    /**
     * reward is an int, so a missing key gives 0, the same as no awards waiting.
     */
    private int reward;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

}
