package app.callbacks

/**
 * Told the outcome of an ad step: true/false for a load or show, or the full-screen event name
 * ("AD_DISMISSED", "AD_FAILED_TO_SHOW", "AD_IMPRESSION"). A Kotlin `(Any?) -> Any?`.
 */
typealias AdResultCallback = (Any?) -> Any?
