/*
 * Two callbacks for the pointer entering and leaving a menu item; item may be null.
 */
package widget

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder

/** Told when the pointer enters or leaves a menu item. */
interface MenuHoverListener {
    fun onItemHoverEnter(menuBuilder: MenuBuilder, item: MenuItem?)
    fun onItemHoverExit(menuBuilder: MenuBuilder, item: MenuItem?)
}
