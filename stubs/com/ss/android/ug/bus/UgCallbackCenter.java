package com.ss.android.ug.bus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the UG SDK's callback bus (not published): {@link #a} registers a callback for the
 * account events (login, bind, logout) the bus hands out with {@link #post}.
 */
public final class UgCallbackCenter {
    /** A callback of the bus: {@code a} gets each event. */
    public interface c<T> {
        void a(T event);
    }

    private static final List<c<Object>> CALLBACKS = new ArrayList<>();

    private UgCallbackCenter() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized void a(Object key, c<?> callback) {
        CALLBACKS.add((c<Object>) callback);
    }

    /** Hands an event to every registered callback; each takes the events of its own kind. */
    public static void post(Object event) {
        List<c<Object>> callbacks;
        synchronized (UgCallbackCenter.class) {
            callbacks = new ArrayList<>(CALLBACKS);
        }
        for (c<Object> callback : callbacks) {
            try {
                callback.a(event);
            } catch (ClassCastException otherKind) {
                // a callback for another kind of event
            }
        }
    }
}
