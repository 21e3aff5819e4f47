/*
 * Lets a fragment's view-model delegate defer every lookup until invoke is called: nothing of the
 * activity is captured at construction, so the provider may be created before the fragment is
 * attached, and each call reads the activity's current object.
 */
package app.media.preview

import secret.calculator.vault.ui.previews.VideoPreview

/**
 * Anonymous view model lookups in [VideoPreview].
 *
 *  0 = owner store
 *  1 = creation extras
 *  else = factory
 */
class VideoPreviewOwnerProvider(private val kind: Int, private val preview: VideoPreview) : () -> Any {
    /**
     * Every lookup goes through the hosting activity, so the view model is scoped to the activity
     * rather than this fragment.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            // requireActivity throws if the fragment is not attached when the view model is first
            // resolved.
            val activity = preview.requireActivity()
            activity.viewModelStore
        }

        1 -> {
            // Same precondition as kind 0: a detached fragment makes requireActivity throw
            // IllegalStateException.
            val activity = preview.requireActivity()
            activity.defaultViewModelCreationExtras
        }

        else -> {
            val activity = preview.requireActivity()
            activity.defaultViewModelProviderFactory
        }
    }
}
