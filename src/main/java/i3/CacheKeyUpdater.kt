/*
 * Feeds one option's bytes and value into a cache key digest.
 */
package i3

import java.security.MessageDigest

/** Adds an option's value to a cache key digest. */
interface CacheKeyUpdater {
    fun update(bytes: ByteArray, value: Any?, digest: MessageDigest)
}
