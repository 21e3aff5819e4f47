/*
 * Holds the suspended state of ConfigInitializer's update: the fields keep its locals and label
 * across suspension, and resuming calls owner.update with this same object.
 */
package app.navigation

import w4.SuspendFunctionContinuation

// Kotlin sees the base body as invokeSuspend(Result); the JVM method is the same one.
@Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED", "ACCIDENTAL_OVERRIDE")
class ResolveContinuation(
    val owner: ConfigInitializer,
    completion: SuspendFunctionContinuation?
) : SuspendFunctionContinuation(completion) {

    var store: ConfigLoader? = null
    var ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
    var firstArg: Any? = null
    var secondArg: Any? = null
    var thirdArg: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets only the sign bit and keeps the low bits, e.g. label 1 becomes 0x80000001.
        this.label = label or Int.MIN_VALUE
        return owner.update(null, this)
    }
}
