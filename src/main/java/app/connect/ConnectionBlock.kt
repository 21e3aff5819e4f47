/*
 * Runs a suspend block with the stored ConnectionWrapper as its receiver.
 */
package app.connect

class ConnectionBlock(
    private val block: suspend ConnectionWrapper.() -> Any?,
    private val wrapper: ConnectionWrapper,
) {

    suspend fun run(): Any? = block(wrapper)
}
