/*
 * Gives home-screen tests a common start: unlock seeds the preferences the app reads at launch,
 * builds MainActivity and types the PIN, so each test begins on home. The other helpers drive the
 * UI with clicks and typed text, and read back the current navigation destination or every visible
 * text. Each click is followed by idle, so Room queries and the file scan can answer before the
 * next step. Subclasses must call unlock before using controller, because unlock is what assigns
 * it.
 */
package secret.calculator.vault.home

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import java.time.Duration

/** Starts the app with PIN 1234 and a saved recovery question, and unlocks it (1234 =) into home. */
abstract class HomeTestSupport {
    protected lateinit var controller: ActivityController<MainActivity>

    /**
     * A getter, so each use fetches the preferences of the application belonging to the running
     * test.
     */
    protected val prefs get() =
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)

    protected fun unlock(): MainActivity {
        // commit writes synchronously, so the values are in place before MainActivity starts and
        // reads them.
        prefs.edit().putBoolean("FIRST_TIME_USER", false).putString("LOGIN_CALCULATOR_PIN", "1234")
            .putString("RECOVERY_QUESTION", "Favourite colour?").putString("RECOVERY_ANSWER", "Blue").commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        activity.press(R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four, R.id.button_equal)
        return activity
    }

    /** Runs the main looper; Room and the file scan answer on their own threads, so wait a little for them. */
    protected fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    /**
     * idleFor moves the main looper's clock forward and runs tasks posted with delays up to
     * millis; idle then gives background work time to answer.
     */
    protected fun later(millis: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); idle() }

    protected fun MainActivity.press(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick(); idle() }

    protected fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    protected fun MainActivity.screen(): Int? = navController.currentDestination?.id

    protected fun MainActivity.shown(): List<String> = texts(window.decorView)

    /**
     * Walks the tree depth first over visible views only, so a hidden group drops its whole
     * subtree; EditText and Button are TextViews, so their texts count too.
     */
    protected fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
