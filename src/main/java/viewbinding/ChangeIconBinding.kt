/*
 * Inflates or binds the onboarding layout into typed fields. inflate builds the view tree and
 * passes it to bind. bind finds the pager, the Skip text and the ad include by id, and wraps the
 * include in an AdContainerBinding. pager and viewPager hold the same object.
 */
package viewbinding

import adlayout.AdContainerBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import secret.calculator.vault.R
import secret.calculator.vault.ui.onboardings.CustomViewPager

/**
 * Views of the onboarding layout (onboard_main): the pager, Skip and the native ad include.
 */
class ChangeIconBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val pager: CustomViewPager,
    @JvmField val skipBtn: TextView,
    @JvmField val adContainer: AdContainerBinding,
) {
    /** NextButtonClickListener reads the pager under this name. */
    @JvmField val viewPager: CustomViewPager = pager

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChangeIconBinding {
            // The view is inflated unattached, so parent only supplies layout parameters. With a
            // null parent nothing is attached, even when attachToParent is true.
            val view = inflater.inflate(R.layout.onboard_main, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ChangeIconBinding {
            // id always holds the id being looked up, so the exception below names the first
            // missing view. The root must be a ConstraintLayout, or the cast throws.
            var id = R.id.onboard_pager
            run {
                val pager = ViewBindings.findChildViewById<CustomViewPager>(view, id) ?: return@run
                id = R.id.skip_btn
                val skipBtn = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = R.id.ad_container
                val adView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
                return ChangeIconBinding(view as ConstraintLayout, pager, skipBtn, AdContainerBinding.bind(adView))
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
