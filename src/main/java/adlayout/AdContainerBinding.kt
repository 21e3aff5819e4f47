/*
 * Builds the ad include's binding from an inflated view, finding each required child by id and
 * throwing as soon as one is absent.
 */
package adlayout

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import secret.calculator.vault.R

/** Binding of the native-ad include (layout ad_native_container, included as id 0x7f0a0077). */
class AdContainerBinding(
    val root: ConstraintLayout,
    val loadingAd: TextView,
    val parentNativeContainer: ConstraintLayout,
    val admobNativeContainer: FrameLayout
) {
    companion object {
        @JvmStatic
        fun bind(view: View): AdContainerBinding {
            // missingId always names the lookup in progress, so after a failed search it holds the
            // id that was not found; if loadingAd exists but parentNativeContainer does not, the
            // error names parentNativeContainer.
            var missingId = R.id.loadingAd
            val loadingAd = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (loadingAd != null) {
                missingId = R.id.parentNativeContainer
                val parentNativeContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                if (parentNativeContainer != null) {
                    missingId = R.id.admobNativeContainer
                    val admobNativeContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                    if (admobNativeContainer != null) {
                        // The root view itself must be a ConstraintLayout; any other type makes
                        // this cast throw ClassCastException.
                        return AdContainerBinding(
                            view as ConstraintLayout, loadingAd, parentNativeContainer, admobNativeContainer
                        )
                    }
                }
            }
            // Reached only when a lookup returned null; getResourceName turns the id into its
            // package:type/name form for the message.
            val missingName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingName")
        }
    }
}
