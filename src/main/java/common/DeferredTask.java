package common;

import app.ui.actions.DeferredAction;

/** A DeferredAction handed to an executor (DeferredAction kind 18 runs kind 21 this way). */
public class DeferredTask extends DeferredAction {
    public DeferredTask(Object target, int kind) {
        super(target, kind);
    }
}
