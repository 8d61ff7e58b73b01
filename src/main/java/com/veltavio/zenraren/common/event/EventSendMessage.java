/*
 * Carries call invitations keyed by string, together with a price, both held by reference exactly
 * as passed.
 */
package com.veltavio.zenraren.common.event;

import com.veltavio.zenraren.common.bean.call.CallInvitationInfo;

import java.util.HashMap;

public class EventSendMessage {

    /**
     * Package-private, so code in this package can read it without the getter; the map is not
     * copied, so later changes by the sender are visible to receivers.
     */
    HashMap<String, CallInvitationInfo> invitationSet;

    String price;

    public EventSendMessage(HashMap<String, CallInvitationInfo> invitationSet, String price) {
        this.invitationSet = invitationSet;
        this.price = price;
    }

    public HashMap<String, CallInvitationInfo> getInvitationSet() {
        return invitationSet;
    }

    public void setInvitationSet(HashMap<String, CallInvitationInfo> invitationSet) {
        this.invitationSet = invitationSet;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
