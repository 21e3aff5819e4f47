/*
 * Wraps the shortcut calls: the builder carries the fixed id "feedback" and a label from string
 * resources, and the push replaces the whole dynamic shortcut list with the one given, so dynamic
 * shortcuts left out of it are removed.
 */
package app.shortcut

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import androidx.annotation.RequiresApi
import secret.calculator.vault.R

/** The launcher shortcut's platform calls (API 25+), outlined from StartupTask. */
@RequiresApi(25)
object ShortcutHelper {
    fun feedbackShortcutBuilder(context: Context): ShortcutInfo.Builder =
        ShortcutInfo.Builder(context, "feedback").setShortLabel(context.getString(R.string.shortcut_feedback))

    fun createBuilder(builder: ShortcutInfo.Builder): ShortcutInfo.Builder = builder

    fun pushShortcut(manager: ShortcutManager, shortcuts: List<ShortcutInfo>) {
        manager.dynamicShortcuts = shortcuts
    }
}
