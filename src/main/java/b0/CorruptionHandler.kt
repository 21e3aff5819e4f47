package b0

/** Answers the data to use in place of a corrupt file. */
interface CorruptionHandler {
    fun handleCorruption(input: CorruptionException): Any?
}
