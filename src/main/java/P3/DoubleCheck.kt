/*
 * Memoizes a provider so its delegate is asked at most once.
 */
package P3

/** Wraps providers so each value is made once. */
object DoubleCheck {
    /** A provider that asks [provider] (a Provider) once and then answers the same value. */
    @JvmStatic
    fun provider(provider: Any?): Provider {
        if (provider is Cached) return provider
        return Cached(provider as Provider)
    }

    private class Cached(private val delegate: Provider) : Provider {
        private var made = false
        private var value: Any? = null

        @Synchronized
        override fun get(): Any? {
            // made, not a null test, marks completion, so a null result is cached too; the lock
            // keeps two threads from both calling delegate.
            if (!made) {
                value = delegate.get()
                made = true
            }
            return value
        }
    }
}
