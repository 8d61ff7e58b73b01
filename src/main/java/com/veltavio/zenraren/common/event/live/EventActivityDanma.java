/*
 * A broadcast event for an activity danma. It adds a title and an icon string to the inherited
 * world-broadcast data and marks itself as not a top world broadcast when it is built.
 */
package com.veltavio.zenraren.common.event.live;

public class EventActivityDanma extends EventWorldBroadCast {
    private String danmaTitle;
    private String danmaIcon;

    public EventActivityDanma() {
        // Clears the inherited top-broadcast flag, so each new instance starts as a non-top
        // broadcast.
        isTopWorldBroadcast = false;
    }

    public String getDanmaTitle() {
        return danmaTitle;
    }

    public void setDanmaTitle(String danmaTitle) {
        this.danmaTitle = danmaTitle;
    }

    public String getDanmaIcon() {
        return danmaIcon;
    }

    public void setDanmaIcon(String danmaIcon) {
        this.danmaIcon = danmaIcon;
    }

    @Override
    public String toString() {
        // Reports only the two fields declared here, not the inherited broadcast state.
        return "EventActivityDanma{" +
                "danmaTitle='" + danmaTitle + '\'' +
                ", danmaIcon='" + danmaIcon + '\'' +
                '}';
    }
}
