package app.functions

/** An action with no argument (a Kotlin `() -> Any`; implementers may return Unit). */
typealias NoArgAction = () -> Any
