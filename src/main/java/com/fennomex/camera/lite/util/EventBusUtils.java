/*
 * Defines a generic event, an int type plus an optional payload, and a helper that registers a
 * subscriber with the default EventBus at most once.
 */
package com.fennomex.camera.lite.util;

import org.greenrobot.eventbus.EventBus;

public final class EventBusUtils {

    public interface EventMarker {
    }

    public static final class Event<T> {
        public int type;
        public T data;

        public Event(int type) {
            this(type, null);
        }

        public Event(int type, T data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Despite the name, this only registers the marker as a subscriber, and only when it is not
     * already registered, since EventBus rejects a second registration.
     */
    public static void postEventIfAbsent(EventMarker eventMarker) {
        if (!EventBus.getDefault().isRegistered(eventMarker)) {
            EventBus.getDefault().register(eventMarker);
        }
    }
}
