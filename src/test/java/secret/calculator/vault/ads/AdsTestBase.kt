/*
 * Ad tests subclass this base. Each test sets the network with online() or offline() before
 * start(), then reaches a screen through start() or startOnHome(). Time on the paused main looper
 * moves only through idle() and idleFor(). start() records every controller in started, which the
 * @After walks.
 */
package secret.calculator.vault.ads

import ads.FixedBannerManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ads.AdStateHolder
import app.ads.InterstitialManager
import app.appopen.AppOpenManager
import app.nativead.NativeAdManager
import com.bumptech.glide.UiUtils
import dialogs.LoadingDialog
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import java.time.Duration

/**
 * Shared set-up of the ad tests: the ad layer's process-wide state is reset before each test (it outlives a
 * Robolectric test), the device is on or off line, MainActivity starts on the splash's route, and every started
 * activity is destroyed afterwards (so no stale screen keeps an app-open manager of this test live).
 */
abstract class AdsTestBase {
    /**
     * Controllers in start order. destroyActivities reads only this list, so an activity built
     * outside start() is not torn down.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun resetAdState() {
        // The non-zero starting values, adsEnabled true and homeRefreshCount 1, are what the tests
        // count from: NativeAdsTest expects homeRefreshCount to be 2 after one home impression.
        FixedBannerManager.isLoaded = false; FixedBannerManager.isLoading = false; FixedBannerManager.adView = null
        InterstitialManager.actionStep = 0; InterstitialManager.lastInterstitialTime = 0L
        InterstitialManager.interstitialAd = null; InterstitialManager.isLoading = false
        InterstitialManager.isShowing = false; InterstitialManager.adsEnabled = true
        AppOpenManager.isShowingAd = false; AppOpenManager.isAppOpenShown = false; AppOpenManager.lastDismissTime = 0L
        NativeAdManager.homeAd = null; NativeAdManager.vaultImagesAd = null; NativeAdManager.vaultVideosAd = null
        NativeAdManager.changeIconAd = null; NativeAdManager.settingsAd = null; NativeAdManager.onboardAd = null
        NativeAdManager.languageAd = null; NativeAdManager.isLoading = false; NativeAdManager.homeRefreshCount = 1
        LoadingDialog.dialog = null; UiUtils.loadingDialog = null
        AdStateHolder.openedLanguageFromSettings = false; AdStateHolder.isAdShowing = false
        AdStateHolder.launchedExternalActivity = false
    }

    @After
    fun destroyActivities() {
        // Only activities not yet destroyed go through pause, stop and destroy. The second of
        // looper time that follows lets delayed teardown callbacks, such as the process
        // lifecycle's delayed stop, run before the next test.
        started.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        idleFor(1000)
    }

    /**
     * Looked up on each use from the current test's application.
     */
    private val connectivity
        get() = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** A network that reaches the internet (what UiUtils.isNetworkAvailable asks for). */
    fun online() {
        // Builds capabilities that carry only NET_CAPABILITY_INTERNET and attaches them to
        // whatever network is active now.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** No active network at all. */
    fun offline() = shadowOf(connectivity).setActiveNetworkInfo(null)

    /** Starts MainActivity with these prefs; the splash routes it (no PIN: PIN setup; PIN: calculator). */
    fun start(firstTime: Boolean = false, pin: String? = "1234"): ActivityController<MainActivity> {
        // clear() drops preferences left by an earlier start in the same test. The apply block is
        // Kotlin's scope function and adds the PIN only when it is non-null. commit is
        // synchronous, so MainActivity reads these values on create.
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
            .edit().clear().putBoolean("FIRST_TIME_USER", firstTime)
            .apply { if (pin != null) putString("LOGIN_CALCULATOR_PIN", pin) }.commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // The controller is recorded before setup(), so the teardown still reaches it if setup
        // fails partway.
        started += controller
        controller.setup()
        idle()
        return controller
    }

    /** Starts on the calculator and types the PIN and '=': the home screen. */
    fun startOnHome(): MainActivity {
        val activity = start().get()
        // Buttons 1, 2, 3 and 4 match start()'s default PIN "1234". Each click is idled so its
        // posted work runs before the next one, and '=' submits the PIN.
        listOf(R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four, R.id.button_equal)
            .forEach { activity.findViewById<View>(it).performClick(); idle() }
        return activity
    }

    /** The screen the nav graph shows now. */
    fun MainActivity.screen(): Fragment =
        supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * idle runs only the tasks already due. idleFor advances the looper clock, so idleFor(1000)
     * also runs a post delayed by 700 ms.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
