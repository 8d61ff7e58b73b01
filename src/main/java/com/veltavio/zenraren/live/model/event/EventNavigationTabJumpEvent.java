/*
 * Pairs a navigation tab identifier with a child index inside that tab; both are set in the
 * constructor and can be changed later.
 */
package com.veltavio.zenraren.live.model.event;

/**
 * 导航Tab跳转事件
 */

public class EventNavigationTabJumpEvent {
    private String tabId;
    private int childIndex;
    /**
     * Neither argument is checked, so a null tabId or a negative childIndex is stored as given.
     */
    public EventNavigationTabJumpEvent(String tabId, int childIndex) {
        this.tabId = tabId;
        this.childIndex = childIndex;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }
}
