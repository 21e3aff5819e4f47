package biometric

/**
 * A resource handed to BiometricPromptCompat.dispatchCallback to be released.
 */
interface LaunchConfig {
    fun release()
}
