/*
 * Unlocks the app with the saved PIN, goes from home to the icon chooser, selects a row by its
 * adapter position and presses change. The checks then read the package manager's enabled state
 * for the launcher aliases and the icon and name saved in preferences. A row for the icon already
 * in use is refused with a toast and the screen stays put.
 */
package secret.calculator.vault.ui

import android.content.ComponentName
import android.content.pm.PackageManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import secret.calculator.vault.ui.change_icon.ChangeIconScreen
import secret.calculator.vault.ui.home.HomeScreen

/** The app-icon change, reached from home's icon button after the PIN unlock. */
@RunWith(RobolectricTestRunner::class)
class ChangeIconTest {

    /**
     * The `!!` on the view holder means the chosen position must already be laid out in the list.
     * Otherwise the test fails here with a NullPointerException.
     */
    private fun openAndPick(position: Int): MainActivity {
        val activity = startApp().get()
        activity.click(R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four, R.id.button_equal)
        activity.screen<HomeScreen>().binding.changeIconButton.tap()
        val binding = activity.screen<ChangeIconScreen>().binding
        binding.iconList.findViewHolderForAdapterPosition(position)!!.itemView.tap()
        binding.changeButton.tap()
        return activity
    }

    /**
     * The alias is appended to the package name as a class-name suffix, for example ".NotesAlias".
     * The result is PackageManager's recorded enabled state for that component.
     */
    private fun MainActivity.aliasState(alias: String) =
        packageManager.getComponentEnabledSetting(ComponentName(packageName, packageName + alias))

    @Test
    fun applyEnablesTheChosenAliasAndDisablesTheOthers() {
        val activity = openAndPick(1) // Notes
        // The confirm button of the dialog that change opened is what applies the chosen icon.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.change_button).tap() // the 2 s exit is not reached
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.aliasState(".NotesAlias"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.aliasState(".CalculatorAlias"))
        // Both the drawable id and the display name of the chosen icon are saved, so later runs
        // know which icon is in use.
        assertEquals(R.drawable.ic_icon_notes, prefs().getInt("CHANGE_APP_ICON", 0))
        assertEquals("Notes", prefs().getString("CHANGE_APP_NAME", null))
    }

    @Test
    fun theCurrentIconIsRefused() {
        val activity = openAndPick(0) // Calculator, the icon in use
        assertEquals(activity.getString(R.string.select_different_icon), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.changeIconScreen, activity.destination)
    }
}
