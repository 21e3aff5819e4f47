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
import java.time.Duration

/** Starts the app with PIN 1234 and a saved recovery question, and unlocks it (1234 =) into home. */
abstract class HomeTestSupport {
    protected lateinit var controller: ActivityController<MainActivity>

    protected val prefs get() =
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)

    protected fun unlock(): MainActivity {
        prefs.edit().putBoolean("FIRST_TIME_USER", false).putString("LOGIN_CALCULATOR_PIN", "1234")
            .putString("RECOVERY_QUESTION", "Favourite colour?").putString("RECOVERY_ANSWER", "Blue").commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        activity.press(ONE, TWO, THREE, FOUR, EQUAL)
        return activity
    }

    /** Runs the main looper; Room and the file scan answer on their own threads, so wait a little for them. */
    protected fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    protected fun later(millis: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); idle() }

    protected fun MainActivity.press(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick(); idle() }

    protected fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    protected fun MainActivity.screen(): Int? = navController.currentDestination?.id

    protected fun MainActivity.shown(): List<String> = texts(window.decorView)

    protected fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    protected companion object {
        // the calculator keys (CalculatorScreen) and the home cards (HomeScreen), by the numbers the code uses
        const val ONE = 0x7f0a00d6
        const val TWO = 0x7f0a00df
        const val THREE = 0x7f0a00de
        const val FOUR = 0x7f0a00d0
        const val EQUAL = 0x7f0a00ce
        const val IMAGES_CARD = 0x7f0a00a8
        const val VIDEOS_CARD = 0x7f0a0149
        const val AUDIOS_CARD = 0x7f0a0291
        const val DOCUMENTS_CARD = 0x7f0a02c4
        const val FILES_CARD = 0x7f0a00f9
        const val NOTES_CARD = 0x7f0a01a0
        const val LOCK_BUTTON = 0x7f0a00e6
        const val ICON_BUTTON = 0x7f0a030f
        const val SETTINGS_CARD = 0x7f0a03ad
    }
}
