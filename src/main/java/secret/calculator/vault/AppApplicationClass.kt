/*
 * Sets up process-wide state at app start. It builds the dependency component before the base
 * onCreate runs, opens the private preferences store that other code reads through AppPrefs.prefs,
 * and creates an AppOpenManager. It then starts analytics setup in a coroutine on the IO
 * dispatcher, so that work stays off the main thread.
 */
package secret.calculator.vault

import android.app.Application
import android.support.v4.media.session.AppPrefs
import app.appopen.AppOpenManager
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import generated.GeneratedComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lambdas.ComponentLambda
import app.startup.AnalyticsInitializer
import startup.ApplicationComponent

class AppApplicationClass : Application(), GeneratedComponent {

    var storeInitialized = false

    val applicationComponentManager = ApplicationComponentManager(ComponentLambda(this, 16))

    override fun onCreate() {
        inject()
        super.onCreate()

        // This must be assigned before any activity starts, because MainActivity.attachBaseContext
        // reads AppPrefs.prefs before its own onCreate.
        AppPrefs.prefs =
            getSharedPreferences("calculator_photo_vault", MODE_PRIVATE)

        AppOpenManager(this)

        CoroutineScope(Dispatchers.IO).launch(block = AnalyticsInitializer(this@AppApplicationClass))
    }

    // resolves the application component only once per process
    fun inject() {
        if (!storeInitialized) {
            storeInitialized = true
            applicationComponentManager.generatedComponent() as ApplicationComponent
        }
    }

    override fun generatedComponent(): Any {
        return applicationComponentManager.generatedComponent()
    }
}
