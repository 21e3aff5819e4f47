// Stand-in for com.google.firebase:firebase-components' com.google.firebase.events.Event (Firebase is not served).
package com.google.firebase.events;

/** An event of a type, carrying a payload. */
public class Event<T> {
    private final Class<T> type;
    private final T payload;

    public Event(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public Class<T> getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }
}
