/*
 * Delivers one payload to a given sink.
 */
package events

/** Hands a payload to a sink. */
interface PayloadHandler {
    fun dispatch(sink: Sink, payload: Payload)
}
