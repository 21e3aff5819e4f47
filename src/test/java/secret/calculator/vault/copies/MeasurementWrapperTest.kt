/*
 * Replaces the platform MeasurementManager with a Robolectric shadow that answers each call by
 * running the callback on the executor it is given. The test then checks that MeasurementWrapper's
 * suspending calls return those answers. A ContextWrapper maps the manager class to a private
 * service name so that the wrapper receives the shadowed instance. Registered source URIs collect
 * in a companion list, which the shadow writes and the test reads.
 */
package secret.calculator.vault.copies

import android.adservices.measurement.MeasurementManager
import android.content.ContextWrapper
import android.net.Uri
import android.os.OutcomeReceiver
import android.view.InputEvent
import app.measurement.MeasurementWrapper
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/** app.measurement.MeasurementWrapper: the suspending calls resume with what the platform's receiver gets. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MeasurementWrapperTest.AnsweringMeasurementManager::class])
class MeasurementWrapperTest {
    @Implements(MeasurementManager::class)
    class AnsweringMeasurementManager {
        @Implementation
        fun getMeasurementApiStatus(executor: Executor, callback: OutcomeReceiver<Int, Exception>) {
            // The status is delivered through the supplied executor, as the platform would do it,
            // and the wrapper resumes with ENABLED.
            executor.execute { callback.onResult(MeasurementManager.MEASUREMENT_API_STATE_ENABLED) }
        }

        @Implementation
        fun registerSource(source: Uri, event: InputEvent?, executor: Executor, callback: OutcomeReceiver<Any, Exception>) {
            // The URI is recorded before the callback fires, so it is already in the list when
            // registerSource returns.
            sources += source
            executor.execute { callback.onResult(Any()) }
        }
    }

    @Test
    fun callsResumeWithThePlatformAnswer() = runBlocking {
        val manager = Shadow.newInstanceOf(MeasurementManager::class.java)
        val context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            // The custom name is returned for every class and then matched in getSystemService,
            // which routes the class-based lookup to the shadowed instance.
            override fun getSystemServiceName(serviceClass: Class<*>): String? = "measurement-test"
            override fun getSystemService(name: String): Any? = if (name == "measurement-test") manager else super.getSystemService(name)
        }
        val wrapper = MeasurementWrapper(context)
        assertEquals(MeasurementManager.MEASUREMENT_API_STATE_ENABLED, wrapper.getMeasurementApiStatus())
        val source = Uri.parse("https://ads.example/source")
        // registerSource suspends until onResult fires, and a null input event is accepted.
        wrapper.registerSource(source, null)
        assertEquals(listOf(source), sources)
    }

    companion object {
        /**
         * The list lives in the companion because the shadow has no reference to the test
         * instance, and it is shared by every use of the shadow.
         */
        val sources = mutableListOf<Uri>()
    }
}
