/*
 * Holds the application context and four lazily created singletons, each a double-checked provider
 * around a ServiceFactory that carries this module and the binding's index. The first get on a
 * provider creates the object, and later gets return that same instance. The context-fix entry
 * point returns an empty set.
 */
package app.startup

import android.content.Context
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import javax.inject.Provider
import startup.ApplicationComponent

/**
 * The singleton component, written by hand in the shape Hilt generates: the application-wide bindings of
 * ServiceFactory (0 DataStateFlows, 1 SecureVault, 2 NotepadRepository, 3 the Room database), each created once.
 */
class ServiceModule(val contextModule: ContextModule) : ApplicationComponent, GeneratedComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    class ContextModule(val context: Context?)

    val dataStateFlowsProvider: Provider<Any> = DoubleCheck.provider(ServiceFactory(this, 0))
    val secureVaultProvider: Provider<Any> = DoubleCheck.provider(ServiceFactory(this, 1))
    val repositoryProvider: Provider<Any> = DoubleCheck.provider(ServiceFactory(this, 2))
    val databaseProvider: Provider<Any> = DoubleCheck.provider(ServiceFactory(this, 3))

    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}
