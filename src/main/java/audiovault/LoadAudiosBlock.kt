package audiovault

import com.bumptech.glide.UiUtils
import kotlinx.coroutines.CoroutineScope
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen

/**
 * The audios screen's load: collects the locked audios flow and shows each list in the adapter,
 * or the empty view when there is none (as LockedFilesUpdater does for files).
 */
class LoadAudiosBlock(
    private val screen: LockedAudiosScreen,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        screen.viewModel.audiosState.collect { audios ->
            if (!audios.isNullOrEmpty()) {
                screen.selectedAudios = audios
                screen.adapter.files = audios
                screen.adapter.selectedIndex = audios.count { it.isSelected }
                screen.adapter.notifyDataSetChanged()
                LockedAudiosScreen.hideShimmer(screen)
                UiUtils.hide(screen.binding.emptyLayout)
                UiUtils.show(screen.binding.mediaRecyclerView)
                screen.binding.toolbar.selectAllCheckBox.isClickable = true
                screen.binding.toolbar.selectAllCheckBox.isEnabled = true
                UiUtils.show(screen.binding.toolbar.selectAllCheckBox)
            } else {
                LockedAudiosScreen.hideShimmer(screen)
                UiUtils.show(screen.binding.emptyLayout)
                UiUtils.hide(screen.binding.toolbar.selectAllCheckBox)
            }
        }
    }
}
