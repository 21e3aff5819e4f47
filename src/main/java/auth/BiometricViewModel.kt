package auth

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.ViewModel
import java.util.concurrent.Executor

/**
 * The state of one biometric authentication, shared by the client and its BiometricFragment.
 */
class BiometricViewModel : ViewModel() {
    var executor: Executor? = null
    var callback: BiometricPrompt.AuthenticationCallback? = null
    var promptInfo: BiometricPrompt.PromptInfo? = null
    var cryptoObject: BiometricPrompt.CryptoObject? = null
    var negativeButtonText: CharSequence? = null

    /** Set while the device-credential screen is open and its result is awaited. */
    var awaitingResult: Boolean = false

    /** Set when the prompt must wait before showing (600 ms, through the fragment's handler). */
    var delayingPrompt: Boolean = false
}
