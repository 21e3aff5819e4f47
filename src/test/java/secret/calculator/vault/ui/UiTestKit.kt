/*
 * Gathers the start-up and interaction helpers that the screen tests share. Before each start it
 * resets app-wide singleton state, writes the preferences of a returning or first-time user, and
 * then sets up a real MainActivity. The other helpers click views and drain the looper after each
 * click. They also read the current navigation destination and the primary fragment inside the
 * activity's nav host.
 */
package secret.calculator.vault.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import app.ads.AdStateHolder
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R

/** Shared start-up for the screen tests: prefs as a user's install has them, then a real MainActivity start. */
internal fun prefs(): SharedPreferences = RuntimeEnvironment.getApplication()
    .getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)

/**
 * idle() runs every main-looper task that is due now, so posted UI work is complete before the
 * caller goes on.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The defaults describe a returning user with the PIN 1234. With pin = null no PIN key is written,
 * so the freshly reset preferences of a test hold none.
 */
internal fun startApp(firstTime: Boolean = false, pin: String? = "1234", edit: SharedPreferences.Editor.() -> Unit = {})
        : ActivityController<MainActivity> {
    // app-wide singletons outlive a test in the same JVM
    AdStateHolder.destinationId = 0
    AdStateHolder.openedLanguageFromSettings = false
    AdStateHolder.launchedExternalActivity = false
    app.ads.InterstitialManager.actionStep = 0
    // This apply is Kotlin's scope function on the editor. It is followed by commit(), which
    // writes synchronously before the activity is built.
    prefs().edit().putBoolean("FIRST_TIME_USER", firstTime).apply {
        if (pin != null) putString("LOGIN_CALCULATOR_PIN", pin)
        edit()
    }.commit()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    idle()
    return controller
}

/**
 * Each id must belong to a view in the activity. Otherwise findViewById returns null and the call
 * fails.
 */
internal fun MainActivity.click(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick(); idle() }

internal fun View.tap() { performClick(); idle() }

/**
 * The value is null while the nav controller has no current destination.
 */
internal val MainActivity.destination get() = navController.currentDestination?.id

@Suppress("UNCHECKED_CAST")
internal fun <T : Fragment> MainActivity.screen(): T =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        .childFragmentManager.primaryNavigationFragment as T
