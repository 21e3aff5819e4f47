// Stand-in for com.google.firebase:firebase-components' com.google.firebase.inject.Provider (Firebase is not served).
package com.google.firebase.inject;

/** Provides an instance of T. */
public interface Provider<T> {
    T get();
}
