/*
 * Wraps a DeferredAction, built from a target and a kind at construction, as a Runnable whose run
 * simply delegates to it.
 */
package common;

import app.ui.actions.DeferredAction;

/** A DeferredAction handed to an executor (DeferredAction kind 18 runs kind 21 this way). */
public class DeferredTask implements Runnable {
    private final DeferredAction action;

    public DeferredTask(Object target, int kind) {
        this.action = new DeferredAction(target, kind);
    }

    @Override
    public void run() {
        action.run();
    }
}
