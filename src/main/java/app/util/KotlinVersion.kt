/*
 * Holds one fixed version whose ordering, equality and hash all come from versionCode, while
 * toString returns a fixed text. CURRENT is the shared instance.
 */
package app.util

/**
 * Describes the version of a Kotlin language.
 *
 * Instances of this class are comparable and will be ordered by their [versionCode].
 *
 * To get the current version, use [CURRENT].
 */
public class KotlinVersion : Comparable<KotlinVersion> {

    override fun compareTo(other: KotlinVersion): Int {
        // The difference of the two codes is negative when this version is older, zero when equal
        // and positive when newer.
        return versionCode - other.versionCode
    }

    override fun equals(other: Any?): Boolean {
        val otherVersion = other as? KotlinVersion ?: return false
        return this.versionCode == otherVersion.versionCode
    }

    override fun hashCode(): Int {
        return versionCode
    }

    override fun toString(): String {
        return "2.1.10"
    }

    // Encoded as (major shl 16) or (minor shl 8) or patch
    public val versionCode: Int = 131338

    public companion object {
        public val CURRENT: KotlinVersion = KotlinVersion()
    }
}
