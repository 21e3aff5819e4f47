package n

import androidx.appcompat.view.menu.MenuBuilder

/** A menu presenter: its menu (q) and the callback it reports to (s). */
open class k {
    @JvmField
    var q: MenuBuilder? = null

    @JvmField
    var s: androidx.appcompat.view.menu.MenuPresenter.Callback? = null
}
