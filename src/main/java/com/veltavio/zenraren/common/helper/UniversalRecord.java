package com.veltavio.zenraren.common.helper;

/**
 * What the screen of a room records for tracking: whether recording is on, the page and whether
 * the user owns the room.
 */
public class UniversalRecord {

    private static final UniversalRecord INSTANCE = new UniversalRecord();

    private boolean enabled;
    private String pageId = "";
    private boolean roomOwner;

    public static UniversalRecord getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId == null ? "" : pageId;
    }

    public void setRoomOwner(boolean roomOwner) {
        this.roomOwner = roomOwner;
    }

}
