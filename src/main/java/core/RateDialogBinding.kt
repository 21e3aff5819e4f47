package core

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Binding of activity_main (kind 15): the root and its bound child view. */
class RateDialogBinding(val kind: Int, val root: ConstraintLayout, val child: View)
