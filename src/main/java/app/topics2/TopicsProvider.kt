/*
 * Fetches topics from the platform TopicsManager as a suspend call and converts the response into
 * a Topics value. Subclasses change only how the request is built, by overriding buildRequest,
 * which getTopics calls before each API call.
 */
package app.topics2

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import app.outcome.ContinuationOutcomeReceiver as ContinuationReceiver
import com.google.android.gms.common.api.SandboxPlatformCalls
import app.concurrent.CallbackExecutor as TaskExecutor
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsProvider(
    /** Returns TopicsManager instance */
    val mTopicsManager: TopicsManager
) {
    open suspend fun getTopics(request: LaunchConfig): Topics {
        val getTopicsRequest: GetTopicsRequest =
            buildRequest(request)

        val response: GetTopicsResponse
        // Suspends until the receiver holding the continuation resumes it; the request built above
        // is sent unchanged.
        response = suspendCancellableCoroutine { continuation ->
            mTopicsManager.getTopics(
                getTopicsRequest, TaskExecutor(1), ContinuationReceiver(continuation)
            )
        }

        val topics: MutableList<TopicInfo> = ArrayList()

        // Each platform topic is copied field by field into a TopicInfo in response order, so an
        // empty response yields an empty Topics.
        for (topic in response.topics) {
            topics.add(
                TopicInfo(
                    topic.taxonomyVersion, topic.modelVersion, topic.topicId
                )
            )
        }

        return Topics(topics)
    }

    /**
     * Builds [GetTopicsRequest] for the passed [LaunchConfig].
     *
     *
     * Can be overridden to build [GetTopicsRequest] differently.
     */
    open fun buildRequest(request: LaunchConfig): GetTopicsRequest {
        // The default request sets no observation flag; ObservationTopicsProvider falls back to
        // this for any variant other than 1.
        return SandboxPlatformCalls.sdkNameStep(SandboxPlatformCalls.newTopicsRequestBuilder())
            .build()
    }
}
