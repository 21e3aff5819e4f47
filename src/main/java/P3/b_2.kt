package P3

/** Wraps providers so each value is made once. */
object b_2 {
    /** A provider that asks [provider] (a c_2) once and then answers the same value. */
    @JvmStatic
    fun a(provider: Any?): c_2 {
        if (provider is Cached) return provider
        return Cached(provider as c_2)
    }

    private class Cached(private val delegate: c_2) : c_2 {
        private var made = false
        private var value: Any? = null

        @Synchronized
        override fun zza(): Any? {
            if (!made) {
                value = delegate.zza()
                made = true
            }
            return value
        }
    }
}
