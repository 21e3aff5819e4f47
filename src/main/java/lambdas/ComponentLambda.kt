/*
 * Supplies the component object on request, choosing what to build by kind.
 */
package lambdas

import android.content.Context
import app.startup.ServiceModule
import dagger.hilt.android.internal.managers.ComponentSupplier

/** Builds the application's singleton component for Hilt's ApplicationComponentManager (kind 16). */
class ComponentLambda(val target: Any, val kind: Int) : ComponentSupplier {
    override fun get(): Any = when (kind) {
        // Needs target to be a Context; any other kind throws an AssertionError that carries the
        // kind.
        16 -> ServiceModule(ServiceModule.ContextModule(target as Context))
        else -> throw AssertionError(kind)
    }
}
