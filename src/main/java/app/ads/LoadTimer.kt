/*
 * Counts down 10000 ms in 1000 ms ticks; the ticks do nothing, so only onFinish matters.
 */
package app.ads

import android.os.CountDownTimer
import app.callbacks.AdResultCallback

/**
 * Load timeout of one interstitial request. If the request is still loading when the time runs
 * out, it is given up: isLoading is cleared and the callback gets false. InterstitialLoadCallback
 * cancels it once an ad has loaded.
 */
class LoadTimer(private val callback: AdResultCallback) : CountDownTimer(10000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // If the request already ended, isLoading is false and the timeout does nothing, so the
        // callback hears nothing from this timer.
        if (InterstitialManager.isLoading) {
            InterstitialManager.isLoading = false
            callback.invoke(false)
        }
    }
}
