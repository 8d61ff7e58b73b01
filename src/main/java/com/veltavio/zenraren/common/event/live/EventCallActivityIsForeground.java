/*
 * An event that carries one foreground boolean, fixed at construction and read through its only
 * accessor.
 */
package com.veltavio.zenraren.common.event.live;

public class EventCallActivityIsForeground{
    boolean isForeground;
    public EventCallActivityIsForeground(boolean foreground) {
        isForeground = foreground;
    }

    public boolean isForeground() {
        return isForeground;
    }
}
