package auth

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import biometric.BiometricPromptCompat

/**
 * The headless fragment BiometricPromptCompat adds to run an authentication. It shares the
 * client's [BiometricViewModel] and shows the system prompt through androidx.biometric.
 */
class BiometricFragment : Fragment() {
    var viewModel: BiometricViewModel? = null
    val handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = BiometricPromptCompat.getViewModel(this, arguments?.getBoolean("host_activity", true) ?: true)
    }

    /** Whether the prompt offers the device credential (PIN, pattern, password) as well. */
    fun usesDeviceCredentialButton(): Boolean {
        val info = viewModel?.promptInfo ?: return false
        return info.isDeviceCredentialAllowed ||
            (info.allowedAuthenticators and BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0
    }

    /** Asks for the device credential: the system prompt with device credential allowed. */
    fun launchCredentialConfirmation() {
        val model = viewModel ?: return
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(model.promptInfo?.title ?: "")
            .setSubtitle(model.promptInfo?.subtitle)
            .setDescription(model.promptInfo?.description)
            .setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
            .build()
        prompt(model)?.authenticate(info)
    }

    /** Shows the system biometric prompt with the view model's prompt info. */
    fun showPrompt() {
        val model = viewModel ?: return
        val info = model.promptInfo ?: return
        model.delayingPrompt = false
        prompt(model)?.authenticate(info)
    }

    private fun prompt(model: BiometricViewModel): BiometricPrompt? {
        val executor = model.executor ?: return null
        val callback = model.callback ?: return null
        return BiometricPrompt(requireActivity(), executor, callback)
    }
}
