/*
 * Receives payloads in three ways, and is then flushed or closed.
 */
package events

/** Receives payloads: each one, an update, the last one; then it is flushed or closed. */
interface Sink {
    fun receive(payload: Payload)
    fun receiveUpdate(payload: Payload)
    fun receiveLast(payload: Payload)
    fun flush()
    fun close()
}
