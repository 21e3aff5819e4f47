/*
 * Wraps a topics provider so callers get a PendingResult. getTopics starts a coroutine on the main
 * dispatcher that runs a TopicsRequestCoroutine against the held provider, then adapts the
 * resulting Deferred. create picks a provider from the detected ad-services version and returns
 * null when no variant fits.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build

import app.adservices.AdServicesVersionProvider
import app.concurrent.FutureAdapters
import app.concurrent.PendingResult
import app.topics2.ObservationTopicsProvider
import app.topics2.TopicsProvider
import app.topics2.TopicsRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class TopicsClient(val manager: TopicsProvider) {

    fun getTopics(request: TopicsRequest): PendingResult<Any?> {
        // A new scope is built on each call, and the Deferred goes to FutureAdapters to become the
        // returned PendingResult.
        val upstream = CoroutineScope(Dispatchers.Main).async {
            TopicsRequestCoroutine(this@TopicsClient, request).run()
        }
        return FutureAdapters.fromDeferred(upstream)
    }

    companion object {
        private fun obtain(context: Context): TopicsProvider? {
            val adServicesVersion =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    AdServicesVersionProvider.version()
                } else {
                    0
                }

            // The second argument selects the provider variant for the detected version.
            if (adServicesVersion >= 5) {
                return ObservationTopicsProvider(
                    context.getSystemService(TopicsManager::class.java),
                    1,
                )
            }

            val buildInAdServicesVersion =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    AdServicesVersionProvider.version()
                } else {
                    0
                }

            // Only an exact 4 reaches this branch, because versions of 5 or more have already
            // returned above.
            if (buildInAdServicesVersion == 4) {
                return ObservationTopicsProvider(
                    context.getSystemService(TopicsManager::class.java),
                    0,
                )
            }

            // Any other version, such as 3, ends here, so create returns null instead of a client.
            return null
        }


        @JvmStatic
        fun create(context: Context): TopicsClient? {
            return obtain(context)?.let {
                TopicsClient(
                    it
                )
            }
        }
    }
}
