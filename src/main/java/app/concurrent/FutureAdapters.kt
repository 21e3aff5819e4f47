/*
 * Wraps a coroutine Deferred as a Guava ListenableFuture so Java-style callers can wait on it,
 * listen to it or cancel it. The wrapper keeps no state of its own: every query reads the
 * deferred, blocking reads run await inside runBlocking, and one helper maps what await throws
 * onto the exceptions the Future contract expects.
 */
package app.concurrent

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Bridges coroutine results to listenable futures.
 */
object FutureAdapters {

    /**
     * A future that completes with the deferred's value or failure; cancelling the future cancels
     * the deferred.
     */
    @JvmStatic
    fun <T> fromDeferred(deferred: Deferred<T>): PendingResult<T> = DeferredFuture(deferred)

    private class DeferredFuture<T>(private val deferred: Deferred<T>) : PendingResult<T> {

        override fun addListener(listener: Runnable, executor: Executor) {
            // The listener runs once the deferred completes in any way, including failure or
            // cancellation, and invokeOnCompletion runs it at once if the deferred has already
            // completed.
            deferred.invokeOnCompletion { executor.execute(listener) }
        }

        override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
            // A completed deferred cannot be cancelled any more, so false is returned;
            // mayInterruptIfRunning plays no part.
            if (deferred.isCompleted) return false
            deferred.cancel()
            return true
        }

        override fun isCancelled(): Boolean = deferred.isCancelled

        override fun isDone(): Boolean = deferred.isCompleted

        override fun get(): T = result { runBlocking { deferred.await() } }

        override fun get(timeout: Long, unit: TimeUnit): T = result {
            try {
                // withTimeout counts in milliseconds, so a timeout below one millisecond, such as
                // 500 microseconds, becomes 0 and times out at once.
                runBlocking { withTimeout(unit.toMillis(timeout)) { deferred.await() } }
            } catch (e: TimeoutCancellationException) {
                // TimeoutCancellationException is itself a CancellationException, so it must be
                // converted here, or result would rethrow it as a cancellation.
                throw TimeoutException(e.message)
            }
        }

        /** A failure of the deferred comes as ExecutionException; a cancellation as itself. */
        private inline fun result(wait: () -> T): T =
            try {
                wait()
            } catch (e: CancellationException) {
                throw e
            } catch (e: TimeoutException) {
                throw e
            } catch (e: Exception) {
                // Any other exception, such as the deferred's own failure, is wrapped, as the
                // Future contract expects of get.
                throw ExecutionException(e)
            }
    }
}
