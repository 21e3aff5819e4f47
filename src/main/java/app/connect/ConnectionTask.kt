/*
 * Suspends on source.acquire() and writes the result into the shared resultRef, where the caller
 * reads it.
 */
package app.connect

import kotlin.jvm.internal.Ref

class ConnectionTask(
    private val resultRef: Ref.ObjectRef<Any?>,
    private val source: ConnectionSource,
) {

    suspend fun execute() {
        resultRef.element = source.acquire()
    }
}
