package i

import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder

/** The activity's menu host: closes its action menu (p) and has its window (z). */
abstract class v_2 {
    abstract val z: Window
    abstract fun p(menu: MenuBuilder)
}
