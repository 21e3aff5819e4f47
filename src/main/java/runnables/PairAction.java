/*
 * This runnable carries an integer kind and two untyped values. Only kind 3 acts: it casts first
 * to Application and second to RecreateCallbacks, then unregisters those callbacks. Every other
 * kind does nothing.
 */
package runnables;

import android.app.Application;
import recreate.RecreateCallbacks;

/**
 * The two posts around a relaunch (DeferredAction kind 3): kind 3 unregisters the callbacks
 * {@code second} from the application {@code first}; kind 2 has nothing left to do here.
 */
public final class PairAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // A wrong type in first or second shows up as a ClassCastException only when the runnable
        // runs, not when it is built.
        if (kind == 3) ((Application) first).unregisterActivityLifecycleCallbacks((RecreateCallbacks) second);
    }
}
