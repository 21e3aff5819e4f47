package viewmodel.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A CoroutineScope that cancels its [CoroutineContext] when closed.
 */
class CloseableScope(override val coroutineContext: CoroutineContext) :
    AutoCloseable, CoroutineScope {

    /**
     * Cancelling the context cancels its Job and every coroutine launched in this scope. If the
     * context has no Job, close does nothing.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
