// Stand-in for com.google.firebase:firebase-components' com.google.firebase.events.EventHandler (Firebase is not served).
package com.google.firebase.events;

/** Handles the events it subscribed to. */
public interface EventHandler<T> {
    void handle(Event<T> event);
}
