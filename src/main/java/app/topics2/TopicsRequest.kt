package app.topics2

/**
 * What a Topics call asks for: the calling SDK's name and whether the call is recorded as an
 * observation.
 */
class TopicsRequest(
    val adsSdkName: String = "",
    val shouldRecordObservation: Boolean = false
)

/** The request under the name the providers use. */
typealias LaunchConfig = TopicsRequest

/** One topic: taxonomy version, model version, topic id (the platform's topic). */
typealias TopicInfo = android.adservices.topics.Topic
