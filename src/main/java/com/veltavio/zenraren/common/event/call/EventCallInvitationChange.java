/*
 * Reports a change to one call invitation, together with whether the local user received or sent
 * it.
 */
package com.veltavio.zenraren.common.event.call;

import com.veltavio.zenraren.common.bean.call.CallInvitationInfo;

public class EventCallInvitationChange {
    private CallInvitationInfo info;
    private String invitationType;//receiver 接收   sender 主动

    /**
     * The parameter order puts info first, then the type string, which is stored in
     * invitationType.
     */
    public EventCallInvitationChange(CallInvitationInfo info, String type) {
        this.invitationType = type;
        this.info = info;
    }

    public String getInvitationType() {
        return invitationType;
    }

    public void setInvitationType(String invitationType) {
        this.invitationType = invitationType;
    }

    public CallInvitationInfo getInfo() {
        return info;
    }

    public void setInfo(CallInvitationInfo info) {
        this.info = info;
    }
}
