/*
 * Drives ObservationTopicsProvider against a shadowed TopicsManager that records every
 * GetTopicsRequest and answers with two fixed topics. The provider is called once directly in a
 * coroutine and once through TopicsClient's future, and the recorded requests show which provider
 * variant keeps the caller's observation flag.
 */
package secret.calculator.vault.copies

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.Topic
import android.adservices.topics.TopicsManager
import android.os.Looper
import android.os.OutcomeReceiver
import app.topics.TopicsClient
import app.topics2.ObservationTopicsProvider
import app.topics2.Topics
import app.topics2.TopicsRequest
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

/** app.topics2 / app.topics: a platform topics response maps to Topics, also through TopicsClient's future; only variant 1 passes the request's observation flag on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TopicsTest.AnsweringTopicsManager::class])
class TopicsTest {
    @Implements(TopicsManager::class)
    class AnsweringTopicsManager {
        @Implementation
        fun getTopics(request: GetTopicsRequest, executor: Executor, callback: OutcomeReceiver<GetTopicsResponse, Exception>) {
            // Kept in the companion list because Shadow.newInstanceOf creates the shadowed
            // manager, not the test.
            requests += request
            executor.execute { callback.onResult(GetTopicsResponse.Builder(listOf(Topic(2L, 5L, 10), Topic(2L, 5L, 230))).build()) }
        }
    }

    @Test
    fun responseMapsToTopics() {
        requests.clear()
        val manager = Shadow.newInstanceOf(TopicsManager::class.java)
        // Lists the topics in the reverse of the shadow's order, so the check holds only if the
        // mapping reorders them or Topics ignores order.
        val expected = Topics(listOf(Topic(2L, 5L, 230), Topic(2L, 5L, 10)))
        assertEquals(expected, runBlocking { ObservationTopicsProvider(manager, 1).getTopics(TopicsRequest("sdk", false)) })
        assertFalse(requests.last().shouldRecordObservation())

        val client = TopicsClient(ObservationTopicsProvider(manager, 0))
        val future = client.getTopics(TopicsRequest("sdk", false))
        // Runs the work posted to the main looper before get(), so the future is already complete
        // when it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(expected, future.get())
        // Variant 0 sent a request that records the observation, although the caller asked for
        // false.
        assertTrue(requests.last().shouldRecordObservation())
    }

    companion object {
        /**
         * Shared by all tests in the class; responseMapsToTopics clears it first, so last() is
         * always its own request.
         */
        val requests = mutableListOf<GetTopicsRequest>()
    }
}
