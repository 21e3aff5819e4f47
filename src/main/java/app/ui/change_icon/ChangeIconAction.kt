/*
 * Runs one change-icon screen action picked by an integer code: 0 navigates up, 1 checks the
 * selection before starting the change, and any other value dismisses the screen's dialog.
 */
package app.ui.change_icon

import app.ads.InterstitialManager
import android.support.v4.media.session.AppPrefs
import android.widget.Toast
import com.bumptech.glide.UiUtils
import app.ui.dispatch.LambdaDispatcher
import app.functions.NoArgAction
import secret.calculator.vault.ui.change_icon.ChangeIconScreen

class ChangeIconAction(
    val screen: ChangeIconScreen,
    val action: Int
) : NoArgAction {

    override fun invoke() {
        when (action) {

            0 -> UiUtils.navigateUp(screen)

            1 -> {
                val selected = screen.selectedIconId

                // Zero means no icon is picked, so a toast is shown and nothing else happens.
                if (selected == 0) {
                    Toast.makeText(
                        screen.requireContext(),
                        screen.getString(2132017639),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // When no icon has been saved yet, the fallback id is compared instead, so
                // choosing that id counts as no change.
                val current = AppPrefs.prefs.getInt(
                    "CHANGE_APP_ICON",
                    2131230851
                )

                if (selected == current) {
                    Toast.makeText(
                        screen.requireContext(),
                        screen.getString(2132017639),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Only a different icon goes on: an interstitial is loaded or shown and handed
                    // a LambdaDispatcher with code 3. Nothing happens if the screen is not
                    // attached to an activity.
                    screen.activity?.let { activity ->
                        InterstitialManager.loadOrDisplay(
                            activity,
                            true,
                            LambdaDispatcher(screen, 3),
                        )
                    }
                }
            }
            else -> screen.dialog?.dismiss()
        }
    }
}
