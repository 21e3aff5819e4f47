/*
 * Runs the onboarding skip action. Only kind 9 does anything, and every other kind is a no-op.
 */
package dispatch

import com.bumptech.glide.UiUtils
import secret.calculator.vault.R
import secret.calculator.vault.ui.onboardings.OnboardMain

/**
 * Click action of a screen's skip view; kind 9 leaves onboarding the way Next on the last page
 * does (to the language screen).
 */
class SkipClickListener(
    val screen: OnboardMain,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Navigates to onboardingPermissionDialog only when UiUtils.isCurrentDestination holds
            // for the onboarding nav host. Otherwise the click is ignored.
            9 -> if (UiUtils.isCurrentDestination(screen, R.id.navHostFragmentOnboard)) {
                UiUtils.navigate(screen, R.id.onboardingPermissionDialog, null, null)
            }
        }
    }
}
