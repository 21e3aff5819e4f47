package events

/** What a [Sink] receives. */
interface Payload
