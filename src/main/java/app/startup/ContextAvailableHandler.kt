/*
 * Requests the activity's generated component once, when the activity reports that its context is
 * available; the injected flag is set before the call, so later notifications do nothing even if
 * generatedComponent throws.
 */
package app.startup

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import secret.calculator.vault.MainActivity

/** Kind 0: injects the activity once its context is available (its component is created then). */
class ContextAvailableHandler(val activity: MainActivity, val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        if (!activity.injected) {
            activity.injected = true
            activity.generatedComponent()
        }
    }
}
