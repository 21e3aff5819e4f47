/*
 * A Runnable that does deferred startup work for MainActivity in two chained stages. A task with a
 * nonzero goal publishes a dynamic feedback shortcut, then posts a goal-0 task to the main looper.
 * The goal-0 task registers a connectivity callback and, unless an ad is showing, loads device
 * files through the FilesViewModel. It keeps the manager and callback in the host's
 * connectivityManager and connectivityCallback fields.
 */
package app.startup

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.ads.AdStateHolder
import app.shortcut.ShortcutHelper
import app.support.ConnectivityCallback
import app.ui.dispatch.TextCallback
import app.vault.files2.FilesViewModel
import secret.calculator.vault.MainActivity
import secret.calculator.vault.ui.feedback.FeedBackScreen

class StartupTask(
    val host: MainActivity,
    val goal: Int,
) : Runnable {

    /**
     * goal 0 runs watchNetworkAndLoadFiles; any other value runs pushFeedbackShortcut, which later posts a new task with goal 0.
     */
    override fun run() = when (goal) {
        0 -> watchNetworkAndLoadFiles()
        else -> pushFeedbackShortcut()
    }

    private fun watchNetworkAndLoadFiles() {
        // The goal-0 task runs after a delay, so the activity may already be destroyed; in that
        // case it registers nothing and loads nothing.
        if (host.isDestroyed) return

        host.connectivityManager = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = ConnectivityCallback(host, 1)
        host.connectivityCallback = callback
        // The request builder adds no transport, so the callback is not limited to one network
        // type.
        host.connectivityManager!!.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            callback,
        )

        if (!AdStateHolder.isAdShowing) {
            (host.viewModel.value as FilesViewModel)
                .loadAllFilesFromDevice(TextCallback(4))
        }
    }

    private fun pushFeedbackShortcut() {
        // ShortcutManager exists from API 25; older devices skip the shortcut but still schedule
        // watchNetworkAndLoadFiles.
        if (Build.VERSION.SDK_INT >= 25) {
            val shortcutMgr = host.getSystemService(ShortcutManager::class.java)
            // The intent opens FeedBackScreen, and setAction replaces ACTION_MAIN with
            // ACTION_VIEW. The icon comes from a fixed drawable resource id.
            val shortcut = ShortcutHelper.createBuilder(
                ShortcutHelper.feedbackShortcutBuilder(host),
            )
                .setIcon(Icon.createWithResource(host, 2131231200))
                .setIntent(
                    Intent(Intent.ACTION_MAIN, null, host, FeedBackScreen::class.java)
                        .setAction(Intent.ACTION_VIEW),
                )
                .build()
            shortcutMgr?.let {
                ShortcutHelper.pushShortcut(it, listOf(shortcut))
            }
        }

        // watchNetworkAndLoadFiles runs 1500 ms later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed(
            StartupTask(host, 0),
            1500L,
        )
    }
}
