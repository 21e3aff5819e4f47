/*
 * Provides the same lazy contract without locking or volatile: the first read runs the initializer
 * and caches the result, so concurrent first reads may each run it. initializer must be set before
 * the first read, because a null one throws at the !! call.
 */
package app.util

import app.callbacks.NoArgAction
import java.io.Serializable

/**
 * A [Lazy] implementation without synchronization; [initializer] and [_value] are assigned from outside.
 */
public class UnsafeLazy<T> : Lazy<T>, Serializable {
    public var initializer: NoArgAction<T>? = null
    public var _value: Any? = UNINITIALIZED_VALUE

    override val value: T
        get() {
            if (_value === UNINITIALIZED_VALUE) {
                _value = initializer!!.invoke()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (_value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."

}
