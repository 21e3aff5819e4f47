/*
 * Once its view exists, this fragment starts an interstitial load and, at the same moment, posts a
 * 5000 ms fallback. The load result goes to PreviewDialogListener with this fragment and its
 * activity. Both paths may try to move on. moveToNextScreen's destination check lets only the
 * first call navigate, so neither path needs to cancel the other.
 */
package secret.calculator.vault.ui.launch_screen

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ads.InterstitialManager
import app.preview.dialogs.PreviewDialogListener
import app.ui.actions.DeferredAction
import com.bumptech.glide.UiUtils
import secret.calculator.vault.R

/**
 * Shown on the way to the calculator: an interstitial is loaded; once it is loaded it is shown
 * (PreviewDialogListener 0, then LambdaDispatcher 4 after it closes), otherwise the screen moves on
 * at once. DeferredAction 23 moves on after 5 s in case no answer comes.
 */
class LaunchingCalculatorScreen : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_launching_calculator, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // The callback's value is cast to Boolean before PreviewDialogListener receives it; a
        // non-Boolean value would throw ClassCastException inside the callback.
        InterstitialManager.loadInterstitial(activity, "ca-app-pub-0000000000000000/0000000000") { loaded ->
            PreviewDialogListener(this, activity, 0).invoke(loaded as Boolean)
        }
        // No reference to the Handler is kept, so this post is not cancelled here. It fires even
        // after the ad path has already navigated, and the destination check then turns it into a
        // no-op.
        Handler(Looper.getMainLooper()).postDelayed(DeferredAction(this, 23), 5000L)
    }

    /** Goes on to the calculator, once: later calls find another destination current. */
    fun moveToNextScreen() {
        // For example, the ad closes and navigates first, then the 5000 ms post fires. The current
        // destination is now the calculator, so this check fails and nothing happens.
        if (UiUtils.isCurrentDestination(this, R.id.launchingCalculatorScreen)) {
            UiUtils.navigate(this, R.id.action_launchingCalculatorScreen_to_calculatorScreen)
        }
    }
}
