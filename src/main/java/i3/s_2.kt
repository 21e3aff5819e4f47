package i3

import java.security.MessageDigest

/** Adds an option's value to a cache key digest (b). */
interface s_2 {
    fun b(bytes: ByteArray, value: Any?, digest: MessageDigest)
}
