/*
 * Reports the room's progress as strings: the current level, the value reached and the value
 * needed, plus a cover and a related link.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * How far the room is towards its next red packet.
 */
public class EventMsgRedPacketStateInfo extends EventMsgBase {

    private String level;
    /**
     * Kept as text like neededValue, so a reader that compares them must parse both first; for
     * example, "30" against "100" gives 0.3.
     */
    private String curValue;
    private String neededValue;
    private String cover;
    private String relationUrl;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCurValue() {
        return curValue;
    }

    public void setCurValue(String curValue) {
        this.curValue = curValue;
    }

    public String getNeededValue() {
        return neededValue;
    }

    public void setNeededValue(String neededValue) {
        this.neededValue = neededValue;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getRelationUrl() {
        return relationUrl;
    }

    public void setRelationUrl(String relationUrl) {
        this.relationUrl = relationUrl;
    }
}
