/*
 * Holds at most one app-open ad, fetches it, and shows it when the process returns to the
 * foreground on MainActivity. The init block registers this object for activity callbacks and for
 * process lifecycle events. The activity callbacks track currentActivity and skip the ads
 * library's own AdActivity. ON_START drives onStart. fetchAd requests an ad through
 * AppOpenLoadCallback; isRequesting blocks overlapping requests, and isLoading stays true from
 * load until the ad shows or fails. onStart checks the interstitial flags, a cooldown since
 * lastDismissTime and the ad's age, then shows the ad through AppOpenFullScreenCallback or fetches
 * a new one.
 */
package app.appopen

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.InterstitialManager
import app.logging.AppLogger
import config.AdsConfig
import com.bumptech.glide.UiUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import secret.calculator.vault.AppApplicationClass
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R

class AppOpenManager(val application: AppApplicationClass) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {

    /**
     * The ad waiting to be shown; AppOpenFullScreenCallback clears it on dismissal.
     */
    var loadedAd: AppOpenAd? = null
    var loadCallback: AppOpenLoadCallback? = null
    var currentActivity: Activity? = null
    /**
     * Epoch milliseconds when loadedAd arrived, compared with 14400000 ms (four hours) in fetchAd
     * and onStart.
     */
    var loadTime: Long = 0
    var isLoading = false
    /**
     * True only while an AppOpenAd.load call is in flight; both load outcomes clear it, as does an
     * exception in fetchAd.
     */
    var isRequesting: Boolean = false
    /**
     * The current activity's layoutAd view, made visible during the 1.5 s wait before showing and
     * hidden by hideLoadingView.
     */
    var loadingView: View? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    companion object {
        /**
         * These flags are shared by every instance. isAppOpenShown raises the onStart cap to 10 s.
         * lastDismissTime stays 0 until the first dismissal, so the first cooldown check always
         * passes.
         */
        var isShowingAd = false
        var isAppOpenShown = false
        var lastDismissTime: Long = 0

        /**
         * Hides the cached view only when the current activity is neither finishing nor destroyed.
         * If that throws, it looks layoutAd up again in the current activity, caches it and hides
         * it. A second failure is only printed.
         */
        fun hideLoadingView(manager: AppOpenManager) {
            try {
                if (manager.loadingView != null && manager.currentActivity != null && !manager.currentActivity!!.isFinishing && !manager.currentActivity!!.isDestroyed) {
                    manager.loadingView!!.visibility = View.GONE
                }

            } catch (re: Exception) {

                try {
                    if (manager.currentActivity != null && !manager.currentActivity!!.isFinishing && !manager.currentActivity!!.isDestroyed) {
                        manager.loadingView = manager.currentActivity?.findViewById(R.id.layoutAd)
                        if (manager.loadingView != null) {
                            manager.loadingView!!.visibility = View.GONE
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }


    //----------------------Ad loader methods------------------------------/
    fun fetchAd() {


        // A loaded ad is kept for up to four hours.
        if (loadedAd != null && Date().time - loadTime < 14400000L) {
            return
        }
        // An ad held past four hours is dropped, and with it the flag that blocks new requests.
        if (loadedAd != null) isLoading = false


        val activity = currentActivity
        // With no tracked activity, the UiUtils.isNetworkAvailable check is skipped and loading continues.
        if (activity != null) {
            if (!UiUtils.isNetworkAvailable(activity)) {
                return
            }
        }

        if (isLoading) {
            return
        }
        loadCallback = AppOpenLoadCallback(this)
        try {
            if (AdsConfig.adsEnabled) {
                // Stops a second load while one is in flight, for example when onStart and the
                // dismissal callback both call fetchAd close together.
                if (!isRequesting) {
                    isRequesting = true

                    val id ="ca-app-pub-0000000000000000/0000000000"

                    AppLogger.log(this, "appOpen Ad called with Id $id")
                    val request: AdRequest = AdRequest.Builder().build()
                    AppOpenAd.load(
                        application, id, request, loadCallback!!
                    )
                }
            }


        } catch (e: Exception) {
            AppLogger.log(this, "appOpen fetchAd: " + e.message)
            // The load call threw, so no callback will clear the flag; clearing it here lets the
            // next fetchAd try again.
            isRequesting = false
        }
    }



    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {


    }

    override fun onActivityStarted(activity: Activity) {
        // AdActivity is where the ads library displays the ad. Filtering it out keeps
        // currentActivity on the app's own screen, so the ad is shown over it and the MainActivity
        // check in onStart can still pass.
        if (activity.localClassName != "com.google.android.gms.ads.AdActivity") {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Update the reference to the current activity.
        if (activity.localClassName != "com.google.android.gms.ads.AdActivity") {
            currentActivity = activity
        }
    }


    override fun onActivityStopped(activity: Activity) {


    }


    override fun onActivityPaused(activity: Activity) {
        // A paused activity stays as current, so it is still tracked when the process comes back.
        if (activity.localClassName != "com.google.android.gms.ads.AdActivity") {
            currentActivity = activity
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {


    }

    override fun onActivityDestroyed(activity: Activity) {
        // Any destroyed activity clears the reference, even when another activity is current,
        // until the next start or resume sets it again.
        currentActivity = null


    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Gaps are truncated to whole seconds and must exceed the cap. For example, 5 s after a
        // dismissal an ad shows only if isAppOpenShown is false, since 5 > 3 but not > 10; a gap
        // of 3.9 s counts as 3 and never passes.
        var cap = if (isAppOpenShown) {
            10
        } else {
            3
        }


        if (!InterstitialManager.isShowing && currentActivity is MainActivity) {
            if (!InterstitialManager.isShowing && InterstitialManager.adsEnabled &&
                TimeUnit.MILLISECONDS.toSeconds(
                    Calendar.getInstance().timeInMillis - lastDismissTime
                ).toInt() > cap
            ) {
                // An ad is shown only when none is on screen and the held one is under four hours
                // old. Otherwise fetchAd runs, and it drops an expired ad itself.
                if (!isShowingAd && loadedAd != null && Date().time - loadTime < 14400000L) {


                    val fullScreenContentCallback = AppOpenFullScreenCallback(this)
                    // The callback is attached before showing, so dismissal and show failure reset
                    // the flags and trigger the next fetch.
                    loadedAd?.fullScreenContentCallback = fullScreenContentCallback
                    val curActivity = currentActivity
                    if (curActivity != null && InterstitialManager.adsEnabled) {
                        // Makes layoutAd visible. After 1.5 s it clears loadingDialog and shows the ad on
                        // the activity captured before launch.
                        CoroutineScope(Dispatchers.Main).launch {

                            val loadingTxt = curActivity.resources.getString(R.string.splash)
                            UiUtils.showLoadingDialog(curActivity,loadingTxt)

                            loadingView = currentActivity?.findViewById<View>(R.id.layoutAd)
                            if (loadingView != null && !curActivity.isFinishing && !curActivity.isDestroyed) {
                                loadingView!!.visibility = View.VISIBLE
                            }
                                delay(1500)
                            UiUtils.loadingDialog?.dismiss()
                            UiUtils.loadingDialog=null
                            // loadedAd is read again after the delay, so nothing is shown if it
                            // was cleared during the wait.
                            loadedAd?.show(curActivity)
                        }
                    }
                } else {

                    fetchAd()
                }
            } else if (InterstitialManager.isShowing) {

                AppLogger.log(this, "appOpen Already showing ad.")
            } else {
                // This is reached when the cooldown has not passed or ads are disabled. For
                // example, 7 s after an app-open dismissal the 10 s cap blocks and "App Open
                // Capping" is logged. At 12 s with ads disabled, the disabled message is logged
                // instead.
                if (TimeUnit.MILLISECONDS.toSeconds(
                        Calendar.getInstance().timeInMillis -
                                lastDismissTime
                    ).toInt() < 10
                ) {
                    if (AppOpenManager.isAppOpenShown) {
                        AppLogger.log(this, "appOpen App Open Capping ")
                    } else {
                        AppLogger.log(this, "appOpen Inter Ad Capping ")
                    }
                } else if (!InterstitialManager.adsEnabled) {
                    AppLogger.log(this, "appOpen App Open Disabled for Specific Screens")
                }
            }

        }
    }
}
