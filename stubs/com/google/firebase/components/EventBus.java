// Stand-in for com.google.firebase:firebase-components' EventBus (Firebase is not served): only the
// delivery step ComponentTask runs.
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;
import java.util.concurrent.Executor;

class EventBus {
    /** Gives the event to the handler of a (handler, executor) subscription. */
    @SuppressWarnings("unchecked")
    static void deliverEvent(Map.Entry<EventHandler<Object>, Executor> subscription, Event<?> event) {
        // Ignores the executor; the real bus runs the handler there.
        subscription.getKey().handle((Event<Object>) event);
    }
}
