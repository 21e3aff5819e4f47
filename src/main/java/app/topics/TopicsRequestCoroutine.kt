/*
 * Runs one topics request by suspending on the client's provider and returning its raw result.
 */
package app.topics

import app.topics2.TopicsRequest

class TopicsRequestCoroutine(private val client: TopicsClient, private val request: TopicsRequest) {
    suspend fun run(): Any? {
        return client.manager.getTopics(request)
    }
}
