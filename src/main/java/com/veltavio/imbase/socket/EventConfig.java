/*
 * Base for a config that maps event names to parser classes. The constructor calls the abstract
 * registerEvents to fill the map, so a subclass override runs before that subclass's own field
 * initializers and must not depend on them.
 */
package com.veltavio.imbase.socket;

import android.support.annotation.NonNull;

import java.util.HashMap;

public abstract class EventConfig {
    private HashMap<String, Class<? extends ResponseParser<?>>> events = new HashMap<>();

    public EventConfig() {
        registerEvents(events);
    }

    public abstract void registerEvents(@NonNull HashMap<String, Class<? extends ResponseParser<?>>> events);

    @NonNull
    public abstract String getNamespace();

    @NonNull
    public abstract String getEventName();

    public HashMap<String, Class<? extends ResponseParser<?>>> getEvents() {
        return events;
    }
}
