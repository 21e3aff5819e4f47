/*
 * Each call builds a fresh Bundle with one string under the key "event"; logEvent("home", "open")
 * sends an event named home with event set to open.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's analytics events: one event per screen name, with the action as its parameter.
 * Events before AnalyticsInitializer sets [analytics] are dropped.
 */
object AnalyticsLogger {

    @JvmField
    var analytics: FirebaseAnalytics? = null

    @JvmStatic
    fun logEvent(screen: String, event: String) {
        val bundle = Bundle()
        bundle.putString("event", event)
        analytics?.logEvent(screen, bundle)
    }
}
