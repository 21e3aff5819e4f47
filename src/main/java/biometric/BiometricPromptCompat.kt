/*
 * Wraps several unrelated helpers behind one class, and the constructor chooses what the single
 * holder field contains and what the used flag means. The activity constructor prepares the
 * activity's BiometricViewModel and keeps its fragment manager. authenticate uses that manager to
 * find or add a BiometricFragment, then starts credential confirmation, a delayed prompt or an
 * immediate prompt. The integer constructor yields either a flag array, filled by allowIdentifier
 * until takeCryptoObject consumes it once, or a main-thread handler for dispatchCallback. The
 * direction constructor backs isRtlText, and each method casts holder to its own type, so it needs
 * an instance from the matching constructor.
 */
package biometric

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseBooleanArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import auth.BiometricFragment
import auth.BiometricHardware
import auth.BiometricViewModel
import auth.FingerprintCheck
import androidx.biometric.BiometricPrompt.PromptInfo
import auth.ShowPromptRunnable
import androidx.biometric.BiometricManager
import bidi.DirectionAlgorithm
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import java.util.concurrent.Executor
import util.FlagSet
import androidx.core.util.Preconditions

// Depending on the constructor, the holder is a fragment manager, a flag array,
// a text direction algorithm or a main-thread handler.
class BiometricPromptCompat {
    /**
     * Set to true by the activity constructor, and authenticate passes it on as host_activity. For
     * the flag array it marks that takeCryptoObject has run, and for the handler it marks a
     * release in progress. isRtlText returns it when the direction stays undecided.
     */
    private var used: Boolean = false
    private var holder: Any? = null

    constructor(
        client: FragmentActivity,
        executor: Executor,
        callback: AuthenticationCallback
    ) {
        val owner: ViewModelStoreOwner = client
        val manager: FragmentManager = client.supportFragmentManager
        val viewModelStore = owner.viewModelStore
        val decorateProviderFactory: ViewModelProvider.Factory =
            client.defaultViewModelProviderFactory
        val defaultCreationExtras: CreationExtras = client.defaultViewModelCreationExtras
        // The provider resolves through the activity's own store, so getViewModel with
        // canUseActivity true returns this same instance for a fragment of this activity, already
        // carrying the executor and callback set below.
        val viewModelProvider = ViewModelProvider(viewModelStore, decorateProviderFactory, defaultCreationExtras)
        val viewModel: BiometricViewModel = viewModelProvider.get(BiometricViewModel::class.java)
        viewModel.executor = executor
        viewModel.callback = callback
        holder = manager
        used = true
    }

    /**
     * Leaves holder null and used false, so authenticate logs that the fragment manager was null
     * and returns.
     */
    constructor()

    constructor(algorithm: DirectionAlgorithm?, used: Boolean) {
        holder = algorithm
        this.used = used
    }

    constructor(i: Int) {
        // The value 3 yields an empty flag array for allowIdentifier and takeCryptoObject; any
        // other value yields a handler bound to the main looper for dispatchCallback.
        holder = when (i) {
            3 -> {
                SparseBooleanArray()
            }
            else -> {
                Handler(Looper.getMainLooper(), DatabaseHolder(0))
            }
        }
    }

    fun allowIdentifier(flags: Int) {
        // Throws IllegalStateException once takeCryptoObject has run; a duplicate flag just sets
        // the same key to true again.
        Preconditions.checkState(!used)
        (holder as SparseBooleanArray).append(flags, true)
    }

