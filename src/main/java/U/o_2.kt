package U

import android.view.View
import androidx.core.view.WindowInsetsCompat

/** Applies window insets to a view (g) and answers the insets left. */
interface o_2 {
    fun g(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat
}
