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

class PreviewDialogListener(val spyTriggerAdapter: Fragment, val launchWithAdapter: Any?, val spyTriggerAdapterListener: Int) :
    (Boolean) -> Unit {
    /**
     * The selector fixes the fragment type: 0 is LaunchingCalculatorScreen, 1 AudioPreview, 2
     * ImagePreview, anything else VideoPreview. launchWithAdapter must be a FragmentActivity for 0
     * and a Dialog otherwise, or the cast throws.
     */
    override fun invoke(processSimulationResult: Boolean) {
        when (spyTriggerAdapterListener) {
            0 -> {
                val spyTriggerFragment = spyTriggerAdapter as LaunchingCalculatorScreen
                if (processSimulationResult) {
                    // Nothing happens if the fragment is no longer visible or is detached when the
                    // callback arrives.
                    if (spyTriggerFragment.isVisible && !spyTriggerFragment.isDetached) {
                        InterstitialManager.showInterstitial(LambdaDispatcher(spyTriggerFragment, 4), launchWithAdapter as FragmentActivity)
                    }
                } else {
                    if (spyTriggerFragment.isVisible && !spyTriggerFragment.isDetached) {
                        // On false, actionStep is set to 1 and the screen moves on without showing
                        // the interstitial.
                        InterstitialManager.actionStep = 1
                        spyTriggerFragment.moveToNextScreen()
                    }
                }
            }

            1 -> {
                val spyTriggerFragment = spyTriggerAdapter as AudioPreview
                val dialog = launchWithAdapter as Dialog
                if (processSimulationResult) {
                    // On true, the call runs as a coroutine on the main dispatcher in the
                    // fragment's lifecycle scope, so it is dropped if that scope is cancelled
                    // first. On false, it runs at once on the calling thread.
                    spyTriggerFragment.lifecycleScope.launch(
                        Dispatchers.Main) {
                        spyTriggerFragment.launchWithDialog(dialog)
                    }
                } else {
                    spyTriggerFragment.launchWithDialog(dialog)
                }
            }

            2 -> {
                val spyTriggerFragment = spyTriggerAdapter as ImagePreview
                val dialog = launchWithAdapter as Dialog
                if (processSimulationResult) {
                    spyTriggerFragment.lifecycleScope.launch(Dispatchers.Main) {
                        spyTriggerFragment.launchWithDialog(dialog)
                    }
                } else {
                    spyTriggerFragment.launchWithDialog(dialog)
                }
            }

            else -> {
                val spyTriggerFragment = spyTriggerAdapter as VideoPreview
                val dialog = launchWithAdapter as Dialog
                if (processSimulationResult) {
                    spyTriggerFragment.lifecycleScope.launch(Dispatchers.Main) {
                        // The video branch calls launchDialog, not launchWithDialog.
                        spyTriggerFragment.launchDialog(dialog)
                    }
                } else {
                    spyTriggerFragment.launchDialog(dialog)
                }
            }
        }
    }
}