    fun authenticate(promptInfo: PromptInfo) {
        val fragmentManager = holder as FragmentManager?
        if (fragmentManager == null) {
            Log.e(
                "BiometricPromptCompat",
                "Unable to start authentication. Client fragment manager was null."
            )
            return
        }
        // Once onSaveInstanceState has run, the call stops here without adding or touching the
        // fragment.
        if (fragmentManager.isStateSaved) {
            Log.e(
                "BiometricPromptCompat",
                "Unable to start authentication. Called after onSaveInstanceState()."
            )
            return
        }

        val args_name = "androidx.biometric.BiometricFragment"

        var frag: BiometricFragment?
        if (fragmentManager.findFragmentByTag(args_name).also {
                frag = it as BiometricFragment?
            } == null) {
            // Reached only when no fragment exists under this tag; an existing one is reused as
            // is. The new fragment learns through host_activity whether the activity constructor
            // was used.
            val hostActivity = used
            frag = BiometricFragment()
            val bundle = Bundle()
            bundle.putBoolean("host_activity", hostActivity)
            frag!!.arguments = bundle
            fragmentManager.beginTransaction().add(frag!!, args_name).commitAllowingStateLoss()
            // Runs the add now, so the fragment is attached and its context and viewModel are
            // available to the lines below.
            fragmentManager.executePendingTransactions()
        }
        val context: Context? = frag!!.context
        val viewModel: BiometricViewModel = frag!!.viewModel!!
        viewModel.promptInfo = promptInfo
        viewModel.cryptoObject = null
        // With the device credential button, the negative button text is a string resource looked
        // up on the fragment; otherwise the text is cleared.
        if (frag!!.usesDeviceCredentialButton()) {
            frag!!.viewModel!!.negativeButtonText = frag!!.getString(2132017284)
        } else {
            frag!!.viewModel!!.negativeButtonText = null
        }
        // On API 29 a device without fingerprint, face or iris hardware goes straight to the device credential.
        val noBiometricHardware = Build.VERSION.SDK_INT == 29 &&
            !frag!!.arguments!!.getBoolean(
                "has_fingerprint",
                frag!!.context.let {
                    // Each hardware check takes the has_fingerprint, has_face or has_iris argument
                    // when present, else the package manager's answer; a null context counts as no
                    // hardware.
                    it != null && it.packageManager != null && FingerprintCheck.hasFingerprint(it.packageManager)
                }
            ) &&
            !frag!!.arguments!!.getBoolean(
                "has_face",
                frag!!.context.let {
                    Build.VERSION.SDK_INT >= 29 && it != null && it.packageManager != null &&
                        BiometricHardware.hasFace(it.packageManager)
                }
            ) &&
            !frag!!.arguments!!.getBoolean(
                "has_iris",
                frag!!.context.let {
                    Build.VERSION.SDK_INT >= 29 && it != null && it.packageManager != null &&
                        BiometricHardware.hasIris(it.packageManager)
                }
            )
        // Example: on API 30 with the credential button and BIOMETRIC_WEAK reporting anything but
        // success, the first branch runs. With weak biometrics available and delayingPrompt set,
        // the prompt appears after 600 ms through the fragment's handler.
        if (noBiometricHardware ||
            (frag!!.usesDeviceCredentialButton() && BiometricManager.from(context!!).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS)
        ) {
            // Fall back to confirming the device credential and wait for its result.
            frag!!.viewModel!!.awaitingResult = true
            frag!!.launchCredentialConfirmation()
        } else if (frag!!.viewModel!!.delayingPrompt) {
            frag!!.handler.postDelayed(
                ShowPromptRunnable(frag!!),
                600L
            )
        } else {
            // Show the BiometricPrompt dialog immediately.
            frag!!.showPrompt()
        }
    }

    /**
     * Hands the collected flags over once. A second call, or allowIdentifier afterwards, throws
     * IllegalStateException because used is now true.
     */
    fun takeCryptoObject(): FlagSet {
        Preconditions.checkState(!used)
        used = true
        return FlagSet(holder as SparseBooleanArray)
    }

    fun isUsed(): Boolean {
        return used
    }

    fun isRtlText(flags: Int, text: CharSequence?): Boolean {
        // flags is the count of leading characters to scan and must lie between 0 and text.length;
        // a null text also throws.
        if (text == null || flags < 0 || text.length - flags < 0) {
            throw IllegalArgumentException()
        }
        // Without a direction algorithm the answer is simply the used flag given to the
        // constructor.
        if (holder as DirectionAlgorithm? == null) {
            return isUsed()
        }
        // 0: right-to-left, 1: left-to-right, 2: not decided yet.
        var state = 2
        var index = 0
        // Stops at the first strong character. For "abc", 'a' is left-to-right and the result is
        // false. For "12 abc" with flags 3, the digits and the space leave the state at 2, so the
        // result falls back to used.
        while (index < flags && state == 2) {
            val directionality: Byte = Character.getDirectionality(text[index])
            state =
                if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                    // Left-to-right embedding and override count as left-to-right, and
                    // right-to-left embedding and override as right-to-left; every other class,
                    // such as digits or spaces, leaves the state undecided.
                    if (directionality == Character.DIRECTIONALITY_LEFT_TO_RIGHT || directionality == Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING || directionality == Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE) 1 else if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) 2 else 0
                } else {
                    0
                }
            index++
        }
        return if (state == 0) {
            true
        } else if (state == 1) {
            false
        } else isUsed()
    }

    @Synchronized
    fun dispatchCallback(dispatchedCallback: LaunchConfig, shouldProcessCallback: Boolean) {
        // When used is set or processing is requested, the callback goes to the main-thread
        // handler as message 1; otherwise it is released right here on the calling thread.
        if (used || shouldProcessCallback) {
            (holder as Handler).obtainMessage(1, dispatchedCallback).sendToTarget()
        } else {
            // used stays true during release, so a reentrant call from the same thread takes the
            // handler branch instead of releasing again, while other threads wait on the lock.
            used = true
            dispatchedCallback.release()
            used = false
        }
    }

    companion object {
        /**
         * Prefers the activity when canUseActivity is true, else the parent fragment, and throws
         * IllegalStateException when neither exists.
         */
        @JvmStatic
        fun getViewModel(fragment: Fragment, canUseActivity: Boolean): BiometricViewModel {
            var actualClient: ViewModelStoreOwner? = null
            if (canUseActivity) {
                actualClient = fragment.activity
            }
            if (actualClient == null) {
                actualClient = fragment.parentFragment
            }
            if (actualClient == null) {
                throw IllegalStateException("view model not found")
            }
            val owner: ViewModelStoreOwner = actualClient
            // Uses the owner's default factory and creation extras where it provides them.
            val viewModelProvider = ViewModelProvider(owner)
            return viewModelProvider.get(BiometricViewModel::class.java)
        }
    }
}
