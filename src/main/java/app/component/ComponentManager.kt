/*
 * Builds the activity's component on first request and returns that same instance afterwards; the
 * one-argument constructor makes the source a second manager for the same activity, whose own
 * source is the activity itself.
 */
package app.component

import androidx.activity.ComponentActivity
import app.startup.ActivityComponentImpl
import app.startup.ServiceModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Creates and keeps the activity's component (Hilt's ActivityComponentManager). [source] is the activity-retained
 * manager, whose own [activity] is the ViewModelStore owner and whose [source] is the activity as a context.
 */
class ComponentManager(val activity: ComponentActivity, val source: Any) : GeneratedComponentManager<Any> {

    constructor(activity: ComponentActivity) : this(activity, ComponentManager(activity, activity))

    @Volatile
    private var component: Any? = null

    override fun generatedComponent(): Any {
        if (component == null) {
            synchronized(this) {
                // Checked again under the lock so that two threads that both passed the outer
                // check still build only one component.
                if (component == null) {
                    // The application must be a GeneratedComponentManager whose component is a
                    // ServiceModule, or these casts throw ClassCastException.
                    val singleton = (activity.application as GeneratedComponentManager<*>).generatedComponent()
                    component = ActivityComponentImpl(singleton as ServiceModule, activity)
                }
            }
        }
        return component!!
    }
}
