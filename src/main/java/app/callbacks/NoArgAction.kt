package app.callbacks

/** An action with no argument that returns an R (a Kotlin `() -> R`). */
typealias NoArgAction<R> = () -> R
