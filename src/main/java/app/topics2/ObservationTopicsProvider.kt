package app.topics2

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import com.google.android.gms.common.api.SandboxPlatformCalls

/**
 * Topics provider which is just a wrapper of {@link TopicsManager#getTopics(GetTopicsRequest,
 * Executor, OutcomeReceiver)}; for variant 1 it also passes the shouldRecordObservation input param.
 */
class ObservationTopicsProvider
/**
 * Creates ObservationTopicsProvider instance.
 *
 * @param topicsManager TopicsManager instance to make getTopics API call
 * @param variant 1 to set shouldRecordObservation, any other value for the default request
 */
    (
    topicsManager: TopicsManager,
    val variant: Int
) : TopicsProvider(topicsManager) {
    override fun buildRequest(
        request: LaunchConfig
    ): GetTopicsRequest {
        // Only variant 1 copies shouldRecordObservation from the request; every other variant uses
        // the base builder, which ignores the request.
        return if (variant == 1) SandboxPlatformCalls
            .sdkNameStep(SandboxPlatformCalls.newTopicsRequestBuilder())
            .setShouldRecordObservation(
                request.shouldRecordObservation
            )
            .build() else super.buildRequest(request)
    }
}
