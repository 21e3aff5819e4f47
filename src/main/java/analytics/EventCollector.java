/*
 * Subclasses supply the current event time and the sending, which pairs that time with a flag and
 * an action.
 */
package analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/** Player analytics sent once more on release (DeferredAction kind 24). */
public abstract class EventCollector {
    public ListenerSet<?> listeners;

    public abstract Object currentEventTime();

    public abstract void sendEvent(Object eventTime, int eventFlag, EventAction action);
}
