/*
 * Records whether the connection is mobile and whether the network is connected, both given to the
 * constructor and changeable through setters.
 */
package com.veltavio.zenraren.live.model.event;

public class EventNetChangeInfo {
    private boolean isMobile;
    private boolean isNetworkConnected;

    public EventNetChangeInfo(boolean isMobile, boolean isNetworkConnected) {
        this.isMobile = isMobile;
        this.isNetworkConnected = isNetworkConnected;
    }

    public boolean isMobile() {
        return isMobile;
    }

    /**
     * Writes the same isMobile field that isMobile() reads back.
     */
    public void setIsWifiChangeToMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public boolean isNetworkConnected() {
        return isNetworkConnected;
    }

    public void setIsNetworkConnected(boolean isNetworkConnected) {
        this.isNetworkConnected = isNetworkConnected;
    }
}
