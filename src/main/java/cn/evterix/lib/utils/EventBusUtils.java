package cn.evterix.lib.utils;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus (EventBus 2: subscribers have onEvent/onEventMainThread methods).
 */
public final class EventBusUtils {
    private EventBusUtils() {
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /** Registers once; a second call for the same subscriber does nothing. */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
