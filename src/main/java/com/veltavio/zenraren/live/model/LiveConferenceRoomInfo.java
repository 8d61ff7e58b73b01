/*
 * Stores a conference room's name, host uuid, status and token as strings under snake-case fields.
 * With no annotations, the fields bind by their own names under Gson's default naming, while the
 * accessors expose camel-case names.
 */
package com.veltavio.zenraren.live.model;

public class LiveConferenceRoomInfo {

    private String room_name;
    private String host_uuid;
    private String room_status;
    private String token;

    public String getHostUuid() {
        return host_uuid;
    }

    public void setHostUuid(String host_uuid) {
        this.host_uuid = host_uuid;
    }

    public String getRoomName() {
        return room_name;
    }

    public void setRoomName(String room_name) {
        this.room_name = room_name;
    }

    public String getRoomStatus() {
        return room_status;
    }

    public void setRoomStatus(String room_status) {
        this.room_status = room_status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
