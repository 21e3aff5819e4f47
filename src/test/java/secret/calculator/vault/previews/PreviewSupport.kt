/*
 * Holds the steps every preview test shares, all run on Robolectric's main looper. A test writes
 * files with lockedFile, starts the app with unlockVault and opens a list row with openFirstItem.
 * It then works on the top fragment through current, tap and text, answers a confirmation with
 * confirm and waits for background work with waitUntil. Every helper that clicks idles afterwards,
 * so the next step sees the click's result. assertSharedThroughChooser takes the next started
 * intent from the shadow activity, which consumes it.
 */
package secret.calculator.vault.previews

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import app.ads.AdStateHolder
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import java.io.File

/** Shared steps of the preview tests: a vault holding files, the user's way in, dialogs, waits and the share chooser. */
internal object Previews {

    val app: Context get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A file with [name] in the app's vault folder [dir] (as the vault keeps locked files), before the app starts. */
    fun lockedFile(dir: String?, name: String): File =
        File(app.getExternalFilesDir(dir), name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }

    /** Where a restored or unlocked file lands: the public Downloads folder. */
    fun downloaded(name: String) = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)

    /** Starts the app as a returning user and types the PIN and '=', which opens the vault home. */
    fun unlockVault(): MainActivity {
        // commit is synchronous, so the preferences are written before MainActivity reads them.
        app.getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
            .edit().putBoolean("FIRST_TIME_USER", false).putString("LOGIN_CALCULATOR_PIN", "1234").commit()
        // FileProvider keeps the first run's folders for the whole JVM; each test has its own folders.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // A new process scans the vault folders once; Robolectric keeps this flag from the previous test.
        AdStateHolder.allFilesFromDevicePicked = false
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Types 1234 then =; the assertion below fails the test early if the app did not reach
        // home.
        listOf(R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four, R.id.button_equal)
            .forEach { activity.findViewById<View>(it).performClick(); idle() }
        assertEquals(R.id.fragment_container_main, activity.navController.currentDestination?.id)
        return activity
    }

    /** Opens the vault screen [screen] and taps its first item (its view [part], if the row has one), as the user opens a file. */
    fun MainActivity.openFirstItem(screen: Int, part: Int = View.NO_ID) {
        navController.navigate(screen)
        // The list fills after the background scan; childCount stays 0 until rows are laid out,
        // and a missing view counts as 0.
        waitUntil { (current().view?.findViewById<RecyclerView>(R.id.media_recycler_view)?.childCount ?: 0) > 0 }
        val row = current().requireView().findViewById<RecyclerView>(R.id.media_recycler_view).getChildAt(0)
        (row.findViewById(part) ?: row).performClick()
        idle()
    }

    /**
     * The newest fragment in the NavHostFragment's child manager is the top destination, dialog
     * destinations included.
     */
    fun MainActivity.current(): Fragment =
        (supportFragmentManager.fragments.first { it is NavHostFragment }).childFragmentManager.fragments.last()

    val MainActivity.destination get() = navController.currentDestination?.id

    fun Fragment.tap(id: Int) { requireView().findViewById<View>(id).performClick(); idle() }

    fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** The dialog on top, its title checked, then its confirm button tapped. */
    fun confirm(title: String) {
        // getLatestDialog returns the dialog shown most recently, so confirm must run right after
        // the tap that opens it.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(title, dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
        dialog.findViewById<View>(R.id.dialog_confirm).performClick()
        idle()
    }

    /** Runs the main looper until [done] holds, giving IO coroutines up to 5 s. */
    fun waitUntil(done: () -> Boolean) {
        // Returns as soon as done holds after an idle; after the 250th round, one last idle and
        // check run, so a result that arrives late still passes.
        repeat(250) { idle(); if (done()) return; Thread.sleep(20) }
        idle()
        assertTrue("condition not met in time", done())
    }

    /** The app's last outgoing intent must be a chooser titled [title] that sends [file] through the app's FileProvider. */
    fun MainActivity.assertSharedThroughChooser(title: String, file: File) {
        // nextStartedActivity removes the intent from the shadow's queue, so a second call would
        // see the following one.
        val chooser = shadowOf(this).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The read grant lets the receiving app open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The URI must carry the app's FileProvider authority and end with the file's name.
        assertEquals("secret.calculator.vault.provider", uri.authority)
        assertEquals(file.name, uri.lastPathSegment)
    }
}
