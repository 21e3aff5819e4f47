/*
 * Receives a Boolean result and decides how the chosen fragment continues. For the launch screen,
 * true shows an interstitial and false moves straight to the next screen. For the three preview
 * screens, either result ends in launchWithDialog with the given dialog; the result only decides
 * when that call runs.
 */
package app.preview.dialogs

import app.ads.InterstitialManager
import app.ui.dispatch.LambdaDispatcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import secret.calculator.vault.ui.launch_screen.LaunchingCalculatorScreen
import secret.calculator.vault.ui.previews.AudioPreview
import secret.calculator.vault.ui.previews.ImagePreview
import secret.calculator.vault.ui.previews.VideoPreview

class PreviewDialogListener(val screenFragment: Fragment, val activityOrDialog: Any?, val kind: Int) :
    (Boolean) -> Unit {
    /**
     * The selector fixes the fragment type: 0 is LaunchingCalculatorScreen, 1 AudioPreview, 2
     * ImagePreview, anything else VideoPreview. activityOrDialog must be a FragmentActivity for 0
     * and a Dialog otherwise, or the cast throws.
     */
    override fun invoke(success: Boolean) {
        when (kind) {
            0 -> {
                val screen = screenFragment as LaunchingCalculatorScreen
                if (success) {
                    // Both branches act only while the screen is visible and not detached, so a
                    // result that arrives after the screen is gone does nothing.
                    if (screen.isVisible && !screen.isDetached) {
                        InterstitialManager.showInterstitial(LambdaDispatcher(screen, 4), activityOrDialog as FragmentActivity)
                    }
                } else {
                    if (screen.isVisible && !screen.isDetached) {
                        // actionStep is set to 1 only on the path that skips the interstitial, and
                        // before moveToNextScreen runs.
                        InterstitialManager.actionStep = 1
                        screen.moveToNextScreen()
                    }
                }
            }

            1 -> {
                val screen = screenFragment as AudioPreview
                val dialog = activityOrDialog as Dialog
                if (success) {
                    // On true, the call is launched on the main dispatcher in the fragment's
                    // lifecycleScope, so it runs later and is dropped if that lifecycle is
                    // destroyed first; on false, it runs at once on the calling thread.
                    screen.lifecycleScope.launch(
                        Dispatchers.Main) {
                        screen.launchWithDialog(dialog)
                    }
                } else {
                    screen.launchWithDialog(dialog)
                }
            }

            2 -> {
                val screen = screenFragment as ImagePreview
                val dialog = activityOrDialog as Dialog
                if (success) {
                    // Same split between deferred and immediate launch as the audio branch.
                    screen.lifecycleScope.launch(Dispatchers.Main) {
                        screen.launchWithDialog(dialog)
                    }
                } else {
                    screen.launchWithDialog(dialog)
                }
            }

            else -> {
                val screen = screenFragment as VideoPreview
                val dialog = activityOrDialog as Dialog
                if (success) {
                    // Same split between deferred and immediate launch as the audio branch.
                    screen.lifecycleScope.launch(Dispatchers.Main) {
                        screen.launchWithDialog(dialog)
                    }
                } else {
                    screen.launchWithDialog(dialog)
                }
            }
        }
    }
}
