/*
 * A snapshot of an audio chat room: online count text, users with and without a microphone, the
 * number of microphones still free, and a room status code. Each field stays null or 0 until its
 * setter is called.
 */
package com.veltavio.zenraren.common.event.call;

import com.veltavio.zenraren.common.bean.call.ChatRoomOnlineInfo;

import java.util.List;

public class EventAudioRoomDetailInfo {
    private String onlines;
    /**
     * Can be null if the sender never set it, so check before iterating; the same holds for
     * noMicrophoneList.
     */
    private List<ChatRoomOnlineInfo> haveMicrophoneList;
    private List<ChatRoomOnlineInfo> noMicrophoneList;
    /**
     * Stays 0 when unset, which a receiver cannot tell apart from having no free microphones.
     */
    private int remainMicrophoneCount;

    /**
     * Holds one of the ROOM_STATUS_ strings; because these are Strings, compare them with equals,
     * not ==.
     */
    private String roomStatus;
    public static final String ROOM_STATUS_NORMAL = "1";
    public static final String ROOM_STATUS_STOP = "2";
    public static final String ROOM_STATUS_FORBID = "3";
    public static final String ROOM_STATUS_LEAVE = "4";

    public String getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getOnlines() {
        return onlines;
    }

    public void setOnlines(String onlines) {
        this.onlines = onlines;
    }

    public List<ChatRoomOnlineInfo> getHaveMicrophoneList() {
        return haveMicrophoneList;
    }

    public void setHaveMicrophoneList(List<ChatRoomOnlineInfo> haveMicrophoneList) {
        this.haveMicrophoneList = haveMicrophoneList;
    }

    public List<ChatRoomOnlineInfo> getNoMicrophoneList() {
        return noMicrophoneList;
    }

    public void setNoMicrophoneList(List<ChatRoomOnlineInfo> noMicrophoneList) {
        this.noMicrophoneList = noMicrophoneList;
    }

    public int getRemainMicrophoneCount() {
        return remainMicrophoneCount;
    }

    public void setRemainMicrophoneCount(int remainMicrophoneCount) {
        this.remainMicrophoneCount = remainMicrophoneCount;
    }


}
