/*
 * Bundles many small deferred jobs into one Runnable: `kind` selects the job and `target` is the
 * object it acts on. run() casts `target` to the type its branch needs, so a mismatched pair
 * throws ClassCastException only when the job runs. Most branches are a single call. The longer
 * ones restart an activity through a reflective path on older API levels, count down a gate, step
 * a side sheet toward its target state, send lifecycle pause and stop events, release video
 * surfaces, and build emoji metadata from a fetched font. The action keeps no state between runs
 * beyond what its targets hold.
 */
package app.ui.actions

import analytics.EventAction
import analytics.EventCollector
import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.ProcessLifecycleCounters
import androidx.lifecycle.Lifecycle.Event
import app.language.ui.LanguageScreenAction
import app.callbacks.AdResultCallback
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.installations.FirebaseInstallations
import common.DeferredTask
import compat.ContextHelper
import controls.Controller
import d2.ToolbarBinding
import deferred.RunnableHolder
import deferred.StartupTask
import androidx.appcompat.app.AppCompatDialog
import emoji.FontMetadataLoader
import executors.TaskExecutor
import java.io.ByteArrayInputStream
import java.util.concurrent.CopyOnWriteArrayList
import app.logging.AppLogger
import metadata.EmojiMetadata
import player.PlayerListener
import recreate.RecreateCallbacks
import recreate.RecreateHelper
import runnables.PairAction
import scanning.ResultSink
import scanning.ScanRequest
import scheduling.Scheduler
import secret.calculator.vault.ui.change_icon.ChangeIconScreen
import secret.calculator.vault.ui.languages.LanguageScreen
import secret.calculator.vault.ui.launch_screen.LaunchingCalculatorScreen
import secret.calculator.vault.ui.previews.ImagePreview
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import sheet.SettleRunnable
import com.google.android.material.bottomsheet.BottomSheetDialog
import streams.StreamHandler
import support.BufferUtils
import support.FontSupport
import sync.CountdownGate
import textfield.DropdownIcon
import textfield.IconToggle
import typeface.TypefaceFactory
import video.SurfaceOwner
import views.Updater
import work.PendingWork

