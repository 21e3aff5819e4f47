/*
 * Holds a presenter's menu and callback as open fields shared with subclasses; both are null until
 * assigned.
 */
package n

import androidx.appcompat.view.menu.MenuBuilder

/** A menu presenter: its menu and the callback it reports to. */
open class BaseMenuPresenter {
    @JvmField
    var menu: MenuBuilder? = null

    @JvmField
    var callback: androidx.appcompat.view.menu.MenuPresenter.Callback? = null
}
