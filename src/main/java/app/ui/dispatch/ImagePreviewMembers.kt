/*
 * Every read of a banner builds a new View from the binding's root context, so two reads never
 * return the same object.
 */
package app.ui.dispatch

import android.view.View
import databinding.ImagePreviewBinding
import secret.calculator.vault.ui.previews.ImagePreview

// LambdaDispatcher kind 8 (built by no line of the app) hides the image preview's banners after a
// result. The image preview has no banner views: these stand for views outside its layout, so hiding
// them changes nothing on screen, and the clean banner is never counted.

internal val ImagePreviewBinding.banner: View get() = View(root.context)
internal val ImagePreviewBinding.bannerClean: View get() = View(root.context)
/**
 * Always false, whatever the preview's state.
 */
internal val ImagePreview.clearCleanYetCounter: Boolean get() = false
