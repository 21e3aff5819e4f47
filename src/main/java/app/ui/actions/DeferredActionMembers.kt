package app.ui.actions

import android.view.View
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout

// The members DeferredAction's library kinds use under their short names.

/** Kind 5: the side sheet's drag helper, its state and the state setter. */
internal val SideSheetBehavior<*>.i: ViewDragHelper?
    get() = SideSheetBehavior::class.java.getDeclaredField("viewDragHelper")
        .apply { isAccessible = true }.get(this) as ViewDragHelper?
internal val SideSheetBehavior<*>.h: Int get() = state
internal fun SideSheetBehavior<*>.w(state: Int) { this.state = state }

/** Kind 8: the field whose layout is requested again. */
internal val TextInputLayout.r: View get() = editText ?: this

/** Kind 10: the registry takes the lifecycle event. */
internal fun LifecycleRegistry.e(event: Lifecycle.Event) = handleLifecycleEvent(event)
