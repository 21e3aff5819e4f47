package app.concurrent

/**
 * A result that completes later and can be listened to.
 */
typealias PendingResult<T> = com.google.common.util.concurrent.ListenableFuture<T>
