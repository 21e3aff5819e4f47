package widget

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder

/** Told when the pointer enters or leaves a menu item. */
interface MenuHoverListener {
    fun onItemHoverEnter(direction: MenuBuilder, parent: MenuItem?)
    fun onItemHoverExit(activityTab: MenuBuilder, setting: MenuItem?)
}
