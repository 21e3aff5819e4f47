package app.concurrent

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred

/**
 * Bridges coroutine results to listenable futures.
 */
object FutureAdapters {

    /**
     * A future that completes with the deferred's value or failure; cancelling the future cancels
     * the deferred.
     */
    @JvmStatic
    fun <T> fromDeferred(deferred: Deferred<T>): PendingResult<T> =
        CallbackToFutureAdapter.getFuture { completer ->
            deferred.invokeOnCompletion { cause ->
                when (cause) {
                    null -> completer.set(deferred.getCompleted())
                    is kotlinx.coroutines.CancellationException -> completer.setCancelled()
                    else -> completer.setException(cause)
                }
            }
            completer.addCancellationListener({ deferred.cancel() }, CallbackExecutor(1))
            deferred
        }
}
