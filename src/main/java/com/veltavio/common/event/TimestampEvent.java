/*
 * Pairs a long timestamp with a boolean flag. Both are set only in the constructor and read
 * through getters, with no setters.
 */
package com.veltavio.common.event;

public class TimestampEvent {

    long timestamp;

    boolean flag;

    public TimestampEvent(long timestamp, boolean flag) {
        this.timestamp = timestamp;
        this.flag = flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isFlag() {
        return flag;
    }
}
