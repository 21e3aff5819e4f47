/*
 * Starts ClearDataActivity directly, without going through MainActivity, and taps either its clear
 * button or its cancel button. In both cases it checks two things through Robolectric's
 * ActivityManager shadow: whether clearing the app's user data was requested, and whether the
 * activity is finishing.
 */
package secret.calculator.vault.ui

import android.app.ActivityManager
import android.content.Context
import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import secret.calculator.vault.R
import secret.calculator.vault.ui.clear_data.ClearDataActivity

/** The manage-space screen: clear all the app's data, or cancel. */
@RunWith(RobolectricTestRunner::class)
class ClearDataTest {

    /**
     * This reads the shadow's flag, which is set once clearApplicationUserData has been called and
     * stays false otherwise.
     */
    private fun ClearDataActivity.dataCleared() =
        shadowOf(getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isApplicationUserDataCleared

    @Test
    fun clearWipesTheAppDataAndCloses() {
        val activity = Robolectric.buildActivity(ClearDataActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.clear_button).tap()
        assertTrue(activity.dataCleared())
        // Both buttons end by finishing the activity. Only clear also asks for the data to be
        // wiped.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelClosesAndKeepsTheData() {
        val activity = Robolectric.buildActivity(ClearDataActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.cancel_button).tap()
        assertFalse(activity.dataCleared())
        assertTrue(activity.isFinishing)
    }
}
