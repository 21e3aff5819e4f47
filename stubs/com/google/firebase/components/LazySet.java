// Stand-in for com.google.firebase:firebase-components' LazySet (Firebase is not served).
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A set of providers whose values are read on get(). */
public class LazySet<T> implements Provider<Set<T>> {
    private final Set<Provider<T>> providers = Collections.synchronizedSet(new LinkedHashSet<>());

    public void add(Provider<T> provider) {
        providers.add(provider);
    }

    @Override
    public Set<T> get() {
        // Reads all providers each call; the real set caches the values.
        Set<T> values = new LinkedHashSet<>();
        synchronized (providers) {
            for (Provider<T> provider : providers) {
                values.add(provider.get());
            }
        }
        return Collections.unmodifiableSet(values);
    }
}
