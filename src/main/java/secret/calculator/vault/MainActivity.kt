/*
 * Hosts the app's navigation graph and picks the UI language before any views exist.
 * attachBaseContext takes a language code from preferences or the system locale and wraps the
 * context with it. onCreate inflates and checks the layout, then stores the NavController. onPause
 * and onResume use that controller with shared AdStateHolder flags: onPause records the last
 * non-calculator screen, and onResume sends the user back to the calculator login. The companion
 * instance holds the most recently created activity.
 */
package secret.calculator.vault

import app.ads.AdStateHolder
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.media.session.AppPrefs
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import config.AdsConfig
import app.support.ConnectivityCallback
import core.RateDialogBinding
import androidx.activity.enableEdgeToEdge
import app.vault.files2.FilesViewModel
import insets.InsetsListener
import app.logging.AppLogger
import androidx.navigation.NavController
import app.startup.InjectingActivity
import app.startup.StartupTask
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings as ViewLookup

class MainActivity : InjectingActivity() {

    val viewModel: Lazy<FilesViewModel> = viewModels()

    lateinit var binding: RateDialogBinding
    var navHostFragment: Fragment? = null
    var fragment: Fragment? = null
    lateinit var navController: NavController
    var connectivityManager: ConnectivityManager? = null
    var connectivityCallback: ConnectivityCallback? = null
    var currentFragment: Fragment? = null

    companion object {
        var instance: MainActivity? = null
    }

    override fun attachBaseContext(newBase: Context?) {
        val newLocale = if (newBase != null) {
            // The text "null" marks "no saved choice". toString turns a missing value into that
            // same text.
            var langCode = AppPrefs.prefs.getString("SELECTED_LANG", "null").toString()
            if (langCode == "null") {
                // get system language the first time when user not selected language
                langCode = Resources.getSystem().configuration.locale.language
                val systemLanguage = AdStateHolder.languages.firstOrNull { it.code == langCode }
                // A system language missing from AdStateHolder.languages gives a null code, and
                // toString turns it into "null".
                langCode = systemLanguage?.code.toString()
            }
            // A saved "fr" is written back and applied. A "null" code applies English without
            // storing anything, so the system lookup runs again on the next launch.
            if (langCode.isNotEmpty() && langCode != "null" && !langCode.isBlank()) {
                AppPrefs.prefs.edit().putString("SELECTED_LANG", langCode).apply()
                AdsConfig.updateLocale(newBase, langCode)
            } else {
                AdsConfig.updateLocale(newBase, "en")
            }
        } else null
        // When newBase is null, null is passed unchanged to the superclass.
        super.attachBaseContext(newLocale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        enableEdgeToEdge()
        val view = layoutInflater.inflate(2131558430, null, false)

        // the layout must contain both the bound child view and the nav host container
        var missingId = 2131361947
        // missingId follows which lookup is being checked, so the exception below names the view
        // that was absent.
        val childView = ViewLookup.findChildViewById<View>(view, 2131361947)
        if (childView != null) {
            missingId = R.id.nav_host_fragment_activity_main
            if (ViewLookup.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment_activity_main) != null) {
                val layout = view as ConstraintLayout
                binding = RateDialogBinding(15, layout, childView)

                setContentView(layout)


                val mainView = findViewById<View>(2131362350)
                ViewCompat.setOnApplyWindowInsetsListener(mainView, InsetsListener(this, 7))

                val hostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                // The cast needs the container to hold a NavHostFragment. navController must be
                // set here because onPause and onResume read it.
                navController = (hostFragment as NavHostFragment).navController

                // The startup task is queued on the root view and runs on the main thread after
                // onCreate returns.
                binding.root.post(StartupTask(this, 1))
                return
            }
        }
        // Reached only when one of the two required views is absent, since the success path
        // returns early.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Resets the shared flags so the next activity starts with no recorded destination.
        AdStateHolder.isLaunching = false
        AdStateHolder.destinationId = 0
    }

    override fun onPause() {
        super.onPause()

        binding.root.visibility = View.GONE
        val currentId = navController.currentDestination?.id
        // Destinations in this set are never recorded as the screen to return to.
        val isInCal = when (currentId) {
            R.id.calculatorScreen -> true
            R.id.no_ads_fragment -> true
            R.id.main_calculator_fragment -> true
            else -> false
        }

        // No saved PIN means setup is unfinished, so no destination is recorded.
        val isNewInstall = AppPrefs.prefs.getString("LOGIN_CALCULATOR_PIN", "null").toString() == "null"
        // For example, pausing on a files screen with a PIN saved stores that screen's id. Pausing
        // on calculatorScreen stores nothing and keeps the earlier id.
        if (!isInCal && !isNewInstall && currentId != null) {
            AppLogger.log(this, "launching_calculator lastVisibleScreen SET")
            AdStateHolder.destinationId = currentId
        }
    }

    override fun onResume() {
        super.onResume()
        binding.root.visibility = View.VISIBLE
        // These ids must match the set in onPause, or the two methods would disagree about which
        // screens count as the calculator.
        val isInCal = when (navController.currentDestination?.id) {
            R.id.calculatorScreen -> true
            R.id.no_ads_fragment -> true
            R.id.main_calculator_fragment -> true
            else -> false
        }

        val isNewInstall = AppPrefs.prefs.getString("LOGIN_CALCULATOR_PIN", "null").toString() == "null"
        // Resuming on any non-calculator screen sends the user to the calculator login.
        // launchedExternalActivity lets one resume skip this and is cleared once used.
        if (!isInCal && !isNewInstall) {
            if (AdStateHolder.launchedExternalActivity) {
                AdStateHolder.launchedExternalActivity = false
            } else {
                AppLogger.log(this, "launching_calculator: NAVIGATED FROM MAIN ACTIVITY")
                navController.navigate(R.id.login_calculator_fragment, null, null)
            }
        }
    }

}
