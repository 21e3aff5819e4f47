package events

/** Hands a payload to a sink. */
interface Handler2 {
    fun dispatch(sink: Sink, payload: Payload)
}
