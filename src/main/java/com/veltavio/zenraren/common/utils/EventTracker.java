package com.veltavio.zenraren.common.utils;

import com.veltavio.zenraren.common.helper.AnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a named tracking event with its fields and hands it to the analytics queue.
 */
public final class EventTracker {

    private final String name;
    private final JSONObject fields = new JSONObject();
    private final StringBuilder message = new StringBuilder();

    private EventTracker(String name) {
        this.name = name;
    }

    public static EventTracker create(String name) {
        return new EventTracker(name);
    }

    public static EventTracker createEvent(String name) {
        return create(name);
    }

    public static EventTracker event(String name) {
        return create(name);
    }

    public static EventTracker newEvent(String name) {
        return create(name);
    }

    public static EventTracker with(String name) {
        return create(name);
    }

    /** Tracking is on in every build. */
    public static boolean isEnabled() {
        return true;
    }

    /** A start of the app. */
    public static void trackLaunch() {
        create("launch").send();
    }

    /** A log the user chose to report. */
    public static void reportLog(String log) {
        create("log_report").message(log).send();
    }

    public EventTracker put(String key, String value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            // a null key is left out
        }
        return this;
    }

    public EventTracker append(String text) {
        message.append(text);
        return this;
    }

    public EventTracker message(String text) {
        return append(text);
    }

    /** Queues the event. */
    public void send() {
        if (message.length() > 0) put("message", message.toString());
        AnalyticsHelper.record(name + " " + fields);
    }

    public void report() {
        send();
    }

    public void commit() {
        send();
    }

    public void track() {
        send();
    }
}
