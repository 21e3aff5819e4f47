// Stand-in for com.google.firebase:firebase-components' OptionalProvider (Firebase is not served).
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** A provider whose delegate arrives later: get() answers null until set() has given one. */
public class OptionalProvider<T> implements Provider<T> {
    private volatile Provider<T> delegate;

    public void set(Provider<T> provider) {
        // Later sets replace the delegate; the real one throws.
        this.delegate = provider;
    }

    @Override
    public T get() {
        Provider<T> provider = delegate;
        return provider == null ? null : provider.get();
    }
}
