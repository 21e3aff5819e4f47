/*
 * Both fields are made at construction. The list starts empty, and the handler is bound to the
 * main looper, so anything posted to it runs on the UI thread.
 */
package menu

import android.os.Handler
import android.os.Looper
import androidx.appcompat.view.menu.MenuBuilder

/**
 * A popup that opens submenus beside their items: the menus showing now, in order, and the handler
 * that runs the delayed hover steps.
 */
class CascadingPopup {
    val subMenuHoverHandler: Handler = Handler(Looper.getMainLooper())
    val showingMenus: MutableList<ShowingMenu> = ArrayList()

    /** One showing menu. */
    class ShowingMenu(val menu: MenuBuilder)
}
