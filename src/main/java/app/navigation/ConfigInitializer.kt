/*
 * Declares update in continuation-passing form, with the continuation taken as an explicit last
 * parameter.
 */
package app.navigation

import kotlin.coroutines.Continuation

/**
 * Updates the stored configuration; a suspend call that resumes through [ResolveContinuation].
 */
interface ConfigInitializer {
    fun update(value: Any?, continuation: Continuation<Any?>): Any?
}
