/*
 * Computes a value once using double-checked locking. The volatile _value is read without a lock
 * on the fast path. Only while it still holds UNINITIALIZED_VALUE does a thread lock on this
 * object, check again, run the initializer and publish the result.
 */
package app.util

import app.callbacks.NoArgAction
import java.io.Serializable

/**
 * A [Lazy] implementation whose initialization is synchronized on [lock].
 *
 * @param T The type of the lazily initialized value.
 */
public class SynchronizedLazy<T>(initializer: NoArgAction<T>?) : Lazy<T>, Serializable {
    public var initializer: NoArgAction<T>? = initializer
    @Volatile public var _value: Any? = UNINITIALIZED_VALUE

    public val lock: Any = this

    public override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // The second read inside the lock stops a thread that was waiting from running the
            // initializer again after another thread has set the value.
            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!.invoke()
                    _value = typedValue
                    // Dropping the initializer releases whatever it captured. If the initializer
                    // throws, _value stays unset and the next read tries again.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (_value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."

}
