/*
 * Carries either a host status snapshot or two control flags, depending on which constructor built
 * it; the other part stays null or false.
 */
package com.veltavio.zenraren.common.event.call;

public class EventCallHostOnline {
    CallHostOnlineStatusInfo info;
    boolean hideOnlineView;
    boolean stopService;

    /**
     * Both flags stay false when this constructor is used.
     */
    public EventCallHostOnline(CallHostOnlineStatusInfo info) {
        this.info = info;
    }

    /**
     * Leaves info null, so receivers must check getInfo() before reading its fields.
     */
    public EventCallHostOnline(boolean hideOnlineView, boolean stopService) {
        this.hideOnlineView = hideOnlineView;
        this.stopService = stopService;
    }

    public boolean isHideOnlineView() {
        return hideOnlineView;
    }

    public void setHideOnlineView(boolean hideOnlineView) {
        this.hideOnlineView = hideOnlineView;
    }

    public boolean isStopService() {
        return stopService;
    }

    public void setStopService(boolean stopService) {
        this.stopService = stopService;
    }

    public CallHostOnlineStatusInfo getInfo() {
        return info;
    }

    public void setInfo(CallHostOnlineStatusInfo info) {
        this.info = info;
    }
}
