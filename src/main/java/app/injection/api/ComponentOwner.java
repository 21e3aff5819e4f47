/*
 * Gives implementers two default methods that call each other, so an implementer must override at
 * least one of them; with neither overridden, a call recurses until StackOverflowError.
 */
package app.injection.api;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A fragment that owns a component (Hilt's GeneratedComponentManager): Hilt looks the fragment's component up through
 * generatedComponent(); the preview dialogs name the same call getComponent().
 */
public interface ComponentOwner extends GeneratedComponentManager<Object> {
    default Object getComponent() {
        return generatedComponent();
    }

    @Override
    default Object generatedComponent() {
        return getComponent();
    }
}
