/*
 * Runs the suspend block with the ref's element as receiver, reading it when run is called.
 */
package app.connect

import kotlin.jvm.internal.Ref

class RefBlock(
    private val block: suspend Any?.() -> Any?,
    private val ref: Ref.ObjectRef<Any?>,
) {

    suspend fun run(): Any? = block(ref.element)
}
