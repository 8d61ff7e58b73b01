/*
 * Keeps a parameter map and, on send, creates a "notification_click" EventTracker event, copies
 * every entry into it and sends it. The map is held by reference, so entries changed before send
 * are the ones reported.
 */
package com.veltavio.zenraren.common.utils;

import java.util.Map;

/**
 * Reports a tap on a notification with the notification's parameters.
 */
public final class StatReporter {

    private final Map<String, String> params;

    private StatReporter(Map<String, String> params) {
        this.params = params;
    }

    public static StatReporter build(Map<String, String> params) {
        return new StatReporter(params);
    }

    public void send() {
        EventTracker tracker = EventTracker.create("notification_click");
        // A null map still sends the event, without any parameters.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) tracker.put(e.getKey(), e.getValue());
        }
        tracker.send();
    }
}
