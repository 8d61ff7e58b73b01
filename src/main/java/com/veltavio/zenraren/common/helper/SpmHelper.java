package com.veltavio.zenraren.common.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Session state shared between screens: the tracking code (spm) sent with requests, the rooms the
 * user is in (and whether as host), the bean balance last seen, and the follow tab's red dot.
 */
public class SpmHelper {

    private static final SpmHelper INSTANCE = new SpmHelper();

    /** Room id to "the user hosts it". */
    private final Map<String, Boolean> rooms = new HashMap<>();
    private String spm = "";
    private String builderUrl = "";
    private long tqcoinBalance;
    private boolean voiceRoom;
    /** The follow tab may show its dot until the user looks at that tab. */
    private boolean showFollowRedDot = true;
    private boolean needRefresh;

    public static SpmHelper getInstance() {
        return INSTANCE;
    }

    public String getSpm() {
        return spm;
    }

    public String getBuilderUrl() {
        return builderUrl;
    }

    public long getTqcoinBalance() {
        return tqcoinBalance;
    }

    public void setTqcoinBalance(long balance) {
        this.tqcoinBalance = balance;
    }

    public synchronized boolean isInChatRoom() {
        return !rooms.isEmpty();
    }

    public synchronized boolean isChatRoomHost() {
        return rooms.containsValue(Boolean.TRUE);
    }

    public synchronized boolean isInVoiceRoom() {
        return voiceRoom && isInChatRoom();
    }

    public synchronized boolean isVoiceRoomHost() {
        return voiceRoom && isChatRoomHost();
    }

    /** The user is in the voice room, as its host or not. */
    public synchronized void addRoom(String roomId, boolean host) {
        rooms.put(roomId, host);
        voiceRoom = true;
    }

    /** The user left the room. */
    public synchronized void removeRoom(String roomId) {
        rooms.remove(roomId);
        if (rooms.isEmpty()) voiceRoom = false;
    }

    public boolean isShowFollowRedDot() {
        return showFollowRedDot;
    }

    public void setShowFollowRedDot(boolean show) {
        this.showFollowRedDot = show;
    }


    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
