/*
 * Carries an action string and a LiveAgoraAcceptBean, together with a live type fixed in the
 * constructor. The constants name the three action values and the two live types, and isH2a
 * compares liveType with "h2a".
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.live.model.LiveAgoraAcceptBean;

public class EventMsgAgoraMeeting {

    public static final String INVITE = "invite";
    public static final String CANCEL = "cancel";
    public static final String ACCEPT = "accept";

    public static final String LIVE_TYPE_H2A = "h2a";
    public static final String LIVE_TYPE_H2H = "h2h";

    private String action;
    private LiveAgoraAcceptBean info;

    /**
     * The only constructor overwrites this initial value and there is no setter, so passing null
     * makes isH2a false instead of falling back to "h2a".
     */
    private String liveType = LIVE_TYPE_H2A;

    public EventMsgAgoraMeeting(String liveType){
        this.liveType = liveType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public LiveAgoraAcceptBean getInfo() {
        return info;
    }

    public void setInfo(LiveAgoraAcceptBean info) {
        this.info = info;
    }

    public boolean isH2a(){
        return LIVE_TYPE_H2A.equals(liveType);
    }
}
