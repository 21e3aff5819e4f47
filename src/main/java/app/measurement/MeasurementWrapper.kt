/*
 * Turns the callback-based Android MeasurementManager into suspend functions. Each call suspends
 * the coroutine and passes the platform a CallbackExecutor and a ContinuationOutcomeReceiver that
 * holds the continuation. The coroutine stays suspended until that receiver resumes it. The
 * manager is looked up once when the wrapper is built and shared by every call, and the calls need
 * no set order.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import app.concurrent.CallbackExecutor
import app.outcome.ContinuationOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementWrapper(
    context: Context,
) {
    /**
     * Fetched once from the given context and reused by every suspend function below.
     */
    private val measurementManager: MeasurementManager =
        context.getSystemService(MeasurementManager::class.java)

    /**
     * The Int comes from the outcome the platform hands to the receiver, and the CallbackExecutor
     * is the executor it runs that callback on.
     */
    suspend fun getMeasurementApiStatus(): Int =
        suspendCancellableCoroutine { cont ->
            measurementManager.getMeasurementApiStatus(
                CallbackExecutor(1), ContinuationOutcomeReceiver(cont)
            )
        }

    suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
        // Typed as Any because the platform's result is thrown away, so the function returns Unit
        // once the receiver resumes it; a null inputEvent is passed through as it is.
        suspendCancellableCoroutine<Any> { cont ->
            measurementManager.registerSource(
                attributionSource,
                inputEvent,
                CallbackExecutor(1),
                ContinuationOutcomeReceiver(cont)
            )
        }
    }

    suspend fun registerTrigger(trigger: Uri) {
        // Same pattern as registerSource, without an input event.
        suspendCancellableCoroutine<Any> { cont ->
            measurementManager.registerTrigger(
                trigger, CallbackExecutor(1), ContinuationOutcomeReceiver(cont)
            )
        }
    }

    suspend fun deleteRegistrations(request: LaunchConfig): Unit = suspendCancellableCoroutine {
        // Never returns normally.
        com.google.android.gms.common.api.SandboxPlatformCalls.deleteRegistrations()
    }

    suspend fun registerWebSource(request: WebSourceRequest): Unit = suspendCancellableCoroutine {
        // Never returns normally.
        com.google.android.gms.common.api.SandboxPlatformCalls.registerWebSource()
    }

    suspend fun registerWebTrigger(request: WebTriggerRequest): Unit =
        suspendCancellableCoroutine {
            // Never returns normally.
            com.google.android.gms.common.api.SandboxPlatformCalls.registerWebTrigger()
        }
}
