/*
 * Declares one suspending call that returns a connection as an untyped value, possibly null.
 */
package app.connect

/**
 * Hands out a connection, suspending until one is free.
 */
interface ConnectionSource {
    suspend fun acquire(): Any?
}
