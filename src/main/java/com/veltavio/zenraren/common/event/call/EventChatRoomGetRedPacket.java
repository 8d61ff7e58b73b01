/*
 * Names, by account uuid, who got a red packet in a chat room; the value is passed through
 * unchecked.
 */
package com.veltavio.zenraren.common.event.call;

public class EventChatRoomGetRedPacket {
    private String account_uuid;

    public EventChatRoomGetRedPacket(String account_uuid) {
        this.account_uuid = account_uuid;
    }

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
    }
}
