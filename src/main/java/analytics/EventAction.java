/*
 * Immutable value: kind is fixed at construction and never changes.
 */
package analytics;

/** The event a {@link EventCollector} sends (DeferredAction kind 24). */
public class EventAction {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }
}
