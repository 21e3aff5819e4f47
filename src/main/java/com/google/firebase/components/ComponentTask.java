/*
 * Runnable that holds one deferred action, chosen by kind, with two untyped arguments that are
 * cast only when it runs.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class ComponentTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ComponentTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Kind 0 gives a provider to an OptionalProvider, kind 1 adds it to a LazySet, and every
        // other value goes to event delivery with those casts.
        switch (this.kind) {
            case 0:
                ComponentRuntime.provideOptional((OptionalProvider) this.first, (Provider) this.second);
                return;
            case 1:
                ComponentRuntime.addToLazySet((LazySet) this.first, (Provider) this.second);
                return;
            default:
                EventBus.deliverEvent((Map.Entry) this.first, (Event) this.second);
                return;
        }
    }
}
