/*
 * Casts two app-defined coroutine bodies to suspend CoroutineScope lambdas and starts them through
 * launch and withContext. The callback each body invokes records its state and item list for
 * comparison.
 */
package secret.calculator.vault.copies

import app.vault.EmptyListEmitter
import app.vault.TrueStateEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

/** coroutines.Continuation2 / w4.SuspendLambda2: the app's Java coroutine bodies run when kotlinx.coroutines starts them. */
class Continuation2Test {
    @Suppress("UNCHECKED_CAST")
    @Test
    fun javaBodiesRunThroughLaunchAndWithContext() {
        val seen = mutableListOf<kotlin.Pair<Any?, Any?>>()
        val callback: (Any?, Any?) -> Unit = { state, items -> seen += state to items }
        val items = arrayListOf<Any>("a.jpg")
        runBlocking {
            // join waits for the launched body, so its callback is recorded before the second body
            // starts, which fixes the order in seen.
            launch(block = TrueStateEmitter(callback, items, null) as suspend CoroutineScope.() -> Unit).join()
            withContext(Dispatchers.Unconfined, EmptyListEmitter(callback, null) as suspend CoroutineScope.() -> Unit)
        }
        // The first body reports the string true with the list it was given; the second reports
        // false with a new empty list.
        assertEquals(listOf<kotlin.Pair<Any?, Any?>>("true" to items, "false" to arrayListOf<Any>()), seen)
    }
}
