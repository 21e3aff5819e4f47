/*
 * Every kind is handled as a VideoPreview: run casts target unconditionally, so any other target
 * throws ClassCastException.
 */
package app.common

import secret.calculator.vault.ui.previews.VideoPreview

/**
 * Posted work of the screens, picked by [kind]. Kind 15 is VideoPreview's timeline refresh: while
 * the user is not dragging the seek bar (VideoPreview.seeking) it moves the seek bar and the current
 * time to the player's position, and it posts itself again while playback is on.
 */
class TaskRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        val preview = target as VideoPreview
        // Once the view binding is gone the loop stops: run returns before rescheduling, so
        // nothing is posted again.
        val binding = preview.binding ?: return
        if (!preview.seeking) {
            // toInt narrows the player's Long millisecond position to the seek bar's Int progress.
            binding.sbTimeline.progress = preview.player.currentPosition.toInt()
            binding.tvCurrent.text = preview.formatTime(preview.player.currentPosition)
        }
        // One refresh loop at a time, at most twice a second, like AudioProgressUpdater.
        preview.mainHandler.removeCallbacksAndMessages(null)
        // When playback is paused nothing is reposted, so the loop ends until something posts it
        // again.
        if (preview.player.playWhenReady) preview.mainHandler.postDelayed(this, 500)
    }
}
