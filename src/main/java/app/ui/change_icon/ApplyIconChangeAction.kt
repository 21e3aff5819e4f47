/*
 * Applies the icon picked on the change-icon screen. It logs the tap, puts the dialog into a
 * waiting state and schedules a follow-up step on the main thread two seconds later. It then
 * stores the chosen icon id and name in shared preferences and switches which launcher activity
 * alias is enabled. The preference writes and the alias switch run at once, before the delayed
 * step fires.
 */
package app.ui.change_icon

import app.ui.actions.DeferredAction
import app.analytics.AnalyticsLogger
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.AppPrefs
import androidx.fragment.app.FragmentActivity
import app.ads.AdStateHolder
import com.bumptech.glide.UiUtils
import components.ComponentHelper
import layouts.ChangeIconBinding
import app.functions.NoArgAction
import secret.calculator.vault.ui.change_icon.ChangeIconScreen

class ApplyIconChangeAction(
    val screen: ChangeIconScreen,
    val dialogBinding: ChangeIconBinding,
    val context: FragmentActivity
) : NoArgAction {

    override fun invoke() {
        AnalyticsLogger.logEvent("change_icon_screen", "change_icon_dialog_change_btn")
        val selectedIcon = screen.selectedIconId
        // A zero id means nothing is selected, so the tap stops after the analytics event.
        if (selectedIcon == 0) return

        dialogBinding.run {
            message.setText(screen.getString(2132017734))
            // Hiding both buttons keeps the dialog from being tapped again while the change is
            // pending.
            UiUtils.hide(changeButton)
            UiUtils.hide(cancelButton)
        }

        Handler(Looper.getMainLooper()).postDelayed(
            DeferredAction(screen, 16),
            2_000
        )

        // Save icon & name
        val iconRes = screen.selectedIconId
        AppPrefs.prefs.edit().putInt("CHANGE_APP_ICON", iconRes).apply()

        AppPrefs.prefs.edit().putString("CHANGE_APP_NAME", screen.selectedIconName).apply()

        updateActivityAlias(screen.selectedAlias, context)
    }

    private fun updateActivityAlias(alias: String, context: FragmentActivity) {
        val pm = context.packageManager

        // Disable all icons
        AdStateHolder.iconList.forEach { item ->
            val componentName =
                ComponentHelper.componentName(context.packageName, item.alias)
            // Every listed alias is disabled first, the selected one included; DONT_KILL_APP asks
            // the system not to stop the running app when the component state changes.
            pm.setComponentEnabledSetting(
                ComponentName(context.packageName, componentName),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }

        // Enable selected icon
        val selectedComponentName = ComponentHelper.componentName(context.packageName, alias)
        // Enabling after the loop leaves the selected alias as the only enabled entry from the
        // list.
        pm.setComponentEnabledSetting(
            ComponentName(context.packageName, selectedComponentName),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }
}
