/*
 * Runnable that InterstitialManager posts with a one-second delay. For kind 0, built from an
 * activity, a flag and a callback, it shows the loaded interstitial. The callback is wrapped in
 * AdDismissCallback, with flag passed as showOnFailure.
 */
package app.ads

import app.callbacks.AdResultCallback
import androidx.fragment.app.FragmentOperation
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransitionBridge
import androidx.fragment.app.FragmentTransitionImpl
import android.app.Activity
import android.view.View
import androidx.collection.ArrayMap

class DelayedAdTask private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val flag: Boolean,
) : Runnable {
    /**
     * The activity is stored as first and the callback as second. The casts in run depend on this
     * order.
     */
    constructor(activity: Activity, flag: Boolean, callback: AdResultCallback) : this(0, activity, callback, flag) {}
    /**
     * Stores the two fragment operations as kind 1. The views map is not kept.
     */
    constructor(first: FragmentOperation, second: FragmentOperation, flag: Boolean, views: ArrayMap<String, View>?) : this(1, first, second, flag) {}

    override fun run() {
        when (kind) {
            // Runs on the main looper after the loading dialog was shown. AdDismissCallback later
            // closes that dialog.
            0 -> InterstitialManager.showInterstitial(AdDismissCallback(second as AdResultCallback, flag), first as Activity)
            else -> {
                val impl: FragmentTransitionImpl? = FragmentTransitionBridge.PLATFORM_IMPL
                val inFragment: Fragment = (first as FragmentOperation).fragment
                val outFragment: Fragment = (second as FragmentOperation).fragment
                // Nothing constructs this kind. The fragment library's shared-element callback
                // (Fragment.enterTransitionCallback) is package-private, so its read is gone.
            }
        }
    }
}
