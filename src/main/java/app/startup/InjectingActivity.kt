/*
 * A base activity that serves as a generated component holder. It lazily builds one
 * ComponentManager per instance and forwards generatedComponent to it. Its view-model factory
 * wraps the default one in a HiltViewModelFactory, built from the activity entry point's keys and
 * view-model component builder. On create it reaches a RetainedComponentViewModel through the
 * retained manager's ViewModelStore and keeps creation extras in its holder; onDestroy clears
 * them.
 */
package app.startup

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.collections.ViewModelKeys
import app.component.ComponentManager
import app.component.RetainedComponentViewModel
import dagger.hilt.EntryPoints
import app.retained.ExtrasHolder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import app.viewmodel.ActivityEntryPoint
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import app.viewmodel.ViewModelFactoryProvider
import dagger.hilt.internal.GeneratedComponentManager
import secret.calculator.vault.MainActivity

abstract class InjectingActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    /**
     * This is set in onCreate only when the application is a GeneratedComponentManager. Otherwise
     * it stays null and onDestroy clears nothing.
     */
    var extrasHolder: ExtrasHolder? = null

    @Volatile
    var manager: ComponentManager? = null

    val managerLock = Any()

    var injected = false

    init {
        addOnContextAvailableListener(ContextAvailableHandler(this as MainActivity, 0))
    }

    final override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val defaultFactory = super.defaultViewModelProviderFactory
            // The getter caches nothing, so it is rebuilt on every access. If the entry point is
            // not an ActivityComponentImpl, the cast throws ClassCastException.
            val parts = (EntryPoints.get(this, ActivityEntryPoint::class.java) as ActivityComponentImpl)
                .factoryParts()
            val componentBuilder = parts.componentBuilder as ViewModelComponentBuilder
            val keys = parts.keys as ViewModelKeys
            return HiltViewModelFactory(keys, defaultFactory, componentBuilder)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (application is GeneratedComponentManager<*>) {
            // The retained manager outlives configuration changes and keeps the extras holder.
            val retainedManager = componentManager().source as ComponentManager
            val storeOwner = retainedManager.activity
            val contextActivity = retainedManager.source as ComponentActivity
            val factory = ViewModelFactoryProvider(contextActivity, 1)
            val vmProvider = ViewModelProvider(
                storeOwner.viewModelStore,
                factory,
                storeOwner.defaultViewModelCreationExtras,
            )
            val holder = vmProvider[RetainedComponentViewModel::class.java].holder
            extrasHolder = holder

            // Only an empty holder is filled. A recreated activity keeps the extras the retained
            // holder already has, unless onDestroy has cleared them.
            if (holder.extras == null) {
                holder.extras = defaultViewModelCreationExtras
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val holder = extrasHolder
        if (holder != null) {
            holder.extras = null
        }
    }

    // Lazily creates the component manager with double-checked locking.
    fun componentManager(): ComponentManager {
        if (manager == null) {
            synchronized(managerLock) {
                if (manager == null) {
                    manager = ComponentManager(this)
                }
            }
        }
        return manager!!
    }
}
