/*
 * Carries the account a manager change concerns and whether it was a set or a cancel, with the
 * action held as a plain string compared by value.
 */
package com.veltavio.zenraren.live.model.event;

/** A manager was set ("set") or removed ("cancel") in the room. */
public class EventLiveManage {

    private String action;
    private String uuid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * This constructor leaves both fields null until the setters fill them.
     */
    public EventLiveManage() {
    }

    public EventLiveManage(String action, String uuid) {
        this.action = action;
        this.uuid = uuid;
    }

}
