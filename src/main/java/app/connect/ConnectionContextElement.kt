/*
 * Carries a ConnectionWrapper in a coroutine context, found through the companion Key, for example
 * coroutineContext[ConnectionContextElement].
 */
package app.connect

import kotlin.coroutines.CoroutineContext

class ConnectionContextElement(
    val connectionWrapper: ConnectionWrapper,
) : CoroutineContext.Element {

    companion object Key : CoroutineContext.Key<ConnectionContextElement>

    override val key: CoroutineContext.Key<*>
        get() = Key
}
