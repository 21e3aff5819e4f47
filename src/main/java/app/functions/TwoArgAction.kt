package app.functions

/** An action on two arguments (a Kotlin `(Any?, Any?) -> Any?`; implementers may return Unit). */
typealias TwoArgAction = (Any?, Any?) -> Any?
