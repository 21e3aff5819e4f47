/*
 * Dispatches one click to one of several screens, casting target to the screen that kind names; a
 * kind not listed does nothing. The three select-all kinds share one sequence: read the box, mark
 * every file to match it, set the selected count, rebind the whole list, show the action panel and
 * refresh that screen's own count text.
 */
package listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.media.preview.AudioProgressUpdater
import kotlinx.coroutines.launch
import secret.calculator.vault.R
import secret.calculator.vault.ui.home.HomeScreen
import secret.calculator.vault.ui.previews.AudioPreview
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

/**
 * Click listeners of several screens, told apart by [kind]: 4 the home update dialog's cancel,
 * 5 the audio preview's play/pause, 6, 7 and 10 the select-all box of the audios, documents and
 * videos vaults.
 */
class ClickDismissListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // Does nothing when no dialog is held.
            4 -> (target as HomeScreen).loadingDialog?.dismiss()
            5 -> {
                val preview = target as AudioPreview
                // Toggles playback: a playing track is paused; otherwise the track starts, the
                // button shows the pause icon and a new progress job runs in the preview's
                // lifecycle scope, so that job ends when the scope does.
                if (preview.mediaPlayer?.isPlaying == true) {
                    preview.pauseAudio()
                } else {
                    preview.mediaPlayer?.start()
                    preview.binding!!.playButton.setImageResource(R.drawable.ic_audio_pause)
                    preview.job = preview.lifecycleScope.launch { AudioProgressUpdater(preview).run() }
                }
            }
            6 -> {
                val screen = target as LockedAudiosScreen
                // CompoundButton toggles itself before the click listener runs, so this reads the
                // box's new state.
                val checked = screen.binding.toolbar.selectAllCheckBox.isChecked
                // Selection mode turns on even when the box has just been cleared.
                screen.adapter.selectionMode = true
                screen.adapter.files.forEach { it.isSelected = checked }
                // The count follows the box: with 12 files, checking gives 12 and clearing gives
                // 0.
                screen.adapter.selectedIndex = if (checked) screen.adapter.files.size else 0
                // Every row's flag has changed, so the whole list is rebound.
                screen.adapter.notifyDataSetChanged()
                screen.setActionPanelVisible(true)
                screen.updateSelectionCount()
            }
            7 -> {
                val screen = target as LockedDocumentsScreen
                val checked = screen.binding.toolbar.selectAllCheckBox.isChecked
                screen.adapter.selectionMode = true
                screen.adapter.files.forEach { it.isSelected = checked }
                screen.adapter.selectedIndex = if (checked) screen.adapter.files.size else 0
                screen.adapter.notifyDataSetChanged()
                screen.setActionPanelVisible(true)
                screen.updateSelectionTitle()
            }
            10 -> {
                val screen = target as CydeLinScreen
                val checked = screen.binding.toolbar.selectAllCheckBox.isChecked
                screen.adapter.selectionMode = true
                screen.adapter.files.forEach { it.isSelected = checked }
                screen.adapter.selectedIndex = if (checked) screen.adapter.files.size else 0
                screen.adapter.notifyDataSetChanged()
                screen.setActionPanelVisible(true)
                screen.updateSelectedCount()
            }
        }
    }
}
