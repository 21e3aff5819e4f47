/*
 * Runs as a suspend startup step. It initializes the default Firebase app for the application,
 * then gets the FirebaseAnalytics instance and publishes it through AnalyticsLogger's shared
 * field, so initialization must come first.
 */
package app.startup

import app.analytics.AnalyticsLogger
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import secret.calculator.vault.AppApplicationClass

class AnalyticsInitializer(val application: AppApplicationClass) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FirebaseApp.initializeApp(application)
        val logger = lazy { FirebaseAnalytics.getInstance(application) }.value
        AnalyticsLogger.analytics = logger
    }
}
