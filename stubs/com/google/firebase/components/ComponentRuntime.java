// Stand-in for com.google.firebase:firebase-components' ComponentRuntime (Firebase is not served):
// only the two steps ComponentTask runs.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public class ComponentRuntime {
    /** Hands the now available provider to the optional one waiting for it. */
    static <T> void provideOptional(OptionalProvider<T> optional, Provider<T> provider) {
        optional.set(provider);
    }

    /** Adds a provider to a set that was already handed out. */
    static <T> void addToLazySet(LazySet<T> set, Provider<T> provider) {
        set.add(provider);
    }
}
