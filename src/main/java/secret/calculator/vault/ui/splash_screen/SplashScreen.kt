/*
 * Shows the splash layout and routes the user onward from two stored preferences. onViewCreated
 * makes the first navigateNext call, and onResume repeats it only after an onPause has set
 * wasPaused. navigateNext does nothing unless the splash destination is still current, so a later
 * call does not navigate again.
 */
package secret.calculator.vault.ui.splash_screen

import android.os.Bundle
import android.support.v4.media.session.AppPrefs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.UiUtils
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings as ViewFinder
import secret.calculator.vault.R

class SplashScreen : Fragment() {

    /**
     * Stays false through the first create and resume, so start-up navigates once, from
     * onViewCreated.
     */
    var wasPaused: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = layoutInflater.inflate(R.layout.splash_screen, null, false)
        // The splash layout must contain its logo image
        if (ViewFinder.findChildViewById<View>(view, 2131362280) == null) {
            val resourceName = view.resources.getResourceName(2131362280)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return view as ConstraintLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigateNext()
    }

    override fun onResume() {
        if (wasPaused) {
            wasPaused = false
            navigateNext()
        }
        super.onResume()
    }

    /**
     * Order matters: FIRST_TIME_USER, true when absent, sends the user to onboarding first.
     * Otherwise a LOGIN_CALCULATOR_PIN that is missing or stored as the text "null" leads to the
     * calculator. Any other value leads to the set-pattern screen with fromSplash set to true.
     */
    fun navigateNext() {
        if (UiUtils.isCurrentDestination(this, R.id.splashScreen)) {
            val isFirstTime = AppPrefs.prefs.getBoolean("FIRST_TIME_USER", true)
            when {
                isFirstTime -> UiUtils.navigate(this, R.id.action_splashScreen_to_onBoardingScreen, null, null)
                AppPrefs.prefs
                    .getString("LOGIN_CALCULATOR_PIN", "null").toString() == "null" ->
                    UiUtils.navigate(this, R.id.action_splashScreen_to_calculatorScreen, null, null)
                else -> UiUtils.navigate(
                    this,
                    R.id.action_splashScreen_to_setPatternScreen,
                    bundleOf("fromSplash" to true),
                    null
                )
            }
        }
    }

    override fun onPause() {
        wasPaused = true
        super.onPause()
    }
}
