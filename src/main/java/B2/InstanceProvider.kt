/*
 * Answers every get with the instance it was built with, never a new one.
 */
package B2

/** Provides the component it was made with; [kind] is the merged class's number. */
class InstanceProvider(@JvmField val instance: Any?, @JvmField val kind: Int) : P3.Provider {
    override fun get(): Any? = instance
}
