/*
 * Lets a menu presenter reach the host's window and close a menu.
 */
package i

import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder

/** The activity's menu host: closes its action menu and has its window. */
abstract class ActionMenuHost {
    abstract val window: Window
    abstract fun closeMenu(menu: MenuBuilder)
}