// One Runnable for many deferred actions; `kind` picks the behavior.
class DeferredAction(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    /**
     * Builds emoji metadata for a FontMetadataLoader and reports to its callback: onLoaded with
     * the metadata on success, or onFailed with the throwable otherwise. cleanUp runs on both
     * paths. Every read of the callback happens under the loader's lock, and when no callback is
     * registered the method returns before doing any work.
     */
    private fun buildEmojiTypeface() {
        val emojiCompat = target as FontMetadataLoader

        synchronized(emojiCompat.lock) {
            if (emojiCompat.callback == null) return
        }

        try {
            val fontRequestEmojiCompatConfig = emojiCompat.fetchFont()
            val loadState = fontRequestEmojiCompatConfig.resultCode
            if (loadState == 2) {
                synchronized(emojiCompat.lock) {

                }
            }

            // Any result code other than 0 aborts here; the catch below delivers this exception
            // through onFailed.
            if (loadState != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($loadState)")
            }

            val create: EmojiMetadata = try {
                // This section and the one opened by AppPrefs.beginTraceSection are both closed by the finally blocks,
                // keeping trace sections balanced when something throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val fonts = arrayOf(fontRequestEmojiCompatConfig)
                android.support.v4.media.session.AppPrefs.beginTraceSection("TypefaceCompat.createFromFontInfo")

                // This finally closes the TypefaceCompat section opened just above, even when
                // typeface creation throws.
                val typeface: Typeface? = try {
                    TypefaceFactory.impl.createFromFonts(emojiCompat.context, fonts, 0)
                } finally {
                    Trace.endSection()
                }
                val byteBuffer = BufferUtils.mapFile(emojiCompat.context, fontRequestEmojiCompatConfig.uri)
                // A failed file mapping and a null typeface both end in the same failure message.
                if (byteBuffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }

                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadata(typeface, FontSupport.readMetadata(byteBuffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            // The callback is read again under the lock instead of reusing the earlier check, so a
            // callback cleared in between receives nothing.
            synchronized(emojiCompat.lock) {
                val configInternal = emojiCompat.callback
                configInternal?.onLoaded(create)
            }

            emojiCompat.cleanUp()
        } catch (throwable: Throwable) {
            synchronized(emojiCompat.lock) {
                val initCallback = emojiCompat.callback
                initCallback?.onFailed(throwable)
            }

            emojiCompat.cleanUp()
        }
    }

    /**
     * Codes 0 to 28 have their own branches; any other value treats `target` as a
     * LockedAudiosScreen.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val view = target as View
                // Requests the soft keyboard for this view with flag value 1.
                ContextHelper.getSystemService(view.context, InputMethodManager::class.java).showSoftInput(view, 1)
            }
            1 -> (target as LanguageScreenAction).invoke()
            2 -> (target as AdResultCallback).invoke(true)
            3 -> {
                val activity = target as Activity
                // A finishing activity is left alone. From API 28 a plain recreate is used.
                if (!activity.isFinishing) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        activity.recreate()
                    } else {
                        val isOOrOOneActivity =
                            Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27

                        // Because && binds tighter than ||, plain recreate runs when the relaunch
                        // method is missing on API 26 or 27, or on any level when both stop
                        // methods are missing.
                        if (isOOrOOneActivity && RecreateHelper.relaunchMethod == null || RecreateHelper.stopMethod == null && RecreateHelper.legacyStopMethod == null) {
                            activity.recreate()
                        } else {
                            // Reflective relaunch; a missing field value or any failure falls back to a plain recreate.
                            try {
                                val mmNative = RecreateHelper.tokenField.get(activity)
                                if (mmNative != null) {
                                    val mmInit = RecreateHelper.threadField.get(activity)
                                    if (mmInit != null) {
                                        val application = activity.application
                                        // The lifecycle callback is registered before the
                                        // relaunch. The PairAction posted in finally is queued
                                        // even if the relaunch throws.
                                        val newLifecycleCallback = RecreateCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(newLifecycleCallback)
                                        RecreateHelper.mainHandler.post(PairAction(2, newLifecycleCallback, mmNative))

                                        try {
                                            if (isOOrOOneActivity) {
                                                val recreate = RecreateHelper.relaunchMethod
                                                // On API 26 and 27 the relaunch method is invoked
                                                // reflectively with the token and fixed arguments;
                                                // lower levels call recreate here.
                                                recreate.invoke(mmInit, mmNative, null, null, 0, false, null, null, false, false)
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            RecreateHelper.mainHandler.post(PairAction(3, application, newLifecycleCallback))
                                        }
                                        // Returning skips the fallback recreate below, so the
                                        // activity restarts only once.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                            // Reached when either reflected field is null or any step above
                            // throws.
                            activity.recreate()
                        }
                    }
                }
            }
            4 -> {
                // Records one arrival at the gate and does nothing once `done` is set. With
                // pending 2, the first run leaves 1 and the second reaches 0 and calls complete.
                // Dropping below zero stores an IllegalStateException as the failure instead. The
                // inner synchronized takes the same lock again, which Java monitors allow.
                val gate = target as CountdownGate
                synchronized(gate.lock) {
                    if (!gate.done) {
                        gate.pending--
                        if (gate.pending <= 0L) {
                            if (gate.pending < 0L) {
                                val error = IllegalStateException()
                                synchronized(gate.lock) {
                                    gate.failure = error
                                }
                            } else {
                                gate.complete()
                            }
                        }
                    }
                }
            }
            5 -> {
                val sheet = target as SettleRunnable
                sheet.posted = false
                val behavior = sheet.behavior as SideSheetBehavior<out View>
                val dragHelper = behavior.viewDragHelper

                // While the drag helper is still settling, continue toward the same target;
                // otherwise, only while settling, apply the target state.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    sheet.continueTo(sheet.targetState)
                } else if (behavior.state == SideSheetBehavior.STATE_SETTLING) {
                    behavior.state = sheet.targetState
                }
            }
            6 -> (target as IconToggle).animateIcon(true)
            7 -> {
                val dropdown: DropdownIcon = target as DropdownIcon
                // The same popup state updates the icon and is stored in popupDirty, so the two
                // cannot disagree.
                val popup = dropdown.textView.isPopupShowing
                dropdown.updateIcon(popup)
                dropdown.popupDirty = popup
            }
            8 -> {
                val layout = target as TextInputLayout
                layout.r.requestLayout()
                Unit
            }
            9 -> (target as Updater).update()
            10 -> {
                val registry = target as ProcessLifecycleCounters
                val prevState = registry.resumedCounter
                val owner = registry.lifecycleRegistry
                // ON_PAUSE is sent only when resumedCounter is 0; setting pauseSent here lets the ON_STOP check pass in
                // the same run.
                if (prevState == 0) {
                    registry.pauseSent = true
                    owner.handleLifecycleEvent(Event.ON_PAUSE)
                }
                // ON_STOP is sent only when no activity is started and pause was sent, in this run
                // or an earlier one. stopSent is set after the event is dispatched.
                if (registry.startedCounter == 0 && registry.pauseSent) {
                    owner.handleLifecycleEvent(Event.ON_STOP)
                    registry.stopSent = true
                }
            }
            11 -> (target as com.google.android.material.timepicker.e_2).m()
            12 -> FirebaseInstallations.d(target as FirebaseInstallations)
            13 -> {
                val adapter = target as RunnableHolder
                // The runnable is run and then cleared, so a second run does nothing unless
                // `pending` is set again.
                adapter.pending?.run()
                adapter.pending = null
            }
            14 -> StartupTask.launch(target as StartupTask)
            15 -> {
                buildEmojiTypeface()
            }
            16 -> {
                val fragment = target as ChangeIconScreen
                // Only a visible, attached screen dismisses its dialog and exits the process with
                // status 0. The throw is reached only if System.exit returns.
                if (fragment.isVisible && !fragment.isDetached) {
                    fragment.dialog?.dismiss()
                    System.exit(0)
                    throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
                }
            }
            17 -> (target as Controller).setActive(false)
            18 -> {
                val downloader = target as Scheduler
                // Wraps the scheduler in a DeferredTask with code 21 and runs it on the
                // scheduler's executor, which must be a TaskExecutor.
                val task = DeferredTask(downloader, 21)
                (downloader.executor as TaskExecutor).execute(task)
            }
            19 -> {
                val fragment = target as LanguageScreen
                // Only a visible, attached screen hides the progress bar and shows the apply
                // button.
                if (fragment.isVisible && !fragment.isDetached) {
                    val progressBar = (fragment.binding.content as ToolbarBinding).progressBar as ProgressBar
                    com.bumptech.glide.UiUtils.hide(progressBar)
                    val applyBtn = (fragment.binding.content as ToolbarBinding).ApplyBtn as ImageView
                    com.bumptech.glide.UiUtils.show(applyBtn)
                }
            }
            20 -> StreamHandler.handle(target as ByteArrayInputStream)
            21 -> (target as PendingWork).execute()
            22 -> {
                val videoPlayer = target as SurfaceOwner
                val surface = videoPlayer.surface
                // While a surface exists, each listener's owner has its surface cleared before
                // anything is released. Iterating a CopyOnWriteArrayList walks a snapshot, so
                // concurrent changes to the list do not break the loop.
                if (surface != null) {
                    @Suppress("UNCHECKED_CAST")
                    for (listener in videoPlayer.listeners as CopyOnWriteArrayList<PlayerListener>) {
                        listener.owner.setSurface(null)
                    }
                }
                // Releasing and then nulling both fields means a repeated run finds nothing left
                // to release.
                videoPlayer.surfaceTexture?.release()
                surface?.release()
                videoPlayer.surfaceTexture = null
                videoPlayer.surface = null
            }
            23 -> {
                val activity = target as LaunchingCalculatorScreen
                // Only a visible, attached screen logs the call and moves on to the next screen.
                if (activity.isVisible && !activity.isDetached) {
                    AppLogger.log(activity, "launching_calculator: moveToNextScreen CALLED1")
                    activity.moveToNextScreen()
                }
            }
            24 -> {
                val disposable = target as EventCollector
                // Sends event code 1028 with EventAction(8), stamped with the collector's current
                // event time, before the listeners are released.
                disposable.sendEvent(
                    disposable.currentEventTime(),
                    1028,
                    EventAction(8)
                )
                disposable.listeners.release()
            }
            25 -> {
                val preview = target as ImagePreview
                preview.showItem(preview.currentItem)
            }
            26 -> {
                // `target` may be null in this branch, and a null dialog is skipped; the other
                // branches cast to non-null types.
                val dialog: AppCompatDialog? = target as BottomSheetDialog?
                dialog?.dismiss()
            }
            27 -> {
                val scanner = target as ScanRequest
                // The finished flag limits delivery to once. The listener gets the result, the
                // request leaves its owner's list, and later runs do nothing.
                if (!scanner.finished) {
                    scanner.listener?.onResult(scanner.result)
                    scanner.owner.requests.remove(scanner)
                    scanner.finished = true
                }
            }
            // Delivers null as the result.
            28 -> (target as ResultSink).deliver(null)
            else -> {
                // Opens the screen's currently selected item.
                val fragment = target as LockedAudiosScreen
                fragment.openItem(fragment.selectedItem)
            }
        }
    }
}
