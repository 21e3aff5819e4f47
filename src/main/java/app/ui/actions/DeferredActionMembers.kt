package app.ui.actions

import android.view.View
import androidx.customview.widget.ViewDragHelper
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout

// The members DeferredAction's library kinds use under their short names.

/** Kind 5: the side sheet's drag helper. */
internal val SideSheetBehavior<*>.viewDragHelper: ViewDragHelper?
    get() = SideSheetBehavior::class.java.getDeclaredField("viewDragHelper")
        .apply { isAccessible = true }.get(this) as ViewDragHelper?

/** Kind 8: the field whose layout is requested again. */
internal val TextInputLayout.r: View get() = editText ?: this
