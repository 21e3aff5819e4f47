package m

import androidx.appcompat.view.menu.MenuBuilder

/** Told when a menu closes (a) and when a submenu opens (l). */
interface w_2 {
    fun a(menu: MenuBuilder, closing: Boolean)
    fun l(menu: MenuBuilder): Boolean
}
