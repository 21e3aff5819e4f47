package Y4

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/** Casts an invocation handler to a support-library boundary interface. */
object b_2 {
    /** A proxy of [boundaryInterface] answered by [handler]; null for a null handler. */
    @JvmStatic
    fun d(boundaryInterface: Class<*>, handler: InvocationHandler?): Any? =
        if (handler == null) null
        else Proxy.newProxyInstance(boundaryInterface.classLoader, arrayOf(boundaryInterface), handler)
}
