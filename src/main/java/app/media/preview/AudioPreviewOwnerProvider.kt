package app.media.preview

import app.functions.NoArgAction
import kotlin.jvm.internal.Lambda
import secret.calculator.vault.ui.previews.AudioPreview

// Supplies the activity-scoped view model store, creation extras or factory, picked by [kind].
class AudioPreviewOwnerProvider(
    val preview: AudioPreview,
    val kind: Int,
) : Lambda<Any>(0), NoArgAction {
    /**
     * Kind 0 gives the store, 1 the creation extras, any other value the factory; requireActivity
     * throws when detached.
     */
    override fun invoke(): Any = when (kind) {
        0 -> preview.requireActivity().viewModelStore
        1 -> preview.requireActivity().defaultViewModelCreationExtras
        else -> preview.requireActivity().defaultViewModelProviderFactory
    }
}
