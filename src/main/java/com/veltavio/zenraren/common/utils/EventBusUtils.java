package com.veltavio.zenraren.common.utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * The old stack's event bus: EventBus 2's default bus (subscribers declare onEvent* methods).
 */
public final class EventBusUtils {

    private EventBusUtils() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Registers once. A subscriber without any onEvent method (a base screen that only some
     * subclasses give handlers) is left out instead of failing.
     */
    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) return;
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            // no onEvent methods: nothing to deliver to it
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postEvent(Object event) {
        post(event);
    }
}
