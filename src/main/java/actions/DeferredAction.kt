/*
 * Runs later as a posted Runnable, so it acts only on the popup and item captured when it was
 * created.
 */
package actions

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import menu.CascadingPopup

/**
 * The delayed step of hovering a cascading menu's item (kind 1): the next open submenu is closed
 * and the hovered item, when it has a submenu, opens it without closing the menu.
 */
class DeferredAction(
    val owner: Any?,
    val next: CascadingPopup.ShowingMenu?,
    val item: MenuItem?,
    val menu: MenuBuilder,
    val kind: Int
) : Runnable {
    override fun run() {
        // close(false) shuts only that submenu; when next or its menu is null this step is
        // skipped.
        next?.menu?.close(false)
        // A disabled item, or one without a submenu, gets only the close step.
        if (item != null && item.isEnabled && item.hasSubMenu()) {
            // 4: MenuBuilder keeps the menu open while the submenu opens (FLAG_PERFORM_NO_CLOSE is 1)
            menu.performItemAction(item, 4)
        }
    }
}
