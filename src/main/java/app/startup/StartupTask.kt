package app.startup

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
import app.ui.dispatch.PinCharTransform
import app.vault.files2.FilesViewModel
import secret.calculator.vault.MainActivity
import secret.calculator.vault.ui.feedback.FeedBackScreen

class StartupTask(
    val host: MainActivity,
    val goal: Int,
) : Runnable {

    /**
     * goal 0 runs negotiate; any other value runs fire, which later posts a new task with goal 0.
     */
    override fun run() = when (goal) {
        0 -> negotiate()
        else -> fire()
    }

    private fun negotiate() {
        // The task runs 1500 ms after posting, so the activity may already be gone.
        if (host.isDestroyed) return

        host.connectivityManager = host.getSystemService("connectivity") as ConnectivityManager
        val callback = ConnectivityCallback(host, 1)
        host.connectivityCallback = callback
        host.connectivityManager!!.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            callback,
        )

        // Device files are not loaded while an ad is shown.
        if (!AdStateHolder.isAdShowing) {
            (host.viewModel.value as FilesViewModel)
                .loadAllFilesFromDevice(PinCharTransform(4))
        }
    }

    private fun fire() {
        // ShortcutManager exists from API 25; older devices skip the shortcut but still schedule
        // negotiation.
        if (Build.VERSION.SDK_INT >= 25) {
            val shortcutMgr = host.getSystemService(ShortcutManager::class.java)
            val shortcut = ShortcutHelper.createBuilder(
                ShortcutHelper.feedbackShortcutBuilder(host),
            )
                .setIcon(Icon.createWithResource(host, 2131231200))
                .setIntent(
                    Intent("android.intent.action.MAIN", null, host, FeedBackScreen::class.java)
                        .setAction("android.intent.action.VIEW"),
                )
                .build()
            // getSystemService can return null.
            shortcutMgr?.let {
                ShortcutHelper.pushShortcut(it, listOf(shortcut))
            }
        }

        // Negotiation runs 1500 ms later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed(
            StartupTask(host, 0),
            1500L,
        )
    }
}
