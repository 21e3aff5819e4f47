/*
 * Returns an instance typed only as a non-null Any.
 */
package provider

/** Provides an instance. */
interface InstanceProvider {
    fun get(): Any
}
